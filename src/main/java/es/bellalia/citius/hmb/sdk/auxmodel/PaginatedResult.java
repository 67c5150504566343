/*
 * Carries one page's items plus the total number of pages.
 */
package es.bellalia.citius.hmb.sdk.auxmodel;

import es.bellalia.citius.hmb.sdk.serialization.IgnoreClassTag;

import java.util.List;

@IgnoreClassTag
public class PaginatedResult<T> {

    public List<T> result;

    public int numberOfPages;
}
