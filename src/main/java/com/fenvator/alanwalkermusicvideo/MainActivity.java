/*
 * Shows a track list fetched as JSON from a search URL and plays a tapped track through one
 * MediaPlayer, with a play/pause button, elapsed and total time, and a seek bar. FetchTrackData
 * fills trackList in the background at startup. A row tap calls playTrack, which resets the player
 * and prepares the stream asynchronously; onPrepared then starts playback and the 100 ms progress
 * ticks. The ticks and the seek bar share mHandler, and every path that posts mUpdateTimeTask
 * first removes it, because the task reposts itself. Both the stream and the search append the
 * client id sc, a static of SplashFirstActivity.
 */
package com.fenvator.alanwalkermusicvideo;

import static com.fenvator.alanwalkermusicvideo.SplashFirstActivity.sc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the tracks of the SoundCloud search and plays the tapped one; the button below opens the
 * video list.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The search URL up to its client id; doInBackground appends sc to it directly, so it must end
     * where the id goes.
     */
    String scTracks;

    RecyclerView recView;
    TrackAdapter trackAdapter;
    List<Object> trackList;
    ProgressDialog mProgressDialog;
    MediaPlayer mediaPlayer;
    Button btnPlay, btnVideo;
    TextView currentTime, totalTime;
    SeekBar seekBar;
    Utilities utils;
    /**
     * Bound to the main looper so mUpdateTimeTask touches the views on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        scTracks = getResources().getString(R.string.sc_tracks);
        recView = findViewById(R.id.trackList);
        btnPlay = findViewById(R.id.btnPlay);
        btnVideo = findViewById(R.id.btnVideo);
        currentTime = findViewById(R.id.currentTime);
        totalTime = findViewById(R.id.totalTime);
        seekBar = findViewById(R.id.seekBar);
        utils = new Utilities();
        mediaPlayer = new MediaPlayer();

        recView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        trackList = new ArrayList<>();
        trackAdapter = new TrackAdapter(this, trackList);
        // The adapter reports the tapped row's position, which indexes trackList; that list holds
        // only Track objects, hence the cast.
        trackAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playTrack((Track) trackList.get(position));
            }
        });
        // The fetch can start before the adapter is attached because its results reach trackList
        // only in onPostExecute, on the main thread after onCreate returns.
        new FetchTrackData().execute();
        recView.setAdapter(trackAdapter);

        // Toggles by the player's own state, not the label; MainActivityTest sees the button
        // disabled until onPrepared has enabled it.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    btnPlay.setText("Play");
                } else {
                    mediaPlayer.start();
                    btnPlay.setText("Pause");
                }
            }
        });

        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, VideoListActivity.class));
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the ticks during a drag so they do not pull the thumb back to the playing
                // position.
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps the percent back to milliseconds, e.g. 50 on a 215500 ms track seeks to
                // 107000, then restarts the ticks that onStartTrackingTouch removed.
                mediaPlayer.seekTo(utils.progressToTimer(seekBar.getProgress(), mediaPlayer.getDuration()));
                updateProgressBar();
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts here rather than in playTrack because prepareAsync returns
                // before the stream is ready.
                mp.start();
                btnPlay.setEnabled(true);
                btnPlay.setText("Pause");
                totalTime.setText(utils.milliSecondsToTimer(mp.getDuration()));
                updateProgressBar();
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btnPlay.setText("Play");
            }
        });
    }

    // The stream needs the client id, as the search does.
    public void playTrack(Track track) {
        // The ticks stop first so none reads the player between reset and the next onPrepared.
        mHandler.removeCallbacks(mUpdateTimeTask);
        // Kept disabled until onPrepared, so Play cannot start an unprepared player; if
        // setDataSource throws it stays disabled.
        btnPlay.setEnabled(false);
        // reset returns the player to its idle state, the only state that accepts setDataSource,
        // whatever track was playing.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(track.getSongUrl() + "?client_id=" + sc);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void updateProgressBar() {
        // The first tick comes 100 ms later and then reposts itself, so callers remove the task
        // first to keep a single chain.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Each tick shows elapsed time and percent played, e.g. 23500 ms of a 3:35 track shows 0:23
     * and 10%.
     */
    private final Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();

            currentTime.setText(utils.milliSecondsToTimer(currentDuration));
            seekBar.setProgress(utils.getProgressPercentage(currentDuration, totalDuration));
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is created in onPreExecute, which runs during onCreate, so it exists by now.
        mProgressDialog.dismiss();
        // Ticks stop before release so no later tick reads a released player.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mediaPlayer.release();
        mediaPlayer = null;
    }

    //LOADS THE TRACKS OF THE SOUNDCLOUD SEARCH
    @SuppressLint("StaticFieldLeak")
    private class FetchTrackData extends AsyncTask<Void, Void, Void> {

        /**
         * The raw response body, built up line by line in doInBackground.
         */
        String data = "";
        // Filled off the main thread; trackList takes it in onPostExecute.
        List<Object> fetched = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(MainActivity.this);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Loading Track List\nPlease Wait ...");
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                URL url = new URL(scTracks + sc);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line = "";
                while (line != null) {
                    line = reader.readLine();
                    data = data + line;
                }
                reader.close();
                try {
                    // The body must be a JSON array of track objects; an element missing title,
                    // artwork_url, stream_url, user.username, duration or likes_count throws, ends
                    // the loop and keeps the tracks added before it.
                    JSONArray items = new JSONArray(data);
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        // Duration and likes become decimal strings; Phone parses the duration
                        // back as milliseconds for the player.
                        fetched.add(new Track(item.getString("title"), item.getString("artwork_url"),
                                item.getString("stream_url"), item.getJSONObject("user").getString("username"),
                                String.valueOf(item.getLong("duration")), String.valueOf(item.getInt("likes_count"))));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                // On a network failure fetched stays empty, so no rows appear, yet onPostExecute
                // still dismisses the dialog.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, the only place trackList changes, and the notify makes the
            // RecyclerView bind the new rows.
            trackList.addAll(fetched);
            trackAdapter.notifyDataSetChanged();
            mProgressDialog.dismiss();
        }
    }
}
