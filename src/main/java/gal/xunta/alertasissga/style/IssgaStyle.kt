/*
 * Supplies the app's look for challenge screens: theme, category color, status and navigation bar
 * colors, selection highlights, the end-of-game sound and image, and the feedback shown after an
 * answer is sent. Each instance is bound to one color resource, which Utils resolves each time
 * color is read. The common Style base calls these overrides. The window methods act only when
 * given a live Activity, and the result method fills the ok and bad states of a TrueFalseStateTask
 * in place.
 */
package gal.xunta.alertasissga.style

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.View
import android.widget.ImageView

import com.selvario.client.android.app.common.flex.style.Style
import com.selvario.client.android.app.common.model.GameListItem
import com.selvario.client.android.app.common.model.ImageAnimationReference
import com.selvario.client.android.app.common.model.TaskContext
import com.selvario.client.android.app.common.tasks.GetSummaryTask
import com.selvario.client.android.app.common.tasks.model.TrueFalseStateTask
import com.selvario.client.android.app.common.utils.MediaPlayerHelper
import com.selvario.client.android.app.common.utils.VersionUtils

import es.bellalia.citius.hmb.model.Task

import gal.xunta.alertasissga.R
import gal.xunta.alertasissga.utils.Utils

import com.selvario.client.android.app.common.R as CommonR

/**
 * The id and context go to Style, while colorRsc is a color resource ID that is resolved through
 * Utils.getColor.
 */
class IssgaStyle(id: Int, context: Context, val colorRsc: Int) : Style(id, context) {
    /**
     * A custom getter with no backing field, so each read calls Utils.getColor again.
     */
    val color: Int get() = Utils.getColor(context, colorRsc)

    /**
     * Ignores the task context, so every task uses IssgaTheme.
     */
    override fun getTheme(taskContext: TaskContext?): Int? {
        return R.style.IssgaTheme
    }

    override fun getGameFinishedTransitionAndDoAction(context: Context?): ImageAnimationReference {
        // The sound is started here as a side effect, before the image reference with its 3000 ms
        // delay is returned.
        MediaPlayerHelper.playShortSound(context, R.raw.sound_game_finished)
        return ImageAnimationReference.imageDelay(R.mipmap.act_tr_game_finished, 3000)
    }

    /**
     * Null is returned here and in getBadgeTransitionAndDoAction, so no image or sound is supplied
     * for these transitions.
     */
    override fun getNextChallengeTransitionAndDoAction(context: Context?): ImageAnimationReference? {
        return null
    }

    override fun getBadgeTransitionAndDoAction(context: Context?): ImageAnimationReference? {
        return null
    }

    override fun applyStyleToChallengeView(view: View?) {
        // hide action button when its image is empty
        val btn = view?.findViewById<View>(CommonR.id.activity_challenge_action_button_img)
        // A view that is not an ImageView, a missing button or a null view is left as it is.
        if (btn is ImageView) {
            if (btn.drawable != null) {
                btn.visibility = View.VISIBLE
            } else {
                btn.visibility = View.GONE
            }
        }
    }

    override fun applyStyleToChallengeWindow(activity: Activity?) {
        // The title container is tinted only when the layout has it. The bars are tinted only
        // where VersionUtils.isAndroid5 holds.
        val taskTitleCnt = activity?.findViewById<View>(R.id.activity_challenge_tasktitle_cnt)
        if (taskTitleCnt != null) {
            taskTitleCnt.setBackgroundColor(color)
        }
        if (VersionUtils.isAndroid5()) {
            activity?.window?.statusBarColor = color
            activity?.window?.navigationBarColor = color
        }
    }

    override fun applyStyleToChallengeWindowFullscreen(activity: Activity?) {
        if (VersionUtils.isAndroid5()) {
            // Fullscreen challenges get black bars instead of the category color.
            activity?.window?.statusBarColor = Color.BLACK
            activity?.window?.navigationBarColor = Color.BLACK
        }
    }

    override fun applyStyleToChallengeTransitionWindow(activity: Activity?) {
        if (VersionUtils.isAndroid5()) {
            activity?.window?.statusBarColor = color
            activity?.window?.navigationBarColor = color
        }
    }

    override fun applyStyleToMultiSelectQuestionItem(itemView: View?) {
        val stateDrawable = StateListDrawable()
        val colorDrawableNormal = ColorDrawable().apply {
            color = Color.TRANSPARENT
        }
        val colorDrawableClicked = ColorDrawable().apply {
            color = this@IssgaStyle.color
            alpha = 109 // about 43%
        }
        // StateListDrawable picks the first state that matches, so the selected entry must come
        // before the WILD_CARD entry, which matches everything. If the two were swapped, the
        // selection would never show.
        stateDrawable.addState(intArrayOf(android.R.attr.state_selected), colorDrawableClicked)
        stateDrawable.addState(StateSet.WILD_CARD, colorDrawableNormal)
        itemView?.background = stateDrawable
    }

    override fun applyStyleToSendTaskResult(task: TrueFalseStateTask<*, *>?, wfTask: Task?) {
        // A missing task or operator gives an empty URI, which matches none of the tests below and
        // so gets the graded ok state.
        val operatorUri = wfTask?.`operator`?.uri ?: ""

        // Operator names match as substrings of the URI, while userchoice must equal it exactly.
        // For example, a URI containing SelvarioWatchAVideo_Operator gets no message, the common
        // tick and a 3000 ms delay. This branch sets no sound, so okState keeps whatever sound it
        // already had.
        if (operatorUri.contains("SelvarioGoToWeb_Operator") ||
                operatorUri.contains("SelvarioWatchAVideo_Operator") ||
                operatorUri.contains("SelvarioInformative_Operator") ||
                operatorUri.contains("SelvarioDisplayImages_Operator") ||
                operatorUri.contains("SelvarioListenAudio_Operator") ||
                operatorUri == "userchoice"
        ) {
            // no messages when informative
            task?.okState?.message = null
            task?.okState?.iconResource = CommonR.mipmap.imgsel_tick
            task?.okState?.delayMillis = 3000
        } else {
            // OK state
            task?.okState?.message = task?.context?.getString(CommonR.string.task_result_correct_answer)
            task?.okState?.iconResource = R.mipmap.act_tr_ch_ok
            task?.okState?.delayMillis = 2000
            task?.okState?.soundResource = R.raw.sound_ch_ok
        }

        // BAD state
        task?.badState?.message = task?.context?.getString(CommonR.string.task_result_wrong_answer)
        // The bad state is filled the same way for every operator, after the ok branch.
        task?.badState?.iconResource = R.mipmap.act_tr_ch_bad
        task?.badState?.delayMillis = 2000
        task?.badState?.soundResource = R.raw.sound_ch_bad
    }

    override fun applyStyleToGameListItem(gameListItem: GameListItem?, viewHolder: Any?) {
        // do nothing special
    }

    override fun applyStyleToBadgeTransition(badge: GetSummaryTask.Badge?, itemView: View?) {
        // do nothing special
    }
}
