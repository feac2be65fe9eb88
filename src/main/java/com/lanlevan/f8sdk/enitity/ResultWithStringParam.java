package com.lanlevan.f8sdk.enitity;

/**
 * Reply or notification whose param is a single string. A param of another JSON shape fails the
 * parse.
 */
public class ResultWithStringParam extends ResultBase {

    private String param;

    public String getParam() {
        return param;
    }
}
