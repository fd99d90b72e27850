/*
 * Stand-in for the progress HUD of an outside library that no registry serves: a progress dialog.
 */
package com.bigkoo.svprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

public class SVProgressHUD {

    private final ProgressDialog dialog;

    public SVProgressHUD(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    public void showWithStatus(String status) {
        dialog.setMessage(status);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
