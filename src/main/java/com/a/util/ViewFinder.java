/*
 * Caches child lookups by id in a SparseArray stored as the view's tag, so a tag holding any other
 * type makes the cast fail.
 */
package com.a.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
	@SuppressWarnings("unchecked")
	public static View findViewCached(View view, int id) {
		SparseArray<View> cacheMap = (SparseArray<View>)view.getTag();
		if(cacheMap == null) {
			cacheMap = new SparseArray<View>();
			view.setTag(cacheMap);
		}
		View resultView = cacheMap.get(id);		
		if(resultView == null) {
			resultView = view.findViewById(id);
			cacheMap.put(id, resultView);
		}
		return resultView;
	}
}
