package com.selvario.client.android.app.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Alpha fades that show and hide views. A null view is ignored. A new fade on a view stops the one
 * running on it, so the last call decides the view's final state.
 */
public class ViewAnimationUtils {

    private static final Map<View, Animator> running = new WeakHashMap<>();

    private static int defaultDuration(Context context) {
        return context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public static void showFadeInView(Context context, View view) {
        showFadeInView(context, view, defaultDuration(context));
    }

    /**
     * Makes the view visible and fades it in over durationMillis (0 shows it at once).
     */
    public static void showFadeInView(Context context, View view, int durationMillis) {
        if (view == null) return;
        stop(view);
        boolean wasShown = view.getVisibility() == View.VISIBLE;
        view.setVisibility(View.VISIBLE);
        if (wasShown && view.getAlpha() >= 1f || durationMillis <= 0) {
            view.setAlpha(1f);
            return;
        }
        start(view, ObjectAnimator.ofFloat(view, View.ALPHA, wasShown ? view.getAlpha() : 0f, 1f), durationMillis, null);
    }

    public static void hideFadeOutView(Context context, View view, int visibilityAfter) {
        hideFadeOutView(context, view, defaultDuration(context), visibilityAfter);
    }

    /**
     * Fades the view out over durationMillis, then gives it visibilityAfter (GONE or INVISIBLE).
     */
    public static void hideFadeOutView(Context context, final View view, int durationMillis, final int visibilityAfter) {
        if (view == null) return;
        stop(view);
        if (view.getVisibility() != View.VISIBLE || durationMillis <= 0) {
            view.setVisibility(visibilityAfter);
            return;
        }
        start(view, ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f), durationMillis, new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibilityAfter);
                view.setAlpha(1f);
            }
        });
    }

    /**
     * Counts the text of the view up from one number to another.
     */
    public static void animateInteger(int from, int to, final TextView view, long durationMillis) {
        if (view == null) return;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.setDuration(durationMillis);
        animator.start();
    }

    private static void stop(View view) {
        Animator animator = running.remove(view);
        if (animator != null) animator.cancel();
    }

    private static void start(final View view, final Animator animator, int durationMillis, final Runnable onEnd) {
        animator.setDuration(durationMillis);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (running.get(view) == animator) running.remove(view);
                if (!cancelled && onEnd != null) onEnd.run();
            }
        });
        running.put(view, animator);
        animator.start();
    }
}
