/*
 * Robolectric tests of the track screen and of Utilities. The first test drives the app through
 * Phone from launch past the policy dialog and checks the listed rows against the served search
 * data. It then taps a row and follows playback, a seek, pause and the jump to the video list. The
 * second test pins Utilities' time and percent conversions.
 */
package com.fenvator.alanwalkermusicvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheSearchedTracksAndPlaysTheTappedOne() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // a zone half an hour off the hour adds nothing to a track's length
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Accept routes through the splash to MainActivity, whose fetch runs inline under Phone.
        Phone phone = new Phone().launch().press("Accept");
        try {
            assertTrue(phone.screen(), phone.screen().startsWith("MainActivity\n"
                    + "row 1: Skyline (Remix) | North Beats | 03:35 | 1.2k\n"
                    + "row 2: Night Drive Remix | City Lights | 02:05 | 999\n"
                    + "row 3: Rain Song (remix) | North Beats | 00:59 | 1.5M\n"
                    + "Play (disabled)\n"));
        } finally {
            TimeZone.setDefault(zone);
        }

        // The tap, its idle and 22500 ms more put playback about 23.5 s into the 3:35 track, shown
        // as 0:23 and 10%.
        phone.row(1).idle(22500);
        MainActivity main = (MainActivity) phone.top();
        ShadowMediaPlayer player = shadowOf(main.mediaPlayer);
        // The player got the row's stream URL with the client id from the config.
        assertEquals(DataSource.toDataSource("http://localhost:18089/soundcloud/tracks/101/stream?client_id=sc-client-1"),
                player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(phone.screen(), phone.screen().contains("Pause\n0:23\nseek 10%\n3:35\n"));

        // A 50% drag seeks to 107000 ms, shown as 1:47, which is 49% of the 3:35 track once the
        // fraction is dropped.
        phone.seek(50);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(phone.screen(), phone.screen().contains("Pause\n1:47\nseek 49%\n3:35\n"));

        phone.press("Pause");
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertTrue(phone.screen().contains("\nPlay\n"));

        phone.press("Videos");
        assertTrue(phone.top() instanceof VideoListActivity);
    }

    @Test
    public void utilitiesTimesAndProgress() {
        Utilities utils = new Utilities();
        // 125000 ms is 2 min 5 s; past an hour, the hours lead without padding, so 3725000 gives
        // 1:2:05.
        assertEquals("2:05", utils.milliSecondsToTimer(125000));
        assertEquals("1:2:05", utils.milliSecondsToTimer(3725000));
        // Percent is whole: 30500 of 120000 is 25.4, given as 25; 50% of 215500 gives 107000,
        // whole seconds.
        assertEquals(25, utils.getProgressPercentage(30500, 120000));
        assertEquals(107000, utils.progressToTimer(50, 215500));
    }
}
