/*
 * Drives the app under Robolectric as a user would. Phone serves the data folder over HTTP, runs
 * AsyncTask work inline, keeps its own stack of started activities, and reads and works the screen
 * by its visible words. Every action ends in idle, which advances the main looper's clock, then
 * opens whatever the top activity started and pops those that finished. The server is static and
 * shared by all instances, restarted only when a test asks for another folder.
 */
package com.fenvator.alanwalkermusicvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/**
 * The host for the app under Robolectric, as a phone would be: serves the stand-in server on the
 * port the string resources name, runs AsyncTask work on the calling thread, starts the app's
 * activities as they ask, and reads and works the screen (dialog or activity) by its words.
 */
class Phone {
    /**
     * Resolved against the working directory the tests run in.
     */
    static final Path DATA = Paths.get("stubs/standin/data");
    private static HttpServer server;
    /**
     * The folder now served, so serve can skip a restart for the same folder.
     */
    private static Path served;

    /**
     * The head is the top: push and peek both work on the first element.
     */
    final Deque<Activity> activities = new ArrayDeque<>();
    /** The last intent sent outside the app (a link, a chooser). */
    Intent sent;

    /** Serves the data folder on localhost:18089, the address in the string resources. */
    static void serve(Path data) throws IOException {
        if (data.equals(served)) {
            return;
        }
        if (server != null) {
            // Stops at once so the port is free for the new server.
            server.stop(0);
        }
        server = StandInServer.start(18089, data);
        served = data;
    }

    Phone() throws IOException {
        serve(DATA);
        // AsyncTask work runs on the thread that submits it; results still arrive through the main
        // looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics outlive a test in the same JVM, so each Phone starts from known values.
        SplashFirstActivity.availability = null;
        SplashFirstActivity.adCount = 0;
    }

    void offline() {
        Context context = RuntimeEnvironment.getApplication();
        // No active network is reported to the app from here on.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Taps the launcher icon and waits past the splash animation. */
    Phone launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The same intent the launcher sends, so the app starts at its launcher activity.
        open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return idle(2000);
    }

    Activity top() {
        return activities.peek();
    }

    /** Lets the given time pass on the main thread, then follows what the app started. */
    Phone idle(long millis) {
        // Runs posted work falling due within millis, such as the splash delay or the progress
        // ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Each pass pops a finishing top and opens any intent it started, e.g. a finishing splash
        // that started MainActivity is popped and MainActivity pushed; the loop stops at a live
        // top with nothing started, or an empty stack, meaning the app has closed.
        while (!activities.isEmpty()) {
            Intent next = shadowOf(top()).getNextStartedActivity();
            if (top().isFinishing()) {
                activities.pop();
            } else if (next == null) {
                break;
            }
            if (next != null) {
                open(next);
            }
        }
        return this;
    }

    private void open(Intent intent) {
        // An intent without a component, such as a link or a chooser, counts as leaving the app.
        String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        if (!name.startsWith(RuntimeEnvironment.getApplication().getPackageName())) {
            sent = intent;
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            // setup takes the activity through create, start, resume and visible, as the system
            // would.
            activities.push(Robolectric.buildActivity(type, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Lets work posted during startup run, including onPostExecute of the inline fetch, so
        // trackList is filled before the loop below.
        shadowOf(Looper.getMainLooper()).idle();
        if (top() instanceof MainActivity) {
            // The host's media player knows each listed stream and its length.
            for (Object item : ((MainActivity) top()).trackList) {
                Track track = (Track) item;
                // ShadowMediaPlayer needs info for each data source it is given; the key must
                // equal the URL playTrack builds, and the duration is read as milliseconds.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getSongUrl() + "?client_id=" + SplashFirstActivity.sc),
                        new ShadowMediaPlayer.MediaInfo(Integer.parseInt(track.getSongDuration()), 0));
            }
        }
    }

    Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, and then the activity is the screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    View screenView() {
        return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The words on the screen: a dialog's, or the activity's name and its views, a list by rows. */
    String screen() {
        // A dialog's words start at once; an activity's start with its class name.
        StringBuilder out = new StringBuilder(dialog() != null ? "" : top().getClass().getSimpleName() + "\n");
        describe(screenView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        // A hidden view is skipped with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                describe(list.getChildAt(i), row);
                // A row's lines are joined with " | ", e.g. "Skyline (Remix) | North Beats | 03:35
                // | 1.2k"; only rows laid out as children appear.
                out.append("row ").append(i + 1).append(": ").append(row.toString().trim().replace("\n", " | ")).append('\n');
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Buttons are TextViews and land here, marked when disabled; a TextView with no text
            // adds nothing, as it is not a ViewGroup.
            out.append(((TextView) view).getText()).append(view.isEnabled() ? "" : " (disabled)").append('\n');
        } else if (view instanceof SeekBar) {
            // Prints the raw progress, which reads as a percent when the bar's max is 100.
            out.append("seek ").append(((SeekBar) view).getProgress()).append("%\n");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Presses the button or text with that word, on the dialog if one shows. */
    Phone press(String word) {
        // Depth-first, the first shown view with exactly that text; a showing dialog hides the
        // activity from the search.
        View view = first(screenView(), v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().equals(word));
        if (view == null) {
            throw new IllegalArgumentException("no \"" + word + "\" on the screen:\n" + screen());
        }
        view.performClick();
        // A second of looper time lets the click's effects, such as started activities, play out.
        return idle(1000);
    }

    /** Taps row n (from 1) of the screen's list with a finger. */
    Phone row(int n) {
        RecyclerView list = (RecyclerView) first(top().getWindow().getDecorView(), RecyclerView.class::isInstance);
        View row = list.getChildAt(n - 1);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the row's centre make a short tap, which item touch listeners
        // read as a click.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        return idle(1000);
    }

    /** Drags the screen's SeekBar to the given percent. */
    Phone seek(int percent) {
        SeekBar bar = (SeekBar) first(top().getWindow().getDecorView(), SeekBar.class::isInstance);
        // Calls the listener directly in a real drag's order (start, progress, stop), since
        // setProgress alone calls neither start nor stop.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(percent);
        listener.onProgressChanged(bar, percent, true);
        listener.onStopTrackingTouch(bar);
        return idle(1000);
    }

    /** Picks the option menu item with that title. */
    Phone menu(String title) {
        // The PopupMenu only supplies an empty Menu for the activity to fill, as the action bar
        // would.
        PopupMenu popup = new PopupMenu(top(), top().getWindow().getDecorView());
        top().onCreateOptionsMenu(popup.getMenu());
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                top().onOptionsItemSelected(item);
                return idle(1000);
            }
        }
        throw new IllegalArgumentException("no menu item " + title);
    }

    Phone back() {
        // Both halves of the key press, since Back takes effect on the up.
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return idle(1000);
    }

    /** Calls a public method of the screen's activity that nothing in the app calls. */
    Phone call(String method) throws ReflectiveOperationException {
        // Only public methods without parameters can be called this way.
        top().getClass().getMethod(method).invoke(top());
        return idle(1000);
    }

    private static View first(View view, Predicate<View> wanted) {
        // Pre-order: a view is tested before its children, so the outermost match wins.
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
