/*
 * Sends HTTP requests through a shared asynchronous client and turns JSON replies shaped as code,
 * msg and data into NetData objects for a typed listener. A caller builds a NetParam, whose action
 * call sets the path suffix and adds device columns, then calls execute with a JsonToDataListener
 * subclass. Execute reads that subclass's type argument to know which class Gson should fill from
 * the data node. checkNetwork and isValid send a firmware query and report only whether it ended
 * in success or failure.
 */
package com.lanlevan.max.application;

import com.lanlevan.module.libs.LogUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkChecker {

	private static final String TAG = "NetworkChecker";

	/**
	 * Reply envelope; data is always a list, and a single data object is wrapped as a list of one.
	 */
	public static class NetData<T> {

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

	public static class NetParam extends RequestParams {

		private String action;

		/**
		 * Only this call adds the device columns, so a NetParam never given an action has an empty
		 * action and no device columns.
		 */
		public final NetParam action(String action) {
			this.action = action;
			return basicColumn();
		}

		public final String getAction() {
			// Returns "" for null so that baseUri + getAction() in execute never appends the text
			// "null".
			return this.action == null ? "" : this.action;
		}

		/**
		 * The number is sent as its String.valueOf text, e.g. 3 becomes "3" and 2.5 becomes "2.5".
		 */
		public final NetParam column(String key, Number number) {
			put(key, String.valueOf(number));
			return this;
		}

		public final NetParam column(String key, String value) {
			put(key, value);
			return this;
		}

		public final NetParam column(String key, File file) {
			// A missing file is caught and printed; the column is then not added and the builder
			// chain goes on.
			try {
				put(key, file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return this;
		}

		public final NetParam column(String key, InputStream inputStream) {
			put(key, inputStream);
			return this;
		}

		@Override
		public String toString() {
			// Used for logging, e.g. "get_firmware_by_appversion?" followed by the encoded
			// parameters.
			return getAction() + "?" + super.toString();
		}

		protected NetParam basicColumn() {
			put("appversion", F8Application.getAppVersion());
			put("identifier", F8Application.getAppIdentifier());
			put("mobiledevice", F8Application.getMobileDevice());
			put("mobilesystem", F8Application.getMobileSyetem());
			return this;
		}

	}

	public static enum Method {
		GET, POST, HEAD
	}

	private interface JsonToDataListenerBase<T> {

		void onSuccess(int resultCode, NetData<T> data);

		void onFailure(int resultCode, Throwable throwable);

		void onStart();

		void onProgress(long bytesWritten, long totalSize, int progress);

	}

	/**
	 * Must be subclassed directly with a concrete type argument, as in new
	 * JsonToDataListener<FirmwareInfos>() {...}, because execute reads that argument through
	 * getGenericSuperclass.
	 */
	public static abstract class JsonToDataListener<T> implements
			JsonToDataListenerBase<T> {

		@Override
		public void onFailure(int resultCode, Throwable throwable) {
			if (throwable != null)
				LogUtil.i(
						TAG,
						"NetBase parse data error: resultCode :" + resultCode
								+ " --throwable :" + throwable.getMessage());

			// Code 0 logs the throwable's own message; any other code logs a fixed network-error
			// text.
			if (resultCode == 0) {
				LogUtil.e(TAG, throwable.getMessage());
			}else{
				LogUtil.e(TAG, "网络出错");
			}

		}

		@Override
		public void onStart() {
		}

		@Override
		public void onProgress(long bytesWritten, long totalSize, int progress) {
		}

		/**
		 * Hook: returning non-null replaces the built-in envelope parsing in execute, while the
		 * default null keeps it.
		 */
		protected NetData<T> parseResponse(String responseString,
				boolean isFailure) throws Throwable {
			return null;
		}

	}

	private final static String ACTION_GET_FIRMWARE_BY_APPVERSION = "get_firmware_by_appversion";

	/**
	 * Shared by all execute calls: 1000 ms timeout and one retry, 1000 ms apart.
	 */
	private static AsyncHttpClient asyncHttpClient;

	static {
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(1000);
		asyncHttpClient.setMaxRetriesAndTimeout(1, 1000);
	}

	private static SyncHttpClient syncHttpClient;

	static {
		syncHttpClient = new SyncHttpClient();
		syncHttpClient.setTimeout(1000);
		syncHttpClient.setMaxRetriesAndTimeout(1, 1000);
	}

	/**
	 * Returns without sending anything when listener is null, since every result is delivered only
	 * through it.
	 */
	public static final <T> void execute(String baseUri, Method method,
			final NetParam params, final JsonToDataListener<T> listener) {

		if (listener == null) {
			return;
		}

		if (params != null) {
			LogUtil.i(TAG, "basePath:" + baseUri + "params:"
					+ params.toString());
		}

		// 这里就是Class<T>~~要预先知道完整类型
		@SuppressWarnings("unchecked")
		final Class<T> clazz = (Class<T>) ((ParameterizedType) listener
				.getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];

		// Handler for requests that have params; its onSuccess forwards only responses that are
		// null or carry code 1, and turns any other server code into a failure.
		BaseJsonHttpResponseHandler<NetData<T>> netBaseResponseHandler = new BaseJsonHttpResponseHandler<NetData<T>>() {

			@Override
			protected NetData<T> parseResponse(
					String rawJsonResponse, boolean isFailure) throws Throwable {
				// A null result reaches onSuccess as a null response, which is passed to
				// listener.onSuccess.
				if (isFailure || rawJsonResponse == null) {
					return null;
				}

				if (listener != null) {
					NetData<T> data = listener.parseResponse(rawJsonResponse,
							isFailure);
					if (data != null) {
						return data;
					}
				}

				// getString and getInt throw JSONException when msg or code is missing.
				JSONObject dataJsonObject = new JSONObject(rawJsonResponse);

				String msg = dataJsonObject.getString(NetData.NODE_MSG);

				int code = dataJsonObject.getInt(NetData.NODE_CODE);

				NetData<T> result = new NetData<T>();
				result.setCode(code);
				result.setMsg(msg);

				// 如果返回状态不对，就不处理数据
				if (code != 1) {
					return result;
				}

				// 如果是空类型，直接返回，不做数据解析
				if (clazz.isAssignableFrom(Void.class)) {
					return result;
				}

				List<T> elements = new ArrayList<T>();
				Gson gson = new Gson();

				// An array such as [{...},{...}] yields two Gson-built elements; if data is an
				// object, getJSONArray throws and the catch wraps that one object as a list of
				// one.
				try {
					JSONArray array = dataJsonObject
							.getJSONArray(NetData.NODE_DATA);
					int length = array.length();
					for (int j = 0; j < length; j++) {
						JSONObject ele = array.getJSONObject(j);
						T bean = gson.fromJson(ele.toString(), clazz);
						elements.add(bean);
					}

					result.setData(elements);

				} catch (JSONException e) {

					// If data is neither array nor object, or is missing, this getJSONObject
					// throws out of parseResponse.
					JSONObject ele = dataJsonObject
							.getJSONObject(NetData.NODE_DATA);
					T bean = gson.fromJson(ele.toString(), clazz);
					elements.add(bean);
					result.setData(elements);
				}

				return result;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonData, NetData<T> response) {
				// E.g. {"code":0,"msg":"x"} becomes listener.onFailure(0, Throwable("x")), the
				// only path where the listener sees code 0.
				if (response == null || response.getCode() == 1) {
					if (listener != null) {
						listener.onSuccess(statusCode, response);
					}

				} else {
					if (listener != null) {
						listener.onFailure(response.getCode(),
								new Throwable(response.getMsg()));
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData, NetData<T> errorResponse) {
				LogUtil.e(TAG, new Exception("NetBase onFailure: resultCode :"
						+ statusCode + " --throwable :" + throwable.getMessage()));

				if (listener != null) {
					// A status of 0 is reported as 501, so the listener's code-0 branch is reached
					// only through the server-code path above.
					if (statusCode == 0) {
						statusCode = 501;
					}

					listener.onFailure(statusCode, throwable);
				}
			}

			// Overload for raw byte bodies; it keeps the library behaviour through super and only
			// adds a log line.
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogUtil.e(TAG, "onFailure4");
			}

			@Override
			public void onStart() {
				if (listener != null) {
					listener.onStart();
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				LogUtil.e(TAG, "onProgress");
				if (listener != null) {
					// Percentage from bytes, e.g. 512 of 2048 gives 25; an unknown or zero total
					// gives -1.
					listener.onProgress(bytesWritten, totalSize,
							(totalSize > 0 ? (int) (bytesWritten * 1.0 / totalSize * 100.0)
									: -1));
				}
			}

		};

		// Same parsing as the first handler, but onSuccess hands every parsed response to
		// listener.onSuccess, whatever its code.
		BaseJsonHttpResponseHandler<NetData<T>> mNoneDetuBaseResponseHandler = new BaseJsonHttpResponseHandler<NetData<T>>() {

			@Override
			protected NetData<T> parseResponse(String rawJsonData,
										 boolean isFailure) throws Throwable {
				if (isFailure || rawJsonData == null) {
					return null;
				}

				if (listener != null) {
					NetData<T> data = listener.parseResponse(rawJsonData, isFailure);
					if (data != null) {
						return data;
					}
				}

				JSONObject dataJsonObject = new JSONObject(rawJsonData);

				String msg = dataJsonObject.getString(NetData.NODE_MSG);

				int code = dataJsonObject.getInt(NetData.NODE_CODE);

				NetData<T> result = new NetData<T>();
				result.setCode(code);
				result.setMsg(msg);

				// 如果返回状态不对，就不处理数据
				if (code != 1) {
					return result;
				}

				// 如果是空类型，直接返回，不做数据解析
				if (clazz.isAssignableFrom(Void.class)) {
					return result;
				}

				List<T> elements = new ArrayList<T>();
				Gson gson = new Gson();

				try {
					JSONArray array = dataJsonObject
							.getJSONArray(NetData.NODE_DATA);
					int length = array.length();
					for (int j = 0; j < length; j++) {
						JSONObject ele = array.getJSONObject(j);
						T bean = gson.fromJson(ele.toString(), clazz);
						elements.add(bean);
					}

					result.setData(elements);

				} catch (JSONException e) {

					JSONObject ele = dataJsonObject
							.getJSONObject(NetData.NODE_DATA);
					T bean = gson.fromJson(ele.toString(), clazz);
					elements.add(bean);
					result.setData(elements);
				}

				return result;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonData, NetData<T> response) {
				if (listener != null) {
					listener.onSuccess(statusCode, response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData, NetData<T> errorResponse) {

				LogUtil.e(TAG, new Exception(" onFailure: resultCode :"
						+ statusCode + " --throwable :" + throwable.getMessage()));

				if (listener != null) {
					if (statusCode == 0) {
						statusCode = 501;
					}

					listener.onFailure(statusCode, throwable);
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogUtil.e(TAG, "onFailure3");
			}

			@Override
			public void onStart() {
				if (listener != null) {
					listener.onStart();
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				if (listener != null) {
					listener.onProgress(bytesWritten, totalSize,
							(totalSize > 0 ? (int) (bytesWritten * 1.0 / totalSize * 100.0)
									: -1));
				}
			}

		};

		if (params != null)
			LogUtil.d(TAG, "request url --- " + baseUri + params.toString());

		// GET with null params sends nothing and calls no listener method; HEAD also falls to
		// default and sends nothing.
		switch (method) {
			case GET:
				if (params != null)
					asyncHttpClient.get(baseUri + params.getAction(), params,
							netBaseResponseHandler);
				break;
			case POST:

				if (params != null) {
					asyncHttpClient.post(baseUri + params.getAction(), params,
							netBaseResponseHandler);
				} else {
					// Reached only when params is null, so the URL is baseUri alone and the second
					// handler is used.
					asyncHttpClient.post(baseUri, params, mNoneDetuBaseResponseHandler);
				}

				break;
			default:
				break;
		}

	}


	/**
	 * Gson target whose spCamerafws map is keyed by the field names of the JSON object under that
	 * name.
	 */
	public static class FirmwareInfos implements Serializable {
		private static final long serialVersionUID = 1L;
		protected HashMap<String, FirmwareInfo> spCamerafws;

		public HashMap<String, FirmwareInfo> getSpCamerafws() {
			return spCamerafws;
		}

		public void setSpCamerafws(HashMap<String, FirmwareInfo> spCamerafws) {
			this.spCamerafws = spCamerafws;
		}
	}

	public static class FirmwareInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		protected String info;
		protected long time;
		protected String version;
		protected String path;

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

	}

	/**
	 * Reduces a request outcome to success or failure, with no data.
	 */
	public interface NetworkStateListener {

		void onSuccess();

		void onFailure();
	}

	/**
	 * The listener is called without a null check, so it must not be null.
	 */
	public static void isValid(final NetworkStateListener listener){

		LogUtil.i(TAG, "isValid start");

		checkNetwork(new JsonToDataListener<FirmwareInfos>() {
			@Override
			public void onSuccess(int resultCode, NetData<FirmwareInfos> data) {
				LogUtil.i(TAG, "isValid onSuccess");

				listener.onSuccess();
			}

			@Override
			public void onFailure(int resultCode, Throwable throwable) {
				// Calls super first so the base class logging still runs before the outcome is
				// reported.
				super.onFailure(resultCode, throwable);
				LogUtil.i(TAG, "isValid onFailure");

				listener.onFailure();
			}

		});
	}

	public static void checkNetwork(
			JsonToDataListener<FirmwareInfos> listener) {
		// Calling action adds the device columns, and the request goes by POST to a fixed base URI
		// followed by the action name.
		NetParam params = new NetParam().action(ACTION_GET_FIRMWARE_BY_APPVERSION);
		execute("http://www.vendor.example/api/mobile2/", Method.POST, params, listener);

	}

}
