/*
 * Shows a list of topics read from the database and opens the detail screen for a tapped topic,
 * passing its tag and title as intent extras. onCreate sets the layout, checks the package name,
 * requests a banner and possibly an interstitial, and then loads the topics into categories. Both
 * the adapter and the click listener read categories by position. Ads come from two networks:
 * showBannerAd and showInterstitialIfDue pick one from flags in AppConfig, and each network's
 * failure callback may try the other once. The static AppConfig.interstitialFrameCounter rises on
 * screen open, back and home presses, and it decides when an interstitial is due.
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

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class AudioLeaningActivity extends Activity {

	/**
	 * Filled by loadCategories. List positions index this list directly because the adapter is
	 * built from it.
	 */
	ArrayList<MediaItem> categories;
	DatabaseHelper database;

	/**
	 * Must run before the adapter is set in onCreate, since the adapter and the click listener
	 * both read categories.
	 */
	private void loadCategories() {
		database = new DatabaseHelper(this);
		categories = database.getTopics();
	}

	private void showInterstitialIfDue() {
		// AppConfig.interstitialFrameCounter is a static counter shared by every screen, so
		// screen opens, back presses and clicks all move the same value.
		if (AppConfig.interstitialFrameCounter >= AppConfig.interstitialFrameShow) {
			// Reset to -1 rather than 0, so the next call only brings it to 0. With a threshold of
			// 2 the counter goes -1, 0, 1, 2, and the fourth call after a show is the next to
			// show, if nothing else moves the counter.
			AppConfig.interstitialFrameCounter = -1;
			// AdMob is chosen when it is preferred and enabled, or when the Facebook interstitial
			// is disabled. In that last case showAdMobInterstitial still returns early if AdMob is
			// also disabled, so no ad appears.
			if ((AppConfig.loadAdmobFirst && AppConfig.hadAdmobInterstitial)
					|| !AppConfig.hadFanInterstitial) {
				showAdMobInterstitial();
			} else {
				showFacebookInterstitial();
			}
		} else {
			AppConfig.interstitialFrameCounter++;
			AppUtils.logMessage("============= Config.m_interstitial_frame_counter "+AppConfig.interstitialFrameCounter);
		}
	}

	/**
	 * Builds a new interstitial on each call and shows it from onAdLoaded once it reports loaded.
	 */
	private void showAdMobInterstitial() {
		if (!AppConfig.hadAdmobInterstitial)
			return;
		AppUtils.logMessage("============ show interstitial ============ ");
		final InterstitialAd inter_ad = new InterstitialAd(this);
		// The configured unit id is stored Base64-encoded and is decoded before use.
		String admob_adUnit_id = AppUtils
				.decodeBase64(AppConfig.interstitialAdUnitId);

		inter_ad.setAdUnitId(admob_adUnit_id);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("0DBE8988DDCE873E690F9FF16C8038D4")
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.build();
		inter_ad.loadAd(adRequest);

		inter_ad.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				super.onAdFailedToLoad(errorCode);
				// The Facebook error handler only calls back to AdMob when AdMob is not preferred,
				// so one request falls back at most once and the two methods cannot call each
				// other in a loop.
				if (AppConfig.loadAdmobFirst) {
					showFacebookInterstitial();
				}
			}

			@Override
			public void onAdLoaded() {
				if (inter_ad.isLoaded()) {
					inter_ad.show();
				}
			}
		});
	}

	/**
	 * Works like showAdMobInterstitial but for Facebook Audience Network. It passes the placement
	 * id from AppConfig without Base64 decoding and shows the ad from onAdLoaded.
	 */
	private void showFacebookInterstitial() {
		if (!AppConfig.hadFanInterstitial)
			return;
		List<String> testDevices = new ArrayList<String>();
		testDevices.add("9092737f8babc07e85c774913e7e5656");
		AdSettings.addTestDevices(testDevices);
		final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(this,
				AppConfig.fanInterstitialAdUnitId);
		// The first parameter is an Activity context, second is Audience
		// Network placement ID
		// Set listeners for the Interstitial Ad
		interstitialAd
				.setAdListener(new com.facebook.ads.InterstitialAdListener() {
					@Override
					public void onAdClicked(com.facebook.ads.Ad ad) {
					}

					@Override
					public void onLoggingImpression(com.facebook.ads.Ad ad) {
					}

					// Sent when an interstitial ad fails to load
					@Override
					public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
						// Falls back to AdMob only when Facebook was the preferred network. When
						// AdMob is preferred, Facebook is itself the fallback, and a second
						// failure shows nothing.
						if (!AppConfig.loadAdmobFirst) {
							showAdMobInterstitial();
						}
					}

					@Override
					public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
					}

					@Override
					public void onAdLoaded(com.facebook.ads.Ad ad) {
						// Display the ad when it is loaded.
						interstitialAd.show();
					}

					@Override
					public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
					}
				});

		// Initiate a request to load an ad.
		interstitialAd.loadAd();
	}

	/**
	 * Uses the same choice rule as the interstitial: AdMob when it is preferred and enabled, or
	 * when the Facebook banner is disabled, and Facebook otherwise.
	 */
	private void showBannerAd() {
		if ((AppConfig.loadAdmobFirst && AppConfig.hadAdmobBanner)
				|| !AppConfig.hadFanBanner) {
			showAdMobBanner();
		} else {
			showFacebookBanner();
		}
	}

	/**
	 * Needs setContentView to have run first, because it looks up banner_container in the layout
	 * and adds the ad view to it.
	 */
	private void showAdMobBanner() {
		if (!AppConfig.hadAdmobBanner)
			return;
		final RelativeLayout banner_container = (RelativeLayout) this
				.findViewById(R.id.banner_container);

		// Create an ad.
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		String admob_adUnit_id = AppUtils.decodeBase64(AppConfig.bannerAdUnitId);
		adView.setAdUnitId(admob_adUnit_id);
		banner_container.addView(adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("0DBE8988DDCE873E690F9FF16C8038D4")
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.build();

		// Start loading the ad.
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				banner_container.setVisibility(View.GONE);
				// The container is hidden before the fallback runs. The Facebook banner is added
				// to the same container, which becomes visible again only when that banner loads.
				if (AppConfig.loadAdmobFirst) {
					showFacebookBanner();
				}
			}

			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				banner_container.setVisibility(View.VISIBLE);
			}
		});

	}

	private void showFacebookBanner() {
		if (!AppConfig.hadFanBanner)
			return;
		List<String> testDevices = new ArrayList<String>();
		testDevices.add("9092737f8babc07e85c774913e7e5656");
		AdSettings.addTestDevices(testDevices);
		final RelativeLayout banner_container = (RelativeLayout) this
				.findViewById(R.id.banner_container);

		// Create an ad.
		final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, AppConfig.fanBannerAdUnitId,
				com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		banner_container.addView(adView);
		adView.loadAd();
		adView.setAdListener(new com.facebook.ads.AdListener() {

			@Override
			public void onLoggingImpression(com.facebook.ads.Ad ad) {
			}

			@Override
			public void onAdClicked(com.facebook.ads.Ad ad) {
			}

			@Override
			public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
				// this banner ad failed, so fall back to the admob banner
				banner_container.setVisibility(View.GONE);
				// Tries AdMob only when Facebook was preferred, which stops the two banner methods
				// from calling each other in a loop.
				if (!AppConfig.loadAdmobFirst) {
					showAdMobBanner();
				}
			}

			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				banner_container.setVisibility(View.VISIBLE);
			}
		});
	}

	// share app
	public void shareApp() {
		// Opens a chooser so the user picks which app receives the store link as plain text.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=cyteria.english.englishfulllevel");
		startActivity(Intent.createChooser(sharingIntent, "Share to..."));
	}

	// rate app
	public void rateApp() {
		// ACTION_VIEW on the store URL lets the system pick an app to open it.
		Intent rateIntent = new Intent(Intent.ACTION_VIEW);
		rateIntent.setData(Uri
				.parse("https://play.google.com/store/apps/details?id=cyteria.english.englishfulllevel"));
		startActivity(rateIntent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving the screen counts toward the next interstitial, just as opening a screen does.
		AppConfig.interstitialFrameCounter++;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_leaning);
		getActionBar().setHomeButtonEnabled(true);
		
		
		//anti hack 1
		try {
			// Compares the running package name with a Base64-decoded value. On a mismatch the
			// activity finishes and the process exits. Any exception in the check is ignored, so
			// the screen carries on.
			String packageName = this.getApplicationContext().getPackageName();
			if (!packageName.equals(AppUtils.decodeBase64("bXJkb2FuYWxleC5lbmdsaXNoLmVuZ2xpc2hmdWxsbGV2ZWw="))) {
				AppUtils.logMessage(" @@@@ anti hack: wrong when check package Name");
				finish();
				System.exit(0);
				System.gc();
			}
		} catch (Exception e) {

		}

		
		// Ads are requested after setContentView so that banner_container exists. The interstitial
		// check also counts this screen opening.
		showBannerAd();
		showInterstitialIfDue();

		Intent intent = getIntent();
		// Get title
		String title = intent
				.getStringExtra("KEY_ACTIVITY_TITLE");
		setTitle(title);

		// Must come before the adapter below, which would otherwise be given a null list.
		loadCategories();

		// get list view
		ListView lv_category = (ListView) findViewById(R.id.list_topic);

		lv_category.setAdapter(new CategoryAdapter(AudioLeaningActivity.this,
				categories));
		lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Get selected tag name
				AppUtils.logMessage("===== listCate.get(position).getTag() "
						+ categories.get(position).getTag());

				AppUtils.logMessage("===== listCate.get(position).getTag() "
						+ categories.get(position).getTitle());
				// pass this tag name for next activity
				Intent i = new Intent(getApplicationContext(),
						AudioLeaningDetailActivity.class);

				// pass the tag and title to the next activity
				i.putExtra(AudioLeaningDetailActivity.TAG_KEY, categories
						.get(position).getTag());
				// The detail screen reads the tag under its TAG_KEY constant and the title under
				// the same KEY_ACTIVITY_TITLE key that this screen reads in onCreate.
				i.putExtra("KEY_ACTIVITY_TITLE",
						categories.get(position).getTitle());

				startActivity(i);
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
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// The home button goes through onBackPressed, so it also raises the interstitial counter
		// before the default handling runs.
		if (id == android.R.id.home) {
			onBackPressed();
			return super.onOptionsItemSelected(item);
		}
		switch (id) {

		case R.id.rateButton:
			rateApp();
			return true;

		case R.id.shareButton:
			shareApp();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
