/*
 * Shows a scrolling list of fifty bundled ringtones and handles ads and the write-settings
 * permission around it. onCreate builds the MainBeen entries, hands them to SongAdapter in a
 * vertical RecyclerView and starts a banner load. Each onResume may open the system write-settings
 * screen and starts an interstitial load whose callbacks keep interstitialAd current. The settings
 * icon opens Setting_Activity and then shows that ad through showAd and showAdOrLoad, or starts
 * another load if none is ready. onPause stops the shared static player when it is playing.
 */
package com.dalrinor.English.ringtone.New;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrinor.English.ringtone.Setting_Activity;
import com.dalrinor.english.ringtone.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

import unnamed.SongAdapter;

public class NSongListActivity extends AppCompatActivity {

    /**
     * Static, so one player is shared by every instance and by any code that reaches it through
     * the class; this class only reads it, in onPause.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Null until a load succeeds; set back to null when a load fails or a shown ad is dismissed or
     * fails to show, so an ad that has finished is not shown again.
     */
    public InterstitialAd interstitialAd;
    /** Set once the system settings screen has been opened to ask for the grant. */
    private boolean writeSettingsAsked;

    /**
     * Public, void, with a single View parameter: the signature a layout's onClick attribute
     * needs.
     */
    public void ClickBack(View view) {
        onBackPressed();
    }

    /**
     * Forwards to the instance's showAdOrLoad, so a caller needs only the activity reference.
     */
    public static void showAd(NSongListActivity activity) {
        activity.showAdOrLoad();
    }

