/*
 * Pairs a game list entry with the style used to draw and open it.
 */
package gal.xunta.alertasissga.fragments

import com.selvario.client.android.app.common.model.GameListItem

import gal.xunta.alertasissga.style.IssgaStyle

data class GameListItemWithStyle(val item: GameListItem, val style: IssgaStyle)
