/*
 * Module that supplies flexible client settings. The challenge progress bar is always off. The
 * game list filter and the style selector are looked up from the application's module registry
 * through the stored context on every call rather than kept in fields.
 */
package com.selvario.client.android.app.common.flex;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.flex.gamelistfilter.GameListFilter;
import com.selvario.client.android.app.common.flex.style.StyleSelector;
import com.selvario.client.android.app.common.module.SelvarioModule;

public class FlexConfig implements SelvarioModule {
    private Context context;

    public FlexConfig(Context context) {
        this.context = context;
    }

    public boolean showChallengeProgressBar() {
        return false;
    }

    public GameListFilter getGameListFilter() {
        return SelvarioClientApplication.from(context).getModule(GameListFilter.class);
    }
    public StyleSelector getStyleSelector() {
        return SelvarioClientApplication.from(context).getModule(StyleSelector.class);
    }

    @Override
    public String getId() {
        // Fixed identifier that this module reports for itself.
        return "FlexConfigDefault";
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }
}
