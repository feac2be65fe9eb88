package com.lanlevan.module.net.core;

import android.os.Looper;

import com.google.gson.Gson;
import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.libs.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * POSTs actions to the vendor API and hands the code/msg/data answer to a JsonToDataListener on
 * the main thread.
 */
public class NetBase {

    private static final String TAG = "NetBase";

    /** The API root; an action name is appended. */
    private static final String BASE_URI = "http://www.vendor.example/api/mobile2/";

    private static final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    /**
     * Sends params, with the app and device fields added, to BASE_URI + action.
     */
    public static <T> void post(String action, RequestParams params, final JsonToDataListener<T> listener) {
        params.put("appversion", DTBaseApplication.getAppVersion());
        params.put("identifier", DTBaseApplication.getAppIdentifier());
        params.put("mobiledevice", DTBaseApplication.getMobileDevice());
        params.put("mobilesystem", DTBaseApplication.getMobileSyetem());
        LogUtil.i(TAG, "post " + BASE_URI + action + "?" + params);

        final Class<?> dataClass = dataClassOf(listener);
        asyncHttpClient.post(BASE_URI + action, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                NetData<T> netData;
                try {
                    netData = parse(new String(responseBody, "UTF-8"), dataClass);
                } catch (Exception e) {
                    listener.onFailure(statusCode, e);
                    return;
                }
                if (netData.getCode() == 1)
                    listener.onSuccess(netData.getCode(), netData.getMsg(), netData);
                else
                    listener.onFailure(netData.getCode(), new Throwable(netData.getMsg()));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                listener.onFailure(statusCode == 0 ? 501 : statusCode, error);
            }
        });
    }

    private static Class<?> dataClassOf(JsonToDataListener<?> listener) {
        Type type = listener.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class)
                return (Class<?>) argument;
        }
        return Void.class;
    }

    @SuppressWarnings("unchecked")
    private static <T> NetData<T> parse(String json, Class<?> dataClass) throws Exception {
        JSONObject object = new JSONObject(json);
        NetData<T> netData = new NetData<>();
        netData.setCode(object.getInt(NetData.NODE_CODE));
        netData.setMsg(object.optString(NetData.NODE_MSG));
        if (netData.getCode() != 1 || dataClass == Void.class || !object.has(NetData.NODE_DATA))
            return netData;

        Gson gson = new Gson();
        List<T> elements = new ArrayList<>();
        JSONArray array = object.optJSONArray(NetData.NODE_DATA);
        if (array != null) {
            for (int i = 0; i < array.length(); i++)
                elements.add((T) gson.fromJson(array.get(i).toString(), dataClass));
        } else {
            elements.add((T) gson.fromJson(object.get(NetData.NODE_DATA).toString(), dataClass));
        }
        netData.setData(elements);
        return netData;
    }
}
