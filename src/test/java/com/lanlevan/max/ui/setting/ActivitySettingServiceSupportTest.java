/*
 * Tests the service support screen. Its pager holds two fragments, the manual and the FAQ, each a
 * WebView whose URL carries the app's language. Tapping the FAQ tab switches the pager and the
 * underlines. A link followed inside the manual starts ActivityCascadingWebView and is not loaded
 * in place. The right header item opens feedback. The webView helper is shared with
 * ActivityCascadingWebViewTest.
 */
package com.lanlevan.max.ui.setting;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanlevan.max.R;
import com.lanlevan.max.widget.viewpager.DTViewPager;
import com.lanlevan.module.app.AppLanguageState;
import com.lanlevan.module.app.EnumLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingServiceSupportTest {

    /**
     * The common prefix of the manual pages; the manual, FAQ and linked pages all hang below it.
     */
    private static final String PAGES = "http://static.camera-vendor.example/application/views/help/document/f4plus/";

    /**
     * Searches depth-first and returns the first WebView found, or null when the tree holds none.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    // The tabs show the manual and the FAQ in the app's language; manual links cascade; the right icon opens feedback
    @Test
    public void tabsShowManualAndFaqAndManualLinksOpenNewPage() {
        // The language is set before the screen is built, because the page URLs take their lang
        // parameter when they are created.
        AppLanguageState.getInstance().setLanguage(EnumLanguage.TAIWAN);
        ActivitySettingServiceSupport a = Robolectric.buildActivity(ActivitySettingServiceSupport.class).setup().get();
        // Idling the main looper lets the pager attach both fragments, so their views exist.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = a.getSupportFragmentManager().getFragments();
        // Exactly two pages: the manual at index 0 and the FAQ at index 1, both with lang=zh-tw
        // for the Taiwan language.
        assertEquals(2, pages.size());
        WebView manual = webView(pages.get(0).getView());
        assertEquals(PAGES + "usage.html?lang=zh-tw", shadowOf(manual).getLastLoadedUrl());
        assertEquals(PAGES + "faq.html?lang=zh-tw", shadowOf(webView(pages.get(1).getView())).getLastLoadedUrl());

        TextView faqTab = (TextView) a.findViewById(R.id.tv_problem);
        assertEquals(a.getString(R.string.title_faq), faqTab.getText().toString());
        // The tv_problem tab holds the FAQ title. Clicking it moves the pager to item 1 and shows
        // the tv_problem_line underline, and tv_faq_line is hidden.
        faqTab.performClick();
        assertEquals(1, ((DTViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_problem_line).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_faq_line).getVisibility());

        // The page starts loading (as a device WebView reports), then the user follows a link in it.
        WebViewClient client = shadowOf(manual).getWebViewClient();
        // The client is called directly, because Robolectric's WebView does not fetch pages or
        // fire these callbacks by itself.
        client.onPageStarted(manual, PAGES + "usage.html?lang=zh-tw", null);
        // Returning true means the WebView does not navigate; the link is handed to a new screen
        // instead.
        assertTrue(client.shouldOverrideUrlLoading(manual, PAGES + "usage/connect.html"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityCascadingWebView.class.getName(), next.getComponent().getClassName());
        assertEquals(PAGES + "usage/connect.html", next.getStringExtra("Url"));
        // An empty Title with ChangeTitle set makes the new screen take its title from the page,
        // as ActivityCascadingWebViewTest checks.
        assertEquals("", next.getStringExtra("Title"));
        assertTrue(next.getBooleanExtra("ChangeTitle", false));

        a.findViewById(R.id.module_right_item).performClick();
        assertEquals(ActivitySettingFeedBack.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
