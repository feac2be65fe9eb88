/*
 * Reports that initialization finished, or the RvalCode it failed with.
 */
package com.lanlevan.f8sdk.api;

import com.lanlevan.f8sdk.type.RvalCode;

public interface OnInitListener {

    public void onInitialized();

    public void onInitializeFailed(RvalCode state);

}
