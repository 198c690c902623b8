/*
 * Abstract player view that stacks, from bottom to top, a VideoView, a corner logo, a LoadingView,
 * a countdown message and a hidden browser panel. Package listeners share its fields:
 * PreparedListener sets prepared and calls play, CompletionListener sets completed, and each play
 * start launches a ProgressRunnable thread that sends remaining seconds through progressHandler to
 * showMessage. play starts the video only when it is prepared, the close dialog is not holding it
 * and the browser is hidden. Subclasses decide whether the device is mobile, which picks the panel
 * and dialog widgets, and whether replay is allowed.
 */
package com.pc.android.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.base.util.DensityUtils;
import com.a.util.ImageUtils;
import com.pc.android.core.util.DialogHelper;
import com.pc.android.core.util.ResourceStrings;
import com.pc.android.core.view.ConfirmView;
import com.pc.android.video.callback.PlaybackCallback;
import com.pc.android.video.view.tv.FocusButtons;
import com.pc.android.video.view.moible.EndPanel;

import java.io.IOException;

public abstract class VideoPlayerView extends FrameLayout {

	protected Context context;
	protected String url;
	protected PlaybackCallback callback;
	/**
	 * An EndPanel on mobile, otherwise a plain BrowserView; it stays hidden until showBrowser.
	 */
	public BrowserView browserView;
	private TextView messageView;
	private LoadingView loadingView;
	VideoView videoView;
	
	/**
	 * Set by PreparedListener; play does nothing until then.
	 */
	boolean prepared;
	/**
	 * Set by CompletionListener and not cleared anywhere in this class; it picks the close text
	 * and the reported watch time.
	 */
	boolean completed;
	/**
	 * True while the close dialog is open so play does nothing; retry and stopAndReport clear it.
	 */
	private boolean loading = false;
	
	/**
	 * Replays so far, counted by ReplayClickListener and passed in the end-of-playback reports.
	 */
	public int replayCount = 0;
	
	private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
	private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
	private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
	/**
	 * Bound to the looper of the thread that constructs the view, so progress thread messages are
	 * handled there.
	 */
	Handler progressHandler = new ProgressHandler(this);

	public VideoPlayerView(Context context) {
		super(context);
		this.context = context;
		setBackgroundColor(Color.BLACK);
		// initViews adds children in order, and in a FrameLayout later children draw above the
		// video.
		initViews();
	}

	final void showMessage(String message) {
		// Reveals the hidden message view on its first countdown update.
		messageView.setVisibility(VISIBLE);
		messageView.setText(message);
	}
	
	private void initViews() {
		createVideoView();
		addLogo();
		addLoadingView();
		addMessageView();
		addBrowserView();
	}

