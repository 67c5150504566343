/*
 * Distances are measured from the previous item's position, starting at 0. A first item at
 * position 2 or higher therefore counts as a gap at index 0 and leaves the first list empty. An
 * empty ranking gives two empty lists.
 */
package gal.xunta.alertasissga.activities

import com.selvario.imagamesrestclients.auxmodel.PointRankingItem

/**
 * Splits the ranking at the first gap in positions (capped at [maxFirst] items).
 */
fun splitPointRankingItems(
    pointRanking: List<PointRankingItem>,
    maxFirst: Int
) : Pair<List<PointRankingItem>, List<PointRankingItem>> {
    // This is mutated inside map, so it relies on the items being visited in order.
    var prevPosition = 0
    val classifiedItems = pointRanking
        .mapIndexed { index, pointRankingItem -> pointRankingItem to index }
        .map { pair ->
            val distance = pair.first.position - prevPosition
            prevPosition = pair.first.position
            Triple(pair.first, pair.second, distance)
        }

    // For positions 1,2,3,5,6 with maxFirst 3, the distances are 1,1,1,2,1, so the gap is at index
    // 3 and the result is [1,2,3] and [5,6]. Tied positions give a distance of 0 and never split.
    val splitPoint = classifiedItems
        .firstOrNull { it.third > 1 }?.second?.let { splitPoint ->
            minOf(splitPoint, maxFirst, classifiedItems.size)
        }
        ?: minOf(maxFirst, classifiedItems.size)

    return classifiedItems.subList(0, splitPoint).map { it.first } to
            classifiedItems.subList(splitPoint, classifiedItems.size).map { it.first }
}
