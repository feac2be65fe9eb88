/*
 * Parses the recording time notification into a nested bean; getParam() is null without param, and
 * time is 0 without its key.
 */
package com.lanlevan.f8sdk.enitity;

/**
 * Recording time notification: {"param":{"time":seconds}}.
 */
public class ResultRecordTime extends ResultBase {

    private ParamBean param;

    public ParamBean getParam() {
        return param;
    }

    public static class ParamBean {
        /**
         * Seconds recorded so far.
         */
        private int time;

        public int getTime() {
            return time;
        }
    }
}
