/*
 * Carries the clicked game list item in a public, reassignable field.
 */
package com.selvario.client.android.app.common.events;

import com.selvario.client.android.app.common.model.GameListItem;

public class OnGameItemClick {

    public GameListItem item;

    public OnGameItemClick(GameListItem item) {
        this.item = item;
    }
}
