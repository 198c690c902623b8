package com.pc.android.video.view.moible;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
final VolumeView volumeView;

RetryClickListener(VolumeView volumeView) {
    this.volumeView = volumeView;
}

@Override
public void onClick(View v) {
    // Used for the close icon and for the browser panel's back action.
    volumeView.loadVideo();
}
}
