/*
 * Carries the list item of a finished game, set once at construction and only read afterwards.
 */
package com.selvario.client.android.app.common.events;

import com.selvario.client.android.app.common.model.GameListItem;

public class GameFinishedEvent {
    private GameListItem item;

    public GameFinishedEvent(GameListItem item) {
        this.item = item;
    }

    public GameListItem getGameListItem() {
        return item;
    }
}
