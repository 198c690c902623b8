/*
 * Relative layout holding a single indeterminate spinner centered in it; LoadingDialogHelper uses
 * it as the whole content of its loading dialog, sized to match the dialog.
 */
package com.pc.android.core.view;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 加载视图
 *
 */
public class LoadingView extends RelativeLayout {

    public LoadingView(Context context) {
        super(context);
        // Styled with the platform's inverse spinner attribute.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        progressParams.addRule(CENTER_IN_PARENT);
        addView(progressBar, progressParams);
    }
}
