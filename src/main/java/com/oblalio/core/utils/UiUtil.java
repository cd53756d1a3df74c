/*
 * Shows one shared progress dialog and toasts from any thread by running each action on the main
 * thread. showProgressDialog replaces a dialog still open, and hideProgressDialog dismisses and
 * forgets it.
 */
package com.oblalio.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class UiUtil {
    /**
     * The one open progress dialog, or null; touched only inside main-thread runnables.
     */
    private static Dialog sProgressDialog;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void showProgressDialog(final Context context) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // A non-Activity context or a finishing Activity cannot host the dialog, so
                // nothing is shown and an open dialog stays.
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    return;
                }
                // Already on the main thread here, so this hide runs inline and the old dialog is
                // gone before the new one is stored.
                hideProgressDialog(context);
                ProgressDialog dialog = new ProgressDialog(context);
                // Back cannot dismiss it; only hideProgressDialog closes it.
                dialog.setCancelable(false);
                dialog.setMessage("加载中…");
                dialog.show();
                sProgressDialog = dialog;
            }
        });
    }

    /**
     * The context is unused; the static dialog is closed whichever context opened it.
     */
    public static void hideProgressDialog(Context context) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (sProgressDialog != null) {
                    if (sProgressDialog.isShowing()) {
                        sProgressDialog.dismiss();
                    }
                    // Cleared so a second hide does nothing.
                    sProgressDialog = null;
                }
            }
        });
    }

    /**
     * Same as hideProgressDialog, which already switches threads.
     */
    public static void hideProgressDialogOnUiThread(Activity activity) {
        hideProgressDialog(activity);
    }

    public static void showShortToast(final Context context, final String msg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showShortToastOnUiThread(Context context, String msg) {
        showShortToast(context, msg);
    }

    public static void showLongToastOnUiThread(final Context context, final String msg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5 instead of a
        // truncated 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
