/*
 * Lets a quest tab handle back presses; it returns true when it consumed one.
 */
package com.selvario.client.android.app.common.fragments.tasks.questfragments;

public interface TabQuestFragment {
    boolean onBackPressed();
}
