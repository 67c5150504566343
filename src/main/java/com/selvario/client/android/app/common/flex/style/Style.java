/*
 * Base class for a visual style chosen by numeric id, which keeps the id and context given at
 * construction. Subclasses supply the transition animations and apply styling to challenge windows
 * and views, badges, list items, multi-select items and sent task results. The points transition
 * delay defaults to two seconds and the theme defaults to null, and subclasses may override both.
 */
package com.selvario.client.android.app.common.flex.style;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.selvario.client.android.app.common.model.GameListItem;
import com.selvario.client.android.app.common.model.ImageAnimationReference;
import com.selvario.client.android.app.common.model.TaskContext;
import com.selvario.client.android.app.common.tasks.GetSummaryTask;
import com.selvario.client.android.app.common.tasks.model.TrueFalseStateTask;

import es.bellalia.citius.hmb.model.Task;

public abstract class Style {
    private Context context;
    private int styleId;
    public Style(int styleId, Context context) {
        this.styleId = styleId;
        this.context = context;
    }

    /**
     * Each of the three TransitionAndDoAction methods receives a context per call, which is
     * separate from the stored context.
     */
    public abstract ImageAnimationReference getNextChallengeTransitionAndDoAction(Context context);
    public abstract ImageAnimationReference getGameFinishedTransitionAndDoAction(Context context);
    public abstract ImageAnimationReference getBadgeTransitionAndDoAction(Context context);
    /**
     * The value is in milliseconds, so 2000 means a two-second delay.
     */
    public long getPointsTransitionDelayMillis() {
        return 2000;
    }

    public abstract void applyStyleToChallengeWindow(Activity activity);

    public abstract void applyStyleToChallengeWindowFullscreen(Activity activity);

    public abstract void applyStyleToChallengeView(View view);

    public abstract void applyStyleToBadgeTransition(GetSummaryTask.Badge badge, View itemView);

    public abstract void applyStyleToChallengeTransitionWindow(Activity activity);

    /**
     * The view parameter is typed Object, so an implementation has to cast it to the view type it
     * expects.
     */
    public abstract void applyStyleToGameListItem(GameListItem item, Object view);

    public abstract void applyStyleToMultiSelectQuestionItem(View view);

    public abstract void applyStyleToSendTaskResult(TrueFalseStateTask taskResult, Task task);

    public int getId() {
        return styleId;
    }
    /**
     * Gets the theme to use for the given task context; null by default
     * */
    public Integer getTheme(TaskContext taskContext) {
        return null;
    }

    /**
     * Returns the context passed to the constructor, not the one given to the per-call transition
     * methods.
     */
    public Context getContext() {
        return context;
    }
}
