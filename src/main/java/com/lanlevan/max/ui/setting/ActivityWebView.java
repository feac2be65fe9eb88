package com.lanlevan.max.ui.setting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTMessageProgressDialog;
import com.lanlevan.max.widget.DTTipDialog;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.app.TitleBarContainer;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.player.NetPlayer;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.net.user.NetIdentity;

import java.util.List;
import java.util.Locale;

public class ActivityWebView extends ActivityWithTitleBar implements View.OnClickListener {

    private static final String TAG = "ActivityWebView";

    private boolean isError = false;

    private boolean canJump = true;

    public static void startWebViewActivity(Context context, String url, String title) {
        startWebViewActivity(context, url, title, true);
    }

    public static void startWebViewActivity(Context context, String url, String title, boolean changeTitle) {
        Intent intent = new Intent(context, ActivityWebView.class);
        intent.putExtra("Url", url)
                .putExtra("Title", title)
                .putExtra("ChangeTitle", changeTitle);
        context.startActivity(intent);
    }

    WebView mWebView;

    TextView refush;

    boolean mIsErrorPage;
    String mUrl;
    // The page now showing, first the one the screen was opened with. The page calls below
    // are answered only for a page on the host of mUrl.
    private volatile String mPageUrl;
    String mTitle;
    boolean mChangeTitle;

    private Locale locale;

