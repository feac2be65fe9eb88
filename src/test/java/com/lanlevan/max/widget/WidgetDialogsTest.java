package com.lanlevan.max.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lanlevan.max.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetDialogsTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void tipDialogCenterButtonRunsListenerThenCloses() {
        final DTTipDialog tip = new DTTipDialog(activity);
        final boolean[] shownInListener = {false};
        final boolean[] dismissed = {false};
        tip.setTitle("title");
        tip.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View v, DTDialog dialog) {
                assertSame(tip, dialog);
                shownInListener[0] = dialog.isShowing();
            }
        });
        tip.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dismissed[0] = true;
            }
        });
        tip.show();
        View center = tip.getContentView().findViewById(R.id.bt_tip_center);
        assertEquals(View.GONE, tip.getContentView().findViewById(R.id.ll_tip_buttons).getVisibility());
        center.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shownInListener[0]);
        assertFalse(tip.isShowing());
        assertTrue(dismissed[0]);
    }

    @Test
    public void thirdChooseDialogDropsLowerGradeUntilDismissed() {
        DTThirdChooseDialog high = new DTThirdChooseDialog(activity);
        DTThirdChooseDialog mid = new DTThirdChooseDialog(activity);
        high.show(DTThirdChooseDialog.DialogGrade.HIGH);
        mid.show(DTThirdChooseDialog.DialogGrade.MID);
        assertTrue(high.isShowing());
        assertFalse(mid.isShowing());

        high.getContentView().findViewById(R.id.tv_choose_1).performClick();
        mid.show(DTThirdChooseDialog.DialogGrade.MID);
        assertFalse(high.isShowing());
        assertTrue(mid.isShowing());
        mid.dismiss();
    }

    @Test
    public void tipDialogClosedWithBackLetsLowerGradeShow() {
        DTTipDialog high = new DTTipDialog(activity);
        high.show(DTTipDialog.DialogGrade.HIGH);
        ShadowDialog.getLatestDialog().onBackPressed();
        DTTipDialog low = new DTTipDialog(activity);
        low.show(DTTipDialog.DialogGrade.LOW);
        assertFalse(high.isShowing());
        assertTrue(low.isShowing());
        low.dismiss();
    }

    @Test
    public void toastShowsTextOfResource() {
        DTToast.getInstance(activity).shortShow(R.string.done, DTToast.EnumPosition.Top);
        assertEquals(activity.getString(R.string.done), ShadowToast.getTextOfLatestToast());
    }
}
