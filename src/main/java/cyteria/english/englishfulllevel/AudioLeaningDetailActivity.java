package cyteria.english.englishfulllevel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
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

public class AudioLeaningDetailActivity extends Activity {

	String tag;
	ArrayList<LessonEntry> phrases;
	DatabaseHelper database;

	private void showInterstitialIfDue() {
		// This uses the same static counter as the other screens, so ads are spaced across the
		// whole app, not per screen.
		if (AppConfig.interstitialFrameCounter >= AppConfig.interstitialFrameShow) {
			// After a show the counter restarts at -1; with max 3, four more counted events pass
			// before the next interstitial.
			AppConfig.interstitialFrameCounter = -1;
			// AdMob is tried first if preferred and configured, or if no Audience Network unit is
			// set.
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

	private void showAdMobInterstitial() {
		// An early return keeps the fallback from Audience Network harmless when AdMob is not
		// configured.
		if (!AppConfig.hadAdmobInterstitial)
			return;
		AppUtils.logMessage("============ show interstitial ============ ");
		final InterstitialAd inter_ad = new InterstitialAd(this);
		String admob_adUnit_id = AppUtils
				.decodeBase64(AppConfig.interstitialAdUnitId);

		inter_ad.setAdUnitId(admob_adUnit_id);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("0DA533F006DA2506417B9B692A441F70")
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.build();
		inter_ad.loadAd(adRequest);

		inter_ad.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				super.onAdFailedToLoad(errorCode);
				// Only fall back when AdMob was the first choice; the Audience Network listener
				// does the opposite, so at most one fallback happens.
				if (AppConfig.loadAdmobFirst) {
					showFacebookInterstitial();
				}
			}

			@Override
			public void onAdLoaded() {
				// The ad is shown from the load callback, so it can appear some time after the
				// screen opens.
				if (inter_ad.isLoaded()) {
					inter_ad.show();
				}
			}
		});
	}

	private void showFacebookInterstitial() {
		if (!AppConfig.hadFanInterstitial)
			return;
		List<String> testDevices = new ArrayList<String>();
		testDevices.add("90c9890e665cdfaa1dd0c4bc9cf32008");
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
						// Falls back to AdMob only when Audience Network went first, which
						// prevents alternating retries.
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

	private void showBannerAd() {
		// Banner choice follows the same preference rule as the interstitial.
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
		final RelativeLayout banner_container = (RelativeLayout) this
				.findViewById(R.id.banner_container);

		// Create an ad.
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		String admob_adUnit_id = AppUtils.decodeBase64(AppConfig.bannerAdUnitId);
		adView.setAdUnitId(admob_adUnit_id);
		// Each attempt adds another ad view to the same container; the container, not the view, is
		// hidden on failure.
		banner_container.addView(adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("0DA533F006DA2506417B9B692A441F70")
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.build();

		// Start loading the ad.
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				banner_container.setVisibility(View.GONE);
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
		testDevices.add("90c9890e665cdfaa1dd0c4bc9cf32008");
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
				// AdMob is tried after an Audience Network failure only when Audience Network was
				// preferred.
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
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=cyteria.english.englishfulllevel");
		startActivity(Intent.createChooser(sharingIntent, "Share to..."));
	}

	// rate app
	public void rateApp() {
		Intent rateIntent = new Intent(Intent.ACTION_VIEW);
		rateIntent.setData(Uri
				.parse("https://play.google.com/store/apps/details?id=cyteria.english.englishfulllevel"));
		startActivity(rateIntent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// A back press advances the shared ad counter.
		AppConfig.interstitialFrameCounter++;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_leaning_detail);
		getActionBar().setHomeButtonEnabled(true);
		
		//anti hack 1
		try {
			String packageName = this.getApplicationContext().getPackageName();
			if (!packageName.equals(AppUtils.decodeBase64("bXJkb2FuYWxleC5lbmdsaXNoLmVuZ2xpc2hmdWxsbGV2ZWw="))) {
				AppUtils.logMessage(" @@@@ anti hack: wrong when check package Name");
				finish();
				System.exit(0);
				System.gc();
			}
		} catch (Exception e) {

		}
		
		
		showBannerAd();
		showInterstitialIfDue();

		// get intent
		Intent intent = getIntent();

		// from main activity, get the tag
		tag = intent.getStringExtra(TAG_KEY);
		// Get title
		String title = intent
				.getStringExtra("KEY_ACTIVITY_TITLE");
		setTitle(title);

		database = new DatabaseHelper(this);
		// The phrases list backs both the adapter and the click handler, so positions line up only
		// while this same list is used by both.
		phrases = database.getPhrasesByTag(tag);

		// get listview
		ListView lv_phrase = (ListView) findViewById(R.id.list_phrase);

		// use adapter to fill with items
		lv_phrase.setAdapter(new PhraseAdapter(
				AudioLeaningDetailActivity.this, phrases));

		lv_phrase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// with this position, play the sound
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// increase frame counter
				AppConfig.interstitialFrameCounter++;
				// get sound file, play sound
				MediaPlayer mp = null;
				try {
					LessonEntry item = phrases.get(position);
					// The audio path is opened as an asset; a missing file throws and is printed
					// below, so the tap plays nothing.
					AssetFileDescriptor afd = getAssets().openFd(
							item.getAudioPath());
					long start = afd.getStartOffset();
					// setDataSource takes the offset and length of the entry inside the packed
					// asset.
					long length = afd.getLength();
					mp = new MediaPlayer();
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					// The offset and length are needed because an asset descriptor points into the
					// APK file, not to a file of its own.
					mp.setDataSource(afd.getFileDescriptor(), start, length);
					afd.close();
					// prepare is synchronous, so start is reached only after the data is ready.
					mp.prepare();
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// Each tap makes a new player, and each player is released only when
							// it completes, so taps can overlap in playback.
							mp.release();
						}
					});

					mp.start();
				} catch (Exception e) {
					e.printStackTrace();
					if (mp != null) {
						mp.release();
					}
				}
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

		if (id == android.R.id.home) {
			// The home button goes through onBackPressed so it finishes the screen and counts
			// toward ads.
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

	/**
	 * The key shared with AudioLeaningActivity, which puts the phrase tag under this name.
	 */
	public static final String TAG_KEY = "TAG_KEY";

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
