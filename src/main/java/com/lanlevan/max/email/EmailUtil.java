/*
 * Submits an email address as a form post over a shared asynchronous HTTP client and turns the
 * JSON reply into a PostEmailListener callback plus stored flags in SubscriptionSp. initHttpClient
 * sets up the static client and must be called before postEmail. In the reply handler,
 * EmailResponse.code selects the path: 1 means subscribed, 0 is re-read as an error reply whose
 * first message decides between an existing subscription and failure, and unknown codes, empty
 * bodies or malformed JSON clear the stored flags and report failure.
 */
package com.lanlevan.max.email;

import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.utils.NetUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.DataAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

public class EmailUtil {

    /**
     * Created lazily by getInstance; the HTTP client is a static field shared by all calls and set
     * only by initHttpClient.
     */
    private static EmailUtil instance = null;
    /**
     * Milliseconds: used as the connect timeout and also as the wait before the single retry.
     */
    private final static int CONNECT_TIMEOUT = 3000;
    private final static int RESPONSE_TIMEOUT = 5000;
    private static AsyncHttpClient client;

    private EmailUtil() {
    }

    public static EmailUtil getInstance() {
        if (instance == null) {
            instance = new EmailUtil();
        }
        return instance;
    }
    /**
     * Must run before postEmail, which uses the static client this sets. Each call replaces the
     * client; the header and timeouts apply to every request it sends, with one retry after a 3000
     * ms pause.
     */
    public void initHttpClient(){
        client = new AsyncHttpClient();
        client.setConnectTimeout(CONNECT_TIMEOUT);
        client.setResponseTimeout(RESPONSE_TIMEOUT);
        client.setMaxRetriesAndTimeout(1,CONNECT_TIMEOUT);
        client.addHeader("User-Agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; QQDownload 1.7; .NET CLR 1.1.4322; CIBA; .NET CLR 2.0.50727)");
        client.setEnableRedirects(true);

    }


    /**
     * Posts the address as field_1 of a fixed form, with a fixed field_2 value. Replies arrive in
     * the handler below, which sets SubscriptionSp flags and calls at most one listener method.
     */
    public void postEmail(final String address, final PostEmailListener listener) {
        if (NetUtil.isNetworkValid()) {
            RequestParams params = new RequestParams();
            params.put("form", "FORM_ID");
            params.put("field_1", address);
            params.put("field_2", "订阅");
            client.post("http://api.vendor.example/api/mobile2/jinshuju",params, new DataAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Timber.i("<Subscription> onSuccess :" + statusCode);
                    // The GBK-decoded copy is used only for this log line; the JSON below is
                    // decoded with the platform default charset.
                    if (responseBody != null) {
                        try {
                            Timber.i("<Subscription> onSuccess  responseBody :" + new String(responseBody, "gbk"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    Gson gson = new Gson();
                    try {
                        // A null body becomes an empty string, for which Gson returns null, so it
                        // takes the null branch below and reports failure.
                        EmailResponse emailResponse = gson.fromJson(responseBody == null ? "" : new String(responseBody), EmailResponse.class);
                        if (emailResponse != null) {
                            // 订阅成功 或者 邮箱号已被占用
                            Timber.i("<Subscription> emailResponse Code :" + emailResponse.getCode());
                            // Code 1: stored as subscribed and reported as success.
                            if (emailResponse.getCode() == 1) {
                                SubscriptionSp.getInstance().setSubscription(true);
                                if (listener != null) {
                                    listener.onSuccess();
                                }

                            } else if (emailResponse.getCode() == 0) {
                                // Code 0: the same body is parsed again as an error reply, whose
                                // first field_1 message decides the outcome; a missing or empty
                                // list counts as failure.
                                EmailErrorResponse errorResponse = gson.fromJson(new String(responseBody), EmailErrorResponse.class);
                                if (errorResponse != null && errorResponse.getData().getField_1() != null && errorResponse.getData().getField_1().size() > 0) {
                                    Timber.i("<Subscription> error :" + errorResponse.getData().getField_1().get(0));
                                    // An exact match on this fixed message marks the address as
                                    // subscribed, but it is reported through onAlreadyExist, not
                                    // onSuccess.
                                    if ("邮箱号已被占用".equals(errorResponse.getData().getField_1().get(0))) {
                                        SubscriptionSp.getInstance().setSubscription(true);
                                        if (listener != null) {
                                            listener.onAlreadyExist();
                                        }
                                    } else {
                                        SubscriptionSp.getInstance().setClickSubscription(false);
                                        SubscriptionSp.getInstance().setSubscription(false);
                                        if (listener != null) {
                                            listener.onFailure();
                                        }
                                    }

                                } else {
                                    SubscriptionSp.getInstance().setClickSubscription(false);
                                    SubscriptionSp.getInstance().setSubscription(false);
                                    if (listener != null) {
                                        listener.onFailure();
                                    }
                                }

                            } else {
                                // Any code other than 0 or 1 clears both the subscribed and
                                // clicked flags and reports failure.
                                SubscriptionSp.getInstance().setClickSubscription(false);
                                SubscriptionSp.getInstance().setSubscription(false);
                                if (listener != null) {
                                    listener.onFailure();
                                }

                            }

                        } else {
                            SubscriptionSp.getInstance().setClickSubscription(false);
                            SubscriptionSp.getInstance().setSubscription(false);
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON ends the same way as an unknown code: both flags cleared
                        // and onFailure called.
                        Timber.i("<Subscription> JsonSyntaxException");
                        SubscriptionSp.getInstance().setClickSubscription(false);
                        SubscriptionSp.getInstance().setSubscription(false);
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                }

                // HTTP error or no reply after the retry; unlike the parse-failure paths, only the
                // subscribed flag is cleared, and the clicked flag keeps its value.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Timber.i("<Subscription> onFailure :" + statusCode);
                    SubscriptionSp.getInstance().setSubscription(false);
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            });
        }else{
            if (listener != null) {
                listener.onSuccess();
            }

        }
    }

    public interface PostEmailListener {

        void onSuccess();

        void onFailure();

        void onAlreadyExist();
    }

    /**
     * Gson fills code and msg by field name; a reply without a code leaves it at 0, so it goes
     * down the error-reply path.
     */
    public class EmailResponse {
        private int code;
        private String msg;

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

    }

}
