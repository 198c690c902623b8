/*
 * Builds and chains Provider instances. createProvider returns an AuthRequest that starts a
 * refresh only when the cached token is empty, and null otherwise. chooseProvider links the
 * non-null providers in order.
 */
package com.pc.android.core.provider;

import android.content.Context;
import android.text.TextUtils;

import com.pc.android.core.auth.TokenCache;
import com.pc.android.core.authorization.AuthRequest;
import com.pc.android.core.callback.Callback;

public class ProviderFactory {
	
	public static Provider createProvider(Context context, Callback callback){
		Provider p = null;
		if(TextUtils.isEmpty(TokenCache.getInstance().getToken())){
			p = new AuthRequest(context, callback);
			((AuthRequest)p).requestRefresh();
		}
		return p;
	}
	
	public static Provider chooseProvider(Provider p1, Provider p2, Provider p3){
		Provider first = null;
		if(p1 != null){
			first = p1;
		}
		if(p2 != null && first == null){
			first = p2;
		}
		if(p1 != null){
			if(p2 != null){
				p1.setNext(p2);
			}else{
				p1.setNext(p3);
			}
		}
		if(p2 != null){
			p2.setNext(p3);
		}
		// With p1 null and p2, p3 set, p2 links to p3 and p2 is returned.
		return first != null ? first : p3;
	}
}
