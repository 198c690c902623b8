/*
 * Handles a click on the confirm button: it dismisses the dialog, then calls the builder's first
 * listener with which set to 1.
 */
package com.pc.android.core.dialog;

import android.view.View;

/**
 * ClassName:FirstButtonListener
 */
class FirstButtonListener implements View.OnClickListener {

    private final LoadingDialog dialog;
    final DialogBuilder builder;

    FirstButtonListener(DialogBuilder builder, LoadingDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // When the listener is null, the click only dismisses the dialog.
        if (builder.firstButtonListener != null) {
            builder.firstButtonListener.onClick(dialog, 1);
        }
    }
}
