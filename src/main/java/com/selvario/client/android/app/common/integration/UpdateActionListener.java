package com.selvario.client.android.app.common.integration;

/**
 * Implement to be notified of update for this task action
 */
public interface UpdateActionListener {
    /**
     * Takes no arguments, so implementers must re-read whatever state changed.
     */
    public void onUpdateAction();
}
