/*
 * Lists English tests from parallel arrays in AppConfig and opens EnglishTestSub1Activity for the
 * tapped test, passing its JSON path, data path, icon id and title. The ad code matches the topic
 * screens: showBannerAd and showInterstitialIfDue choose AdMob or Facebook from AppConfig flags,
 * and each network's failure may try the other once. The shared static interstitialFrameCounter
 * rises on screen open, back and home presses. onCreate must set the layout before requesting ads,
 * because the banner goes into banner_container from that layout.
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

public class EnglishTestActivity extends Activity {

	/**
	 * These four fields refer to the AppConfig arrays themselves, not copies. Index i in each
	 * describes the same test, so each array needs at least as many entries as titles, or a tap on
	 * a later row throws ArrayIndexOutOfBoundsException.
	 */
	String titles[] = AppConfig.testNames;
	String links[] = AppConfig.testJsonPaths;
	int iconIds[] = AppConfig.testIconIds;
	String catalogPaths[] = AppConfig.testDataPaths;
	/**
	 * Set in onCreate and filled from titles and iconIds.
	 */
	ListView listview;

	private void showInterstitialIfDue() {
		if (AppConfig.interstitialFrameCounter >= AppConfig.interstitialFrameShow) {
			// Reset to -1 rather than 0, so with a threshold of 2 the counter goes -1, 0, 1, 2 and
			// the fourth call after a show is the next to show, unless back or home presses move
			// it sooner.
			AppConfig.interstitialFrameCounter = -1;

			// AdMob is used when it is preferred and enabled, or when the Facebook interstitial is
			// disabled. If both are disabled, showAdMobInterstitial returns early and nothing
			// shows.
			if ((AppConfig.loadAdmobFirst && AppConfig.hadAdmobInterstitial)
					|| !AppConfig.hadFanInterstitial) {
				showAdMobInterstitial();
			} else {
				showFacebookInterstitial();
			}

		} else {
			AppConfig.interstitialFrameCounter++;
			AppUtils.logMessage("============= Config.m_interstitial_frame_counter "
					+ AppConfig.interstitialFrameCounter);
		}
	}

	/**
	 * Creates a new interstitial for each due show and displays it only once onAdLoaded confirms
	 * it is loaded.
	 */
	private void showAdMobInterstitial() {
		if (!AppConfig.hadAdmobInterstitial)
			return;
		AppUtils.logMessage("============ show interstitial ============ ");
		final InterstitialAd inter_ad = new InterstitialAd(this);
		// The unit id in AppConfig is Base64-encoded and is decoded here before use.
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
				// Hands over to Facebook only when AdMob was preferred. The Facebook side returns
				// to AdMob only in the opposite case, so there is at most one fallback per
				// request.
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
	 * The Facebook placement id is used as stored, without decoding. The ad shows from onAdLoaded.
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
						// Falls back only when Facebook was preferred, so a failure of the
						// fallback network itself ends the attempt.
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
	 * Uses the same selection rule as showInterstitialIfDue, applied to the banner flags.
	 */
	private void showBannerAd() {
		if ((AppConfig.loadAdmobFirst && AppConfig.hadAdmobBanner)
				|| !AppConfig.hadFanBanner) {
			showAdMobBanner();
		} else {
			showFacebookBanner();
		}
	}

	private void showAdMobBanner() {
		if (!AppConfig.hadAdmobBanner)
			return;
		// Depends on the layout set in onCreate for banner_container. A new AdView is added on
		// every call.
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
				// The container stays hidden until a banner loads. The Facebook fallback adds its
				// view to the same container.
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
				// Tries AdMob only when Facebook was preferred, which prevents a loop between the
				// two banner methods.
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
		// The chooser lets the user pick the app that receives the store link as plain text.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=cyteria.english.englishfulllevel");
		startActivity(Intent.createChooser(sharingIntent, "Share to..."));
	}

	// rate app
	public void rateApp() {
		// The system resolves ACTION_VIEW on the store URL to whichever app can open it.
		Intent rateIntent = new Intent(Intent.ACTION_VIEW);
		rateIntent.setData(Uri
				.parse("https://play.google.com/store/apps/details?id=cyteria.english.englishfulllevel"));
		startActivity(rateIntent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// A back press adds one to the shared counter, so returning from a test brings the next
		// interstitial closer.
		AppConfig.interstitialFrameCounter++;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.english_test);

		getActionBar().setHomeButtonEnabled(true);
		
		//anti hack 1
		try {
			// Checks the running package name against a Base64-decoded value and finishes and
			// exits the process on a mismatch. Exceptions from the check are swallowed.
			String packageName = this.getApplicationContext().getPackageName();
			if (!packageName.equals(AppUtils.decodeBase64("bXJkb2FuYWxleC5lbmdsaXNoLmVuZ2xpc2hmdWxsbGV2ZWw="))) {
				AppUtils.logMessage(" @@@@ anti hack: wrong when check package Name");
				finish();
				System.exit(0);
				System.gc();
			}
		} catch (Exception e) {

		}

		// Placed after setContentView so the banner can find its container. This screen opening
		// also counts toward the interstitial.
		showBannerAd();
		showInterstitialIfDue();

		// find title
		Intent intent = getIntent();
		// Get title
		String title = intent
				.getStringExtra("KEY_ACTIVITY_TITLE");
		setTitle(title);

		listview = (ListView) findViewById(R.id.list);
		// The adapter gets only titles and iconIds. The click handler reads the other arrays at
		// the same position, which keeps the row order in line with every array.
		listview.setAdapter(new ImageListAdapter(EnglishTestActivity.this,
				titles, iconIds));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// remember json link to check for next activity
				Intent i = new Intent(getApplicationContext(),
						EnglishTestSub1Activity.class);

				// Each extra carries the tapped test's entry from one of the parallel arrays, all
				// taken at the same position.
				i.putExtra("json_link", links[position]);
				i.putExtra("CATALOG_PATH", catalogPaths[position]);
				i.putExtra("KEY_ICON_ID", iconIds[position]);
				i.putExtra("KEY_ACTIVITY_TITLE",
						titles[position]);
				// start new activity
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

		// Routes the home button through onBackPressed, so it raises the counter too, then returns
		// the default handling result.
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

	@Override
	public void onResume() {
		super.onResume();
	}
}
