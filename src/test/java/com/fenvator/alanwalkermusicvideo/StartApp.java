/*
 * Runs the app as a command. A Phone serves the chosen data folder, optionally goes offline and
 * launches, then plays the app.steps list one step at a time, printing the screen after the launch
 * and after every step. Steps are comma-separated; the first word picks the action and the rest is
 * its argument, and anything unrecognised is pressed as a button word. The last intent sent
 * outside the app is printed once and then cleared.
 */
package com.fenvator.alanwalkermusicvideo;

import android.content.Intent;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (not part of the default tests): launches the app as on a fresh install and
 * prints each screen it reaches. -Dapp.steps="Accept, row 1, wait 3000, Videos" works it: a word
 * presses that button, "row N" taps a list row, "menu T" picks an option, "seek P" drags the bar,
 * "wait MS" lets time pass, "back" presses Back, "call M" calls a public method of the activity.
 * -Dapp.data=folder serves another data folder; -Dapp.offline=true starts without a network.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone phone = new Phone();
        // Replaces the folder the constructor served, unless the property names that same folder.
        Phone.serve(Paths.get(System.getProperty("app.data", Phone.DATA.toString())));
        if (Boolean.getBoolean("app.offline")) {
            phone.offline();
        }
        print("launch", phone.launch());
        // An unset property gives one empty step, which is skipped below.
        for (String step : System.getProperty("app.steps", "").split(",")) {
            step = step.trim();
            // The argument is everything after the first space, e.g. "menu Privacy Policy" gives
            // "Privacy Policy".
            String arg = step.contains(" ") ? step.substring(step.indexOf(' ') + 1) : "";
            if (step.isEmpty()) {
                continue;
            } else if (step.startsWith("row ")) {
                phone.row(Integer.parseInt(arg));
            } else if (step.startsWith("menu ")) {
                phone.menu(arg);
            } else if (step.startsWith("seek ")) {
                phone.seek(Integer.parseInt(arg));
            } else if (step.startsWith("wait ")) {
                phone.idle(Long.parseLong(arg));
            } else if (step.startsWith("call ")) {
                phone.call(arg);
            } else if (step.equals("back")) {
                phone.back();
            } else {
                // The prefixes are checked first, so a button whose text starts with "row " or
                // another prefix, or reads "back", cannot be pressed this way.
                phone.press(step);
            }
            print(step, phone);
        }
    }

    private static void print(String step, Phone phone) {
        System.out.println("== after " + step);
        if (phone.sent != null) {
            // A chooser wraps the real intent in EXTRA_INTENT, whose text is printed; a plain
            // intent prints its data.
            Intent inner = phone.sent.getParcelableExtra(Intent.EXTRA_INTENT);
            Intent shown = inner == null ? phone.sent : inner;
            System.out.println("sent: " + phone.sent.getAction() + " " + shown.getAction() + " " + shown.getType()
                    + " " + (inner == null ? shown.getDataString() : shown.getStringExtra(Intent.EXTRA_TEXT)) + "\n");
            // Cleared so the next print shows only intents sent after this step.
            phone.sent = null;
        }
        // An empty stack means every activity has finished.
        System.out.println(phone.activities.isEmpty() ? "(the app has closed)" : phone.screen());
    }
}
