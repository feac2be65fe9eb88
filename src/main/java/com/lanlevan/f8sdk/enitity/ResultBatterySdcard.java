package com.lanlevan.f8sdk.enitity;

public class ResultBatterySdcard extends ResultBase {

    /**
     * Hides the inherited msgid. getMsgid and setMsgid use this field, while getMsg_id and
     * setMsg_id still use the one in ResultBase. It is transient, so JSON fills only the inherited one.
     */
    private transient int msgid;
    private ParamBean param;

    public int getMsgid() {
        return msgid;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    /**
     * battery is an int that defaults to 0 when absent. sd_card is a String kept as sent, and null
     * when absent.
     */
    public static class ParamBean {
        private int battery;
        private String sd_card;

        public int getBattery() {
            return battery;
        }

        public void setBattery(int battery) {
            this.battery = battery;
        }

        public String getSd_card() {
            return sd_card;
        }

        public void setSd_card(String sd_card) {
            this.sd_card = sd_card;
        }
    }
}
