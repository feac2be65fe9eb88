package com.lanlevan.f8sdk.enitity;

/**
 * Reply or notification whose param is a single int. It stays 0 when the key is absent.
 */
public class ResultWithIntParam extends ResultBase {

    private int param;

    public int getParam() {
        return param;
    }
}
