/*
 * Shows a playlist's videos in a vertical list with an ad banner, and opens the player for a
 * tapped video, sometimes after an interstitial ad. onCreate picks an API key, sets up the banner
 * for the network named by active_vid, then starts FetchVideoData. Its worker thread reads the
 * playlist and calls loadStatistic for each entry to get counts and duration; onPostExecute hands
 * the results to the list shared with VideoAdapter. Taps raise the shared adCount, and on reaching
 * adShow, ShowInter shows a Google or Facebook interstitial and opens VideoPlayActivity once it
 * closes or fails. Ad ids, the playlist id and the keys come from static fields of
 * SplashFirstActivity.
 */
package com.fenvator.alanwalkermusicvideo;

import static com.fenvator.alanwalkermusicvideo.SplashFirstActivity.active_vid;
import static com.fenvator.alanwalkermusicvideo.SplashFirstActivity.adCount;
import static com.fenvator.alanwalkermusicvideo.SplashFirstActivity.adShow;
import static com.fenvator.alanwalkermusicvideo.SplashFirstActivity.id_vid_banner;
import static com.fenvator.alanwalkermusicvideo.SplashFirstActivity.id_vid_inter;
import static com.fenvator.alanwalkermusicvideo.SplashFirstActivity.yt_list;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListActivity extends AppCompatActivity {

    /**
     * ytApi is the base address from a string resource, and both request URLs are built by
     * appending an endpoint name such as videos or playlistItems to it. vidUrl holds the videoId
     * of the last tapped row, not a full address.
     */
    String ytApi,vidUrl;

    RecyclerView recView;
    VideoAdapter vidAdapter;
    List<Object> vidList;
    /**
     * Created in onPreExecute and dismissed in onPostExecute and again in onDestroy.
     */
    ProgressDialog mProgressDialog;
    AdView adView;
    com.facebook.ads.AdView fbView;
    /**
     * Only one of the two interstitial fields is used per run, chosen by active_vid.
     */
    InterstitialAd interstitialAd;
    com.facebook.ads.InterstitialAd interstitialFb;
    ProgressDialog interDialog;
    /**
     * Static so that VideoPlayActivity can give its player the same key; it is picked anew on
     * every onCreate.
     */
    static String yt_key;
    RelativeLayout banner;

    /**
     * Scratch results of loadStatistic, read by doInBackground right after each call to build one
     * Video. They are overwritten for every video, so the call and the read must stay in that
     * order on the same thread.
     */
    long views;int likes;String duration;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        ytApi = getResources().getString(R.string.tempeorek);
        recView = findViewById(R.id.recView);
        banner = findViewById(R.id.bannerContainer);
        // The keys are read from static fields of SplashFirstActivity, so that activity must have
        // set them before this screen starts.
        String[] yt_keys = new String[]{
                String.valueOf(SplashFirstActivity.yt_key1),
                String.valueOf(SplashFirstActivity.yt_key2),
                String.valueOf(SplashFirstActivity.yt_key3),
                String.valueOf(SplashFirstActivity.yt_key4),
                String.valueOf(SplashFirstActivity.yt_key5),
                String.valueOf(SplashFirstActivity.yt_key6)
        };

        yt_key = yt_keys[(int)(Math.random()*4)];

        // The Google interstitial starts loading here, well before ShowInter checks isLoaded. On
        // the Facebook path this only initializes the SDK, and each ad is loaded on demand in
        // LoadInterFb.
        LoadInterAds(); //MEMANGGIL FUNGSI LODING IKLAN INTERNAL

        // active_vid chooses the ad network for the banner here and for the interstitials in
        // LoadInterAds, ShowInter and onDestroy; any value other than fb means Google.
        if (active_vid.equals("fb")){
            fbView = new com.facebook.ads.AdView(this, id_vid_banner, AdSize.BANNER_HEIGHT_90);
            AdSettings.addTestDevice("TEST_DEVICE_HASH");
            banner.addView(fbView);
            fbView.loadAd();
        }else {
            adView = new AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adView.setAdUnitId(id_vid_banner);
            banner.addView(adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recView.setLayoutManager(mLayoutManager);
        recView.setItemAnimator(new DefaultItemAnimator());
        recView.setHasFixedSize(true);
        // The adapter gets this same list object; FetchVideoData's onPostExecute adds to it and
        // refreshes the adapter.
        vidList = new ArrayList<>();
        vidAdapter = new VideoAdapter(this, vidList);

        // Starting the task before setAdapter still works, because the list and adapter change
        // only in onPostExecute, which runs on the main thread after onCreate has returned.
        new FetchVideoData().execute();
        recView.setAdapter(vidAdapter);

        //ITEM RECYCLER VIEW SAAT DI KLIK
        recView.addOnItemTouchListener(new RecyclerTouchListener(this, recView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes vidList directly, and it matches the adapter's rows because
                // both use the one list.
                Video vid = (Video)vidList.get(position);
                vidUrl = vid.getVid_Url();

                // adCount and adShow live in SplashFirstActivity, so the count carries across
                // visits to this screen. With adShow 3, taps one and two open the player at once,
                // the third shows an interstitial first, and the count then restarts at zero.
                adCount = adCount + 1;
                if (adCount >= adShow){
                    ShowInter(vidUrl);
                    adCount = 0;
                }else {
                    Intent i = new Intent(VideoListActivity.this, VideoPlayActivity.class);
                    i.putExtra("vidUrl", vidUrl);
                    startActivity(i);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    //FUNGSI PENGAMBILAN JUMLAH KESUKAAN & PENONTONAN PER VID
    private void loadStatistic( String id){
        // A failed request or a missing figure must not leave the previous video's figures.
        views = 0; likes = 0; duration = "PT0S";
        try {
            // Asks for the statistics and contentDetails of a single video id; %2C is the
            // URL-encoded comma between the two parts.
            URL url = new URL(ytApi + "videos?part=statistics%2CcontentDetails&id="+ id +"&key="+ yt_key);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            InputStream in = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            String result = "";
            while (line != null){
                line = reader.readLine();
                result = result + line;
            }
            reader.close();
            try{
                JSONObject obj = new JSONObject(result);
                JSONArray items = obj.getJSONArray("items");
                // Only one id is requested, so items holds at most that video. An empty items
                // array leaves the defaults set above.
                for (int i=0; i<items.length();i++){
                    JSONObject itemObj = items.getJSONObject(i);
                    JSONObject statistic = itemObj.getJSONObject("statistics");
                    // getLong throws if viewCount is missing, which ends the loop in the catch
                    // below with the defaults still in place. optInt gives 0 instead of throwing.
                    this.views = statistic.getLong("viewCount");
                    // Absent when the owner hides the likes.
                    this.likes = statistic.optInt("likeCount");
                    // VideoAdapter.parseDuration later turns this text, for example PT4M13S, into
                    // 04:13.
                    this.duration = items.getJSONObject(i).getJSONObject("contentDetails").getString("duration");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

        } catch (MalformedURLException e) {
            // A failed request also keeps the defaults, so doInBackground still lists the video,
            // with zero counts.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

//FUNGSI LOAD IKLAN INTERNAL (INTERSTITIAL)

    public void LoadInterAds(){
        // Called from onCreate and again after each Google interstitial closes, so a fresh ad is
        // requested for the next time.
        if (active_vid.equals("fb")){
            AudienceNetworkAds.initialize(this);
        }else {
            // Each call replaces the previous InterstitialAd. ShowInter reads this field on the
            // Google path, so this method must have run before the first tap.
            interstitialAd= new InterstitialAd(this);
            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.setAdUnitId(id_vid_inter);
            interstitialAd.loadAd(request);
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    interstitialAd.isLoaded();
                }
            });
        }
    }

//FUNGSI TAMPIL IKLAN INTERNAL (INTERSTITIAL)
    public void ShowInter(final String url){

        // Each branch leads to VideoPlayActivity with the id under the vidUrl extra, either at
        // once or from an ad callback.
        if (active_vid.equals("fb")){
            Intent i = new Intent(this, VideoPlayActivity.class);
            i.putExtra("vidUrl", url);
            LoadInterFb(i);
        }else {
            // If the ad has not finished loading, the tap goes straight to the player without
            // waiting.
            if (interstitialAd.isLoaded()){
                interstitialAd.show();
                // This listener replaces the one from LoadInterAds. onAdClosed first requests the
                // next ad and then opens the player with the url captured as final.
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        LoadInterAds();
                        Intent i = new Intent(VideoListActivity.this, VideoPlayActivity.class);
                        i.putExtra("vidUrl", url);
                        startActivity(i);
                    }
                });
            }else{
                Intent i = new Intent(this, VideoPlayActivity.class);
                i.putExtra("vidUrl", url);
                startActivity(i);
            }
        }
    }

    /**
     * Loads a fresh Facebook interstitial on every call and shows it as soon as it loads, behind a
     * non-cancelable progress dialog. The prepared Intent i is started from
     * onInterstitialDismissed or onError, so the player opens whether or not an ad appears.
     */
    public void LoadInterFb(final Intent i){
        interDialog= new ProgressDialog(VideoListActivity.this);
        interDialog.setIndeterminate(false);
        interDialog.setCancelable(false);
        interDialog.setMessage("Please wait...");
        interDialog.show();

        // Built with the interstitial placement id taken from SplashFirstActivity.
        interstitialFb = new com.facebook.ads.InterstitialAd(this, id_vid_inter);
        interstitialFb.setAdListener(new InterstitialAdExtendedListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The dialog was already dismissed in onAdLoaded, so only the player is left to
                // open.
                startActivity(i);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Without this dismiss, the non-cancelable dialog would stay over the list after a
                // failed load.
                interDialog.dismiss();
                interstitialFb.destroy();
                startActivity(i);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interDialog.dismiss();
                interstitialFb.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialActivityDestroyed() {

            }
        });

        interstitialFb.loadAd();
    }

//FUNGSI LAYOUT MENU TOOLBAR

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int mItem = item.getItemId();

        if (mItem ==  R.id.menu_policy){
            startActivity(new Intent(VideoListActivity.this, PolicyActivity.class));
        }else if (mItem ==  R.id.menu_share){
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            share.putExtra(Intent.EXTRA_SUBJECT, "Download and enjoy this good application");
            share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(share, "Share and invite your friends to View this Apps !!"));
        }else if (mItem ==  R.id.menu_rate){
            // The market scheme opens the store app. If no app handles it,
            // ActivityNotFoundException sends the same page to a browser through the http address.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent rate = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(rate);
            }  catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }
        return super.onOptionsItemSelected(item);
    }

