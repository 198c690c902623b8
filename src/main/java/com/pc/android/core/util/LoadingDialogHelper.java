/*
 * Lazily builds a full-screen dialog whose only content is a centered spinner, and returns the
 * caller's dialog untouched when it already exists. Callers must keep the returned value to get
 * reuse; passing null every time creates a new dialog on each call.
 */
package com.pc.android.core.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.pc.android.core.view.LoadingView;

/**
 * 加载状态对话框的帮助类
 *
 */
public class LoadingDialogHelper {
    /**
     * 确保LoadingDialog已经被创建，避免重复创建
     */
    public static Dialog ensureLoadingDialog(final Context context, Dialog loadingDialog) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, android.R.style.Theme_Dialog);
            // A transparent decor view leaves only the spinner visible over the dialog theme.
            loadingDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            loadingDialog.setContentView(new LoadingView(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Unlike the confirm dialogs, this one can be closed with back.
            loadingDialog.setCancelable(true);
        }
        return loadingDialog;
    }
}
