package com.pc.android.core.callback;

/**
 * ClassName:Callback
 */

public interface Callback {

    /**
     * 请求成功后的回调
     *
     * @param data 返回结果
     */
    void onSuccess(Object data);

    /**
     * 请求出错后的回调
     * errorNo为错误码
     */
    void onError(int errorNo, Exception e);

}
