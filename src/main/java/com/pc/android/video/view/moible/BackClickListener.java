/*
 * Closes the screen when the list header's back icon is tapped. The layout's context must be a
 * VideoListActivity, or the cast in onClick throws.
 */
package com.pc.android.video.view.moible;

import android.view.View;

import com.pc.android.video.activity.VideoListActivity;

class BackClickListener implements View.OnClickListener {
final MainLayout mainLayout;

BackClickListener(MainLayout layout) {
    mainLayout = layout;
}

@Override
public void onClick(View v) {
    ((VideoListActivity) mainLayout.getContext()).finish();
}
}
