/*
 * Pairs a summary badge with a got flag that badge screens filter on.
 */
package gal.xunta.alertasissga.activities

import com.selvario.client.android.app.common.tasks.GetSummaryTask

data class BadgeGotInfo(val badge: GetSummaryTask.Badge, val got: Boolean)
