/*
 * Handles the replay button on the end panel. It resets the browser panel, counts the replay,
 * restores the overlay buttons, and starts playback again.
 */
package com.pc.android.video.view.moible;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {
final VolumeView view;

ReplayClickListener(VolumeView view) {
    this.view = view;
}

@Override
public void onClick(View v) {
    view.browserView.setLoaded(false);
    view.browserView.clearPage();
    view.replayCount += 1;
    // Undoes VolumeView.canReplay, which hid the close and sound buttons before showing the
    // browser.
    view.closeIcon.setVisibility(View.VISIBLE);
    view.soundButton.setVisibility(View.VISIBLE);
    view.browserView.setVisibility(View.GONE);
    view.play();
}
}
