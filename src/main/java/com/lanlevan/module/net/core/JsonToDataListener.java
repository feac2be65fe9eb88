package com.lanlevan.module.net.core;

import com.lanlevan.module.libs.LogUtil;

/**
 * Answer of a NetBase request, on the main thread. T is the type of the data elements, taken from
 * the subclass's type argument; Void leaves data unparsed.
 */
public abstract class JsonToDataListener<T> {

    private static final String TAG = "NetBase";

    /**
     * The server answered with code 1.
     */
    public abstract void onSuccess(int code, String message, NetData<T> data);

    /**
     * code is the server's code (message in the throwable) or, when the request failed, the HTTP
     * status (501 when there was no answer).
     */
    public void onFailure(int code, Throwable throwable) {
        LogUtil.e(TAG, "NetBase onFailure: code :" + code + " --throwable :" + (throwable == null ? null : throwable.getMessage()));
    }
}
