package com.lanlevan.f8sdk.enitity;

/**
 * Card state notification for both cards: {"param":{"host":{...},"slave":{...}}}.
 */
public class ResultSdcardStateCapacityNotify extends ResultBase {

    private ParamBean param;

    public ParamBean getParam() {
        return param;
    }

    public static class ParamBean {
        private CardBean host;
        private CardBean slave;

        public CardBean getHost() {
            return host;
        }

        public CardBean getSlave() {
            return slave;
        }
    }

    /**
     * status is "ok", "uninserted", "unformated" or "full"; grade is "sd_ok", "sd_slow" or
     * "sd_unmark"; free is in MB.
     */
    public static class CardBean {
        private String status;
        private String grade;
        private int free;

        public String getStatus() {
            return status;
        }

        public String getGrade() {
            return grade;
        }

        public int getFree() {
            return free;
        }
    }
}