//FUNGSI MENGHANCURKAN IKLAN

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProgressDialog.dismiss();
        // Only the banner for the active network was created in onCreate, and the other field is
        // still null, so only that one is destroyed.
        if (active_vid.equals("fb")){
            fbView.destroy();
            fbView = null;
        }else {
            adView.destroy();
            adView = null;
        }
    }

//FUNGSI MENGAMBIL LIST VID PLAYLIST YOUTUBE, YANG SEBELUMNYA HARUS MENGAMBIL DATA TERLEBIH DAHULU MELALUI URL YOUTUBE API
    @SuppressLint("StaticFieldLeak")
    private class FetchVideoData extends AsyncTask <Void, Void, Void> {

        /**
         * The whole playlist response, read line by line into one string before parsing.
         */
        String data = "";
        String videotitletemp, videourltemp, videothumbtemp;
        // Filled off the main thread; vidList takes it in onPostExecute.
        List<Object> fetched = new ArrayList<>();

        Video video;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();

            // Created here and dismissed in onPostExecute. Being non-cancelable, it covers the
            // list until the whole fetch is done, including one statistics request per video.
            mProgressDialog = new ProgressDialog(VideoListActivity.this);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Loading Video List\nPlease Wait ...");
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // maxResults=50 asks for one page of up to 50 entries. No page token is sent, so
                // entries beyond the first page are not fetched.
                URL url = new URL( ytApi + "playlistItems?part=snippet&playlistId=" + yt_list +"&key="+ yt_key +"&maxResults=50");
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line = "";
                while (line != null){
                    line = reader.readLine();
                    data = data + line;
                }
                reader.close();
                try{
                    JSONObject obj = new JSONObject(data);
                    JSONArray items = obj.getJSONArray("items");
                        // Each entry triggers a second, blocking request through loadStatistic, so
                        // 50 entries mean 51 requests in sequence on this worker thread.
                        for (int i=0; i<items.length();i++){
                            JSONObject itemObj = items.getJSONObject(i);
                            JSONObject snippet = itemObj.getJSONObject("snippet");
                                videotitletemp = snippet.getString("title");
                                videourltemp = snippet.getJSONObject("resourceId").getString("videoId");
                                 // Must run before the constructor below, because it fills views,
                                 // likes and duration, which the new Video takes.
                                 loadStatistic(videourltemp);
                                videothumbtemp = snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url");
                            video = new Video(videothumbtemp, videourltemp, videotitletemp, duration, views, likes);
                            fetched.add(video);
                        }
                }catch (JSONException e){
                    e.printStackTrace();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return  null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the worker finished, so the adapter sees the complete
            // list at once.
            vidList.addAll(fetched);
            // notifyDataSetChanged redraws every row, since the list goes from empty to its full
            // size in one step.
            vidAdapter.notifyDataSetChanged();
            mProgressDialog.dismiss();

        }
    }
}
