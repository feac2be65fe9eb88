/*
 * Holds the message id and return value that every other result class here extends; getMsg_id and
 * setMsg_id use field msgid.
 */
package com.lanlevan.f8sdk.enitity;

public  class ResultBase {
    /**
     * 消息id
     */
    int msgid;
    /**
     * 消息返回值
     */
    int rval;

    public int getMsg_id() {
        return msgid;
    }

    public void setMsg_id(int msg_id) {
        this.msgid = msg_id;
    }

    public int getRval() {
        return rval;
    }

    public void setRval(int rval) {
        this.rval = rval;
    }
}
