package com.fenvator.alanwalkermusicvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    private static Phone videoList() throws Exception {
        return new Phone().launch().press("Accept").press("Videos");
    }

    @Test
    public void listsThePlaylistAndATapPlaysThatVideo() throws Exception {
        Phone phone = videoList();
        assertTrue(phone.screen(), phone.screen().startsWith("VideoListActivity\n"
                + "row 1: Faded Lights (Official Video) | 1.2M | 45.2k | 04:13\n"
                + "row 2: Ocean Run (Live Session) | 987 | 0 | 01:02:05\n"
                + "row 3: Short Intro | 4.3B | 1.5M | 00:45\n"));
        assertTrue(Arrays.asList("yt-key-1", "yt-key-2", "yt-key-3", "yt-key-4").contains(VideoListActivity.yt_key));

        phone.row(2);
        assertEquals("vid00000002", phone.top().getIntent().getStringExtra("vidUrl"));
        assertEquals("VideoPlayActivity\nvid00000002\n", phone.screen());
    }

    @Test
    public void everyAdShowthTapGoesThroughTheInterstitialAndStillPlays() throws Exception {
        Phone phone = new Phone().launch().press("Accept");
        for (String network : new String[]{"admob", "fb"}) {
            SplashFirstActivity.active_vid = network;
            phone.press("Videos");
            for (int tap = 1; tap <= 3; tap++) {
                phone.row(tap);
                assertEquals(tap % 3, SplashFirstActivity.adCount);
                assertEquals("vid0000000" + tap, phone.top().getIntent().getStringExtra("vidUrl"));
                phone.back();
            }
            phone.back();
        }
    }

    @Test
    public void aLoadingListChangesOnlyWhenDoneAndLeavingItClosesItsDialog() throws Exception {
        new Phone().launch().press("Accept");
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Object[][] screens = {{MainActivity.class, R.id.trackList}, {VideoListActivity.class, R.id.recView}};
        for (Object[] screen : screens) {
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById((int) screen[1])).getAdapter();
            Dialog loading = ShadowDialog.getLatestDialog();
            background.remove(0).run();
            assertEquals(0, adapter.getItemCount());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, adapter.getItemCount());
            assertFalse(loading.isShowing());

            ActivityController<? extends Activity> left = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup();
            loading = ShadowDialog.getLatestDialog();
            left.pause().stop().destroy();
            assertFalse(loading.isShowing());
            background.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void menuOpensThePolicySharesAndRates() throws Exception {
        Phone phone = videoList().menu("Share");
        Intent share = phone.sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, phone.sent.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("http://play.google.com/store/apps/details?id=com.fenvator.alanwalkermusicvideo",
                share.getStringExtra(Intent.EXTRA_TEXT));

        phone.menu("Rate");
        assertEquals("market://details?id=com.fenvator.alanwalkermusicvideo", phone.sent.getDataString());

        // no market app: the store's web page
        String web = "http://play.google.com/store/apps/details?id=com.fenvator.alanwalkermusicvideo";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        phone.menu("Rate");
        assertEquals(web, phone.sent.getDataString());

        phone.menu("Privacy Policy");
        assertTrue(phone.screen().startsWith("PolicyActivity\nPrivacy Policy\nThis app plays music"));
    }

    @Test
    public void countsAndDurationsAreFormatted() throws Exception {
        for (Method format : new Method[]{VideoAdapter.class.getMethod("formatValue", Number.class),
                TrackAdapter.class.getMethod("formatValue", Number.class)}) {
            assertEquals("0", format.invoke(null, 0));
            assertEquals("999", format.invoke(null, 999));
            assertEquals("1.2k", format.invoke(null, 1234));
            assertEquals("1.5M", format.invoke(null, 1500000));
        }
        Method parse = VideoAdapter.class.getDeclaredMethod("parseDuration", String.class);
        parse.setAccessible(true);
        VideoAdapter adapter = new VideoAdapter(RuntimeEnvironment.getApplication(), Arrays.asList());
        assertEquals("01:00:05", parse.invoke(adapter, "PT1H5S"));
        assertEquals("02:00:00", parse.invoke(adapter, "PT2H"));
        assertEquals("10:00", parse.invoke(adapter, "PT10M"));
        assertFalse(((String) parse.invoke(adapter, "PT4M13S")).contains("M"));
    }
}
