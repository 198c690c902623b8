/*
 * Handles a click on the cancel button: it dismisses the dialog, then calls the builder's second
 * listener with which set to 2.
 */
package com.pc.android.core.dialog;

import android.view.View;

/**
 * ClassName:SecondButtonListener
 */

class SecondButtonListener implements View.OnClickListener {
    private final LoadingDialog dialog;
    final DialogBuilder builder;

    SecondButtonListener(DialogBuilder builder, LoadingDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The listener is read from the builder at click time; if it is null, the click only
        // dismisses the dialog.
        if (builder.secondButtonListener != null) {
            builder.secondButtonListener.onClick(dialog, 2);
        }
    }
}
