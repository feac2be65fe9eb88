/*
 * Tests the app's HTTP jobs (app upgrade check and download, firmware info, e-mail subscription
 * and feedback) against a local web server started once from stubs/web for the whole class. Each
 * test calls a singleton manager, collects its listener callbacks in a list, and waits in await
 * until the expected number of answers has arrived. State can carry over between tests, because
 * the managers are singletons and the server object is a shared static field.
 */
package com.lanlevan.max;

import android.os.Looper;

import com.lanlevan.max.email.EmailUtil;
import com.lanlevan.max.email.SubscriptionSp;
import com.lanlevan.max.upgrade.app.AppNetInfo;
import com.lanlevan.max.upgrade.app.AppUpdateInfo;
import com.lanlevan.max.upgrade.app.AppUpgradeCheckListener;
import com.lanlevan.max.upgrade.app.AppUpgradeInstallListener;
import com.lanlevan.max.upgrade.app.AppUpgradeManager;
import com.lanlevan.max.upgrade.firmware.FirmwareNetInfo;
import com.lanlevan.max.upgrade.firmware.FirmwareUpdateInfo;
import com.lanlevan.max.upgrade.firmware.FirmwareUpgradeCheckListener;
import com.lanlevan.max.upgrade.firmware.FirmwareUpgradeManager;
import com.lanlevan.max.utils.FileUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.user.NetIdentity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.web.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that talk to the vendor's web servers, against standin.web.WebStandIn (the run maps the
 * code's host names to 127.0.0.1 with -Djdk.net.hosts.file=stubs/web/hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class VendorWebJobsTest {

    /**
     * Started before the first test and stopped after the last. The feedback test also reads what
     * it recorded.
     */
    private static WebStandIn web;

    @BeforeClass
    public static void startWeb() throws Exception {
        web = WebStandIn.start(new File("stubs/web"));
    }

    @AfterClass
    public static void stopWeb() {
        web.stop();
    }

    /** The HTTP answers are posted to the main looper from the client's threads. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Gives a 15 second deadline. The condition is checked before each pass, so an answer that
        // has already arrived returns at once. After the deadline, the assertion fails the test
        // with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the callbacks already posted to the main looper, then sleeps so the client
            // threads can deliver more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void appUpgradeFindsNewerVersionAndDownloadPassesMd5ButInstallNeedsAppSignature() throws Exception {
        final List<Object> checks = new ArrayList<>();
        AppUpgradeManager.getInstance().checkUpgrade(new AppUpgradeCheckListener() {
            @Override
            public void hasNewVersion(AppNetInfo appNetInfo) {
                checks.add(appNetInfo);
            }

            @Override
            public void newestVersion() {
                checks.add("newest");
            }
        });
        // Either callback ends the wait. The cast below fails if "newest" came first, so this also
        // asserts that a newer version was found.
        await(() -> !checks.isEmpty());
        AppNetInfo info = (AppNetInfo) checks.get(0);
        assertEquals("1.1.0", info.getNetVersion());
        assertTrue(AppUpgradeManager.getInstance().compareVersion());

        // Creates the root directory first, so the download has somewhere to write the file.
        FileUtil.getRootDir().mkdirs();
        final List<String> events = new ArrayList<>();
        AppUpgradeManager.getInstance().setAppUpgradeInstallListener(new AppUpgradeInstallListener() {
            @Override
            public void onStartDownload() {
                events.add("start");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailure(String message) {
                events.add("failure: " + message);
            }

            @Override
            public void onDownloadComplete(File apkFile) {
                events.add("complete");
            }
        }).startDownLoadApp(AppUpdateInfo.getAppNetInfoInPreferences().getDownloadUrl());
        // Two events are expected: "start", then one outcome, which must be "complete".
        await(() -> events.size() == 2);
        assertEquals("complete", events.get(1));
        // True here because the downloaded file passes the MD5 check against the fetched info.
        assertTrue(AppUpgradeManager.getInstance().isFileDownload(info));

        // The install step also demands the installed app's signature: the stand-in archive is not
        // signed, so it is refused and no installer is started.
        AppUpgradeManager.getInstance().downloadAndInstallApp(info);
        // No await is used, so the failure must reach the listener synchronously, as the third
        // event.
        assertEquals("failure: APK signature mismatch", events.get(2));

        // A damaged file no longer counts as downloaded.
        File apk = new File(FileUtil.getDownloadApkPath("max_1.1.0.apk"));
        // Append mode adds one byte to the end of the file, so its digest no longer matches the
        // expected one.
        try (FileOutputStream out = new FileOutputStream(apk, true)) {
            out.write(1);
        }
        assertFalse(AppUpgradeManager.getInstance().isFileDownload(info));
    }

    @Test
    public void firmwareInfoIsFetchedAndComparedWithCameraVersion() throws Exception {
        FirmwareUpgradeManager.getInstance().getNetInfo();
        // The check below compares against the firmware info stored in the preferences, so the
        // fetch must finish first.
        await(() -> FirmwareUpdateInfo.getFwNetInfoInPreferences() != null);

        final List<Object> answers = new ArrayList<>();
        FirmwareUpgradeCheckListener listener = new FirmwareUpgradeCheckListener() {
            @Override
            public void hasNewVersion(FirmwareNetInfo netInfo) {
                answers.add(netInfo.getVersion());
            }

            @Override
            public void newestVersion() {
                answers.add("newest");
            }
        };
        // checkUpgrade returns the manager, so the two calls chain. The camera version "1.0.0"
        // against the fetched "1.1.0" reports 1.1.0. The equal version reports "newest". Both
        // answers are synchronous.
        FirmwareUpgradeManager.getInstance().checkUpgrade("1.0.0", listener).checkUpgrade("1.1.0", listener);
        assertEquals("[1.1.0, newest]", answers.toString());
    }

    @Test
    public void subscriptionSucceedsThenRepeatIsAlreadyExistingAndBadAddressFails() throws Exception {
        final List<String> answers = new ArrayList<>();
        EmailUtil.PostEmailListener listener = new EmailUtil.PostEmailListener() {
            @Override
            public void onSuccess() {
                answers.add("success");
            }

            @Override
            public void onFailure() {
                answers.add("failure");
            }

            @Override
            public void onAlreadyExist() {
                answers.add("exists");
            }
        };
        // The HTTP client is set up before any postEmail call.
        EmailUtil.getInstance().initHttpClient();
        EmailUtil.getInstance().postEmail("reader@example.com", listener);
        await(() -> answers.size() == 1);
        assertTrue(SubscriptionSp.getInstance().getSubscription());
        // Differs from the first address only in letter case, and is expected to be answered as
        // already existing.
        EmailUtil.getInstance().postEmail("Reader@example.com", listener);
        await(() -> answers.size() == 2);
        EmailUtil.getInstance().postEmail("not-an-address", listener);
        await(() -> answers.size() == 3);
        assertEquals("[success, exists, failure]", answers.toString());
        // After the failed post, the stored subscription flag reads false again, although it was
        // true after the first success.
        assertFalse(SubscriptionSp.getInstance().getSubscription());
    }

    @Test
    public void feedbackIsPosted() throws Exception {
        final List<String> answers = new ArrayList<>();
        NetIdentity.setFeedBackData("Preview stutters", "reader@example.com", new JsonToDataListener<Void>() {
            @Override
            public void onSuccess(int code, String message, NetData<Void> data) {
                answers.add("success");
            }

            @Override
            public void onFailure(int code, Throwable t) {
                answers.add("failure " + code);
            }
        });
        await(() -> !answers.isEmpty());
        assertEquals("[success]", answers.toString());
        // The server keeps each posted feedback form as a map of field names to values. This is
        // the first one.
        Map<String, String> posted = web.getFeedback().get(0);
        assertEquals("Preview stutters", posted.get("content"));
        assertEquals("reader@example.com", posted.get("contact"));
        // The app version is sent along with the text and contact, though the caller never passes
        // it.
        assertEquals("1.0.0", posted.get("appversion"));
    }
}
