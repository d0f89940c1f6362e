/*
 * Robolectric tests of the splash route: the first-run policy dialog, remembered acceptance, the
 * remote config and the screens it leads to. Each test builds a fresh Phone, which serves the
 * default data and resets the splash statics, then launches and presses through dialogs by their
 * words. Assertions read the splash's static config fields, the shared preference, and Phone's
 * activity stack and last outside intent.
 */
package com.fenvator.alanwalkermusicvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashFirstActivityTest {

    @Test
    public void firstRunShowsThePolicyAndAcceptIsRemembered() throws Exception {
        Phone phone = new Phone().launch();
        String policy = new String(Files.readAllBytes(Paths.get("src/main/assets/privacy.txt")), StandardCharsets.UTF_8);
        // The dialog shows its title followed by the asset's exact text.
        assertTrue(phone.screen().startsWith("Privacy Policy\n" + policy));

        phone.press("Accept");
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("NO", new SharedPreference(phone.top()).getApp_runFirst());

        // The second launch reads "NO" and skips the dialog.
        phone.launch();
        assertNull(phone.dialog());
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void routesOnlyOnceTheConfigHasArrived() throws Exception {
        Phone phone = new Phone().launch();
        // Holds background work instead of running it, so the request started by Accept stays
        // pending.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        phone.press("Accept");
        // While it is pending, no dialog shows and the splash stays on top: routing waits for the
        // config.
        assertNull(phone.dialog());
        assertTrue(phone.top() instanceof SplashFirstActivity);

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Running the held task inline, then idling, delivers its result, and the splash opens
        // MainActivity.
        background.get(0).run();
        assertTrue(phone.idle(0).top() instanceof MainActivity);
    }

    @Test
    public void declineWarnsAndRestartAsksAgain() throws Exception {
        Phone phone = new Phone().launch().press("Decline");
        assertTrue(phone.screen().startsWith("Policy Warning !\n"));

        phone.press("Restart");
        assertTrue(phone.screen().startsWith("Privacy Policy\n"));
    }

    @Test
    public void configOfThisPackagePicksEachScreensAdNetwork() throws Exception {
        new Phone().launch().press("Accept");

        assertEquals("y", SplashFirstActivity.availability);
        assertEquals("PL-standin-1", SplashFirstActivity.yt_list);
        assertEquals("sc-client-1", SplashFirstActivity.sc);
        // All of these come from config.json in the served data folder.
        assertEquals(3, SplashFirstActivity.adShow);
        // active_ads and active_webview say "fb", active_video another network
        assertEquals("fb-inter-1", SplashFirstActivity.id_inter);
        assertEquals("fb-banner-1", SplashFirstActivity.id_web_banner);
        assertEquals("admob-inter-1", SplashFirstActivity.id_vid_inter);
        assertEquals("admob-banner-1", SplashFirstActivity.id_vid_banner);
    }

    @Test
    public void otherAvailabilityShowsMaintenanceWhoseOkOpensTheNewApp() throws Exception {
        Path data = Files.createTempDirectory("maintenance");
        for (Path file : Files.newDirectoryStream(Phone.DATA)) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        Path config = data.resolve("config.json");
        // The same data with availability set to "n"; replaceFirst needs the exact spacing found
        // in the file.
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replaceFirst("\"availability\": \"y\"", "\"availability\": \"n\"").getBytes(StandardCharsets.UTF_8));
        Phone phone = new Phone();
        // Called after the constructor, which served the default folder, so this replaces it.
        Phone.serve(data);

        phone.launch().press("Accept");
        assertTrue(phone.screen().startsWith("Apps Maintenance\n"));

        phone.press("OK");
        // OK sends a store link outside the app and the splash finishes, leaving the stack empty.
        assertEquals("market://details?id=com.example.newmusicapp", phone.sent.getDataString());
        assertTrue(phone.activities.isEmpty());
    }

    @Test
    public void noConfigNoNetworkOrBackShowNoConnection() throws Exception {
        Phone phone = new Phone();
        // An empty folder, so the config request finds nothing.
        Phone.serve(Files.createTempDirectory("empty"));
        phone.launch().press("Accept");
        assertTrue(phone.screen().startsWith("No Connection Available\n"));

        // Offline, the launch ends at the same dialog and availability stays unset.
        phone.offline();
        phone.launch();
        assertTrue(phone.screen().startsWith("No Connection Available\n"));
        assertNull(SplashFirstActivity.availability);

        // Back on the first-run screen also ends at the no-connection dialog.
        Phone fresh = new Phone().launch().back();
        assertTrue(fresh.screen().startsWith("No Connection Available\n"));
    }

    @Test
    public void loadInterstitialEndsInMainActivityOnEitherNetwork() throws Exception {
        // This launch loads the config into the statics; each splash below is built directly and
        // relies on them.
        new Phone().launch().press("Accept");
        for (String network : new String[]{"fb", "admob"}) {
            // Picks the network that LoadInterstitial uses.
            SplashFirstActivity.active_ads = network;
            SplashFirstActivity splash = Robolectric.buildActivity(SplashFirstActivity.class).setup().get();
            splash.LoadInterstitial();
            shadowOf(Looper.getMainLooper()).idle();
            // On either network the interstitial path ends by starting MainActivity.
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