    @Override
    protected boolean configIsShowTitleBar(TitleBarContainer titleBarContainer) {
        return true;
    }

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup parent, boolean bindToParent) {
        setStatusBarColor(Color.parseColor("#262626"));
        return inflater.inflate(R.layout.activity_web_view, parent, bindToParent);
    }

    @Override
    public void initViews() {
        //set max width as 2/3
        getTitleMenuItem().setMaxWidth(DTUtils.getScreenWidth(getContext())/3 * 2);
        //set max lines as 1
        getTitleMenuItem().setMaxLines(1);
        //set ellipsize  at end
        getTitleMenuItem().getLabelView().setEllipsize(TextUtils.TruncateAt.END);

        toggleTitleBarVisible(true);
        setTitleBarBackgroundColor(Color.parseColor("#262626"));
        setTitleTextColor(Color.parseColor("#ffffff"));
        getBackArrowMenuItem().setImageResource(R.mipmap.ic_back);
        toggleBottomLineVisible(false);

        mWebView = (WebView) findViewById(R.id.mWebView);
        refush = (TextView) findViewById(R.id.refush);
        refush.setOnClickListener(this);
        initToolbarWebView();
        mUrl = getIntent().getStringExtra("Url");
        mPageUrl = mUrl;
        mChangeTitle = getIntent().getBooleanExtra("ChangeTitle", true);
        mWebView.addJavascriptInterface(new Js2AndroidInterface(), "Js2AndroidInterface");
        if(TextUtils.isEmpty(mUrl)) finish();
        mWebView.loadUrl(mUrl);

        if (mChangeTitle == false) {
            LogUtil.i(TAG, "setTitle :" + mTitle + ",mChangeTitle :" + mChangeTitle);
            mTitle = getIntent().getStringExtra("Title");
            setTitle(mTitle);
        }

        ChangeOrientation();

        CameraManager.getInstance().addCameraInfoListener(mCameraInfoHandler);
    }

    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    private void initToolbarWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(mWebViewClientBase);
        mWebView.setWebChromeClient(webChromeClient);
    }

    void closeActivity() {
        // Called on the WebView's JavaBridge thread; going back must run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    private boolean isTrustedPage() {
        String page = mPageUrl;
        if (page == null || mUrl == null) return false;
        String host = Uri.parse(mUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(page).getHost());
    }

    /**
     * 供Js调用的Android方法
     */
    public class Js2AndroidInterface {

        @JavascriptInterface
        public void viewPanoByIdAndPicMode(final int id, int mode) {
            if(id > 0) {
                // Called on the JavaBridge thread; the progress, and the request that hides it,
                // run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgress("");
                        NetPlayer.getPlayerDataById(id, jsonToDataListener);
                    }
                });
            }
        }

        @JavascriptInterface
        public void login() {
        }

        @JavascriptInterface
        public void closeWebView() {
            if (!isTrustedPage()) return;
            closeActivity();
        }

        @JavascriptInterface
        public String getVersion() {
            return DTBaseApplication.getAppVersion();
        }

        @JavascriptInterface
        public String getPackageName() {
            return DTBaseApplication.getPackageInfo().packageName;
        }

        @JavascriptInterface
        public String getUserCode() {
            if (!isTrustedPage()) return null;
            return NetIdentity.getUserCode();
        }

        @JavascriptInterface
        public void toggleTitleBar(final boolean toggle) {
            if (!isTrustedPage()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityWebView.this.toggleTitleBarVisible(toggle);
                    toggleBottomLineVisible(toggle);
                }
            });
        }
    }

    public JsonToDataListener jsonToDataListener = new JsonToDataListener<PlayerData>() {
        @Override
        public void onSuccess(int errno, String message, NetData<PlayerData> data) {
            hideProgress();
        }

        @Override
        public void onFailure(int errno, Throwable e) {
            super.onFailure(errno, e);
            hideProgress();
            toast(R.string.errorDataIsError);
        }
    };


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.refush == id) {
            isError = false;
            refush.setVisibility(View.GONE);
            mWebView.reload();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        canJump = true;
    }

    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if(mChangeTitle){
                if (mWebView.canGoBack()) {

                }else {
                    LogUtil.i(TAG, "webChromeClient :" + title +",mChangeTitle :" + mChangeTitle);
                    setTitle(title);
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChangeOrientation();
    }

    @TargetApi(19)
    private void ChangeOrientation(){
        LogUtil.i(TAG,"ChangeOrientation");
        if(DTUtils.isLandscape(this)){
            toggleTitleBarVisible(false);

            this.setOverLying(true);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                    View.SYSTEM_UI_FLAG_FULLSCREEN|
                    View.SYSTEM_UI_FLAG_IMMERSIVE);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }else{
            toggleTitleBarVisible(true);

            this.setOverLying(false);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
    }
    private WebViewClientBase mWebViewClientBase = new WebViewClientBase();

    private class WebViewClientBase extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            com.lanlevan.module.libs.Timber.i("shouldOverrideUrlLoading11");
            if(loadUrl(url)) return true;
            return super.shouldOverrideUrlLoading(view, url);
        }

        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            com.lanlevan.module.libs.Timber.i("shouldOverrideUrlLoading22");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if(loadUrl(request.getUrl().toString())) return true;
                return super.shouldOverrideUrlLoading(view, request);
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        public boolean loadUrl(String url){
            com.lanlevan.module.libs.Timber.i("loadUrl");
            if(url.contains("http://www.panorama-site.example/pano/show/")){
                if(canJump)
                {
                    canJump= false;
                    String str = url.replace("http://www.panorama-site.example/pano/show/","").split("[/?#]")[0];
                    StringBuffer sb=new StringBuffer();
                    sb.append("qumeng://collection?id=");
                    try {
                        sb.append(Integer.parseInt(str));
                    } catch (NumberFormatException e) {
                        canJump = true;
                        return true;
                    }
                    Uri url2=Uri.parse(sb.toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, url2);
                    startActivity(intent);
                }
                return true;
            }else if(url.contains("qumeng://collection?id=")){
                    if(canJump)
                    {
                        canJump= false;
                        Uri url2=Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, url2);
                        startActivity(intent);
                    }
                return true;
            }else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            com.lanlevan.module.libs.Timber.i("onPageStarted");
            mPageUrl = url;
            showProgress("", true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            com.lanlevan.module.libs.Timber.i("onPageFinished");
            mWebView.setVisibility(isError ? View.GONE : View.VISIBLE);
            refush.setVisibility(isError ? View.VISIBLE : View.GONE);
            hideProgress();
            super.onPageFinished(view, url);
        }

        @SuppressLint("NewApi")
        @SuppressWarnings("deprecation")
        private void onReceivedError(WebView view, int errcode) {
            if (errcode == -10) {
                isError = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onReceivedError(view, errorCode);
            com.lanlevan.module.libs.Timber.i("onReceivedError :" + errorCode);

            showErrorPage(); //show error page
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                onReceivedError(view, error.getErrorCode());
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url,  boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    protected void showErrorPage() {
        RelativeLayout root = (RelativeLayout) mWebView.getParent();
        initErrorPage();  //init error page
        while (root.getChildCount() > 1) {
            root.removeViewAt(0);
        }
        RelativeLayout.LayoutParams view = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        root.addView(mErrorView, 0, view);
        mIsErrorPage = true;
    }

    private View mErrorView;

    protected void hideErrorPage() {
        RelativeLayout root = (RelativeLayout) mWebView.getParent();
        mIsErrorPage = false;
        while (root.getChildCount() > 1) {
            root.removeViewAt(0);
        }
    }

    protected void initErrorPage() {
        if (mErrorView == null) {
            mErrorView = View.inflate(this, R.layout.activity_web_error, null);
            mErrorView.setOnClickListener(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mWebView.loadUrl("");
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();

        CameraManager.getInstance().removeCameraInfoListener(mCameraInfoHandler);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected boolean isActivityTop() {
        Class clazz = this.getClass();
        ActivityManager am = (ActivityManager) F8Application.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
        String topActivityName = taskInfos.get(0).topActivity.getClassName();
        Timber.i("top Activity :" + topActivityName + "cur Activity:" + clazz.getName());
        return topActivityName.equals(clazz.getName());
    }

    protected void tipWithCenterButton(String tip) {
        final DTTipDialog dtTipDialog = new DTTipDialog(ActivityWebView.this);
        dtTipDialog.setTitle(tip);
        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View v, DTDialog dialog) {
                dialog.dismiss();
            }
        });
        dtTipDialog.show();
    }


    protected void showMessageProgress(int resid) {
        String message = ActivityWebView.this.getString(resid);
        showMessageProgress(message);
    }

    private DTMessageProgressDialog dtMessageProgressDialog;

    protected void showMessageProgress(String message) {
        if (dtMessageProgressDialog == null)
            dtMessageProgressDialog = new DTMessageProgressDialog(ActivityWebView.this);
        if (!dtMessageProgressDialog.isShowing()) {
            dtMessageProgressDialog.setText(message).show();
        }
    }

    protected void dismissMessageProgress() {
        if (dtMessageProgressDialog != null && dtMessageProgressDialog.isShowing())
            dtMessageProgressDialog.dismiss();
        dtMessageProgressDialog = null;
    }

    private Handler mCameraInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7: {
                    if (ActivityWebView.this.isActivityTop())
                        ActivityWebView.this.tipWithCenterButton(String.format(ActivityWebView.this.getString(R.string.tip_low_power), "10%"));
                    break;
                }
                case 8: {
                    if (ActivityWebView.this.isActivityTop())
                        ActivityWebView.this.tipWithCenterButton(String.format(ActivityWebView.this.getString(R.string.tip_low_power), "20%"));
                    break;
                }
                case 41: {
                    if (ActivityWebView.this.isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        ActivityWebView.this.dismissMessageProgress();
                        final DTTipDialog dtTipDialog = new DTTipDialog(ActivityWebView.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_total_low));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View v, DTDialog dialog) {
                                dtTipDialog.dismiss();
                            }
                        });
                        dtTipDialog.show();
                    }
                    break;
                }
                case 39: {
                    if (ActivityWebView.this.isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        ActivityWebView.this.dismissMessageProgress();
                        final DTTipDialog dtTipDialog = new DTTipDialog(ActivityWebView.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_error));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View v, DTDialog dialog) {
                                dtTipDialog.dismiss();
                            }
                        });
                        dtTipDialog.show();
                    }
                    break;
                }
                case 40: {
                    if (ActivityWebView.this.isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        ActivityWebView.this.dismissMessageProgress();
                        final DTTipDialog dtOkTipDialog = new DTTipDialog(ActivityWebView.this);
                        dtOkTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_passed));
                        dtOkTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View v, DTDialog dialog) {
                                dtOkTipDialog.dismiss();

                            }
                        });
                        dtOkTipDialog.show();
                    }
                    break;
                }
                case 38: {
                    if (ActivityWebView.this.isActivityTop()) {
                        ActivityWebView.this.showMessageProgress(F8Application.getAppContext().getString(R.string.sdcard_check_not_move));
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
                    }
                    break;
                }
                case 42: {
                    if (ActivityWebView.this.isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        ActivityWebView.this.dismissMessageProgress();
                        final DTTipDialog dtShowCard1Dialog = new DTTipDialog(ActivityWebView.this);
                        dtShowCard1Dialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_1_low));
                        dtShowCard1Dialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View v, DTDialog dialog) {
                                dtShowCard1Dialog.dismiss();
                            }
                        });
                        dtShowCard1Dialog.show();
                    }
                    break;
                }
                case 43: {
                    if (ActivityWebView.this.isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        ActivityWebView.this.dismissMessageProgress();
                        final DTTipDialog dtShowCard2Dialog = new DTTipDialog(ActivityWebView.this);
                        dtShowCard2Dialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_2_low));
                        dtShowCard2Dialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View v, DTDialog dialog) {
                                dtShowCard2Dialog.dismiss();
                            }
                        });
                        dtShowCard2Dialog.show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };



}
