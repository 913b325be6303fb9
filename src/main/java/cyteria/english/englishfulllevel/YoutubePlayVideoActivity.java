/*
 * Plays one YouTube video, given as a URL in the starting intent, in a player view, with share and
 * rate actions and with banner and interstitial ads. onCreate checks the package name, sets up
 * ads, then initializes the player, whose callbacks load the video or report the error. Each ad
 * kind is tried on one of two networks, chosen by AppConfig flags, with at most one fallback to
 * the other on failure. The interstitial appears only when the counter shared through AppConfig
 * reaches its threshold, and back presses also advance that counter.
 */
package cyteria.english.englishfulllevel;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

public class YoutubePlayVideoActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	private YouTubePlayerView playerView;
	
	/**
	 * Set in onCreate from the "url" extra before initialize runs, and read when the player
	 * reports success.
	 */
	String videoUrl;
	
    /**
     * Decoded when the instance is created; it is passed to initialize in onCreate and again after
     * error recovery.
     */
    String apiKey = AppUtils.decodeBase64("QUm7INR5AkOGM3EBh0t0KfAfFSy8YZw2bVlnzDApRbKnUjKHIVwv");

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		// Request code 1 ties the recovery dialog to the check in onActivityResult.
		if (errorReason.isUserRecoverableError()) {
			// Let the user resolve the error; the result comes back in onActivityResult
			errorReason.getErrorDialog(this, 1).show();
		} else {
			// error_player is used as a format string, with the failure reason filling its
			// placeholder.
			String errorMessage = String.format(
					getString(R.string.error_player), errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {

		// On a fresh start the video is loaded; when the player restored its own state, loading
		// again would restart the video, so nothing is done.
		if (!wasRestored) {
				player.loadVideo(YoutubeUrlUtils.extractVideoId(videoUrl));
		}
	}

	/**
	 * Returns the same view as playerView, typed as a Provider so initialize can be called on it
	 * after recovery.
	 */
	private YouTubePlayer.Provider getPlayerView() {
		return (YouTubePlayerView) findViewById(R.id.youtubeplayerview);
	}

	/**
	 * Sends the app's store link as plain text through the system chooser, so the user picks the
	 * app that shares it.
	 */
	public void shareApp() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id=cyteria.english.englishfulllevel");
		startActivity(Intent.createChooser(sendIntent, "Share to..."));
	}

	/**
	 * Opens the app's store page with ACTION_VIEW, handled by whichever installed app claims the
	 * link.
	 */
	public void rateApp() {
		Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
		appStoreIntent
				.setData(Uri
						.parse("https://play.google.com/store/apps/details?id=cyteria.english.englishfulllevel"));
		startActivity(appStoreIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only request code 1 re-runs initialize; the result code and data are not looked at.
		if (requestCode == 1) {
			// Returning from the error recovery dialog: initialize the player again
			getPlayerView().initialize(apiKey, this);
		}
	}

	@Override
	public void onBackPressed() {
		AppUtils.logMessage("\n============= onBackPressed");
		super.onBackPressed();

		// Leaving the screen advances the shared interstitial counter. The home button reaches
		// this through onBackPressed too.
		AppConfig.interstitialFrameCounter++;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube_player);

		//config toolbar
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);

		// anti crack | pirate
		try {
			// Compares the running package name with a decoded expected name. On a mismatch it
			// finishes the activity and ends the process; any exception in the check is swallowed
			// and the screen carries on.
			Context mContext = getApplicationContext();
			String realPackageName = mContext.getPackageName();
			if(!realPackageName.equals(AppUtils.decodeBase64("bXJkb2FuYWxleC5lbmdsaXNoLmVuZ2xpc2hmdWxsbGV2ZWw="))){
				AppUtils.logMessage(" @@@@ anti hack: wrong when check package Name");
				super.finish();
				System.exit(0);
				System.gc();
			}
		} catch (Exception exxx) {
			// ignored
		}

		// When ads on video screens are off, the counter is still advanced, so opening this screen
		// moves the interstitial schedule either way.
		if(AppConfig.hadAdsWhenPlayVideo){
			this.showBannerAd();

			this.maybeShowInterstitial();
		} else{
			AppConfig.interstitialFrameCounter++;
		}

		
		// Intent data must be read before initialize, because the success callback reads videoUrl
		// to pick the video.
		Intent i = getIntent();
		videoUrl =  i.getStringExtra("url");
		
		setTitle(i.getStringExtra("KEY_ACTIVITY_TITLE"));
		playerView = (YouTubePlayerView) findViewById(R.id.youtubeplayerview);
		playerView.initialize(apiKey, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return super.onOptionsItemSelected(item);
		case R.id.shareButton:
			this.shareApp();
			return true;
		case R.id.rateButton:
			this.rateApp();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	
	/**
	 * This uses the same counter rule as the lesson screen: show at interstitialFrameShow, reset to
	 * -1, and otherwise increment.
	 */
	private void maybeShowInterstitial() {
		// For example, with interstitialFrameShow at 3 and the counter at 2, a call raises it to 3
		// with no ad. The next call, if nothing increments the counter in between, shows an ad and
		// sets the counter to -1.
		if (AppConfig.interstitialFrameCounter >= AppConfig.interstitialFrameShow) {
			AppConfig.interstitialFrameCounter = -1;
		} else {
			AppConfig.interstitialFrameCounter++;
			AppUtils.logMessage("============= Config.m_interstitial_frame_counter "
					+ AppConfig.interstitialFrameCounter);
			return;
		}

		// Since && binds tighter than ||, AdMob is chosen when it is preferred and available, or
		// whenever the other network has no interstitial. The other network is used only when it
		// is available and AdMob is either not preferred or unavailable.
		if (AppConfig.loadAdmobFirst && AppConfig.hadAdmobInterstitial
				|| !AppConfig.hadFanInterstitial) {
			this.showInterstitialAd();
			return;
		}

		this.showFacebookInterstitial();
	}

	private void showInterstitialAd() {
		
		if (!AppConfig.hadAdmobInterstitial) {
			return;
		}
		
		AppUtils.logMessage("============ show interstitial ============ ");
		
		// Prepare the Interstitial Ad
		final InterstitialAd interstitial = new InterstitialAd(this);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId(AppUtils.decodeBase64(AppConfig.interstitialAdUnitId));
		// An AdMob failure falls back to the other network only when AdMob was preferred. That
		// network's onError tries AdMob only when AdMob was not preferred, so at most one fallback
		// happens and the two never alternate.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				if (AppConfig.loadAdmobFirst) {
					showFacebookInterstitial();
				}
			}
			@Override
			public void onAdLoaded() {
				// Show the interstitial as soon as it is loaded
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});
		
		// Devices registered here get test ads instead of live ones; the same request setup is
		// repeated for the banner.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("0DBE8988DDCE873E690F9FF16C8038D4").addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		interstitial.loadAd(adRequest);
	}

	private void showFacebookInterstitial() {
		if (!AppConfig.hadFanInterstitial) {
			return;
		}
		
		// Registers a test device with the other network's settings before the ad is created, so
		// that device is served test ads.
		List<String> testDevices = new ArrayList<String>();
		testDevices.add("9092737f8babc07e85c774913e7e5656");
		com.facebook.ads.AdSettings.addTestDevices(testDevices);
		
		// Instantiate the interstitial ad
		final com.facebook.ads.InterstitialAd fanInterstitial = new com.facebook.ads.InterstitialAd(
				this, AppConfig.fanInterstitialAdUnitId);
		// Set the listener to handle the load and display messages
		fanInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				// Display the ad automatically when it's loaded
				fanInterstitial.show();
			}

			public void onLoggingImpression(com.facebook.ads.Ad ad) {
			}

			public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
			}

			public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
			}

			public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
				if (!AppConfig.loadAdmobFirst) {
					showInterstitialAd();
				}
			}

			public void onAdClicked(com.facebook.ads.Ad ad) {
			}
		});

		// Load the interstitial ad
		fanInterstitial.loadAd();
	}
	
	
	
	/**
	 * Uses the same choice rule as maybeShowInterstitial, with the banner flags in place of the
	 * interstitial ones.
	 */
	private void showBannerAd() {
		if (AppConfig.loadAdmobFirst && AppConfig.hadAdmobBanner
				|| !AppConfig.hadFanBanner) {
			this.showAdMobBanner();
			return;
		}

		this.showFacebookBanner();
	}

	private void showAdMobBanner() {
		if (!AppConfig.hadAdmobBanner) {
			return;
		}

		// Locate the Banner Ad in activity
		final RelativeLayout bannerContainer = (RelativeLayout) this
				.findViewById(R.id.banner_container);
		final AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AppUtils.decodeBase64(AppConfig.bannerAdUnitId));
		// The AdMob view goes into the container straight away; the listener below makes the
		// container visible on load and hides it on failure.
		bannerContainer.addView(adView);
		// Create ad request
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("0DBE8988DDCE873E690F9FF16C8038D4").addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		// Begin loading the banner
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				bannerContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				bannerContainer.setVisibility(View.GONE);

				// The fallback to the other network happens only when AdMob was preferred,
				// matching the single-fallback rule used for interstitials.
				if (AppConfig.loadAdmobFirst) {
					// If admob got failed then try to show fan banner
					showFacebookBanner();
				}
			}
		});
	}

	private void showFacebookBanner() {
		if (!AppConfig.hadFanBanner) {
			return;
		}

		List<String> testDevices = new ArrayList<String>();
		testDevices.add("9092737f8babc07e85c774913e7e5656");
		com.facebook.ads.AdSettings.addTestDevices(testDevices);

		// Find the Ad Container
		final RelativeLayout bannerContainer = (RelativeLayout) this
				.findViewById(R.id.banner_container);

		// Add the ad view to your activity layout
		com.facebook.ads.AdView fanBannerView = new com.facebook.ads.AdView(this,
				AppConfig.fanBannerAdUnitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		// Each call adds a new view to banner_container, so after a fallback from AdMob the
		// container holds both the AdMob view and this one.
		bannerContainer.addView(fanBannerView);

		// Request an ad
		fanBannerView.loadAd();

		// Set the listener for the ad
		fanBannerView.setAdListener(new com.facebook.ads.AdListener() {
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				bannerContainer.setVisibility(View.VISIBLE);
			}

			public void onLoggingImpression(com.facebook.ads.Ad ad) {
			}

			public void onAdClicked(com.facebook.ads.Ad ad) {
			}

			public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
				bannerContainer.setVisibility(View.GONE);

				// AdMob is tried after this failure only when AdMob was not preferred; if AdMob
				// then fails too, its own listener does not call back here.
				if (!AppConfig.loadAdmobFirst) {
					// If facebook ad failed then try to show admob
					showAdMobBanner();
				}
			}
		});
	}

	
}
