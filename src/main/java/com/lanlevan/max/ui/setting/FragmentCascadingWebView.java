/*
 * Loads its first URL in place and opens each later navigation in a new ActivityCascadingWebView,
 * so each link starts a new screen. firstLoad records whether the in-place load has happened;
 * startLoadUrl also clears it, and onRefresh sets it again.
 */
package com.lanlevan.max.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanlevan.module.ui.common.FragmentWebView;

public class FragmentCascadingWebView extends FragmentWebView {

    @Override
    public void initViews() {
        super.initViews();
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON); // start plugin
    }

    private boolean firstLoad = true;

    @Override
    protected boolean loadUrl(String url, WebView view) {
        if (firstLoad) {
            firstLoad = false;
            return super.loadUrl(url, view);
        } else {
            // Returning true keeps this WebView on its page; the empty title with title changes
            // allowed lets the new page name itself.
            startActivityCascadingWebView(url, "", true);
            return true;
        }
    }

    @Override
    protected void startLoadUrl(WebView view, String url) {
        super.startLoadUrl(view, url);
        if (firstLoad) {
            firstLoad = false;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Set after super.onRefresh so the next load happens in place again.
        firstLoad = true;
    }

    private void startActivityCascadingWebView(String url, String title, boolean canChangeTitle) {
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, ActivityCascadingWebView.class);
            intent.putExtra("Url", url)
                    .putExtra("Title", title)
                    .putExtra("ChangeTitle", canChangeTitle);
            context.startActivity(intent);
        }
    }

}
