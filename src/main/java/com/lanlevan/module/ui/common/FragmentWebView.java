/*
 * Builds its view in code as a SwipeRefreshLayout holding a WebView. Once the view exists,
 * initViews wires the pull-to-refresh listener and a WebViewClient that turns the spinner on when
 * a page starts and off when it finishes. It then loads the Url argument if there is one.
 * Subclasses can take over link handling through loadUrl and page-start handling through
 * startLoadUrl.
 */
package com.lanlevan.module.ui.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the "Url" argument in a WebView; pulling down reloads it.
 */
public class FragmentWebView extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Protected so subclasses can reach the page; it is null until onCreateView has run.
     */
    protected WebView mWebView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both views use the inflater's context and no layout file; the refresh layout becomes the
        // fragment's root.
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        mWebView = new WebView(inflater.getContext());
        refreshLayout.addView(mWebView);
        return refreshLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs here, so both fields are already set when it uses them.
        initViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initViews() {
        refreshLayout.setOnRefreshListener(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself; a subclass that returns
                // true stops that load.
                return loadUrl(url, view);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Goes through the overridable hook, whose default shows the spinner, so an
                // override that skips super leaves the spinner off.
                startLoadUrl(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the spinner whether the load came from a pull, a link or the first URL.
                refreshLayout.setRefreshing(false);
            }
        });
        // With no arguments or no Url key the WebView stays blank.
        String url = getArguments() == null ? null : getArguments().getString("Url");
        if (url != null)
            mWebView.loadUrl(url);
    }

    /**
     * A link was followed; true when handled here. By default the page opens in this WebView.
     */
    protected boolean loadUrl(String url, WebView view) {
        return false;
    }

    /**
     * A page started loading.
     */
    protected void startLoadUrl(WebView view, String url) {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // Reloads the current page; onPageFinished then clears the spinner that the pull turned
        // on.
        mWebView.reload();
    }
}
