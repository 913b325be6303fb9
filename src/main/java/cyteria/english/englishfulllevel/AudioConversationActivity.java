/*
 * Lists lessons from LessonCatalog.buildLessonList through a ConversationAdapter. Tapping a row
 * opens WebViewActivity with that lesson's name, audio file and web path as intent extras. The
 * screen stores the application context in a public static field. It also runs the same banner and
 * interstitial flow as the quiz screen: AdMob or Facebook chosen by AppConfig flags, at most one
 * fallback on failure, and the shared AppConfig.interstitialFrameCounter deciding when an
 * interstitial is due.
 */
package cyteria.english.englishfulllevel;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class AudioConversationActivity extends Activity {

    ArrayList<ConversationItem> phrases;
    ListView phraseList;
    ConversationAdapter adapter;
    /**
     * Null until onCreate first runs. It holds the application context rather than this activity,
     * so the static field does not keep the screen alive.
     */
    public static Context appContext;
    int selectedIndex = -1;
    String[] lessonNames = LessonCatalog.titles;
    String[] audioPaths = LessonCatalog.lessonTags;
    String[] webPaths = LessonCatalog.lessonKeys;

    @Override
    public void onBackPressed() {
        // The screen is finished by super first. The press then counts one step toward the next
        // interstitial.
        super.onBackPressed();
        AppConfig.interstitialFrameCounter++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_conversation);

        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);


        appContext = getApplicationContext();

        Intent intent = getIntent();
        String title = intent.getStringExtra("KEY_ACTIVITY_TITLE");
        this.setTitle(title);

        // The lesson list is rebuilt on every onCreate. The adapter and the click handler share
        // this one list.
        phrases = LessonCatalog.buildLessonList();

        phraseList = (ListView) findViewById(R.id.list_phrase);

        adapter = new ConversationAdapter(this, phrases);

        phraseList.setAdapter(adapter);
        // position indexes phrases directly. This works because the adapter was built over the
        // same list, so rows and lessons line up.
        phraseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                // The extra keys must match what WebViewActivity reads.
                intent.putExtra("KEY_LESSON_NAME", phrases.get(position).getLessonName());
                intent.putExtra("KEY_LESSON_AUDIO_PATH", phrases.get(position).getAudioFile());
                intent.putExtra("KEY_LESSON_WEB_PATH", phrases.get(position).getWebPath());
                startActivity(intent);
            }
        });

        // Here ads are requested after the list is set up.
        showBanner();
        maybeShowInterstitial();
    }

    /**
     * Uses the same counter rule as the quiz screen. Example: with interstitialFrameShow at 2 and
     * the counter at 0, the first call moves it to 1 and the second to 2. The third call resets it
     * to -1 and requests an ad.
     */
    private void maybeShowInterstitial() {
        if (AppConfig.interstitialFrameCounter >= AppConfig.interstitialFrameShow) {
            AppConfig.interstitialFrameCounter = -1;
            // AdMob is used when it is preferred and has an interstitial, or when Facebook has
            // none. Otherwise Facebook is used.
            if ((AppConfig.loadAdmobFirst && AppConfig.hadAdmobInterstitial) || !AppConfig.hadFanInterstitial) {
                showAdMobInterstitial();
            } else {
                showFacebookInterstitial();
            }
        } else {
            AppConfig.interstitialFrameCounter++;
            AppUtils.logMessage("============= Config.m_interstitial_frame_counter " + AppConfig.interstitialFrameCounter);
        }
    }

    /**
     * Requests an AdMob interstitial and shows it once loaded. On failure it hands off to Facebook
     * only when AdMob is preferred, so together with showFacebookInterstitial a failure switches
     * networks at most once.
     */
    private void showAdMobInterstitial() {
        if (!AppConfig.hadAdmobInterstitial) {
            return;
        }
        AppUtils.logMessage("============ show interstitial ============ ");
        // Create the interstitial.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        // The AdMob unit id is decoded from AppConfig before use.
        interstitialAd.setAdUnitId(AppUtils.decodeBase64(AppConfig.interstitialAdUnitId));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("0DBE8988DDCE873E690F9FF16C8038D4")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (AppConfig.loadAdmobFirst) {
                    showFacebookInterstitial();
                }
            }

            @Override
            public void onAdLoaded() {
                // Checks that the ad is loaded before calling show.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });

    }

    /**
     * Requests a Facebook interstitial and shows it on load. On error it falls back to AdMob only
     * when Facebook is the preferred network.
     */
    private void showFacebookInterstitial() {
        if (!AppConfig.hadFanInterstitial) {
            return;
        }
        List<String> testDevices = new ArrayList<String>();
        testDevices.add("9092737f8babc07e85c774913e7e5656");
        AdSettings.addTestDevices(testDevices);
        // Instantiate an InterstitialAd object.
        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(this, AppConfig.fanInterstitialAdUnitId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Show the interstitial
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (!AppConfig.loadAdmobFirst) {
                    showAdMobInterstitial();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });

        // Load a new interstitial.
        interstitialAd.loadAd();

    }

    private void showBanner() {
        // Uses the same network choice as the interstitial, applied to the banner flags.
        if ((AppConfig.loadAdmobFirst && AppConfig.hadAdmobBanner) || !AppConfig.hadFanBanner) {
            showAdMobBanner();
        } else {
            showFacebookBanner();
        }
    }

    /**
     * Adds a width-adapting AdMob banner to the banner container. Only a successful load makes the
     * container visible.
     */
    private void showAdMobBanner() {
        if (!AppConfig.hadAdmobBanner) {
            return;
        }
        final RelativeLayout bannerContainer = (RelativeLayout)findViewById(R.id.banner_container);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(AppUtils.decodeBase64(AppConfig.bannerAdUnitId));
        bannerContainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("0DBE8988DDCE873E690F9FF16C8038D4")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Hides the container so a failed banner leaves no gap. It tries Facebook only
                // when AdMob is preferred.
                bannerContainer.setVisibility(View.GONE);
                if (AppConfig.loadAdmobFirst) {
                    showFacebookBanner();
                }
            }

            @Override
            public void onAdLoaded() {
                bannerContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Adds a Facebook banner of fixed 50dp height to the shared banner container.
     */
    private void showFacebookBanner() {
        if (!AppConfig.hadFanBanner) {
            return;
        }
        List<String> testDevices = new ArrayList<String>();
        testDevices.add("9092737f8babc07e85c774913e7e5656");
        AdSettings.addTestDevices(testDevices);
        final RelativeLayout bannerContainer = (RelativeLayout)findViewById(R.id.banner_container);
        // Instantiate an AdView object.
        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, AppConfig.fanBannerAdUnitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        bannerContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // Set an AdListener.
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Hides the container on error and tries AdMob only when Facebook is preferred, so
                // the two banner methods cannot keep calling each other.
                bannerContainer.setVisibility(View.GONE);
                if (!AppConfig.loadAdmobFirst) {
                    showAdMobBanner();
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Reveal the banner container
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up reuses onBackPressed, so it also finishes the screen and advances the
                // interstitial counter.
                onBackPressed();
                return super.onOptionsItemSelected(item);
            case R.id.shareButton:
                shareApp();
                return true;
            case R.id.rateButton:
                rateApp();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shares the store link as plain text through the system chooser.
     */
    public void shareApp() {
        String shareBody = "https://play.google.com/store/apps/details?id=com.example.englishfulllevel";
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share to..."));
    }

    /**
     * Opens the store listing in whichever app handles a VIEW intent for that link.
     */
    public void rateApp() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.englishfulllevel"));
        startActivity(browserIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
