/*
 * Reuses the shared web-view screen, changing only its window background to white and its
 * back-arrow icon to the black variant.
 */
package com.lanlevan.max.ui.setting;

import com.lanlevan.max.R;
import com.lanlevan.module.ui.common.WebViewActivity;

public class ActivityCascadingWebView extends WebViewActivity {

    @Override
    public void initViews() {
        super.initViews();

        getWindow().setBackgroundDrawableResource(android.R.color.white);
        this.getBackArrowMenuItem().setImageResource(R.mipmap.ic_back_black);

    }
}
