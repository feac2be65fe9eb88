package com.lanlevan.module.net.core;

import java.util.List;

/**
 * Server answer envelope {"code":1,"msg":"...","data":[...] or {...}}; code 1 is success. data
 * is a list even when the server sends one object.
 */
public class NetData<T> {

    public static final String NODE_CODE = "code";
    public static final String NODE_MSG = "msg";
    public static final String NODE_DATA = "data";

    private int code;

    private String msg;

    private List<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
