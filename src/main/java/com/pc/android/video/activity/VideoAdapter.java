/*
 * Backs the video grid: it holds the VideoInfo list, binds each item's duration, title and cover,
 * and forwards item clicks to an OnVideoClickListener. getView tags each cover view with its
 * screenshot url and calls loadImage. loadImage shows a memory-cache hit at once, or starts a
 * BitmapLoadTask that uses diskCache, downloadToStream, scaleBitmap and putCachedBitmap. Per-video
 * play counts are kept for videos with a daily budget, and onVideoPlayed drops a video from the
 * list once its count reaches that budget.
 */
package com.pc.android.video.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.util.ViewFinder;
import com.jakewharton.disklrucache.DiskLruCache;
import com.pc.android.core.config.StoragePaths;
import com.pc.android.video.bean.VideoInfo;
import com.pc.android.video.view.moible.ItemView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Context context;
	private GridView gridView;
	private OnVideoClickListener listener;

	private List<VideoInfo> videoList = new ArrayList<VideoInfo>();
	/**
	 * Video id to plays so far today, only for videos whose budget of the day is non-zero; seeded
	 * from the server's current count in addVideos.
	 */
	private Map<Integer, Integer> watchCounts = new HashMap<Integer, Integer>();
	private boolean enabled = true;

	private Map<String, String> urlMap = new HashMap<String, String>();

	/**
	 * Tasks in flight: added in loadImage and removed by each task when it finishes, with or
	 * without a bitmap.
	 */
	Set<BitmapLoadTask> loadingTasks;

	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	private LruCache<String, Bitmap> memoryCache;

	DiskLruCache diskCache;

	public VideoAdapter(Context context, GridView gridView) {
		this.context = context;
		this.gridView = gridView;
		gridView.setOnItemClickListener(this);
		this.loadingTasks = new HashSet<BitmapLoadTask>();

		// One eighth of the maximum heap in bytes, e.g. 32 MB for a 256 MB heap, matching
		// ThumbnailCache's byte-based sizeOf.
		final int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		memoryCache = new ThumbnailCache(this, cacheSize);

		File cacheDir = StoragePaths.getVideoDir(this.context);
		try {
			// One value per entry, read and written at index 0 by BitmapLoadTask, with the
			// directory capped at 20 MB. If this throws, diskCache stays null and each cache-miss
			// load ends in BitmapLoadTask's catch with no bitmap.
			this.diskCache = DiskLruCache.open(cacheDir, 318, 1, 20 * 1024 * 1024);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Formats seconds as HH:MM:SS: 45 gives 00:00:45 and 3725 gives 01:02:05 (1 h, 2 min, 5 s).
	 * Hours are not wrapped, so 360000 seconds prints as 100:00:00.
	 */
	private String formatDuration(int duration) {
		String text = null;

		if (duration < 60) {
			text = "00:00:" + (duration >= 10 ? String.valueOf(duration) : "0" + duration);
		} else {
			int second = duration % 60;
			int minute = duration / 60 % 60;
			int hour = duration / 3600;

			String hourStr = hour >= 10 ? String.valueOf(hour) : "0" + hour;
			String secondStr = second >= 10 ? String.valueOf(second) : "0" + second;
			String minuteStr = minute >= 10 ? String.valueOf(minute) : "0" + minute;

			text = hourStr + ":" + minuteStr + ":" + secondStr;
		}
		return text;
	}

	/**
	 * Copies the HTTP response body byte by byte into stream through 8 KB buffers, and returns
	 * true only when the read reached end of stream. The finally block closes the buffered writer,
	 * which flushes and closes the caller's stream before the caller commits or aborts. Any
	 * exception, including an error status raised by getInputStream, yields false.
	 */
	boolean downloadToStream(String url, OutputStream stream) {
		int initCapacity = 8192;
		HttpURLConnection urlConnection = null;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			in = new BufferedInputStream(urlConnection.getInputStream(), initCapacity);
			out = new BufferedOutputStream(stream, initCapacity);
			int b;
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			return true;
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Returns a new bitmap decoded from a re-encoded copy of source: PNG for .png urls, JPEG at
	 * quality 100 otherwise. A first pass reads only the bounds to pick the sample size, and a
	 * second pass does the real decode.
	 */
	final Bitmap scaleBitmap(String url, Bitmap source) {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (url.endsWith(".png")) {
			source.compress(Bitmap.CompressFormat.PNG, 100, out);
		} else {
			source.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
		if (out.toByteArray().length / 1024 > 1024) {
			out.reset();
			source.compress(Bitmap.CompressFormat.JPEG, 50, out);
		}

		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		ByteArrayInputStream is = new ByteArrayInputStream(out.toByteArray());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);
		options.inJustDecodeBounds = false;

		// 缩放比,仅在宽大于高且宽超过360时按宽计算
		int sampleSize = 1;
		int formatWidth = 360;

		if (options.outWidth > options.outHeight && options.outWidth > formatWidth) {
			// E.g. 1280x720 gives 1280/360 = 3.55, truncated to 3; a 720x1280 portrait image keeps
			// 1.
			sampleSize = (int) (options.outWidth / (float) formatWidth);
		}

		if (sampleSize <= 0) {
			sampleSize = 1;
		}
		options.inSampleSize = sampleSize;
		// 重新读入图片，注意这次要把options.inJustDecodeBounds 设为false
		is = new ByteArrayInputStream(out.toByteArray());
		return BitmapFactory.decodeStream(is, null, options);
	}

	public Bitmap getCachedBitmap(String url) {
		return memoryCache.get(url);
	}

	/**
	 * On a miss nothing is set on the view here; the task sets the bitmap later if the view's tag
	 * still matches url. Exceptions are logged and dropped.
	 */
	public void loadImage(ImageView imageView, String url) {
		try {
			Bitmap cachedBitmap = getCachedBitmap(url);
			if (cachedBitmap == null) {
				BitmapLoadTask task = new BitmapLoadTask(this, imageView);
				loadingTasks.add(task);
				task.execute(url);
			} else {
				imageView.setImageBitmap(cachedBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(OnVideoClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The first bitmap stored for a url is kept; later ones for the same url are ignored.
	 */
	public void putCachedBitmap(String url, Bitmap bitmap) {
		if (getCachedBitmap(url) == null) {
			memoryCache.put(url, bitmap);
		}
	}

	/**
	 * Null or empty lists are ignored. Counts are seeded only for videos with a non-zero daily
	 * budget, using the server's current count.
	 */
	public void addVideos(List<VideoInfo> videos) {
		if (videos == null || videos.size() <= 0) {
			return;
		}
		videoList.addAll(videos);
		notifyDataSetChanged();

		for (VideoInfo video : videos) {
			int budgetOfDay = video.getBudgetOfDay();
			if (budgetOfDay != 0) {
				watchCounts.put(video.getVideoId(), video.getBudgetCurrentOfDay());
			}
		}

	}

	/**
	 * Counts one play of videoId only when isRefresh is true. With a budget of 5 and 4 plays
	 * recorded, the count becomes 5 and equals the budget, so the video is removed and the grid
	 * refreshed. A video whose budget is 0 is left untouched, and an unknown id changes nothing.
	 */
	public void onVideoPlayed(boolean isRefresh, int videoId) {
		if (isRefresh) {
			for (int i = 0; i < videoList.size(); i++) {
				VideoInfo video = videoList.get(i);
				if (videoId == video.getVideoId()) {
					int budgetOfDay = video.getBudgetOfDay();
					if (budgetOfDay == 0) {
						return;
					}

					Integer watchCount = watchCounts.get(videoId);
					if (watchCount == null) {
						watchCount = 0;
					}
					watchCounts.put(videoId, watchCount + 1);

					// 达到当日预算后从列表中移除
					if (budgetOfDay == watchCount + 1) {
						videoList.remove(i);
						watchCounts.remove(videoId);
						notifyDataSetChanged();
					}
					break;
				}
			}
		}
	}

	public int getCount() {
		return videoList.size();
	}

	public Object getItem(int position) {
		return videoList.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when onVideoPlayed removes a video.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		VideoInfo item = (VideoInfo) getItem(position);
		View itemView = convertView == null ? new ItemView(this.context) : convertView;
		ImageView coverView = (ImageView) ViewFinder.findViewCached(itemView, 1);
		TextView durationView = (TextView) ViewFinder.findViewCached(itemView, 2);
		TextView titleView = (TextView) ViewFinder.findViewCached(itemView, 3);

		durationView.setText(formatDuration(item.getVideoDuration()));
		titleView.setText(item.getVideoName());

		String screenshot = item.getScreenshot();
		// Tagging before loadImage lets a finished BitmapLoadTask tell whether this view was
		// recycled for another url meanwhile.
		coverView.setTag(screenshot);
		if (!TextUtils.isEmpty(screenshot)) {
			loadImage(coverView, screenshot);
		} else {
			coverView.setImageDrawable(((ItemView) itemView).createCoverBackground());
		}

		return itemView;
	}

	/**
	 * position indexes videoList directly, so it relies on the grid showing videoList in order.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (listener != null) {
			listener.onVideoClick(videoList.get(position));
		}
	}

}
