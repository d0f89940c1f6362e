/*
 * Splash screen that plays a fade-zoom animation and then either asks the user to accept a privacy
 * policy or loads a remote JSON config. Acceptance is stored through SharedPreference, and both
 * onAnimationEnd and warningpolicy read that same flag. runApp checks that a network exists, then
 * GetData downloads the config on a background thread. GetData copies the entry whose package
 * matches this app into public static fields. Back on the UI thread it opens MainActivity, shows a
 * maintenance dialog pointing at link_mv, or shows the no-connection dialog. TrackAdapter reads
 * music_image from these statics, so they hold config values only after GetData has run in this
 * process.
 */
package com.fenvator.alanwalkermusicvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashFirstActivity extends AppCompatActivity {

    ImageView imageView;
    TextView text;
    Animation anim;
    ProgressBar progressBar;
    /**
     * adShow is filled from the config entry's adShow value; both ints stay 0 until something
     * assigns them.
     */
    public static int adShow, adCount;
    /**
     * These statics stay null until GetData finds this app's entry, except active_ads, active_web,
     * active_vid and yt_list, which start as empty strings. Because of that, a call such as
     * active_ads.equals in LoadInterstitial cannot throw before the config arrives.
     */
    public static String id_inter, active_ads = "", id_banner, availability, id_web_banner, id_web_inter,
            active_web = "", active_vid = "", id_vid_banner, id_vid_inter, link_mv, music_image, yt_list = "", yt_key1, yt_key2, yt_key3, yt_key4, yt_key5, yt_key6, sc;

    /**
     * Set in onCreate before GetData starts, so the background thread can match config entries
     * against it.
     */
    static String PACKAGE_NAME;

    /**
     * Only one of the two interstitial fields is created in LoadInterstitial, chosen by
     * active_ads.
     */
    InterstitialAd interstitialAd;
    com.facebook.ads.InterstitialAd interstitialFb;
    SharedPreference sharedPreference;
    /**
     * Address of the remote JSON config, read from a string resource in onCreate.
     */
    String configUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_first);

        // Lets the layout draw behind the status bar on Lollipop and later, so the splash image is
        // not pushed down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so the
            // splash fills the whole screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; a
            // transparent colour lets the splash show through.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        imageView = findViewById(R.id.img_splash);
        text = findViewById(R.id.texxt);
        progressBar = findViewById(R.id.progress_splash);
        // Hidden while the animation plays and made visible in onAnimationEnd, once the next step
        // begins.
        progressBar.setVisibility(View.INVISIBLE);
        anim = AnimationUtils.loadAnimation(this, R.anim.fade_zoom_in);
        sharedPreference = new SharedPreference(this);
        configUrl = getResources().getString(R.string.karedok);
        PACKAGE_NAME = getApplicationContext().getPackageName();

        // Image and text share one Animation object, so the single listener below decides what
        // happens after it ends.
        imageView.startAnimation(anim);
        text.setAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Shown before either branch, so the spinner stays up while the policy dialog or
                // the download is pending.
                progressBar.setVisibility(View.VISIBLE);

                // "FIRST" means the policy has not been accepted yet. Accepting it in showpolicy
                // stores "NO", so later launches go straight to runApp.
                if (sharedPreference.getApp_runFirst().equals("FIRST")) {
                    showpolicy();
                } else {
                    runApp();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Called from onAnimationEnd on later launches and from the policy Accept button on the first.
     * CheckConnection only asks whether a network is connected or connecting, not whether the
     * config server answers. An unreachable server still ends in WarningBox, through
     * onPostExecute.
     */
    public void runApp() {

        if (CheckConnection()) {
            // GetData routes in onPostExecute, once the download has finished.
            new GetData().execute();
        } else {
            WarningBox();
        }
    }


    /**
     * Downloads and parses the config off the UI thread and writes the outer class's static
     * fields. onPostExecute then reads availability to pick the next screen. Malformed URL, IO and
     * JSON errors are caught and printed, so a failure stops the parse where it occurred and
     * leaves any fields not yet assigned at their earlier values.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetData extends AsyncTask<Void,Void,Void> {

        /**
         * Holds the whole response body; the loop below concatenates lines without their line
         * breaks, which JSON does not need.
         */
        String data = "";
        @Override
        protected Void doInBackground(Void... params) {
            try {
                URL url = new URL(configUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String line = "";
                while(line != null){
                    line = bufferedReader.readLine();
                    data = data + line;
                }
                bufferedReader.close();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Expected format: an "appsdetail" array of objects, one per app, each
                    // identified by its "package" string.
                    JSONArray jsonArray = jsonObject.getJSONArray("appsdetail");
                    // Every entry is scanned; if several share this package name, the last match
                    // wins because each match overwrites the same fields.
                    for (int i = 0; i < jsonArray.length(); i++){
                        if(PACKAGE_NAME.equals(jsonArray.getJSONObject(i).getString("package"))){
                            // getInt and getString throw JSONException on a missing or mistyped
                            // key, which ends the whole parse. If that happens before
                            // "availability" is read, availability stays null and onPostExecute
                            // shows WarningBox.
                            adShow = jsonArray.getJSONObject(i).getInt("adShow");
                            active_ads = jsonArray.getJSONObject(i).getString("active_ads");
                            active_vid = jsonArray.getJSONObject(i).getString("active_video");
                            active_web = jsonArray.getJSONObject(i).getString("active_webview");
                            availability= jsonArray.getJSONObject(i).getString("availability");
                            link_mv = jsonArray.getJSONObject(i).getString("link_move");
                            music_image = jsonArray.getJSONObject(i).getString("music_image");
                            sc = jsonArray.getJSONObject(i).getString("sc_key");
                            yt_list = jsonArray.getJSONObject(i).getString("yt_list");
                            yt_key1 = jsonArray.getJSONObject(i).getString("yt_key1");
                            yt_key2 = jsonArray.getJSONObject(i).getString("yt_key2");
                            yt_key3 = jsonArray.getJSONObject(i).getString("yt_key3");
                            yt_key4 = jsonArray.getJSONObject(i).getString("yt_key4");
                            yt_key5 = jsonArray.getJSONObject(i).getString("yt_key5");
                            yt_key6 = jsonArray.getJSONObject(i).getString("yt_key6");

                            // "fb" selects the fb_* ad ids and any other value the ad_* ids.
                            // active_web and active_vid below make the same choice for their own
                            // banner and interstitial pairs.
                            if (active_ads.equals("fb")){
                                id_inter = jsonArray.getJSONObject(i).getString("fb_inter");
                                id_banner =jsonArray.getJSONObject(i).getString("fb_banner");
                            } else {
                                id_inter = jsonArray.getJSONObject(i).getString("ad_inter");
                                id_banner = jsonArray.getJSONObject(i).getString("ad_banner");
                            }

                            if (active_web.equals("fb")){
                                id_web_banner = jsonArray.getJSONObject(i).getString("fb_banner");
                                id_web_inter = jsonArray.getJSONObject(i).getString("fb_inter");
                            } else {
                                id_web_banner = jsonArray.getJSONObject(i).getString("ad_banner");
                                id_web_inter = jsonArray.getJSONObject(i).getString("ad_inter");
                            }

                            if (active_vid.equals("fb")){
                                id_vid_banner = jsonArray.getJSONObject(i).getString("fb_banner");
                                id_vid_inter = jsonArray.getJSONObject(i).getString("fb_inter");
                            } else {
                                id_vid_banner = jsonArray.getJSONObject(i).getString("ad_banner");
                                id_vid_inter = jsonArray.getJSONObject(i).getString("ad_inter");
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // availability is still null if the download failed, the JSON did not parse or no
            // entry matched PACKAGE_NAME.
            if(availability != null){
                // Only the exact value "y" opens MainActivity; any other value leads to the
                // maintenance dialog.
                if (availability.equals("y")) {
                    startActivity(new Intent(SplashFirstActivity.this, MainActivity.class));
                    // finish removes the splash from the back stack, so Back from MainActivity
                    // does not return here.
                    finish();
                } else {
                    MoveApps();
                }
            } else {
                WarningBox();
            }
        }
    }


    /**
     * Probes reachability by requesting a public page with 500 ms connect and read timeouts, and
     * counts only HTTP 200 as online. Any IOException, including a timeout, gives false. It first
     * sets a permit-all StrictMode policy on the calling thread, so a call made from the main
     * thread is not rejected for doing network work.
     */
    public Boolean isOnline() {
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            HttpURLConnection urlc = (HttpURLConnection) (new URL("https://www.google.com").openConnection());

            urlc.setRequestProperty("User-Agent", "Test");
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(500);
            urlc.setReadTimeout(500);
            urlc.connect();

            return (urlc.getResponseCode() == 200);

        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Asks the system for the active network only, without sending a request, so it can run on the
     * UI thread. It gives false when there is no active network or that network is neither
     * connected nor connecting.
     */
    public boolean CheckConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Blocking dialog for connection problems, used when CheckConnection fails, when GetData
     * leaves availability null, and on Back. It is posted with runOnUiThread, so any thread may
     * call it. Quit ends the process; Restart relaunches the app's launcher activity and finishes
     * this one.
     */
    public void WarningBox() {

        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(SplashFirstActivity.this)
                                .setTitle("No Connection Available")
                                .setMessage("This app running well with good connection\nPlease check your network quality.")
                                .setIcon(R.mipmap.ic_launcher)
                                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        System.exit(1);
                                        finish();
                                    }

                                })

                                .setNegativeButton("Restart", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        // getLaunchIntentForPackage returns this app's own
                                        // launcher intent, and CLEAR_TOP makes the app start over
                                        // from that screen, so the whole splash flow runs again.
                                        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(mStartActivity);

                                        dialog.dismiss();
                                        finish();
                                    }
                                })

                                .show();
                    }
                }
        );

    }

    /**
     * Pressing Back here shows WarningBox, which offers only Quit or Restart.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WarningBox();
        }
        return false;
    }

    /**
     * Maintenance dialog, shown when availability is set but is not "y". Its only button, OK,
     * opens link_mv with ACTION_VIEW and then finishes the splash; the system picks which app
     * handles the link.
     */
    public void MoveApps(){

        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(SplashFirstActivity.this)
                                .setTitle("Apps Maintenance")
                                .setMessage("This App is on maintenance,\nPlease go to our new apps with new feature and new experience.")
                                .setIcon(R.mipmap.ic_launcher)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        // link_mv comes from the config's "link_move" key, which
                                        // is read right after "availability".
                                        i.setData(Uri.parse(link_mv));
                                        startActivity(i);
                                        finish();
                                    }
                                })
                                .show();
                    }
                }
        );

    }


    /**
     * Loads one full-screen ad from the network named by active_ads and uses it as the gate to
     * MainActivity. The ad is shown as soon as it loads, and MainActivity opens when the ad is
     * dismissed or fails to load. id_inter must already hold an id for that network, so GetData
     * has to have run first.
     */
    public void LoadInterstitial() {
        if (active_ads.equals("fb")){
            // The Audience Network SDK is initialised before the ad object is built from id_inter.
            AudienceNetworkAds.initialize(SplashFirstActivity.this);
            interstitialFb = new com.facebook.ads.InterstitialAd(SplashFirstActivity.this, id_inter);
            AdSettings.addTestDevice("TEST_DEVICE_HASH");
            interstitialFb.loadAd();
            interstitialFb.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialFb.show();
                    // The spinner is hidden only once an ad is on screen; on an error it stays
                    // visible until MainActivity replaces the splash.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    // Both an error and a dismissal lead to MainActivity, so neither outcome
                    // leaves the user on the splash.
                    Intent intent = new Intent(SplashFirstActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    Intent intent = new Intent(SplashFirstActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            // Without "fb", the Google Mobile Ads path runs, with the same three outcomes as the
            // branch above.
            MobileAds.initialize(SplashFirstActivity.this);

            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd = new InterstitialAd(SplashFirstActivity.this);
            interstitialAd.setAdUnitId(id_inter);
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Toast.makeText(SplashFirstActivity.this, "inter not show", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SplashFirstActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Intent intent = new Intent(SplashFirstActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }

    }

    /**
     * Shows the text of the privacy.txt asset inside the policyfirst layout. Accept stores the
     * flag and calls runApp; Decline or cancelling the dialog goes to warningpolicy. If the asset
     * cannot be read, the method returns before showing anything, and the splash keeps waiting
     * with its spinner visible.
     */
    private void showpolicy() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View policyView = inflater.inflate(R.layout.policyfirst, null);
        TextView title = policyView.findViewById(R.id.title);
        TextView textPrivacy = policyView.findViewById(R.id.textPrivacy);
        title.setText("Privacy Policy");
        try {
            InputStream is = getAssets().open("privacy.txt");
            // Sizes the buffer from available() and fills it with one read; new String then
            // decodes it with the platform default charset, which is UTF-8 on Android.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            textPrivacy.setText(new String(buffer));
        } catch (IOException e) {
            return;
        }
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Accept",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Once the flag is stored, warningpolicy no longer warns.
                        sharedPreference.setApp_runFirst("NO");
                        // GetData runs in the background, so calling runApp before dismiss does
                        // not hold the dialog open.
                        runApp();
                        dialog.dismiss();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Decline",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        warningpolicy();
                        dialog.dismiss();
                    }
                });

        // The custom view carries both the title and the policy text, so the dialog itself gets no
        // title or message.
        alertDialog.setView(policyView);
        alertDialog.show();
        // This fires when the dialog is cancelled without pressing a button; Decline warns itself.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                warningpolicy();
                dialogInterface.dismiss();
            }
        });

    }

    /**
     * Acts only while the stored flag is still "FIRST", so after Accept it does nothing. Restart
     * relaunches the launcher activity, and because the flag is unchanged the policy dialog
     * appears again. Quit ends the process.
     */
    public void warningpolicy() {

        if (sharedPreference.getApp_runFirst().equals("FIRST")) {
            AlertDialog alertDialog = new AlertDialog.Builder(SplashFirstActivity.this).create();
            alertDialog.setTitle("Policy Warning !");
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setMessage("Please accept our policy before use this App.\nThank You.");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Restart",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent mStartActivity = getBaseContext().getPackageManager()
                                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mStartActivity);
                            finish();
                        }
                    });

            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Quit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    System.exit(1);
                    finish();
                }
            });

            alertDialog.show();
        }
    }

}
