package com.lanlevan.f8sdk.enitity;

/**
 * Discovery reply: {"param":{"ip":..,"mac":..,"serialnumber":..}}. The scanner lower-cases the
 * whole datagram before parsing, so every key here is lower case.
 */
public class ResultCameraAddrInfo extends ResultBase {

    private ParamBean param;

    public ParamBean getParam() {
        return param;
    }

    public static class ParamBean {
        private String ip;
        private String mac;
        private String serialnumber;

        public String getIp() {
            return ip;
        }

        public String getMac() {
            return mac;
        }

        public String getSerialnumber() {
            return serialnumber;
        }
    }
}