    /**
     * Below API 23 there is no runtime grant to check, so this returns true. Otherwise, when
     * canWrite says no, it opens the system screen for this app using a package: URI and returns
     * false at once. The user decides later, so callers must check again when they come back.
     */
    public static boolean requestWriteSettings(Activity activity) {
        boolean isWriteSettingsAllowed;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(activity)) {
                isWriteSettingsAllowed = false;
                Intent intent=new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:"+activity.getPackageName()));
                activity.startActivity(intent);
            } else {
                isWriteSettingsAllowed = true;
            }
        } else
            isWriteSettingsAllowed = true;
        return isWriteSettingsAllowed;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop, not pause, ends playback when the list leaves the foreground; a stopped player
        // needs prepare before it can start again.
        if(mediaPlayer.isPlaying())
        {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The settings screen opens once for this list. Returning from it without the grant
        // leaves the list usable, and Setting_Activity can still ask again.
        if (!writeSettingsAsked) {
            // A grant returns true and leaves the flag false, so each later resume checks again
            // and a revoked grant reopens the screen. Trace: the first resume without a grant
            // opens the screen and sets the flag; the resume on return skips the check.
            writeSettingsAsked = !requestWriteSettings(this);
        }
        // A fresh load on every resume; when it finishes, its callback may replace an ad loaded
        // earlier.
        loadAd();
    }

    /**
     * Filled in onCreate and passed to SongAdapter; reassigning this field later would not change
     * the list object the adapter already received.
     */
    public ArrayList<MainBeen> songList=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nsong_list);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        ImageView imgSetting=findViewById(R.id.imgSetting);
        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NSongListActivity.this, Setting_Activity.class);
                startActivity(intent);
                // Runs after starting Setting_Activity; with no ad ready, this click only starts a
                // load and shows nothing.
                showAd(NSongListActivity.this);
            }
        });
        // Clearing first keeps exactly fifty entries even if the list was already filled. Entry n
        // pairs the name "Ringtone n" with raw resource ringtone_n, and each entry starts as not
        // favourite.
        songList.clear();
        songList.add(new MainBeen("Ringtone 1",R.raw.ringtone_1,false));
        songList.add(new MainBeen("Ringtone 2",R.raw.ringtone_2,false));
        songList.add(new MainBeen("Ringtone 3",R.raw.ringtone_3,false));
        songList.add(new MainBeen("Ringtone 4",R.raw.ringtone_4,false));
        songList.add(new MainBeen("Ringtone 5",R.raw.ringtone_5,false));
        songList.add(new MainBeen("Ringtone 6",R.raw.ringtone_6,false));
        songList.add(new MainBeen("Ringtone 7",R.raw.ringtone_7,false));
        songList.add(new MainBeen("Ringtone 8",R.raw.ringtone_8,false));
        songList.add(new MainBeen("Ringtone 9",R.raw.ringtone_9,false));
        songList.add(new MainBeen("Ringtone 10",R.raw.ringtone_10,false));
        songList.add(new MainBeen("Ringtone 11",R.raw.ringtone_11,false));
        songList.add(new MainBeen("Ringtone 12",R.raw.ringtone_12,false));
        songList.add(new MainBeen("Ringtone 13",R.raw.ringtone_13,false));
        songList.add(new MainBeen("Ringtone 14",R.raw.ringtone_14,false));
        songList.add(new MainBeen("Ringtone 15",R.raw.ringtone_15,false));
        songList.add(new MainBeen("Ringtone 16",R.raw.ringtone_16,false));
        songList.add(new MainBeen("Ringtone 17",R.raw.ringtone_17,false));
        songList.add(new MainBeen("Ringtone 18",R.raw.ringtone_18,false));
        songList.add(new MainBeen("Ringtone 19",R.raw.ringtone_19,false));
        songList.add(new MainBeen("Ringtone 20",R.raw.ringtone_20,false));
        songList.add(new MainBeen("Ringtone 21",R.raw.ringtone_21,false));
        songList.add(new MainBeen("Ringtone 22",R.raw.ringtone_22,false));
        songList.add(new MainBeen("Ringtone 23",R.raw.ringtone_23,false));
        songList.add(new MainBeen("Ringtone 24",R.raw.ringtone_24,false));
        songList.add(new MainBeen("Ringtone 25",R.raw.ringtone_25,false));
        songList.add(new MainBeen("Ringtone 26",R.raw.ringtone_26,false));
        songList.add(new MainBeen("Ringtone 27",R.raw.ringtone_27,false));
        songList.add(new MainBeen("Ringtone 28",R.raw.ringtone_28,false));
        songList.add(new MainBeen("Ringtone 29",R.raw.ringtone_29,false));
        songList.add(new MainBeen("Ringtone 30",R.raw.ringtone_30,false));
        songList.add(new MainBeen("Ringtone 31",R.raw.ringtone_31,false));
        songList.add(new MainBeen("Ringtone 32",R.raw.ringtone_32,false));
        songList.add(new MainBeen("Ringtone 33",R.raw.ringtone_33,false));
        songList.add(new MainBeen("Ringtone 34",R.raw.ringtone_34,false));
        songList.add(new MainBeen("Ringtone 35",R.raw.ringtone_35,false));
        songList.add(new MainBeen("Ringtone 36",R.raw.ringtone_36,false));
        songList.add(new MainBeen("Ringtone 37",R.raw.ringtone_37,false));
        songList.add(new MainBeen("Ringtone 38",R.raw.ringtone_38,false));
        songList.add(new MainBeen("Ringtone 39",R.raw.ringtone_39,false));
        songList.add(new MainBeen("Ringtone 40",R.raw.ringtone_40,false));
        songList.add(new MainBeen("Ringtone 41",R.raw.ringtone_41,false));
        songList.add(new MainBeen("Ringtone 42",R.raw.ringtone_42,false));
        songList.add(new MainBeen("Ringtone 43",R.raw.ringtone_43,false));
        songList.add(new MainBeen("Ringtone 44",R.raw.ringtone_44,false));
        songList.add(new MainBeen("Ringtone 45",R.raw.ringtone_45,false));
        songList.add(new MainBeen("Ringtone 46",R.raw.ringtone_46,false));
        songList.add(new MainBeen("Ringtone 47",R.raw.ringtone_47,false));
        songList.add(new MainBeen("Ringtone 48",R.raw.ringtone_48,false));
        songList.add(new MainBeen("Ringtone 49",R.raw.ringtone_49,false));
        songList.add(new MainBeen("Ringtone 50",R.raw.ringtone_50,false));
        RecyclerView recyclerViewSongList=findViewById(R.id.rSongList);
        SongAdapter songAdapter=new SongAdapter(this,songList);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // resizing itself.
        recyclerViewSongList.setHasFixedSize(true);
        recyclerViewSongList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSongList.setAdapter(songAdapter);
    }

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        String unitId = getResources().getString(R.string.fullscreen_ad_unit_id3);
        // Asynchronous: this returns at once, and interstitialAd keeps its old value until a
        // callback below runs.
        InterstitialAd.load(this, unitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        // Attached to each loaded ad so that dismissal or a failure to show clears
                        // the field; the next showAdOrLoad then starts a new load instead of
                        // reusing the spent ad.
                        loadedAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                });
                    }
                });
    }

    public final void showAdOrLoad() {
        // A null field means no ready ad, so this call only starts a load and a later call can
        // show the result.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            loadAd();
        }
    }

}
