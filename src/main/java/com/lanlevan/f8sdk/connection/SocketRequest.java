package com.lanlevan.f8sdk.connection;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.type.MsgId;
import com.lanlevan.f8sdk.type.RvalCode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Builds the JSON body of one command, always starting with its msgid, and carries its result
 * listener.
 */
public class SocketRequest {

    /// JsonObject
    private JsonObject jsonObject;

    private MsgId msgId;

    /**
     * 超时时长
     */
    private long timeOut;

    /**
     * 监听器
     */
    private CommandRequestListener listener;

    /**
     * sessionToken
     */
    private int token;

    public SocketRequest(MsgId msgId) {
        this.msgId = msgId;
        this.jsonObject = new JsonObject();
        //默认超时时长为 10s
        this.timeOut = 10000;

        // Every request body carries msgid from construction onward, so it is never missing from
        // getJson.
        this.jsonObject.addProperty("msgid", msgId.msgId);
    }

    /**
     * 新加一个属性的函数
     *
     * @param property
     * @param value
     */
    public SocketRequest put(String property, JsonElement value) {
        // Adding a property that already exists replaces its value. Each put returns this so calls
        // can be chained.
        jsonObject.add(property, value);
        return this;
    }

    public SocketRequest put(String property, String value) {
        jsonObject.addProperty(property, value);
        return this;
    }

    public SocketRequest put(String property, Boolean value) {
        jsonObject.addProperty(property, value);
        return this;

    }

    public SocketRequest put(String property, Number value) {
        jsonObject.addProperty(property, value);
        return this;

    }

    public SocketRequest put(String property, Character value) {
        jsonObject.addProperty(property, value);
        return this;

    }

    /**
     * 判断该请求数据是否包含一个字段
     *
     * @param key
     * @return
     */
    public boolean haveKey(String key) {
        return jsonObject.has(key);
    }

    /**
     * 获取Json
     *
     * @return JsonObject.toString()
     */
    public String getJson() {
        //当请求参数中不包含token字段时，尝试添加
        if (!this.jsonObject.has("token") && this.token >= 0) {
            // The token is not reset after being added, so the first getJson fixes it. A later
            // setToken has no effect, and a negative token leaves the field out.
            put("token", this.token);
        }
        // Gson's escapes are kept, so quotes and backslashes inside string values arrive intact.
        return jsonObject.toString();
    }

    public MsgId getMsgId() {
        return msgId;
    }



    public void setToken(int token) {
        this.token = token;
    }


    public SocketRequest setListener(CommandRequestListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 从结果Json中获取｛你需要的结果｝并且通知到该请求执行者
     *
     * @param resultJson
     */
    public void handlerResult(String resultJson) {
        // Without a listener, both the result and the failure are silently dropped.
        if (listener != null)
            listener.handleMessage(resultJson);
    }

    /**
     * 命令执行失败 失败回调
     *
     * @param failedCode
     */
    public void onFailed(RvalCode failedCode, String failedMsg) {
        if (listener != null)
            listener.handlerFailed(failedCode, failedMsg);
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

}
