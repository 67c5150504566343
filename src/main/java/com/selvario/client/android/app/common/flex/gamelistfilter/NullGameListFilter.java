/*
 * Pass-through game list filter: filter hands back the very collection it receives, and the
 * lifecycle callbacks do nothing.
 */
package com.selvario.client.android.app.common.flex.gamelistfilter;

import android.content.Context;

import com.selvario.client.android.app.common.model.GameListItem;

import java.util.Collection;

public class NullGameListFilter implements GameListFilter {

    @Override
    public Collection<GameListItem> filter(Collection<GameListItem> list) {
        // The argument is returned without copying, so the caller gets the same collection
        // instance back.
        return list;
    }

    @Override
    public String getId() {
        return "NullGameListFilter";
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }
}
