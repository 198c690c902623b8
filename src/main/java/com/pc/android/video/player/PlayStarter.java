/*
 * Starts playback from outside the player: startPlay shows a loading dialog and asks
 * VideoSourceFactory for a pop source, whose result goes to StarterCallback. That callback reads
 * dialog, context and isTv from this object. On failure it calls showErrorDialog, whose button
 * StarterCancelListener handles.
 */
package com.pc.android.video.player;

import android.app.Dialog;
import android.content.Context;

import com.pc.android.core.auth.DeviceParams;
import com.pc.android.core.util.DialogHelper;
import com.pc.android.core.util.LoadingDialogHelper;
import com.pc.android.core.util.NetworkUtils;
import com.pc.android.core.util.ResourceStrings;
import com.pc.android.video.factory.VideoSourceFactory;
import com.pc.android.video.view.tv.FocusButtons;

public class PlayStarter {
    Dialog dialog;
    Context context;
    boolean isTv = false;

    public PlayStarter(Context ctx, boolean flag , Dialog dialog) {
        this.context = ctx;
        this.isTv = DeviceParams.getInstance(context).getPlatformType() == 3;
        // Callbacks check the stored dialog returned here, not the one passed in.
        this.dialog = LoadingDialogHelper.ensureLoadingDialog(context, dialog);
    }

    final void showErrorDialog(int code) {
        String msg = NetworkUtils.isConnected(context) ? ResourceStrings.getNoVideoText(context)
                : ResourceStrings.getNetworkErrorText(context);
        DialogHelper.showConfirmDialog(context,
                msg,
                new FocusButtons(context).setSingleButton(true),
                new StarterCancelListener(this, code));
    }

    public void startPlay() {
        dialog.show();
        VideoSourceFactory.createPopSource(context, new StarterCallback(this)).start();
    }
}