	private void createVideoView() {
		videoView = new VideoView(context);
		videoView.setOnPreparedListener(preparedListener);
		videoView.setOnErrorListener(errorListener);
		videoView.setOnCompletionListener(completionListener);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,Gravity.CENTER);
		addView(videoView, params);
	}

	private void addLogo() {
		ImageView logoView = loadImage("video/logo3.png");
		LayoutParams params = new LayoutParams(DensityUtils.dpToPx(getContext(), 50),DensityUtils.dpToPx(getContext(), 22));
		params.leftMargin = DensityUtils.dpToPx(getContext(), 20);
		params.topMargin = DensityUtils.dpToPx(getContext(), 10);
		addView(logoView, params);
	}

	private void addLoadingView() {
		loadingView = new LoadingView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		addView(loadingView, params);
	}
	private void addMessageView() {
		messageView = new TextView(getContext());
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		messageView.setVisibility(View.GONE);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(Color.WHITE);
		try {
			Drawable background = ImageUtils.loadAssetDrawable(getContext(), "video/downtime_bg.png");
			if(background != null) {
				messageView.setBackgroundDrawable(background);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		LayoutParams params = new LayoutParams(DensityUtils.dpToPx(getContext(), 50),DensityUtils.dpToPx(getContext(), 50));
		// A 50 dp square pinned 20 dp in from the bottom-right corner.
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		params.rightMargin = DensityUtils.dpToPx(getContext(), 20);
		params.bottomMargin = DensityUtils.dpToPx(getContext(), 20);
		addView(messageView, params);
	}

	private void addBrowserView() {
		// isMobile runs here during construction, before subclass fields are assigned, so it must
		// not depend on them.
		browserView = isMobile() ? new EndPanel(context) : new BrowserView(context);
		browserView.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,Gravity.CENTER);
		addView(browserView, params);
	}

	int getCurrentPosition() {
		// Milliseconds, used for the countdown and for the watch time reported on cancel.
		return videoView.getCurrentPosition();
	}

	private void startProgressThread() {
		// Each play start begins a new thread, and each loops until the video view stops playing.
		new Thread(new ProgressRunnable(this)).start();
	}
	protected ImageView loadImage(String path) {
		ImageView logoView = new ImageView(getContext());
		logoView.setScaleType(ImageView.ScaleType.FIT_XY);
		try {
			logoView.setImageBitmap(ImageUtils.loadAssetBitmap(getContext(), path));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return logoView;
	}

	protected void showBrowser() {
		browserView.setVisibility(View.VISIBLE);
		// Loads the page URL from setUrl; a visible browser also blocks play, which requires it
		// GONE.
		browserView.loadPage(url);
	}

	public void setProgress(int progress) {
		loadingView.setProgress(progress);
	}

	public void setCallback(PlaybackCallback callback) {
		this.callback = callback;
		// Passes the same callback to the browser panel so its page and download events reach the
		// same receiver.
		browserView.setCallback(callback);
	}

	public void setCloseIconVisibility(int visibility) {
	}

	public void setVideoPath(String url) {
		// The video path goes straight to the VideoView and is separate from url, which only
		// showBrowser uses.
		videoView.setVideoPath(url);
	}

	protected abstract boolean canReplay();

	public void setUrl(String url) {
		this.url = url;
	}
	
	protected abstract boolean isMobile();

	public void confirmClose() {
		pause();
		// Keeps any play call, such as from PreparedListener, from resuming while the dialog is
		// open.
		loading = true;
		String message = completed ? ResourceStrings.getVideoCompleteCloseText(context) : ResourceStrings.getVideoCloseText(context);
		// Retry resumes through retry and cancel ends through stopAndReport; mobile shows a
		// ConfirmView, other devices FocusButtons.
		DialogHelper.showConfirmDialog(context, message, isMobile() ? new ConfirmView(context) : new FocusButtons(context), new RetryClickListener(this), new CancelClickListener(this));
	}

	protected void retry() {
		loading = false;
		play();
	}

	protected void stopAndReport() {
		loading = false;
		if(callback != null) {
			// Watched seconds are the full duration if completed, else the current position, e.g.
			// 61800 ms reports 61.
			callback.onPlaybackEnded(completed, completed ? getDuration() / 1000 : getCurrentPosition() / 1000, replayCount);
		}
		// Stopping comes after the report so the position is read while the video is still loaded.
		videoView.stopPlayback();
	}


	public void play() {
		// All three guards must pass; otherwise the call is silently ignored.
		if(prepared && !loading && browserView.getVisibility() == GONE) {
			videoView.start();
			startProgressThread();
		}
	}

	public void pause() {
		if(videoView != null) {
			videoView.pause();
		}
	}

	public int getDuration() {
		// Milliseconds; callers divide by 1000 for the seconds they report.
		return videoView.getDuration();
	}

	public void showLoading() {
		// LoadingView's setVisibility override starts its animation here and stops it in
		// hideLoading.
		loadingView.setVisibility(VISIBLE);
	}

	public void hideLoading() {
		loadingView.setVisibility(GONE);
	}

}
