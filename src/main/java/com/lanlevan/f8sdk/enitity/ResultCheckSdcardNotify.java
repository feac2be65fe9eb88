package com.lanlevan.f8sdk.enitity;

/**
 * Card speed check notification: {"param":{"state":"ok","grade":{"host":"sd_ok","slave":"sd_slow"}}}.
 * grade is sent only with the final state.
 */
public class ResultCheckSdcardNotify extends ResultBase {

    private ParamBean param;

    public ParamBean getParam() {
        return param;
    }

    public static class ParamBean {
        /**
         * "start", "ok" or "unknow_error".
         */
        private String state;
        private GradeBean grade;

        public String getState() {
            return state;
        }

        public GradeBean getGrade() {
            return grade;
        }
    }

    public static class GradeBean {
        private String host;
        private String slave;

        public String getHost() {
            return host;
        }

        public String getSlave() {
            return slave;
        }
    }
}
