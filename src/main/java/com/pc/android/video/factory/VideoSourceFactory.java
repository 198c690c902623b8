/*
 * Builds Provider chains for the video list, the pop video and the play log by passing
 * ProviderFactory.chooseProvider a base provider from createProvider, an optional wall-init source
 * and a configured request. The list and pop sources share the wall-init step, which
 * createWallInitSource supplies only while PlayRecord reports no records.
 */
package com.pc.android.video.factory;

import android.content.Context;

import com.pc.android.core.callback.Callback;
import com.pc.android.core.provider.ProviderFactory;
import com.pc.android.core.provider.Provider;
import com.pc.android.video.cache.PlayRecord;
import com.pc.android.video.request.PlayLogRequest;
import com.pc.android.video.request.VideoListRequest;
import com.pc.android.video.request.VideoPopRequest;
import com.pc.android.video.request.WallInitRequest;

import java.util.List;

public class VideoSourceFactory {
	
	public static Provider createListSource(Context context, int pageSize, String excludedIds, Callback callback) {
		Provider source = ProviderFactory.createProvider(context, callback);
		// Page size and excluded ids are set on the list request before it is handed to
		// chooseProvider.
		return ProviderFactory.chooseProvider(source, createWallInitSource(context, callback), new VideoListRequest(context, callback).setPageSize(pageSize).setExcludedIds(excludedIds));
	}
	
	
	public static Provider createPopSource(Context context, Callback callback) {
		Provider source = ProviderFactory.createProvider(context, callback);
		return ProviderFactory.chooseProvider(source, createWallInitSource(context, callback), new VideoPopRequest(context, callback));
	}
	
	
	// Only used while there are no play records yet.
	private static Provider createWallInitSource(Context context, Callback callback) {
		// Stays null once records exist, and that null is what chooseProvider receives.
		Provider wallInitSource = null;
		if(!PlayRecord.hasRecords()) {
			wallInitSource = new WallInitRequest(context, callback);
		}
		return wallInitSource;
	}
	
	public static Provider createPlaylistSource(Context context, List list) {
		// The play-log source passes a null callback to both the base provider and the request,
		// and never gets a wall-init source.
		return ProviderFactory.chooseProvider(ProviderFactory.createProvider(context, null), null, new PlayLogRequest(context, null).addPlayInfos(list));
	}
	
	
}
