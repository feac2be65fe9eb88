/*
 * Adds an int token alongside the inherited message id and return value.
 */
package com.lanlevan.f8sdk.enitity;

public class ResultBaseWithToken extends ResultBase {
    int token;

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }
}
