/*
 * Mutes and unmutes the music stream when the sound button is tapped, then updates the button's
 * icon.
 */
package com.pc.android.video.view.moible;

import android.media.AudioManager;
import android.view.View;

class VolumeToggleListener implements View.OnClickListener {
final VolumeView volumeView;

VolumeToggleListener(VolumeView volumeView) {
    this.volumeView = volumeView;
}

/**
 * Example: if the stream was at 0 when the view was built, the state starts OFF with savedVolume
 * 0, so the first tap sets the volume to 1. The last argument of setStreamVolume is 0, so no
 * system volume UI is shown.
 */
@Override
public void onClick(View v) {
    // 如果声音正在开启
    if (volumeView.volumeState == VolumeState.ON) {
        // 将状态改为关闭
        volumeView.volumeState = VolumeState.OFF;
        // 保存当前音量
        volumeView.savedVolume = volumeView.getMusicVolume();
        // 将媒体音量设置为0（最小）
        volumeView.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }
    // 否则  声音是关闭的
    else {
        // 将音量状态改为开启
        volumeView.volumeState = VolumeState.ON;
        // 恢复之前的音量
        volumeView.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (volumeView.savedVolume == 0 ? 1 : volumeView.savedVolume), 0);
        // Cleared after restoring; the next mute stores a fresh value before any unmute reads it.
        volumeView.savedVolume = 0;
    }
    volumeView.updateSoundIcon();
}
}
