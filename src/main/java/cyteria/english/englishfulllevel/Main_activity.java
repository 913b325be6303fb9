/*
 * Runs the app's main menu: on creation it checks the package name, counts one step toward an
 * interstitial ad, fills the list from AppConfig's title and icon arrays, and starts two
 * background loaders. ConfigLoader calls AppConfig.loadOnlineConfig and then hides the progress
 * bar. PlaylistLoader downloads the video playlist JSON into AdHolder.sections, once per process.
 * Taps open an activity chosen by list position, and two entries first need a network connection.
 * AppConfig.interstitialFrameCounter is a counter shared with other activities: it rises on
 * navigation and back presses, and when it reaches AppConfig.interstitialFrameShow an AdMob or
 * Facebook interstitial is requested, with each network falling back to the other.
 */
package cyteria.english.englishfulllevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Main_activity extends Activity {


    /**
     * Index i of titleIds labels list position i, and the click handler reuses the same index to
     * pick the title extra passed to the next activity.
     */
    int[] titleIds = AppConfig.menuLabelIds;
    MainMenuAdapter adapter;
    ListView listView;

    private int[] iconIds = AppConfig.menuIconIds;
    MessageDialog dialog;
    private ProgressBar progressBar;


    private void showInterstitialIfDue() {
        // increase interstitial frame counter & check to show interstitial ads
        if (AppConfig.interstitialFrameCounter >= AppConfig.interstitialFrameShow) {
            AppConfig.interstitialFrameCounter = -1;
            // Facebook is picked only when its interstitial is enabled and it is not the case that
            // AdMob is both preferred and enabled. For example, loadAdmobFirst true with
            // hadAdmobInterstitial false still goes to Facebook. Every other case goes to AdMob,
            // which returns at once if AdMob is disabled.
            if ((AppConfig.loadAdmobFirst && AppConfig.hadAdmobInterstitial == true)== false
                    && AppConfig.hadFanInterstitial == true) {
                showFacebookInterstitial();
            } else {
                showAdmobInterstitial();
            }
        } else {
            AppConfig.interstitialFrameCounter++;
            AppUtils.logMessage("============= Config.m_interstitial_frame_counter "
                    + AppConfig.interstitialFrameCounter);
        }
    }

    private void showAdmobInterstitial() {
        if (AppConfig.hadAdmobInterstitial == false) {
            return;
        }

        AppUtils.logMessage("============ show interstitial ============ ");
        // Create the interstitial.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        // The ad unit id is kept encoded in AppConfig and decoded with AppUtils.decodeBase64 on
        // every request.
        interstitialAd.setAdUnitId(AppUtils.decodeBase64(AppConfig.interstitialAdUnitId));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("0DA533F006DA2506417B9B692A441F70")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

        // The listener is attached after loadAd, so the ad is shown from onAdLoaded and not right
        // after the request.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Falls back to Facebook only when AdMob is preferred. The Facebook error path
                // falls back to AdMob only when it is not preferred, so these two tests never both
                // pass and a failure chain stops after one hop.
                if (AppConfig.loadAdmobFirst == true) {
                    showFacebookInterstitial();
                }
            }

            @Override
            public void onAdLoaded() {
                // isLoaded is checked again before show, so show is called only on a loaded ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    private void showFacebookInterstitial() {
        if (AppConfig.hadFanInterstitial == false) {
            return;
        }

        // facebook Test mode
        List<String> testDeviceIds = new ArrayList<String>();
        testDeviceIds.add("90c9890e665cdfaa1dd0c4bc9cf32008");
        com.facebook.ads.AdSettings.addTestDevices(testDeviceIds);

        // Instantiate an InterstitialAd object.
        final com.facebook.ads.InterstitialAd interstitial = new com.facebook.ads.InterstitialAd(this,
                AppConfig.fanInterstitialAdUnitId);
        // The Facebook callbacks are wired before the load call at the end of this method.
        // onAdLoaded calls interstitial.show(), and onError calls showAdmobInterstitial.
        interstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                interstitial.show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                // Mirrors the AdMob listener's test: the AdMob fallback runs only when Facebook
                // was the preferred network.
                if (AppConfig.loadAdmobFirst == false) {
                    showAdmobInterstitial();
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
            }
        });
        interstitial.loadAd();
    }

    /**
     * Sends the store link as plain text through a chooser, so the user picks the target app.
     */
    public void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=cyteria.english.englishfulllevel";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share to..."));
    }

    public void rateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // With no app able to view the link, startActivity throws ActivityNotFoundException, which
        // is not caught here.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=cyteria.english.englishfulllevel"));
        startActivity(intent);
    }

    /**
     * super.onBackPressed is not called, so the activity closes only through the dialog's positive
     * button. Each back press raises the interstitial counter, and dismissing the dialog raises it
     * once more.
     */
    public void onBackPressed() {
        AppConfig.interstitialFrameCounter++;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.create();
        // Html.fromHtml wraps the string resource in a font tag so the message is shown in orange.
        builder.setMessage(
                Html.fromHtml("<font color='#FF7F27'> " + getResources().getString(R.string.Alert_xit_message) + "</font>"));
        builder.setPositiveButton(R.string.Alert_xit_confirm_yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Shared AppConfig resources are released before finish, since confirming here is
                // the only way this activity closes.
                AppConfig.releaseResources();
                Main_activity.this.finish();
            }

        })
                .setNegativeButton(R.string.Alert_xit_confirm_no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                AppConfig.interstitialFrameCounter++;
                                dialog.cancel();
                            }
                        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    // The dialog is not cancelable, so the back key is handled here. Acting only
                    // on ACTION_UP counts one press once rather than once for key-down and once
                    // for key-up.
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            AppConfig.interstitialFrameCounter++;
                            dialog.cancel();
                        }
                        return false;
                    }
                }).setCancelable(false);
        builder.show();
        return;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_menu);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // anti-hack
        try {
            // The running package name is compared with an encoded expected name. On a mismatch
            // the activity finishes and System.exit ends the process. Any exception in the check
            // is swallowed and startup goes on.
            final String shouldBePackageName = AppUtils.decodeBase64("bXJkb2FuYWxleC5lbmdsaXNoLmVuZ2xpc2hmdWxsbGV2ZWw=");
            if (getApplicationContext().getPackageName().equals(shouldBePackageName) == false) {
                AppUtils.logMessage(" @@@@ anti hack: wrong when check package Name");
                super.finish();
                System.exit(0);
                System.gc();
            }
        } catch (Exception e) {
        }

        // Each creation of the main menu counts toward the next interstitial, or shows one if the
        // counter is due.
        this.showInterstitialIfDue();

        adapter = new MainMenuAdapter(
                this,
                titleIds,
                iconIds);

        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        // With execute(), recent platform versions run AsyncTasks one after another on a single
        // background thread, so PlaylistLoader starts only after ConfigLoader's background work
        // ends.
        new ConfigLoader().execute();
        new PlaylistLoader().execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // Positions 0 to 4 map to the five menu activities and pass their title through
                // KEY_ACTIVITY_TITLE. Any other position opens AudioLeaningActivity with no title
                // extra.
                switch (position) {
                    case 0:
                        intent = new Intent(getApplicationContext(), AudioLeaningActivity.class);
                        intent.putExtra("KEY_ACTIVITY_TITLE", getString(titleIds[position]));
                        break;
                    case 1:
                        intent = new Intent(getApplicationContext(), AudioConversationActivity.class);
                        intent.putExtra("KEY_ACTIVITY_TITLE", getString(titleIds[position]));
                        break;
                    case 2:
                        // Without a network this shows a message and returns before startActivity,
                        // so no intent with a null value is started.
                        if (AppUtils.isNetworkConnected(Main_activity.this) == false) {
                            MessageDialog messageDialog = new MessageDialog(Main_activity.this);
                            messageDialog.showMessageDialog(R.drawable.wifi_connection_failure,
                                    R.string.Alert_error_connecttion_title,
                                    R.string.Alert_connecttion_message_to_watch_video,
                                    R.string.OK_button_text);
                            return;
                        }
                        intent = new Intent(getApplicationContext(), VideoLearningActivity.class);
                        intent.putExtra("KEY_ACTIVITY_TITLE", getString(titleIds[position]));
                        break;
                    case 3:
                        intent = new Intent(getApplicationContext(), EnglishTestActivity.class);
                        intent.putExtra("KEY_ACTIVITY_TITLE", getString(titleIds[position]));
                        break;
                    case 4:
                        // Same network guard as the video entry, but the dialog is kept in the
                        // dialog field rather than a local variable.
                        if (AppUtils.isNetworkConnected(Main_activity.this) == false) {
                            dialog = new MessageDialog(Main_activity.this);
                            dialog.showMessageDialog(R.drawable.wifi_connection_failure,
                                    R.string.Alert_error_connecttion_title,
                                    R.string.Alert_connecttion_message_to_watch_moreApp,
                                    R.string.OK_button_text);
                            return;
                        }
                        intent = new Intent(getApplicationContext(), MoreAppActivity.class);
                        intent.putExtra("KEY_ACTIVITY_TITLE", getString(titleIds[position]));
                        break;
                    default:
                        intent = new Intent(getApplicationContext(), AudioLeaningActivity.class);
                }

                startActivity(intent);
            }
        });
    }

    /**
     * Runs AppConfig.loadOnlineConfig off the UI thread and hides the progress bar when it ends,
     * whether or not the playlist has loaded.
     */
    private class ConfigLoader extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String loadConfig(String... urls) {
            AppConfig.loadOnlineConfig();
            return null;
        }

        protected void hideProgress(String result) {
            // hide progress
            runOnUiThread(new Runnable() {
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

        protected String doInBackground(String... urls) {
            return loadConfig(urls);
        }

        protected void onPostExecute(String result) {
            hideProgress(result);
        }
    }

    /**
     * Fills AdHolder.sections from the playlist JSON in the background; onLoaded does no work with
     * the result.
     */
    private class PlaylistLoader extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String loadPlaylists(String... urls) {
            // Times the whole download and parse and logs the time in milliseconds.
            long startTime = System.currentTimeMillis();
            parsePlaylist("https://files.example/EnglishViaY/master/video_list.txt",
                    "https://mirror.example/video_list.txt?dl=1");
            long stopTime = System.currentTimeMillis();
            long elapsedTime = stopTime - startTime;
            AppUtils.logMessage(" === duration getArrayPlaylistContent " + elapsedTime);
            return null;
        }

        protected void onLoaded(String result) {
            runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }

        void parsePlaylist(String url, String url_backup) {
            // A non-null AdHolder.sections means an earlier run already succeeded, so the download
            // happens at most once while that list stays set.
            if (AdHolder.sections != null) {
                return;
            }

            // Without a network, sections stays null, so a later creation of this activity tries
            // again.
            if (AppUtils.isNetworkConnected(Main_activity.this) == false) {
                return;
            }

            String playlistJson = new String();
            JSONArray jsonArray = new JSONArray();
            // Any failure to download or parse the primary URL leads to one try at the backup URL.
            // If the backup text does not parse either, the method returns and sections stays
            // null.
            try {
                playlistJson = AppUtils.downloadText(url);
                jsonArray = new JSONArray(playlistJson);
                AppUtils.logMessage(" ======== url_playlist: " + url);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.logMessage(" ======== json ======= " + playlistJson);

                AppUtils.logMessage(" ======== retry ======= ");
                AppUtils.logMessage(" ======== url_playlist_backup: " + url_backup);
                playlistJson = AppUtils.downloadText(url_backup);
                try {
                    jsonArray = new JSONArray(playlistJson);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
            AppUtils.logMessage("======== Albums JSON:" + playlistJson);

            // Second guard on the text that produced jsonArray. An invalid result returns before
            // sections is created.
            if (AppUtils.isValidJson(playlistJson) == false) {
                return;
            }

            // sections is set after the loop. A missing key or wrong type in one entry ends the
            // loop through the catch below and leaves sections null, so a later start retries.
            ArrayList<VideoEntry> sections = new ArrayList<VideoEntry>();

            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    VideoEntry item = new VideoEntry();
                    JSONObject c = jsonArray.getJSONObject(i);
                    String id = c.getString("LIST_VIDEO_ID");
                    String videoListName = c.getString("LIST_VIDEO_NAME");
                    String icon = c.getString("LIST_VIDEO_ICON");
                    int size = c.getInt("LIST_VIDEO_SIZE");
                    String json = c.getString("LIST_VIDEO_JSON_LINK");
                    String json_backup = c.getString("LIST_VIDEO_JSON_LINK_BACKUP");
                    item.setIconUrl(icon);
                    item.setTitle(videoListName);
                    item.setSize(size);
                    item.setListId(id);
                    item.setJsonLink(json);
                    item.setJsonLinkBackup(json_backup);
                    AppUtils.logMessage("======== Albums videoListName:" + videoListName);
                    sections.add(item);
                }
                AdHolder.sections = sections;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected String doInBackground(String... urls) {
            return loadPlaylists(urls);
        }

        protected void onPostExecute(String result) {
            onLoaded(result);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Rate and share consume the event, and any other item goes to the default handling.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.rateButton:
                rateApp();
                return true;

            case R.id.shareButton:
                shareApp();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onResume() {
        super.onResume();
    }
}
