/*
 * Module contract for narrowing a collection of game list items, where each implementation returns
 * the items to keep.
 */
package com.selvario.client.android.app.common.flex.gamelistfilter;

import com.selvario.client.android.app.common.model.GameListItem;
import com.selvario.client.android.app.common.module.SelvarioModule;

import java.util.Collection;

public interface GameListFilter extends SelvarioModule {

    Collection<GameListItem> filter(Collection<GameListItem> list);
}
