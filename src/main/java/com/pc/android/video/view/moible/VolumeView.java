/*
 * Mobile video player view. It adds a close icon at the top right and a sound toggle at the bottom
 * left, both on top of the inherited player. The package-private fields are shared with the click
 * listener classes, which change volumeState and savedVolume and call back into getMusicVolume,
 * updateSoundIcon and play. When replay is allowed, the overlay buttons are hidden and the browser
 * panel is shown; ReplayClickListener restores them.
 */
package com.pc.android.video.view.moible;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.a.util.ImageUtils;
import com.base.util.DensityUtils;
import com.pc.android.video.cache.PlayRecord;
import com.pc.android.video.view.VideoPlayerView;

import java.io.IOException;

public class VolumeView extends VideoPlayerView {
// 获取声音
AudioManager audioManager;
VolumeState volumeState;
// 用来在关闭声音前保存音量大小
int savedVolume;
/**
 * Index 0 holds the sound-on image and index 1 the sound-off image; updateSoundIcon picks between
 * them by volumeState.
 */
private Bitmap[] soundBitmaps = new Bitmap[2];
ImageView soundButton;
ImageView closeIcon;

/**
 * These field initializers run before the constructor body, so the listeners already exist when
 * initViews and the browserView setters attach them.
 */
private OnClickListener soundToggleListener = new VolumeToggleListener(this);

private OnClickListener closeClickListener = new CloseClickListener(this);

private OnClickListener replayClickListener = new ReplayClickListener(this);

public VolumeView(Context context) {
	super(context);
	// audioManager must be set before readVolumeState reads the stream volume.
	audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	volumeState = readVolumeState();
	// The bitmaps are loaded before addSoundButton, which shows one of them straight away.
	initViews();
	browserView.setCloseClickListener(closeClickListener);
	browserView.setReplayClickListener(replayClickListener);
}

private void initViews() {
	loadSoundBitmaps();
	addCloseIcon();
	addSoundButton();
}

private void addCloseIcon() {
	// The close icon starts hidden. setCloseIconVisibility shows it only while
	// PlayRecord.closeEnabled is set.
	closeIcon = loadImage("video/btn_play_close.png");
	closeIcon.setVisibility(View.GONE);
	closeIcon.setOnClickListener(closeClickListener);
	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
			DensityUtils.dpToPx(getContext(), 40.0F), DensityUtils.dpToPx(getContext(), 40.0F));
	layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 20.0F);
	layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 10.0F);
	layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
	addView(closeIcon, layoutParams);
}

private void addSoundButton() {
	soundButton = new ImageView(getContext());
	soundButton.setScaleType(ImageView.ScaleType.FIT_XY);
	updateSoundIcon();
	soundButton.setOnClickListener(soundToggleListener);
	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 40.0F),
			DensityUtils.dpToPx(getContext(), 40.0F));
	lp.gravity = Gravity.BOTTOM;
	lp.leftMargin = DensityUtils.dpToPx(getContext(), 20.0F);
	lp.bottomMargin = DensityUtils.dpToPx(getContext(), 20.0F);
	addView(soundButton, lp);
}

/**
 * Reads the music stream once at construction: volume 0 means OFF, and anything else means ON.
 */
private VolumeState readVolumeState() {
	int volume = getMusicVolume();
	// 如果为静音，修改声音状态为off
	if (volume == 0) {
		return VolumeState.OFF;
	} else {
		return VolumeState.ON;
	}
}

/**
 * Shared by readVolumeState and by the toggle listener, which saves this value before muting.
 */
final int getMusicVolume() {
	// 获取声音
	return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
}

private void loadSoundBitmaps() {
	// Both loads share one try block. If the sound-on image throws, the sound-off image is not
	// attempted and both slots stay null.
	try {
		soundBitmaps[0] = ImageUtils.loadAssetBitmap(context, "video/sound_on.png");
		soundBitmaps[1] = ImageUtils.loadAssetBitmap(context, "video/sound_off.png");
	} catch (IOException e) {
		e.printStackTrace();
	}
}

final void updateSoundIcon() {
	if (volumeState == VolumeState.ON) {
		soundButton.setImageBitmap(soundBitmaps[0]);
	} else {
		soundButton.setImageBitmap(soundBitmaps[1]);
	}
}

@Override
public void setCloseIconVisibility(int visibility) {
	// The close icon changes only while PlayRecord.closeEnabled is set; otherwise its visibility stays
	// as it is.
	if (PlayRecord.closeEnabled) {
		closeIcon.setVisibility(visibility);
	}
}

@Override
protected boolean canReplay() {
	// An empty or null url means no replay and leaves the views as they are. Otherwise the browser
	// is shown and the close and sound buttons are hidden until ReplayClickListener shows them
	// again.
	if (TextUtils.isEmpty(url)) {
		return false;
	} else {
		showBrowser();
		closeIcon.setVisibility(View.GONE);
		soundButton.setVisibility(View.GONE);
		return true;
	}
}

@Override
protected boolean isMobile() {
	return true;
}
}
