package com.lanlevan.module.net.core;

import com.lanlevan.max.application.NetworkChecker;

/**
 * Answer of a request sent through NetworkChecker.execute, on the main thread. T is the type of
 * the data elements, taken from the subclass's type argument; Void leaves data unparsed.
 */
public abstract class JsonToDataListener<T> extends NetworkChecker.JsonToDataListener<T> {

    /**
     * The server answered with code 1; code is the HTTP status.
     */
    public abstract void onSuccess(int code, String message, NetData<T> data);

    @Override
    public void onSuccess(int resultCode, NetworkChecker.NetData<T> data) {
        NetData<T> netData = new NetData<>();
        if (data != null) {
            netData.setCode(data.getCode());
            netData.setMsg(data.getMsg());
            netData.setData(data.getData());
        }
        onSuccess(resultCode, netData.getMsg(), netData);
    }
}
