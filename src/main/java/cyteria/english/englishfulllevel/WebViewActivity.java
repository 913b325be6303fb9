package cyteria.english.englishfulllevel;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lesson screen: shows a lesson HTML page from the assets, streams the matching audio with play,
 * pause, seek and repeat controls, can send the lesson text to a translate app, and shows banner
 * and interstitial ads.
 */
public class WebViewActivity extends Activity  implements SeekBar.OnSeekBarChangeListener  {

	//*** music
	static String lessonName;
	/**
	 * These fields are static and are overwritten by every onCreate, so they always hold the
	 * values of the most recently created instance.
	 */
	static String audioUrl;
	static String lessonTextPath;
	static String lessonHtmlUrl;

	/**
	 * Null until the first play; releasePlayer sets it back to null, so the next play builds and
	 * prepares a new player.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Set in onCreateOptionsMenu. Any play, pause, completion or repeat toggle that runs before
	 * the menu exists would hit a null here.
	 */
	Menu optionsMenu;
	boolean playPending = false;
	boolean repeatEnabled = false;

	private SeekBar progressBar;

	private TextView currentTimeLabel;


	private TextView totalTimeLabel;

	private ProgressCalculator mediaTimeUtils;

	/**
	 * Step sizes in milliseconds for the forward and backward menu buttons.
	 */
	private int seekForwardMs = 5000;
	private int seekBackwardMs = 5000;


	private Handler handler = new Handler();

