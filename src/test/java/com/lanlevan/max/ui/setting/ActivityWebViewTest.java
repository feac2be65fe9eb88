package com.lanlevan.max.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.web.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityWebViewTest {

    private static final String TERMS = "http://help-static.example/application/views/help/service_en.html";

    private static ActivityWebView open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebView.class)
                .putExtra("Url", TERMS).putExtra("Title", "Terms").putExtra("ChangeTitle", false);
        return Robolectric.buildActivity(ActivityWebView.class, intent).setup().get();
    }

    private HandlerThread bridge;

    @After
    public void tearDown() {
        if (bridge != null) bridge.quitSafely();
    }

    /** Runs a page's call on the WebView's own JavaBridge thread (a looper thread), as a device does. */
    private void fromPage(Runnable call) throws InterruptedException {
        if (bridge == null) {
            bridge = new HandlerThread("JavaBridge");
            bridge.start();
        }
        final CountDownLatch done = new CountDownLatch(1);
        final RuntimeException[] thrown = new RuntimeException[1];
        new Handler(bridge.getLooper()).post(() -> {
            try {
                call.run();
            } catch (RuntimeException e) {
                thrown[0] = e;
            }
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        if (thrown[0] != null) throw thrown[0];
    }

    // S22: the page of the Url extra loads under the given title
    @Test
    public void loadsUrlUnderTitle() {
        ActivityWebView a = open();
        assertEquals(TERMS, shadowOf((WebView) a.findViewById(R.id.mWebView)).getLastLoadedUrl());
        assertEquals("Terms", a.getTitleMenuItem().getLabelView().getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.module_title_bar).getVisibility());
    }

    // Tel: links open the dialer, panorama links the panorama app; a failed load offers Retry, which reloads
    @Test
    public void linksLeaveThePageAndRetryReloadsAfterError() {
        ActivityWebView a = open();
        WebView web = (WebView) a.findViewById(R.id.mWebView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4008886666"));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4008886666", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://www.panorama-site.example/pano/show/123"));
        assertEquals("qumeng://collection?id=123", shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web, TERMS + "#faq"));

        client.onPageStarted(web, TERMS, null);
        client.onReceivedError(web, WebViewClient.ERROR_UNSUPPORTED_SCHEME, "unsupported", TERMS);
        client.onPageFinished(web, TERMS);
        TextView retry = (TextView) a.findViewById(R.id.refush);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());
        TextView failed = (TextView) ((ViewGroup) ((ViewGroup) web.getParent()).getChildAt(0)).getChildAt(0);
        assertEquals(a.getString(R.string.web_load_failed), failed.getText().toString());
        assertTrue(failed.isShown());
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        client.onPageFinished(web, TERMS);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    // Page calls from the JS bridge thread: title bar toggle, version, panorama lookup, close
    @Test
    public void pageCallsReachTheScreen() throws Exception {
        ActivityWebView a = open();
        final ActivityWebView.Js2AndroidInterface page = (ActivityWebView.Js2AndroidInterface)
                shadowOf((WebView) a.findViewById(R.id.mWebView)).getJavascriptInterface("Js2AndroidInterface");
        final String[] version = new String[1];
        fromPage(() -> {
            page.toggleTitleBar(false);
            version[0] = page.getVersion();
        });
        TestPhone.run(0.2);
        assertEquals(View.GONE, a.findViewById(R.id.module_title_bar).getVisibility());
        assertEquals("1.0.0", version[0]);

        WebStandIn web = WebStandIn.start(new File("stubs/web"));
        try {
            fromPage(() -> page.viewPanoByIdAndPicMode(12, 0));
            // The progress and its request are handed to the UI thread.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            assertTrue(TestPhone.runUntil(10, () -> !progress.isShowing()
                    && a.getString(R.string.errorDataIsError).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            web.stop();
        }

        fromPage(page::closeWebView);
        TestPhone.run(0.2);
        assertTrue(a.isFinishing());
    }
}
