package com.lanlevan.module.net.user;

import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetBase;
import com.loopj.android.http.RequestParams;

public class NetIdentity {

    private static final String ACTION_FEEDBACK = "feedback";

    /**
     * The signed-in user's code. The app has no sign-in, so there is never one: "".
     */
    public static String getUserCode() {
        return "";
    }

    /**
     * Sends a feedback text with the contact (phone number or e-mail) to answer on.
     */
    public static void setFeedBackData(String content, String contact, JsonToDataListener<Void> listener) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("contact", contact);
        NetBase.post(ACTION_FEEDBACK, params, listener);
    }
}
