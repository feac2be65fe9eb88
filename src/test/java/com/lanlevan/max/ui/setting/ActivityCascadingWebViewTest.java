/*
 * Checks that ActivityCascadingWebView, started with a page address, loads that page in its
 * WebView and shows the page's title as the screen title. The intent carries the same three extras
 * that ActivitySettingServiceSupport is seen to send when it opens a link.
 */
package com.lanlevan.max.ui.setting;

import android.content.Intent;
import android.webkit.WebView;

import com.lanlevan.max.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityCascadingWebViewTest {

    // A manual link opens here; the page loads and its title becomes the screen's title
    @Test
    public void loadsLinkedPageUnderItsTitle() {
        String url = "http://static.camera-vendor.example/application/views/help/document/f4plus/usage/connect.html";
        // The Title extra is empty and ChangeTitle is true, so the screen's label has to come from
        // the loaded page and not from the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCascadingWebView.class)
                .putExtra("Url", url).putExtra("Title", "").putExtra("ChangeTitle", true);
        ActivityCascadingWebView a = Robolectric.buildActivity(ActivityCascadingWebView.class, intent).setup().get();
        // The WebView sits somewhere inside module_content, so the depth-first search helper from
        // ActivitySettingServiceSupportTest is reused to find it.
        WebView web = ActivitySettingServiceSupportTest.webView(a.findViewById(R.id.module_content));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The WebChromeClient's title callback is called by hand, as a device WebView would call
        // it once the page's title is known.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Connecting the camera");
        assertEquals("Connecting the camera", a.getTitleMenuItem().getLabelView().getText().toString());
    }
}
