/*
 * Holds the game list plus the points and badges awarded for one task.
 */
package com.selvario.client.android.app.common.tasks

import com.selvario.client.android.app.common.model.GameListItem

class GameListAndChallengeResult {
    var gameList: List<GameListItem>? = null
    var givenPoints: Int? = null
    var givenBadges: List<GetSummaryTask.Badge>? = null
}
