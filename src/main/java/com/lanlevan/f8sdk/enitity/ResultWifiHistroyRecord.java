/*
 * Parses the saved router list into ssid/psk pairs in the reply's order; getParam() is null when
 * param is missing.
 */
package com.lanlevan.f8sdk.enitity;

import java.util.List;

/**
 * Saved routers of the camera's station mode: {"param":[{"ssid":"..","psk":".."}, ...]}.
 */
public class ResultWifiHistroyRecord extends ResultBase {

    private List<ParamBean> param;

    public List<ParamBean> getParam() {
        return param;
    }

    public static class ParamBean {
        private String ssid;
        private String psk;

        public String getSsid() {
            return ssid;
        }

        /**
         * Only ParamBean has setters, so an entry can be changed after it is parsed.
         */
        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getPsk() {
            return psk;
        }

        public void setPsk(String psk) {
            this.psk = psk;
        }
    }
}
