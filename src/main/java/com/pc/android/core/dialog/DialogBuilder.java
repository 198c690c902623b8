/*
 * Builds a dialog around a shared ConfirmView and fills in its title and two buttons.
 * setContentView stores the view in the static LoadingDialog.contentView. It must therefore be
 * called before create, and the view stays in place for later builders too. Button clicks go to
 * FirstButtonListener and SecondButtonListener, which dismiss the dialog and then call the
 * listeners stored in this builder.
 */
package com.pc.android.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pc.android.core.view.ConfirmView;

/**
 * 公共对话框构造类
 * 默认可自行定义对话框样式
 */
public class DialogBuilder {

    private Context context;
    private String message;
    private String firstButtonText;
    /**
     * Package-visible so the click listeners can read it at click time; a later setFirstButton on
     * this builder changes what an already shown dialog calls.
     */
    DialogInterface.OnClickListener firstButtonListener;
    private String secondButtonText;
    DialogInterface.OnClickListener secondButtonListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public Dialog create() {
        Dialog dialog;
        // Without a ConfirmView the result is a plain, empty Dialog, and the message and button
        // settings are ignored.
        if (LoadingDialog.contentView == null) {
            dialog = new Dialog(context);
        } else {
            LoadingDialog loadingDialog = new LoadingDialog(context);
            // ids assigned to the child views of ConfirmView
            TextView title  = (TextView) LoadingDialog.contentView.findViewById(1);
            TextView confirm = (TextView) LoadingDialog.contentView.findViewById(3);
            TextView cancel = (TextView) LoadingDialog.contentView.findViewById(4);

            // An empty or null message leaves the view's current title unchanged.
            if (!TextUtils.isEmpty(message)) {
                LoadingDialog.contentView.setTitle(message);
            }
            LoadingDialog.contentView.setCancelText(secondButtonText);
            LoadingDialog.contentView.setConfirmText(firstButtonText);

            // A button whose text is empty or null is hidden, so setting only the first button
            // gives a one-button dialog.
            if (TextUtils.isEmpty(firstButtonText)) {
                confirm.setVisibility(View.GONE);
                LoadingDialog.contentView.onDismiss();
            } else {
                confirm.setVisibility(View.VISIBLE);
                LoadingDialog.contentView.onDismiss();
            }

            if (TextUtils.isEmpty(secondButtonText)) {
                cancel.setVisibility(View.GONE);
            } else {
                cancel.setVisibility(View.VISIBLE);
            }

            confirm.setOnClickListener(new FirstButtonListener(this, loadingDialog));
            cancel.setOnClickListener(new SecondButtonListener(this, loadingDialog));
            // Fills the whole dialog window with the shared view.
            loadingDialog.setContentView(LoadingDialog.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog = loadingDialog;

        }
        return dialog;
    }


    /**
     * Static across all builders and dialogs: the last view set here is used by every later
     * create.
     */
    public DialogBuilder setContentView(ConfirmView confirmView) {
        LoadingDialog.contentView = confirmView;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setSecondButton(String secondButtonText, DialogInterface.OnClickListener secondButtonListener) {
        this.secondButtonText = secondButtonText;
        this.secondButtonListener = secondButtonListener;
        return this;
    }

    public DialogBuilder setFirstButton(String firstButtonText, DialogInterface.OnClickListener firstButtonListener) {
        this.firstButtonText = firstButtonText;
        this.firstButtonListener = firstButtonListener;
        return this;
    }
}
