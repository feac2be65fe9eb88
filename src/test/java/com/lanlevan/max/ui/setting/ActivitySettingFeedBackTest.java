/*
 * Tests the feedback form. The send action is enabled only when both fields have text, and a
 * contact that is neither a phone number nor an e-mail is refused with a toast. A valid form is
 * posted to the server started by WebStandIn and then closes the screen. The recorded post is read
 * back through getFeedback.
 */
package com.lanlevan.max.ui.setting;

import android.widget.EditText;
import android.widget.TextView;

import com.lanlevan.max.R;
import com.lanlevan.max.TestPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import standin.web.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingFeedBackTest {

    // Send is enabled only with both fields filled, the contact must be a phone or e-mail, then the stand-in gets it
    @Test
    public void sendsFeedbackWithValidContactThenCloses() throws Exception {
        // Built without a camera or server, because the enabling rules are checked before anything
        // is sent.
        ActivitySettingFeedBack a = Robolectric.buildActivity(ActivitySettingFeedBack.class).setup().get();
        TextView send = (TextView) a.findViewById(R.id.tv_more);
        EditText content = (EditText) a.findViewById(R.id.feedback_content);
        EditText contact = (EditText) a.findViewById(R.id.feedback_contact);
        assertEquals(a.getString(R.string.send), send.getText().toString());
        // The send view is disabled while either field is empty; content alone is not enough.
        assertFalse(send.isEnabled());
        content.setText("Preview stutters");
        assertFalse(send.isEnabled());
        // Any non-empty contact enables send; the format is checked only when send is pressed.
        contact.setText("reader");
        assertTrue(send.isEnabled());

        // The server is started only now, and try/finally stops it even if an assertion fails.
        WebStandIn web = WebStandIn.start(new File("stubs/web"));
        try {
            send.performClick();
            // "reader" is neither a phone number nor an e-mail, so a toast asks for a correct
            // contact and the screen stays open.
            assertEquals(a.getString(R.string.feedback_rightContact), ShadowToast.getTextOfLatestToast());
            contact.setText("reader@example.com");
            send.performClick();
            // The post is asynchronous, so the test waits until the screen finishes, then checks
            // the success toast.
            assertTrue(TestPhone.runUntil(10, a::isFinishing));
            assertEquals(a.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
            // Exactly one post is recorded, because the refused first attempt never reached the
            // server.
            Map<String, String> posted = web.getFeedback().get(0);
            assertEquals(1, web.getFeedback().size());
            assertEquals("Preview stutters", posted.get("content"));
            assertEquals("reader@example.com", posted.get("contact"));
        } finally {
            web.stop();
        }
    }
}
