package com.dramerio.play.permission;

import android.content.Context;

/**
 * Asks the user whether to open the overlay-permission settings; the answer goes to result.
 */
public interface IConfirmDialog {
    void showConfirmDialog(Context context, String message, OnConfirmResult result);

    interface OnConfirmResult {
        void confirmResult(boolean confirmed);
    }
}
