/*
 * Checks that the About screen, opened with no camera, shows the store link and the official
 * website link, and that each link starts a view intent for its URL string resource.
 */
package com.lanlevan.max.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanlevan.max.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingAboutTest extends CameraScreenTestBase {

    /**
     * The About screen does not need a camera, so this answers false to the base class.
     */
    @Override
    boolean withCamera() {
        return false;
    }

    @Test
    public void opensWithStoreAndWebsiteLinks() {
        Activity screen = open(ActivitySettingAbout.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.link_store).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.link_official_website).getVisibility());
    }

    // The links open the store and the official website in the browser
    @Test
    public void linksOpenStoreAndWebsite() {
        Activity screen = open(ActivitySettingAbout.class);
        screen.findViewById(R.id.link_store).performClick();
        // getNextStartedActivity removes the intent it returns, so after the second click the next
        // call returns the website intent.
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected address is the string resource parsed the same way, so the test follows the
        // resource if the URL changes.
        assertEquals(Uri.parse(screen.getString(R.string.url_tmall_store)), store.getData());
        screen.findViewById(R.id.link_official_website).performClick();
        assertEquals(Uri.parse(screen.getString(R.string.url_offcial_website)), shadowOf(screen).getNextStartedActivity().getData());
    }
}
