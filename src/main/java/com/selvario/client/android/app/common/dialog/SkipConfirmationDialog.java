/*
 * Builds and shows a two-button confirmation alert whose message comes from an optional
 * skip-behaviour module or, failing that, a fixed string resource. Instances come from the static
 * factory, which fills all four fields that show() later reads. The callback runs only when the
 * positive button is pressed, while the negative button just closes the dialog.
 */
package com.selvario.client.android.app.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.model.ExecutionContext;
import com.selvario.client.android.app.common.module.TaskSkipBehaviourModule;

import es.bellalia.citius.hmb.model.Task;

public class SkipConfirmationDialog {
    public interface SkipConfirmationCallback {
        void onSkipConfirmed();
    }

    private Context context;
    private SkipConfirmationCallback callback;
    private Task task;
    private ExecutionContext execContext;

    public Dialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The module lookup may yield null, in which case the generic hint string is shown instead
        // of a task-specific text.
        TaskSkipBehaviourModule skipModule = SelvarioClientApplication.from(context).getModule(TaskSkipBehaviourModule.class);
        if(skipModule != null) {
            String message = skipModule.skipConfirmText(task, execContext);
            builder.setMessage(message);
        } else {
            builder.setMessage(R.string.skip_hint);
        }
        builder.setPositiveButton(R.string.accept_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null callback is allowed, and accepting then only closes the dialog.
                if (callback != null) {
                    callback.onSkipConfirmed();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel_button, null);
        // The dialog is returned already showing, so the caller keeps a handle to dismiss it
        // later.
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static SkipConfirmationDialog from(Context context, Task task, ExecutionContext execContext, SkipConfirmationCallback callback) {
        SkipConfirmationDialog dialog = new SkipConfirmationDialog();
        dialog.context = context;
        dialog.callback = callback;
        dialog.task = task;
        dialog.execContext = execContext;
        return dialog;
    }
}
