/*
 * Builds and shows modal confirmation dialogs through DialogBuilder, then fixes their window width
 * in dp. The shorter overload passes a null cancel listener, which gives a single OK button.
 * Dialogs cannot be dismissed with back, so the user must press a button. Each method returns the
 * dialog already showing.
 */
package com.pc.android.core.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.base.util.DensityUtils;
import com.pc.android.core.dialog.DialogBuilder;
import com.pc.android.core.view.ConfirmView;

/**
 * 显示对话框的帮助类
 *
 */
public class DialogHelper {

    /**
     * 确认框，只有确认按钮
     */
    public static Dialog showConfirmDialog(Context context, String message, ConfirmView contentView, DialogInterface.OnClickListener confirmListener) {
        // A null cancel listener means only the OK button is added.
        return showConfirmDialog(context, message, contentView, null, confirmListener);
    }

    /**
     * 确认框，cancelListener不为空时同时显示取消按钮
     */
    public static Dialog showConfirmDialog(Context context, String message, ConfirmView contentView, DialogInterface.OnClickListener cancelListener,
                                           DialogInterface.OnClickListener confirmListener) {
        // OK always goes in the second button slot; cancel, when present, goes in the first.
        DialogBuilder builder = new DialogBuilder(context).setMessage(message).
                setContentView(contentView).
                setSecondButton(ResourceStrings.getOkText(context), confirmListener);
        if (cancelListener != null) {
            builder.setFirstButton(ResourceStrings.getCancelText(context), cancelListener);
        }
        Dialog dialog = builder.create();
        // Not cancelable, so back presses and outside touches do not close it.
        dialog.setCancelable(false);
        dialog.show();
        // The width is applied after show() and is fixed at 300 dp, converted by DensityUtils.
        setDialogWidth(context, dialog, 300);
        return dialog;
    }

    public static void setDialogWidth(Context context, Dialog dialog, int dipWidth) {
        // Only the width in the window attributes is changed, and the attributes are written back
        // so the change takes effect.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.dpToPx(context, dipWidth);
        dialog.getWindow().setAttributes(params);
    }


}
