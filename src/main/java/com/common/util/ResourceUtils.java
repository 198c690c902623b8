package com.common.util;

import android.content.Context;

public class ResourceUtils {
	/**
	 * Looks a string resource up by name in the app's package; 0 when there is none.
	 */
	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
