package com.pc.android.video.view.moible;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
final VolumeView volumeView;

CloseClickListener(VolumeView volumeView) {
    this.volumeView = volumeView;
}

@Override
public void onClick(View v) {
    // Used for the close icon and for the end panel's close button.
    volumeView.confirmClose();
}
}
