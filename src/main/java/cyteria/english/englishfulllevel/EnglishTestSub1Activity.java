/*
 * Shows a list of topics read from a JSON asset named in the starting intent, and opens
 * EnglishTestSub2Activity for the tapped topic. onCreate first attaches a banner ad and advances
 * the interstitial counter shared through AppConfig. It then parses the asset's CATALOG_CONTENT
 * array into TopicItem entries, which TopicListAdapter draws. For both banners and interstitials,
 * the AppConfig flags choose between AdMob and the Facebook ad library. Each provider's failure
 * callback may hand off to the other, but only in one direction set by loadAdmobFirst, so the
 * chain stops after a single hand-off. Back presses also bump the counter, so screen visits and
 * back navigation together pace the interstitials.
 */
package cyteria.english.englishfulllevel;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnglishTestSub1Activity extends Activity  {

    /**
     * Holds the whole parsed asset; only its CATALOG_CONTENT array is read below.
     */
    JSONObject catalogJson;
    /**
     * Prefix taken from the intent and joined to each entry's CATALOG_PATH with no separator, so
     * the prefix has to carry its own.
     */
    String catalogPath;
    ListView listView;
    TopicListAdapter listAdapter;
    JsonStore store = new JsonStore();
    /**
     * One TopicItem per CATALOG_CONTENT entry, in asset order. The click handler indexes this list
     * by adapter position, so the adapter must be given this same list.
     */
    ArrayList<TopicItem> items = new ArrayList<TopicItem>();
    /**
     * Falls back to 0 when the intent has no KEY_ICON_ID. It is passed to the adapter and
     * forwarded to the next screen.
     */
    private int iconId;
    String jsonLink = null;


	/**
	 * Counts screen openings toward an interstitial. For example, with interstitialFrameShow at 3,
	 * a call that finds 3 shows an ad and resets to -1; the next four calls raise it to 3 again,
	 * and the call after that shows the next ad. Back presses add to the same count.
	 */
	private void checkInterstitialCounter() {

		if (AppConfig.interstitialFrameCounter >= AppConfig.interstitialFrameShow) {
			AppConfig.interstitialFrameCounter = -1;
			// Uses AdMob when it is preferred and configured, or when Facebook has no
			// interstitial. If neither is configured, showInterstitial returns at once.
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
     * Builds a new InterstitialAd on every call and shows it as soon as it loads. Does nothing
     * when no AdMob interstitial is configured.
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

        // Falls back to Facebook on failure only when AdMob was the preferred provider. A Facebook
        // failure that led here therefore does not bounce back to Facebook.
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
                // Checks the load state again before showing.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * Registers the test device, loads a Facebook interstitial and shows it the moment it loads.
     * Returns early when no Facebook unit is configured.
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

    private void loadBannerOrFallback() {
        // Same provider choice as for interstitials, applied to banner flags.
        if ((AppConfig.loadAdmobFirst && AppConfig.hadAdmobBanner) || !AppConfig.hadFanBanner){
            loadAdMobBanner();
        } else {
            loadFacebookBanner();
        }
    }

    /**
     * Adds a SMART_BANNER view to banner_container. The container becomes visible only when an ad
     * loads and is hidden when loading fails.
     */
    private void loadAdMobBanner() {

        if (!AppConfig.hadAdmobBanner)
            return;

        final RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppUtils.decodeBase64(AppConfig.bannerAdUnitId));

        // The view is attached before loading; the container's visibility decides whether it is
        // seen.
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
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int arg0) {
                // Hides the empty container, then tries Facebook only if AdMob was preferred. The
                // failed AdMob view stays in the container.
                bannerContainer.setVisibility(View.GONE);
                if (AppConfig.loadAdmobFirst) {
                    loadFacebookBanner();
                }
            }
        });
    }

    /**
     * Facebook banner with a fixed 50dp height, placed in the same container as the AdMob banner.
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
                // Hides the container and falls back to AdMob only when Facebook was the preferred
                // provider.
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

    public void shareApp(){
		// Sends the store page address as plain text through the system chooser.
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.englishquiz");
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, "Share to..."));
	}

	// Rate the app
	public void rateApp(){
		// Opens the store page in whatever app handles the web address.
		Intent rateIntent = new Intent(Intent.ACTION_VIEW);
		rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.englishquiz"));
		startActivity(rateIntent);
	}

	@Override
	public void onBackPressed() {
		AppUtils.logMessage("\n============= onBackPressed");
		super.onBackPressed();
		// Runs after super, so leaving this screen also moves the shared counter toward the next
		// interstitial.
		AppConfig.interstitialFrameCounter ++;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must provide banner_container and list, which the ad and list code look up.
		setContentView(R.layout.english_test_sub1);
		// Lets the action-bar home icon send android.R.id.home to onOptionsItemSelected.
		getActionBar().setHomeButtonEnabled(true);

        try {
            // Compares the running package name with an expected name stored encoded. On mismatch
            // it finishes and ends the process. Any exception during the check is swallowed, and
            // startup continues.
            if (!getApplicationContext().getPackageName().equals(
                    AppUtils.decodeBase64( "bXJkb2FuYWxleC5lbmdsaXNoLmVuZ2xpc2hmdWxsbGV2ZWw="))) {
                AppUtils.logMessage( " @@@@ anti hack: wrong when check package Name");
                super.finish(); //Hacked...
                System.exit(0);
                System.gc(); }
        } catch ( Exception e ) {}

        // Ads are started before the intent is read, so they run even if parsing below fails.
        loadBannerOrFallback();
		checkInterstitialCounter();

		Intent intentUrl = getIntent();
		jsonLink = intentUrl.getStringExtra("json_link");
		catalogPath=intentUrl.getStringExtra("CATALOG_PATH");
		iconId = intentUrl.getIntExtra("KEY_ICON_ID", 0);

		// Lấy tên của activity hiện tại
		String activityTitle = intentUrl.getStringExtra("KEY_ACTIVITY_TITLE");
		setTitle(activityTitle);

		AppUtils.logMessage( "=========== url_json"+ jsonLink);

		JSONArray catalogContent ;
		try {
			// The asset named by json_link is read as text. Any JSONException ends the loop but
			// keeps the items added so far, and the adapter below still gets that partial list.
			this.catalogJson = new JSONObject(AppUtils.readAssetText(this, jsonLink));

			catalogContent = this.catalogJson.getJSONArray("CATALOG_CONTENT");

			for(int i=0; i < catalogContent.length(); i++){

				JSONObject catalog = catalogContent.getJSONObject(i);
				String title        = catalog.getString("CATALOG_NAME");
				String path         = catalogPath +catalog.getString("CATALOG_PATH");
				// Each top-level entry must have its own CATALOG_CONTENT array; a missing key
				// throws and stops parsing at that entry.
				JSONArray items = catalog.getJSONArray("CATALOG_CONTENT");

				TopicItem item  = new TopicItem();
				item.setItems(items);
				item.setTitle(title);
				item.setPath(path);

				this.items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		listAdapter = new TopicListAdapter(this, items, iconId);
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The nested array is sent as JSON text in an intent extra;
				// EnglishTestSub2Activity parses it back into a JSONArray.
				String catalogContent=items.get(position).getItems().toString();
				String catalogPath=items.get(position).getPath();
				 Intent intent = new Intent(getApplicationContext(),EnglishTestSub2Activity.class);
				intent.putExtra("CATALOG_DATA_ITEM", catalogContent);
				intent.putExtra("CATALOG_PATH", catalogPath);
				intent.putExtra("KEY_ICON_ID", iconId);
				intent.putExtra("KEY_ACTIVITY_TITLE", items.get(position).getTitle());	

				startActivity(intent);
			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            // Home acts like Back, including the counter increment, and then still returns the
            // superclass result.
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

}
