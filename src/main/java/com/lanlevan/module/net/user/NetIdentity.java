package com.lanlevan.module.net.user;

import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.max.application.NetworkChecker;

public class NetIdentity {

    private static final String BASE_URI = "http://www.vendor.example/api/mobile2/";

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
        NetworkChecker.execute(BASE_URI, NetworkChecker.Method.POST, new NetworkChecker.NetParam()
                .action(ACTION_FEEDBACK).column("content", content).column("contact", contact), listener);
    }
}