	/**
	 * The player is stopped before it is released, and the field is cleared so that later null
	 * checks see that no player exists.
	 */
	public void releasePlayer() {
		if (mediaPlayer != null) {
			// Stop playback first.
			mediaPlayer.stop();

			// Then release the resources.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * If the translate app is installed, its launch intent is turned into a plain-text ACTION_SEND
	 * carrying the text. Otherwise the user is asked whether to open its store page.
	 */
	public void shareToTranslate(Context context, String text) {  
	    Intent sendIntent = context.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.translate");  
	    
	    if (sendIntent == null) {
	    	
			AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);  
			builder.create();
			
			// setCancelable(false) blocks the default back handling. The key listener below
			// cancels the dialog on the back key's ACTION_UP, so back still closes it.
			builder.setMessage(Html.fromHtml("<font color='#984806'> " +getResources().getString(R.string.Alert_download_translate_app) +"</font>"))
			     .setPositiveButton(R.string.Alert_xit_confirm_yes,	new DialogInterface.OnClickListener() {
				         public void onClick(DialogInterface dialog, int id) {
				        	 dialog.cancel();
				           	 Intent gotoDownloadIntent = new Intent(Intent.ACTION_VIEW);  
				           	 gotoDownloadIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.translate"));  
				           	 WebViewActivity.this.startActivity(gotoDownloadIntent);  
				         }
			         })
			    .setNegativeButton( R.string.Alert_xit_confirm_no,	 new DialogInterface.OnClickListener() {
				         public void onClick(DialogInterface dialog, int id) {
				        	 dialog.cancel();
				         }
			         }).
				setOnKeyListener(new DialogInterface.OnKeyListener() {
	
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (event.getAction() == KeyEvent.ACTION_UP) {
								dialog.cancel();
							}
						}
						return false;
					}
				}).setCancelable(false);
		       builder.show();
	    } else {
	    	sendIntent.setAction(Intent.ACTION_SEND);  
	    	sendIntent.putExtra(Intent.EXTRA_TEXT, text);  
	    	sendIntent.setType("text/plain");  
	    	context.startActivity(sendIntent);  
	    }
	}

	/**
	 * Acts as a toggle. A playing player is paused, a paused player is resumed, and when there is
	 * no player a new one is created for the URL and prepared in the background; it starts once
	 * prepared.
	 */
	public void play(String url){
		// check network connection
		if(!AppUtils.isNetworkConnected(this)) {
			new MessageDialog(this).showMessageDialog(R.drawable.wifi_connection_failure, R.string.Alert_error_connecttion_title,
					R.string.Alert_connecttion_message_to_listen_audio, R.string.OK_button_text);
			return;
		}
		
		// Without this check, the play button could not pause playback.
		if(mediaPlayer!=null && mediaPlayer.isPlaying()){
			pause();
			return;
		}
		// The icon is switched to pause before the player starts; a failure in the catch below
		// or in the error listener switches it back.
		optionsMenu.findItem(R.id.btnPlay).setIcon(R.drawable.img_btn_pause);
		try {
			if(mediaPlayer != null){
				mediaPlayer.start();
				return;
			}

			// Progress is kept as a percentage, 0 to 100, of the track length.
			this.progressBar.setProgress(0);
			this.progressBar.setMax(100);

			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();

			mediaPlayer.setDataSource(url);

			// The stream is prepared off the UI thread; playback and the progress updater start
			// when it is ready, and a failure, such as an unreachable URL, drops the player.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					startProgressUpdates();
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					onPlaybackFailed();
					return true;
				}
			});
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp){
					onPlaybackCompleted();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			onPlaybackFailed();
		}
	}

	/**
	 * Drops a player that could not be set up or play, so the next play builds a new one.
	 */
	private void onPlaybackFailed() {
		handler.removeCallbacks(progressUpdater);
		releasePlayer();
		optionsMenu.findItem(R.id.btnPlay).setIcon(R.drawable.img_btn_play);
	}

	public void pause(){
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();

			optionsMenu.findItem(R.id.btnPlay).setIcon(R.drawable.img_btn_play);
		}
	}


	/**
	 * Schedules the progress update with the scheduler
	 */
	public void startProgressUpdates() {
		// The progress updater then keeps rescheduling itself. Only removeCallbacks stops it, as
		// in seek tracking, a failure and onDestroy.
		handler.postDelayed(progressUpdater, 100);
	}

	/**
	 * Updates the progress bar based on the data from the MediaPlayer
	 */
	private Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			// Runs every 100 ms on the main thread and updates both time labels and the seek bar.
			long totalDuration = mediaPlayer.getDuration();
			long currentDuration = mediaPlayer.getCurrentPosition();

			// Updating progress bar
			totalTimeLabel.setText(mediaTimeUtils.formatTime(totalDuration));
			currentTimeLabel.setText(mediaTimeUtils.formatTime(currentDuration));

			// Converts the position into a 0 to 100 value for the bar. For example, 30000 ms into
			// a 120000 ms track gives 25, as long as percentComplete computes a plain percentage.
			int progress = mediaTimeUtils.percentComplete(currentDuration, totalDuration);
			progressBar.setProgress(progress);

			// Running this again after 100 ms
			handler.postDelayed(this, 100);
		}
	};

	public void onPlaybackCompleted() {
		AppUtils.logMessage("--- performOnEnd ---");
		// When repeat is on, play is called again with the same URL. Because the player still
		// exists and is not playing, this restarts the same player rather than creating a new one.
		if (repeatEnabled) {
			optionsMenu.findItem(R.id.btnPlay).setIcon(R.drawable.img_btn_pause);
			play(audioUrl);
		}else{
			optionsMenu.findItem(R.id.btnPlay).setIcon(R.drawable.img_btn_play);
		}
	}

	public void translateLesson() {
		try {
			// The lesson text is read from the assets and handed to the translate share. A read
			// failure is only printed, and nothing is shared.
			String lessonString = AppUtils.readAssetString(this, lessonTextPath);
			shareToTranslate(this, lessonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void toggleRepeat() {
		repeatEnabled = !repeatEnabled;
		if (repeatEnabled) {
			optionsMenu.findItem(R.id.btnRepeat).setIcon(R.drawable.img_btn_repeat_pressed);
			Toast.makeText(getApplicationContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();
		} else {
			optionsMenu.findItem(R.id.btnRepeat).setIcon(R.drawable.img_btn_repeat);
			Toast.makeText(getApplicationContext(), "Repeat is OFF", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Forward playback by seekForwardMs milliseconds, clamped to the end of the track
	 */
	public void fastForward(){
		// Seeking works only while audio is playing. A paused or missing player ignores the
		// button.
		if(mediaPlayer==null || !mediaPlayer.isPlaying()){
			return;
		}

		int currentPosition = mediaPlayer.getCurrentPosition();
		// The target is clamped to the duration. For example, at 118000 ms of a 120000 ms track, a
		// 5000 ms step seeks to 120000.
		if(currentPosition + this.seekForwardMs <= mediaPlayer.getDuration()){
			mediaPlayer.seekTo(currentPosition + this.seekForwardMs);
		} else {
			mediaPlayer.seekTo(mediaPlayer.getDuration());
		}

	}

	/**
	 * Rewind playback by seekBackwardMs milliseconds, clamped to the start of the track
	 */
	public void rewind(){
		if(mediaPlayer==null || !mediaPlayer.isPlaying()){
			return;
		}
		int currentPosition = mediaPlayer.getCurrentPosition();
		// The target is clamped to zero. For example, at 3000 ms, a 5000 ms step seeks to 0.
		if(currentPosition - this.seekBackwardMs >= 0){
			mediaPlayer.seekTo(currentPosition - this.seekBackwardMs);
		} else {
			mediaPlayer.seekTo(0);
		}
	}

	/**
	 * When user starts moving the progress handler
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// remove message Handler from updating progress bar
		handler.removeCallbacks(progressUpdater);
	}

	/**
	 * When user stops moving the progress handler
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The updater is removed again in case it was rescheduled after the touch started, so only
		// one copy runs after the restart below.
		handler.removeCallbacks(progressUpdater);
		if (mediaPlayer == null) {
			return;
		}
		int totalDuration = mediaPlayer.getDuration();
		// Maps the bar's 0 to 100 value back to a position in milliseconds within totalDuration.
		int currentPosition = mediaTimeUtils.progressToPosition(seekBar.getProgress(), totalDuration);

		// forward or backward to the chosen position
		mediaPlayer.seekTo(currentPosition);

		// update timer progress again
		startProgressUpdates();
	}


	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();

		// The updater is stopped before the player is released, since it dereferences mediaPlayer.
		handler.removeCallbacks(this.progressUpdater);
		releasePlayer();
		// This advances the shared interstitial counter read by maybeShowInterstitial, so leaving
		// a lesson also counts toward the next ad.
		AppConfig.interstitialFrameCounter++;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);

		//config toolbar
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		Intent i = getIntent();
		// The extras are concatenated without null checks. A missing extra becomes the text "null"
		// inside the path.
		audioUrl = "https://lessons.example/audio/"+i.getStringExtra("KEY_LESSON_AUDIO_PATH")+".mp3";
		lessonName = i.getStringExtra("KEY_LESSON_NAME");
		lessonTextPath = "lesson/lesson/"+i.getStringExtra("KEY_LESSON_WEB_PATH")+".txt";
		lessonHtmlUrl = "file:///android_asset/lesson/html/" + i.getStringExtra("KEY_LESSON_WEB_PATH") + ".html";

		WebView webView = (WebView) findViewById(R.id.webview);
		this.progressBar = (SeekBar)findViewById(R.id.songProgressBar);
		currentTimeLabel = (TextView)findViewById(R.id.songCurrentDurationLabel);
		totalTimeLabel = (TextView)findViewById(R.id.songTotalDurationLabel);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(lessonHtmlUrl);

		mediaTimeUtils = new ProgressCalculator();
		// Listeners
		progressBar.setOnSeekBarChangeListener(this); // Important

		this.showBannerAd();
		this.maybeShowInterstitial();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_play_music, menu);
		playPending = false;
		repeatEnabled = false;
		optionsMenu = menu;
		// Playback starts automatically here rather than in onCreate, because play needs
		// optionsMenu to exist.
		play(audioUrl);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			// This closes the activity through onBackPressed, so the player is released and the ad
			// counter advances.
			return super.onOptionsItemSelected(item);
		case R.id.btnPlay:
			play(audioUrl);
			return true;
		case R.id.btnTranslate:
			translateLesson();
			return true;	
		case R.id.btnRepeat:
			toggleRepeat();
			return true;
		case R.id.btnForward:
			fastForward();
			return true;
		case R.id.btnBackward:
			rewind();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}


	@Override
	public void onPause() {
		// The audio is paused when the activity leaves the foreground. The progress updater keeps
		// running.
		pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Also reached when the system or a rotation destroys the screen, not only after back.
		handler.removeCallbacks(this.progressUpdater);
		releasePlayer();
		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		AppUtils.logMessage("--- onPrepareOptionsMenu ---");
		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Shows an interstitial only once the shared counter reaches interstitialFrameShow. It then
	 * resets the counter to -1, and the next increment brings it back to 0. Every other call just
	 * increments the counter.
	 */
	private void maybeShowInterstitial() {
		if (AppConfig.interstitialFrameCounter >= AppConfig.interstitialFrameShow) {
			AppConfig.interstitialFrameCounter = -1;
		} else {
			AppConfig.interstitialFrameCounter++;
			AppUtils.logMessage("============= Config.m_interstitial_frame_counter "
					+ AppConfig.interstitialFrameCounter);
			return;
		}

		// Because && binds before ||, the ad-network test runs first. If the fallback network has
		// no interstitial, this path is taken even when loadAdmobFirst is false.
		if (AppConfig.loadAdmobFirst && AppConfig.hadAdmobInterstitial
				|| !AppConfig.hadFanInterstitial) {
			this.showInterstitialAd();
			return;
		}

		this.showFacebookInterstitial();
	}

private void showInterstitialAd() {
		
		// The early return keeps the fallback from the other network's failure handler a no-op
		// when no unit is configured.
		if (!AppConfig.hadAdmobInterstitial) {
			return;
		}
		
		AppUtils.logMessage("============ show interstitial ============ ");
		
		// Prepare the Interstitial Ad
		final InterstitialAd interstitial = new InterstitialAd(this);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId(AppUtils.decodeBase64(AppConfig.interstitialAdUnitId));
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				// Falls back to the other network only when this one was tried first. This stops
				// the two failure handlers from calling each other forever.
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
		
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("0DA533F006DA2506417B9B692A441F70").addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		interstitial.loadAd(adRequest);
	}

	private void showFacebookInterstitial() {
		if (!AppConfig.hadFanInterstitial) {
			return;
		}
		
		List<String> testDevices = new ArrayList<String>();
		testDevices.add("90c9890e665cdfaa1dd0c4bc9cf32008");
		com.facebook.ads.AdSettings.addTestDevices(testDevices);
		
		// Instantiate the interstitial ad
		final com.facebook.ads.InterstitialAd fanInterstitial = new com.facebook.ads.InterstitialAd(
				this, AppConfig.fanInterstitialAdUnitId);
		// Set the listener to handle the load and display messages
		fanInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
			// The ad is shown as soon as it has loaded.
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
				// Mirrors the fallback rule above: falls back only when this network was tried
				// first.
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
	
	private void showBannerAd() {
		// Uses the same precedence as maybeShowInterstitial: the first network unless
		// loadAdmobFirst is false and the other banner is available.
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
		// A new AdView is added on every call, so a fallback after a failure adds a second view to
		// the same container.
		bannerContainer.addView(adView);
		// Create ad request
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("0DA533F006DA2506417B9B692A441F70").addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		// Begin loading the banner
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				bannerContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The container is hidden on failure. It is shown again only if the fallback
				// banner loads.
				bannerContainer.setVisibility(View.GONE);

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
		testDevices.add("90c9890e665cdfaa1dd0c4bc9cf32008");
		com.facebook.ads.AdSettings.addTestDevices(testDevices);

		// Find the Ad Container
		final RelativeLayout bannerContainer = (RelativeLayout) this
				.findViewById(R.id.banner_container);

		// Add the ad view to your activity layout
		com.facebook.ads.AdView fanBannerView = new com.facebook.ads.AdView(this,
				AppConfig.fanBannerAdUnitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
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

				if (!AppConfig.loadAdmobFirst) {
					// If facebook ad failed then try to show admob
					showAdMobBanner();
				}
			}
		});
	}	
}
