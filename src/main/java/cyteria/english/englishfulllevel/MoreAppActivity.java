/*
 * Shows a list of other apps whose details are downloaded as JSON from a primary URL with a
 * backup. Tapping one opens its url in a browser. onCreate checks the package name, requests a
 * banner and an interstitial through the same counter and AdMob/Facebook fallback as the main
 * menu, wires the click handler, and then starts MoreAppLoader. The loader fills the shared items
 * list in the background and binds the adapter on the UI thread. The click handler indexes items
 * directly, so list positions must match the order entries were added.
 */
package cyteria.english.englishfulllevel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppActivity extends Activity {

    MoreAppsAdapter adapter;
    ListView listView;
    MessageDialog dialog;

    /**
     * Each map holds title, description, url and thumb_url. The loader appends to it and the
     * adapter and click handler read it.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

    /**
     * Stays null when both downloads or parses fail. The loader checks for that before building
     * items.
     */
    JSONArray jsonArray = null;
    String url = "https://files.example/EnglishFullLevel/master/more_app_json.xml";
    String backupUrl = "https://mirror.example/more_app_json.xml?dl=1";
    private ProgressBar progressBar;

    private void showInterstitialIfDue() {
        // increase interstitial frame counter &
        // check to show interstitial ads
        if (AppConfig.interstitialFrameCounter >= AppConfig.interstitialFrameShow) {
            // Same counter rule as the main menu: reaching interstitialFrameShow resets the
            // counter to -1 and requests an ad, and otherwise the counter only rises.
            AppConfig.interstitialFrameCounter = -1;
            // Facebook is used when it is enabled unless AdMob is both preferred and enabled.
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
        // The unit id is stored encoded and decoded through AppUtils.decodeBase64 on each request.
        interstitialAd.setAdUnitId(AppUtils.decodeBase64(AppConfig.interstitialAdUnitId));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("0DA533F006DA2506417B9B692A441F70")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Fallback to Facebook only when AdMob is preferred. The Facebook error path falls
                // back only in the opposite case, so at most one fallback happens.
                if (AppConfig.loadAdmobFirst == true) {
                    showFacebookInterstitial();
                }
            }

            @Override
            public void onAdLoaded() {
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
        // onAdLoaded calls interstitial.show(), and the error callback falls back to AdMob only
        // when AdMob is not preferred. The load call comes after this listener is attached.
        interstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                interstitial.show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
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

    private void showBannerAd() {
        // Unlike the interstitial test, AdMob is chosen here whenever the Facebook banner is
        // disabled. Example: loadAdmobFirst false with hadFanBanner true gives Facebook, and with
        // hadFanBanner false gives AdMob.
        if ((AppConfig.loadAdmobFirst && AppConfig.hadAdmobBanner == true)
                || AppConfig.hadFanBanner == false) {
            showAdmobBanner();
        } else {
            showFacebookBanner();
        }
    }

    private void showAdmobBanner() {
        if (AppConfig.hadAdmobBanner == false) {
            return;
        }

        // The AdView is added to banner_container before loading. The container is shown only once
        // an ad arrives and is hidden again on failure.
        final RelativeLayout bannerContainer = (RelativeLayout) this
                .findViewById(R.id.banner_container);
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppUtils.decodeBase64(AppConfig.bannerAdUnitId));

        // Create ad request.
        bannerContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("0DA533F006DA2506417B9B692A441F70")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // Begin loading your banner.
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                bannerContainer.setVisibility(View.GONE);
                // Only a preferred AdMob falls back to Facebook, which keeps the two banner
                // fallbacks from calling each other in a loop.
                if (AppConfig.loadAdmobFirst == true) {
                    // failed to load => try show facebook banner
                    showFacebookBanner();
                }
            }

            @Override
            public void onAdLoaded() {
                bannerContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showFacebookBanner() {
        if (AppConfig.hadFanBanner == false) {
            return;
        }

        // facebook Test mode
        List<String> testDeviceIds = new ArrayList<String>();
        testDeviceIds.add("90c9890e665cdfaa1dd0c4bc9cf32008");
        com.facebook.ads.AdSettings.addTestDevices(testDeviceIds);

        // add facebook ad
        final RelativeLayout bannerContainer = (RelativeLayout) this
                .findViewById(R.id.banner_container);
        // The Facebook banner view is added to the same banner_container as the AdMob banner.
        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(MoreAppActivity.this,
                AppConfig.fanBannerAdUnitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        bannerContainer.addView(adView);
        adView.loadAd();
        adView.setAdListener(new com.facebook.ads.AdListener() {

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // The container becomes visible from onAdLoaded.
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                // The error callback hides the container and tries AdMob only when Facebook was
                // the preferred network.
                bannerContainer.setVisibility(View.GONE);
                if (AppConfig.loadAdmobFirst == false) {
                    showAdmobBanner();
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });
    }

    /**
     * Same share chooser as the main menu, with the store link as plain text.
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
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=cyteria.english.englishfulllevel"));
        startActivity(intent);
    }

    /**
     * super.onBackPressed runs first, so the activity finishes, and then the shared interstitial
     * counter is raised.
     */
    public void onBackPressed() {
        AppUtils.logMessage("\n============= onBackPressed");
        super.onBackPressed();
        AppConfig.interstitialFrameCounter++;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.videos_list);
        getActionBar().setHomeButtonEnabled(true);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // anti-hack
        try {
            // The running package name is compared with an encoded expected name. A mismatch
            // finishes and exits the process, and exceptions are ignored.
            final String shouldBePackageName = AppUtils.decodeBase64("bXJkb2FuYWxleC5lbmdsaXNoLmVuZ2xpc2hmdWxsbGV2ZWw=");
            if (getApplicationContext().getPackageName().equals(shouldBePackageName) == false) {
                AppUtils.logMessage(" @@@@ anti hack: wrong when check package Name");
                super.finish();
                System.exit(0);
                System.gc();
            }
        } catch (Exception e) {
        }

        this.showBannerAd();
        this.showInterstitialIfDue();

        // The title comes from the KEY_ACTIVITY_TITLE extra set by the main menu.
        setTitle(getIntent().getStringExtra("KEY_ACTIVITY_TITLE"));
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each tap is sent as an analytics event whose label carries the tapped position.
                MyApplication.getInstance().trackEvent(
                        "category", "button click", "more app: " + position);

                // open the selected app's link
                // position indexes items directly, which matches the adapter because the adapter
                // is built from this same list.
                HashMap<String, String> returnedItem = items.get(position);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(returnedItem.get("url")));

                startActivity(browserIntent);
            }
        });

        // Started last, after the click listener is set. Taps can only happen once the adapter is
        // bound at the end of loading.
        new MoreAppLoader().execute();
    }

    private class MoreAppLoader extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is shown before the download and hidden again in showMoreApps on
            // every outcome.
            progressBar.setVisibility(View.VISIBLE);

        }

        protected String loadMoreApps(String... urls) {
            String moreAppsJson = new String();
            // A download or parse failure on the primary URL leads to one retry on backupUrl. If
            // that also fails, jsonArray keeps its old value, which is null on the first load.
            try {
                moreAppsJson = AppUtils.downloadText(url);
                jsonArray = new JSONArray(moreAppsJson);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.logMessage(" ======== ERROR -> RETRY ======== ");
                try {
                    moreAppsJson = AppUtils.downloadText(backupUrl);
                    jsonArray = new JSONArray(moreAppsJson);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    AppUtils.logMessage(" ======== ERROR ERROR ======== ");
                }
            }

            try {
                AppUtils.logMessage("======== json:" + moreAppsJson);

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj;
                        try {
                            // An element that is not a JSON object is skipped and the next one is
                            // read.
                            obj = jsonArray.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }

                        // A missing key throws a JSONException that is caught outside the loop.
                        // That ends the loop but keeps the entries already added.
                        String title = obj.getString("title");
                        String description = obj.getString("description");
                        String downloadUrl = obj.getString("url");
                        String thumb_url = obj.getString("thumb_url");

                        HashMap<String, String> map = new HashMap<String, String>();

                        map.put("title", title);
                        map.put("description", description);
                        map.put("url", downloadUrl);
                        map.put("thumb_url", thumb_url);

                        items.add(map);

                    }
                } else {
                    AppUtils.logTagged("======== Albums: ", "null");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void showMoreApps(String result) {
            progressBar.setVisibility(View.GONE);
            // A screen closed while the list was loading has no window left to show a dialog in.
            if (isDestroyed()) {
                return;
            }

            // An empty list shows the connection-error dialog, whether the downloads failed or the
            // JSON held no usable entries.
            if (items == null || items.size() == 0) {
                dialog = new MessageDialog(MoreAppActivity.this);
                dialog.showMessageDialog(R.drawable.wifi_connection_failure,
                        R.string.Alert_error_connecttion_title,
                        R.string.Alert_error_connecttion_message,
                        R.string.Alert_error_connecttion_ok_button_text);
            } else {
                // onPostExecute already runs on the UI thread, so this Runnable runs at once and
                // builds the adapter from the filled items.
                runOnUiThread(new Runnable() {
                    public void run() {
                        adapter = new MoreAppsAdapter(MoreAppActivity.this, items);

                        listView = (ListView) findViewById(R.id.list);
                        listView.setAdapter(adapter);
                    }
                });
            }
        }

        protected String doInBackground(String... urls) {
            return loadMoreApps(urls);
        }

        protected void onPostExecute(String result) {
            showMoreApps(result);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up/Home behaves like back: the activity finishes and the interstitial counter
                // rises, and then default handling runs.
                onBackPressed();
                return super.onOptionsItemSelected(item);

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
