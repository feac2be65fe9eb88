/*
 * Checks the manual camera address screen. Typing an address and a stream id, then tapping OK,
 * stores both values in static state on SocketManager and F8Application and starts the home
 * screen.
 */
package com.lanlevan.max.ui;

import android.widget.EditText;

import com.lanlevan.f8sdk.connection.SocketManager;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityEditIPTest {

    // The typed camera address and stream id are taken, then the home screen opens
    @Test
    public void typedAddressAndStreamGoToTheHomeScreen() {
        ActivityEditIP edit = Robolectric.buildActivity(ActivityEditIP.class).setup().get();
        // Finding the OK label among the shown texts shows that the layout was inflated before any
        // field is used.
        assertTrue(Seen.texts(edit.getWindow().getDecorView()).contains(Seen.string(R.string.ok)));
        ((EditText) edit.findViewById(R.id.et_ip)).setText("127.0.0.1");
        ((EditText) edit.findViewById(R.id.et_stream)).setText("7");
        edit.findViewById(R.id.btn_ok).performClick();

        // The click handler has to have written both values synchronously, because no looper is
        // run before these checks.
        assertEquals("127.0.0.1", SocketManager.getPathCamera());
        assertEquals("7", F8Application.getStreamId());
        assertEquals(ActivityMain.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }
}
