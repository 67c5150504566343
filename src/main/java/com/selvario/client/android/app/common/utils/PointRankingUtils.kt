package com.selvario.client.android.app.common.utils

import com.selvario.imagamesrestclients.auxmodel.PointRankingItem

import java.util.Collections

/**
 * Checks if the current user points need to be handled.
 * There are 2 cases:
 * 1) Current user is not in the list
 * 2) Current user is in the List but with a wrong amount of points
 * @param currentUser is the current user.
 * @param points is the current user points of the challenge.
 * @return true for the 2 cases, false otherwise.
 */
fun List<PointRankingItem>.needsHandleCurrentUserPoints(currentUser: String, points: Int) : Boolean {
    // An empty list never contains the user, so it always needs handling.
    val currentUserIsInList = this.any { it.user == currentUser }

    if (!currentUserIsInList) {
        // Case 1) Current user is not in the list
        return true
    }

    // Case 2) Current user is in the List but with a wrong amount of points
    return this.filter { it.user == currentUser }.any { it.points != points }
}

/**
 * If the current user real points are not in the actual ranking, handle them.
 * @param points is the current user points of the challenge.
 * @param currentUser is the current user.
 * @param completeUserName is the current user complete name.
 * @return the current ranking if the current user real points are in already in the ranking. Otherwise
 * the new ranking with the current user points inserted.
 */
fun List<PointRankingItem>.handleUserRealPoints(
    points: Int,
    currentUser: String,
    completeUserName: String
): List<PointRankingItem> {
    // When nothing changes, the receiver itself is returned, not a copy.
    return if (this.needsHandleCurrentUserPoints(currentUser, points)) {
        // Handle the current user points
        this.handleInsertion(points, currentUser, completeUserName)
    } else {
        // Current real user points already in the list, then ignore
        this
    }
}

/**
 * Handle the insertion of the current user in the ranking.
 * There are 2 cases:
 * 1) Current user is in the List: update the current user points
 * 2) Current user is not in the List: insert a new item and recalculate positions.
 * @param points is the current user points of the challenge.
 * @param currentUser is the current user.
 * @param completeUserName is the current user complete name.
 * @return the new ranking
 */
fun List<PointRankingItem>.handleInsertion(points: Int, currentUser: String, completeUserName: String,):
        List<PointRankingItem> {
    var needsSort = false

    val currentUserIsInList = this.any { it.user == currentUser }

    // The copy is shallow: items are shared with the receiver, so the point update below also
    // shows through the original list.
    val returnList = this.toMutableList()

    if (currentUserIsInList) {
        // Case 1) Current user is in the List
        val currentUserRankingItem = returnList.first { it.user == currentUser }

        if (currentUserRankingItem.points != points) {
            // Update points
            currentUserRankingItem.apply {
                this.points = points
            }
            returnList[returnList.indexOf(currentUserRankingItem)] = currentUserRankingItem
            // A points change can move the user up or down, so a re-sort is always requested.
            needsSort = true
        }
    } else {
        // Case 2) Current user is not in the List

        // Check if it is needed to sort after the insertion
        needsSort  = returnList.isNotEmpty() && returnList.last().points < points

        // Add a new element
        returnList.add(
            PointRankingItem(currentUser, -1, completeUserName, null, null, points)
        )
    }


    // Sort list if needed
    if (needsSort && returnList.size > 1) {
        // Negating gives a descending order. sortBy is stable, so a user appended with tied points
        // stays after the others.
        returnList.sortBy { -it.points }
    }

    // Set the positions
    return returnList.recalculateRankingPositions(!needsSort, currentUser)
}

/**
 * Recalculate the new ranking positions after inserting the current user in the ranking.
 * If any of the first three items has no position (-1) or is the current user, the positions of the
 * first three items are taken from their index and the rest that the current user passed (all of them
 * after an insertion) are moved one position down.
 * Otherwise the current user position is calculated from the items around it.
 * @param currentUserPositionUnknown true if the positions have not been sorted after the insertion.
 * @param currentUser is the current user
 * @return the new ranking with new positions calculated.
 */
fun List<PointRankingItem>.recalculateRankingPositions(currentUserPositionUnknown: Boolean, currentUser : String):
        List<PointRankingItem> {
    // The copy is shallow, and positions below are changed on the shared items.
    var returnList = this.toMutableList()
    // subList is a view of returnList and holds up to three items. It is empty for an empty list.
    val firstThree = if (returnList.size > 3) returnList.subList(0, 3) else returnList.subList(0, returnList.size)

    // Check if the first three items need recalculation
    val needsRecalculation = firstThree.any { item -> item.position == -1 || item.user == currentUser }

    // Get the current user
    val currentUserElement = returnList.firstOrNull {
        // The newly appended item, marked -1, wins over a lookup by name. first throws if neither
        // is found, as on an empty list.
        it.position == -1
    } ?: returnList.first { it.user == currentUser }

    // Get the current user index
    val currentUserIndex = returnList.indexOf(currentUserElement)
    // The user's position before the update, -1 when just inserted: only the items it passed move down
    val currentUserPosition = currentUserElement.position
    val passedByUser = { item: PointRankingItem -> currentUserPosition == -1 || item.position < currentUserPosition }

    // Recalculation
    if (needsRecalculation) {
        // Index 0 becomes position 1, index 2 becomes position 3.
        firstThree.forEach { item -> item.apply {
            // +1 because we use array index, but the 1st item is in position 1 instead of position 0.
            position = returnList.indexOf(item) + 1
        } }

        firstThree.forEach { returnList[it.position - 1] = it }

        // Everything below the top three that the user passed moves down one, e.g. position 4 becomes 5.
        returnList.filter { item -> !firstThree.contains(item) && passedByUser(item) }.forEach {
            item -> item.apply {
                position++
            }
        }
    } else if (returnList.size == 4) {
        // 4 elements: the current user takes the fourth position
        returnList[currentUserIndex].position = 4
    }
    else if (returnList.size == 1) {
        // A single-item ranking always starts at 1.
        returnList[currentUserIndex].position = 1
    } else {
        // This is reached only when the user is outside the first three and there are at least
        // five items, so the index is at least 3 and the previous item exists.
        when {
            // Case that the current user is the last one: one position after the previous item
            currentUserIndex == returnList.size - 1 -> {
                // For example, a previous item at 7 puts the user at 8.
                returnList[currentUserIndex].position = returnList[currentUserIndex - 1].position + 1
            }
            // Recalculate for the items under the current user
            currentUserIndex >= 3 && passedByUser(returnList[currentUserIndex + 1]) -> {
                // The user is not last, so the next item exists, and the user, inserted or passing it,
                // takes its place. For example, the next item at 6 gives the user 6, and that item moves to 7.
                returnList[currentUserIndex].position = returnList[currentUserIndex + 1].position
                returnList.filter { it !in firstThree }.filter { returnList.indexOf(it) > currentUserIndex }
                    .filter(passedByUser)
                    .forEach { item -> item.apply {
                        position++
                    } }
                // Puts the list back into ascending position order.
                Collections.sort(returnList) { item, item1 ->
                    if (item.position > item1.position) 1 else if (item.position < item1.position) -1 else 0
                }
            }
        }
    }

    return returnList
}
