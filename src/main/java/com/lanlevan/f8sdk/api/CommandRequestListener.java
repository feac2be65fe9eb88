/*
 * Turns the raw JSON reply to one command into a typed result and reports it through callbacks on
 * the main thread. handleMessage is the entry point: it parses the text into T with Gson and
 * treats rval 0 as success. It treats any other rval, empty input or unparsable input as failure,
 * then posts handlerSuccess or handlerFailed. Subclasses override onSuccess, onFailure and
 * onFinish, and onFinish runs right after either of the other two in the same posted task.
 */
package com.lanlevan.f8sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.RvalCode;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;

public abstract class CommandRequestListener<T extends ResultBase> {

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    private static final Gson gson = new Gson();

    /**
     * Reads T from the type argument of the direct superclass, so a subclass must name a concrete
     * T where it extends this class, or the casts fail.
     */
    private Class<T> getGeneType() {  //获取类型
        @SuppressWarnings("unchecked")
        //  这里需要强转类型
                Class<T> clazz = (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
        return clazz;
    }

    private T parseData(String mData) {
        Class<T> type = getGeneType();
        // Void as T or empty text gives null, which handleMessage then treats as a failed parse.
        if (type.isAssignableFrom(Void.class) || TextUtils.isEmpty(mData)) {
            return null;
        }
        try {
            return gson.fromJson(mData, type);
        } catch (JsonSyntaxException e){
            e.printStackTrace();
            return null;
        }
    }

    public final void handleMessage(String json){
        if(TextUtils.isEmpty(json)){
            // Null or empty text is reported as COMMAND_TIMEOUT with no param.
            handlerFailed(RvalCode.COMMAND_TIMEOUT,null);
            return;
        }
        T data = parseData(json);

        if(null != data && data.getRval() == 0){
            handlerSuccess(data);
        } else {
            if(null != data){
                RvalCode code = RvalCode.valueOf(data.getRval());
                if(data instanceof ResultWithStringParam){
                    handlerFailed(code,((ResultWithStringParam)data).getParam());
                } else {
                    handlerFailed(code,null);
                }
            } else {
                try {
                    // Falls back to the common string-param shape, so a reply that doesn't fit T
                    // still yields its rval and param; text that isn't JSON ends as
                    // JSON_PACK_INVALID.
                    ResultWithStringParam jsonData = gson.fromJson(json,ResultWithStringParam.class);
                    handlerFailed(RvalCode.valueOf(jsonData.getRval()),jsonData.getParam());
                } catch (JsonSyntaxException exception) {
                    exception.printStackTrace();
                    handlerFailed(RvalCode.JSON_PACK_INVALID,null);
                }
            }
        }
    }

    public final void handlerSuccess(final T data){
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(data);
                onFinish();
            }
        });

    }

    public final void handlerFailed(final RvalCode rvalCode, final String jsonPack){
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(rvalCode,jsonPack);
                onFinish();
            }
        });

    };

    public void onSuccess(T data){};

    public void onFailure(RvalCode rvalCode, String jsonPack){};

    public void onFinish(){};
}
