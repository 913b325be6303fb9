/*
 * Shows one catalog level passed in as JSON text, along with a saved answer for each entry, and
 * opens AnswerQuestionActivity for the tapped entry. onCreate parses CATALOG_DATA_ITEM into
 * TopicItem entries. It then loads a String[] of answers stored under catalogPath through
 * AppUtils.readFileLines and hands both to SubTopicAdapter. saveAnswer is public and static, so it
 * can be called without an instance. It writes the array back and records the position in
 * pendingPosition, and onResume then rebuilds the adapter and scrolls to that row. This state
 * lives in static fields, so saveAnswer works only after onCreate has set appContext, catalogPath
 * and answers. The ad code follows the same provider and counter rules as the parent topic screen.
 */
package cyteria.english.englishfulllevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnglishTestSub2Activity extends Activity {

	ListView listView;
	SubTopicAdapter adapter;
	JsonStore store = new JsonStore();
	/**
	 * Static: used both as the prefix for entry paths and as the storage key for answers. The
	 * newest instance's onCreate overwrites it.
	 */
	static String catalogPath;
	String jsonItem = null;
	/**
	 * -1 means no saved answer is waiting to be shown; any other value is a row index to scroll to
	 * on resume.
	 */
	static int pendingPosition = -1;
	ArrayList<TopicItem> items = new ArrayList<TopicItem>();
	/**
	 * The application context, not the activity, so keeping it in a static field outlives no
	 * screen.
	 */
	static Context appContext;
	/**
	 * One slot per entry, matching positions in items; an empty string marks an unanswered entry.
	 */
	static String[] answers;

	/**
	 * answers must already be loaded by onCreate, and position must be inside it, or the array
	 * access throws. The whole array is rewritten to storage on every save.
	 */
	public static void saveAnswer(int position, String str) {
		answers[position] = str;
		pendingPosition = position;
		AppUtils.writeLines(appContext, catalogPath, answers);
	}

	/**
	 * Same shared-counter rule as the parent screen: it shows at interstitialFrameShow, resets to
	 * -1, and otherwise adds one.
	 */
	private void checkInterstitialCounter() {

		if (AppConfig.interstitialFrameCounter >= AppConfig.interstitialFrameShow) {
			AppConfig.interstitialFrameCounter = -1;
			// AdMob when it is preferred and configured, or when Facebook has no interstitial;
			// otherwise Facebook.
			if ((AppConfig.loadAdmobFirst && AppConfig.hadAdmobInterstitial) || !AppConfig.hadFanInterstitial) {
				showInterstitial();
			} else {
				// fallback: using facebook interstitial ads
				loadFacebookInterstitial();
			}
		} else {
            AppConfig.interstitialFrameCounter ++;
			AppUtils.logMessage("============= Config.m_interstitial_frame_counter "+AppConfig.interstitialFrameCounter);
		}
	}


    /**
     * Creates and loads a new AdMob interstitial and shows it when it loads. It is a no-op without
     * a configured unit.
     */
    private void showInterstitial() {

        if (!AppConfig.hadAdmobInterstitial)
            return;

		AppUtils.logMessage("============ show interstitial ============ ");
		final InterstitialAd interstitialAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId(AppUtils.decodeBase64(AppConfig.interstitialAdUnitId));

        AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice("0DBE8988DDCE873E690F9FF16C8038D4")
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .build();
        // Load the interstitialAd with the ad request
        interstitialAd.loadAd(adRequest);


        // On failure, hands off to Facebook only if AdMob was preferred, which keeps the fallback
        // one-way.
        interstitialAd.setAdListener(new AdListener() {
			@Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // admob failed, so fallback to fb ads
                if (AppConfig.loadAdmobFirst) {
                    loadFacebookInterstitial();
                }
            }

            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * Loads a Facebook interstitial and shows it when ready; it returns early without a configured
     * unit.
     */
    private void loadFacebookInterstitial() {

        if (!AppConfig.hadFanInterstitial)
            return;

        List<String> testDeviceIds = new ArrayList<String>();
        testDeviceIds.add("9092737f8babc07e85c774913e7e5656");
        com.facebook.ads.AdSettings.addTestDevices(testDeviceIds);

        final com.facebook.ads.InterstitialAd fbInterstitial = new com.facebook.ads.InterstitialAd(this, AppConfig.fanInterstitialAdUnitId);

        fbInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                fbInterstitial.show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // fb failed, so fall back to admob
                if (!AppConfig.loadAdmobFirst) {
                    showInterstitial();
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

        fbInterstitial.loadAd();
    }

    /**
     * Banner provider choice, using the same rule as for interstitials.
     */
    private void loadBannerOrFallback() {
        if ((AppConfig.loadAdmobFirst && AppConfig.hadAdmobBanner) || !AppConfig.hadFanBanner){
            loadAdMobBanner();
        } else {
            loadFacebookBanner();
        }
    }

	/**
	 * Adds an AdMob SMART_BANNER to banner_container, showing the container on load and hiding it
	 * on failure.
	 */
	private void loadAdMobBanner() {

        if (!AppConfig.hadAdmobBanner)
            return;

        final RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppUtils.decodeBase64(AppConfig.bannerAdUnitId));

        bannerContainer.addView(adView);

        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("0DBE8988DDCE873E690F9FF16C8038D4")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                bannerContainer.setVisibility(RelativeLayout.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int arg0) {
                // Hides the container, then tries Facebook only when AdMob was preferred.
                bannerContainer.setVisibility(RelativeLayout.GONE);
                if (AppConfig.loadAdmobFirst) {
                    loadFacebookBanner();
                }
            }
        });
    }

    /**
     * Adds a fixed 50dp-height Facebook banner to the same container.
     */
    private void loadFacebookBanner() {

        if (!AppConfig.hadFanBanner)
            return;

        List<String> testDeviceIds = new ArrayList<String>();
        testDeviceIds.add("9092737f8babc07e85c774913e7e5656");
        com.facebook.ads.AdSettings.addTestDevices(testDeviceIds);

        final RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);

        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, AppConfig.fanBannerAdUnitId,
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        bannerContainer.addView(adView);

        adView.loadAd();

        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                // Hides the container and falls back to AdMob only when Facebook was preferred.
                bannerContainer.setVisibility(View.GONE);
                if (!AppConfig.loadAdmobFirst) {
                    loadAdMobBanner();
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
	 * Builds a new adapter over the current static answers so that newly saved text shows up. When
	 * a save is pending, it scrolls to that row and then clears pendingPosition, so a later resume
	 * does not refresh again.
	 */
	public void refreshAdapter() {

		adapter = new SubTopicAdapter(this, this.items, answers, catalogPath);
		listView.setAdapter(adapter);
		if (pendingPosition != -1) {
			listView.setFocusableInTouchMode(true);
			// Scrolls the list to the row whose answer was just saved.
			listView.setSelection(pendingPosition);
			listView.requestFocus();
			adapter.notifyDataSetChanged();
			pendingPosition = -1;
		}

	}
	public void shareApp(){
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.englishquiz");
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, "Share to..."));
	}

	// Rate the app
	public void rateApp(){
		Intent rateIntent = new Intent(Intent.ACTION_VIEW);
		rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.englishquiz"));
		startActivity(rateIntent);
	}
	@Override
	public void onBackPressed() {

		AppUtils.logMessage("\n============= onBackPressed");
		super.onBackPressed();
		// Added after super, so backing out of this level also counts toward the next
		// interstitial.
		AppConfig.interstitialFrameCounter ++;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.english_test_sub2);
		getActionBar().setHomeButtonEnabled(true);

		// This must run before anything that uses appContext, including readFileLines below and
		// any later saveAnswer call.
		appContext = getApplicationContext();

        try {
            if (!getApplicationContext().getPackageName().equals(
                    AppUtils.decodeBase64( "bXJkb2FuYWxleC5lbmdsaXNoLmVuZ2xpc2hmdWxsbGV2ZWw="))) {
                AppUtils.logMessage( " @@@@ anti hack: wrong when check package Name");
                super.finish(); //Hacked...
                System.exit(0);
                System.gc(); }
        } catch ( Exception e ) {}

        loadBannerOrFallback();
		checkInterstitialCounter();

		Intent intent =getIntent();
		jsonItem = intent.getStringExtra("CATALOG_DATA_ITEM");
		// The static catalogPath is replaced here, so answers saved afterwards go to this level's
		// storage.
		catalogPath=intent.getStringExtra("CATALOG_PATH");
		String activityTitle = intent.getStringExtra("KEY_ACTIVITY_TITLE");
		setTitle(activityTitle);


		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(jsonItem);

			for(int i=0; i < jsonArray.length(); i++){
				JSONObject catalog = jsonArray.getJSONObject(i);
				String title        = catalog.getString("CATALOG_NAME");
				// A "/" is inserted between the levels; for example, catalogPath "x" and entry
				// "y.txt" give "x/y.txt".
				String path         = catalogPath +"/"+catalog.getString("CATALOG_PATH");
				// file entries (with an extension) have no sub-content
				JSONArray items = null;

				// A dot anywhere in the joined path, including in the prefix, marks the entry as a
				// file, and its CATALOG_CONTENT is not read.
				if (!path.contains(".")) {
					items = catalog.getJSONArray("CATALOG_CONTENT");
				}

				TopicItem item  = new TopicItem();
				item.setItems(items);
				item.setTitle(title);
				item.setPath(path);

				this.items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// Asks for one saved line per entry. A null result becomes an array of empty strings
			// of the same length. If the call throws, answers keeps whatever it held before.
			answers = AppUtils.readFileLines(appContext, catalogPath,
					items.size());
			if (answers == null) {
				answers = new String[items.size()];
				for (int i = 0; i < answers.length; i++) {
					answers[i] = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The adapter shares the items list and the answers array with the click handler and
		// saveAnswer.
		adapter = new SubTopicAdapter(this, items, answers, catalogPath);
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				String catalogPath=items.get(position).getPath();
				 // Sends the entry path, its list index and its title; the index is the same one
				 // used for items and answers.
				 Intent intent = new Intent(getApplicationContext(),AnswerQuestionActivity.class);
				 intent.putExtra("CATALOG_PATH", catalogPath);
				 intent.putExtra("POSITION", position);
				 intent.putExtra("KEY_ACTIVITY_TITLE", items.get(position).getTitle());
				 startActivity(intent);
			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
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

	@Override
	public void onResume() {

		super.onResume();
		// onResume also runs right after onCreate. Because pendingPosition is static, a value left
		// by an earlier save triggers a rebuild here as well.
		if (pendingPosition != -1) {
			refreshAdapter();
		}
	}

}
