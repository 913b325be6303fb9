/*
 * Shows a playlist of videos downloaded as JSON, remembers which ones the user has watched, and
 * opens a player when a row is tapped, with banner and interstitial ads around it. onCreate reads
 * the Intent extras, loads a banner, advances the shared interstitial counter and starts two
 * background tasks: one fetches the playlist and saved watched flags, the other loads an online
 * config. The watched flags, the file path and the tapped row are static, so every instance of the
 * activity shares them. A tap marks its video as watched, writes the flags to the file and records
 * the row, so that onResume rebuilds the list and scrolls back to it. Each ad type tries AdMob or
 * Facebook first, depending on AppConfig flags, and falls back to the other network once if the
 * first one fails.
 */
package cyteria.english.englishfulllevel;

import android.app.Activity;
import android.content.Context;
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
import org.json.JSONObject;

public class VideosListActivity extends Activity {
	/**
	 * Holds one map per list row, with the keys thumb_url, title and url. When the native ad is
	 * enabled it holds one extra entry, so row indexes and video-array indexes differ after the ad
	 * slot.
	 */
	ArrayList<HashMap<String, String>> videoItems = new ArrayList<HashMap<String, String>>();	
	JSONArray jsonItems = null;
	ListView listView;
	VideoListAdapter2 adapter;
	/**
	 * These parallel arrays are indexed by video number and filled by PlaylistLoadTask. The length
	 * of videoUrls also sets how many watched flags are read.
	 */
	String[] videoUrls, videoTitles;
	private ProgressBar progressBar;
	/**
	 * Path of the file that stores the watched flags, taken from the RMS_PATH extra and trimmed
	 * before each read and write.
	 */
	static String rmsPath;
	String listVideoId;

	String jsonLink, jsonLinkBackup;

	/**
	 * A value of -1 means no tap is waiting. A tap stores its list row here, and refreshAdapter
	 * uses it and then resets it to -1, so the scroll-back happens once per tap.
	 */
	static int selectedPosition = -1;
	/**
	 * Holds one entry per video: "1" once it has been tapped, otherwise "". The same array is
	 * handed to the adapter and changed in place by the click handler.
	 */
	static String[] watchedFlags;
	private Context context = this;
	MessageDialog errorDialog;

	/**
	 * Shared interstitial counter: every call either advances AppConfig.interstitialFrameCounter
	 * or, once it reaches the threshold, resets it to -1 and shows one ad. With a threshold of 3
	 * and a start of -1, four calls count up to 3 and the fifth shows the ad.
	 */
	private void onInterstitialTick() {
		if (AppConfig.interstitialFrameCounter >= AppConfig.interstitialFrameShow) {
			AppConfig.interstitialFrameCounter = -1;

			// Uses AdMob when it is preferred and configured, or whenever Facebook has no
			// interstitial. Otherwise it uses Facebook.
			if ((AppConfig.loadAdmobFirst && AppConfig.hadAdmobInterstitial) || !AppConfig.hadFanInterstitial)
				showInterstitialAd();
			else
				showFacebookInterstitial();
		} else {
			AppConfig.interstitialFrameCounter++;
			AppUtils.logMessage("============= Config.m_interstitial_frame_counter " + AppConfig.interstitialFrameCounter);
		}
	}

	/**
	 * Builds a new AdMob interstitial on each call and shows it as soon as it loads. It falls back
	 * to Facebook only when AdMob is preferred, and the Facebook error path falls back only when
	 * AdMob is not preferred, so the two networks cannot keep calling each other.
	 */
	private void showInterstitialAd() {
		if (!AppConfig.hadAdmobInterstitial)
			return;

		AppUtils.logMessage("============ show interstitial ============ ");

		final InterstitialAd interstitialAd = new InterstitialAd(this);
	   	// The ad unit id is passed through AppUtils.decodeBase64 before use. The Facebook ids are
	   	// used as they are stored.
	   	interstitialAd.setAdUnitId(AppUtils.decodeBase64(AppConfig.interstitialAdUnitId));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("0DBE8988DDCE873E690F9FF16C8038D4").addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);
		
		// Set Ad Listener to use the callbacks below
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				if (AppConfig.loadAdmobFirst)
					showFacebookInterstitial();
			}

			@Override
			public void onAdLoaded() {
				// Shows the ad only if the load really finished, since show() needs a loaded ad.
				if (interstitialAd.isLoaded())
					interstitialAd.show();
			}
		});
		
	}

	private void showFacebookInterstitial() {
		if (!AppConfig.hadFanInterstitial) {
			return;
		}
		
		List<String> testDevices = new ArrayList<String>();
		testDevices.add("9092737f8babc07e85c774913e7e5656");
		com.facebook.ads.AdSettings.addTestDevices(testDevices);

		final com.facebook.ads.InterstitialAd facebookInterstitial = new com.facebook.ads.InterstitialAd(this, AppConfig.fanInterstitialAdUnitId);

		facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {

			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				facebookInterstitial.show();
			}

			@Override
			public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
				// This mirrors the AdMob failure branch: it retries on AdMob only when Facebook
				// was the preferred network, which allows at most one cross-network attempt.
				if (!AppConfig.loadAdmobFirst) 
					showInterstitialAd();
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
		facebookInterstitial.loadAd();
		
		
	}

	private void showBannerAd() {
		// Uses the same network choice as onInterstitialTick: AdMob when it is preferred and
		// configured, or when Facebook has no banner.
		if ((AppConfig.loadAdmobFirst && AppConfig.hadAdmobBanner) || !AppConfig.hadFanBanner)
			loadAdmobBanner();
		else
			loadFacebookBanner();
	}

	
	/**
	 * Adds a SMART_BANNER AdView to banner_container. The container is shown only after the ad
	 * loads and is hidden if loading fails.
	 */
	private void loadAdmobBanner() {
		if (!AppConfig.hadAdmobBanner)
			return;
		final RelativeLayout bannerContainer = (RelativeLayout)findViewById(R.id.banner_container);
		final AdView bannerView = new AdView(this);
		bannerView.setAdSize(AdSize.SMART_BANNER);
		bannerView.setAdUnitId(AppUtils.decodeBase64(AppConfig.bannerAdUnitId));
		bannerContainer.addView(bannerView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("0DBE8988DDCE873E690F9FF16C8038D4").addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		bannerView.loadAd(adRequest);

		bannerView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Hides the container on failure. When AdMob was preferred, it tries a Facebook
				// banner in the same container, and that banner makes the container visible again
				// if it loads.
				bannerContainer.setVisibility(View.GONE);
				if (AppConfig.loadAdmobFirst)
					loadFacebookBanner();
			}

			@Override
			public void onAdLoaded() {
				bannerContainer.setVisibility(View.VISIBLE);
			}
		});

	}

	private void loadFacebookBanner() {
		if (!AppConfig.hadFanBanner) {
			return;
		}
		
		List<String> testDevices = new ArrayList<String>();
		testDevices.add("9092737f8babc07e85c774913e7e5656");
		com.facebook.ads.AdSettings.addTestDevices(testDevices);

		final RelativeLayout bannerContainer = (RelativeLayout)findViewById(R.id.banner_container);
		final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, AppConfig.fanBannerAdUnitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		bannerContainer.addView(adView);

		adView.loadAd();
		adView.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				bannerContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
				bannerContainer.setVisibility(View.GONE);
				// Retries with AdMob only when Facebook was the preferred network, which again
				// limits the fallback to one hop.
				if (!AppConfig.loadAdmobFirst)
					loadAdmobBanner();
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
	 * Builds a new adapter so that newly set watched flags appear in the list. If a tap is
	 * waiting, it scrolls to that raw list row, which already counts the native-ad slot.
	 */
	public void refreshAdapter() {
		adapter = new VideoListAdapter2(this, videoItems, watchedFlags);
		listView.setAdapter(adapter);

		if (selectedPosition != -1) {
			// restore the last clicked position
			listView.setFocusableInTouchMode(true);
			listView.setSelection(selectedPosition);
			listView.requestFocus();
			adapter.notifyDataSetChanged();
			selectedPosition = -1;
		}
	}
	
	/**
	 * Opens the system chooser with the store link as plain text.
	 */
	public void shareApp() {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=cyteria.english.englishfulllevel");
		startActivity(Intent.createChooser(sharingIntent, "Share to..."));
	}

	public void rateApp() {
		Intent intentRate = new Intent(Intent.ACTION_VIEW);
		intentRate.setData(Uri.parse("https://play.google.com/store/apps/details?id=cyteria.english.englishfulllevel"));
		startActivity(intentRate);
	}
		
	@Override
	public void onBackPressed() {
		AppUtils.logMessage("\n============= onBackPressed");
		super.onBackPressed();
		
		// Going back counts as one interstitial tick but only adds to the counter and never shows
		// an ad. The next onInterstitialTick call compares the counter against the threshold.
		AppConfig.interstitialFrameCounter++;
		
		// adapter stays null until the playlist task has installed it, for example when loading
		// failed.
		if (adapter!=null)
			adapter.release();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.videos_list);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		getActionBar().setHomeButtonEnabled(true);
		setTitle(getIntent().getStringExtra("KEY_ACTIVITY_TITLE"));

		// If the package name differs from the decoded expected value, the activity finishes and
		// the process exits. Any exception thrown during the check is ignored.
		try {   // anti hack         
			  String pkgName = getApplicationContext().getPackageName();
		    	if (!pkgName.equals(AppUtils.decodeBase64("bXJkb2FuYWxleC5lbmdsaXNoLmVuZ2xpc2hmdWxsbGV2ZWw="))) {
					AppUtils.logMessage(" @@@@ anti hack: wrong when check package Name");
					super.finish();
					System.exit(0);
					System.gc();
		    	}
		   
		} catch (Exception e) {
		}
		
		// Load banner and advance the interstitial counter
		showBannerAd();
		// Each time the activity is created, it counts one tick toward the shared interstitial
		// threshold.
		onInterstitialTick();
		
		// Get Activity params passed through Intent
		
		Intent in = getIntent();
		// If LIST_VIDEO_JSON_LINK is missing, jsonLink is null and trim() throws inside
		// doInBackground. That exception is caught and the backup link is tried instead.
		rmsPath = in.getStringExtra("RMS_PATH");
		listVideoId = in.getStringExtra("LIST_VIDEO_ID");
		jsonLink = in.getStringExtra("LIST_VIDEO_JSON_LINK");
		jsonLinkBackup = in.getStringExtra("LIST_VIDEO_JSON_LINK_BACKUP");

		// Getting listview from the layout videos_list.xml
		listView = (ListView) findViewById(R.id.list);

		// Getting playlist items by executing AsycTask		
		new PlaylistLoadTask().execute();

		// Start loading config
		new ConfigLoadTask().execute();

		// Set onClickListener for listview
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {					
				// When a native ad is enabled, list row AppConfig.nativeAdPosition belongs to the ad
				// and taps on it are ignored. Rows after it are shifted by one to index the video
				// arrays. With nativeAdPosition 3, row 5 maps to video 4.
				int actualPosition = position;
				if (AppConfig.hadAdmobNative) {
					if (position == AppConfig.nativeAdPosition)
						return;
					else
						if (position >= AppConfig.nativeAdPosition)
							actualPosition = position - 1;
				}
				
				// Writes the whole flag array to the file right after marking the tap, so the mark
				// is kept even if the activity is gone before the user comes back.
				// selectedPosition keeps the raw row, not actualPosition, because the scroll-back
				// works on list rows.
				watchedFlags[actualPosition] = "1";
				AppUtils.writeLines(context, rmsPath.trim(), watchedFlags);
				selectedPosition = position;

				// Starting new intent
				Intent in = new Intent(getApplicationContext(), YoutubePlayVideoActivity.class);
				in.putExtra("url", videoUrls[actualPosition]);
				in.putExtra("KEY_ACTIVITY_TITLE", videoTitles[actualPosition]);
				startActivity(in);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.rateButton:
			rateApp();
			return true;
			
		case R.id.shareButton:
			shareApp();
			return true;
			
		// The home button runs the same back handling, including the counter increment and the
		// adapter release, and then hands the item to the superclass.
		case android.R.id.home:
			onBackPressed();
			return super.onOptionsItemSelected(item);
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Rebuilds the list only when a tap is waiting, so the video that was just opened shows as
		// watched when the user returns.
		if (selectedPosition!=-1)
			refreshAdapter();
	}
	
	/**
	 * Background Async Task to load the playlist items
	 * */
	private class PlaylistLoadTask extends AsyncTask<String, String, String> {
		/**
		 * getting the playlist JSON from the main or backup link
		 * */
		protected String doInBackground(String... args) {
			String downloadString;
			long sysTime = System.currentTimeMillis();
			try {
				String message = "";
				JSONObject jsonObjects = new JSONObject();
				
				try {
					// Any exception while downloading or parsing the main link sends control to
					// the backup link. If the backup also fails, the method returns before the
					// flags are read, videoItems stays empty, and onPostExecute shows the
					// connection error.
					downloadString = AppUtils.downloadText(jsonLink.trim());
					jsonObjects = new JSONObject(downloadString);
				} catch (Exception e1) {
					e1.printStackTrace();
					try {
						// Change Main Link to Backup Link
						downloadString = AppUtils.downloadText(jsonLinkBackup.trim());
						jsonObjects = new JSONObject(downloadString);
					} catch (Exception e2) {
						e2.printStackTrace();
						return null;
					}
				}
					
				JSONArray jsonItems = jsonObjects.getJSONArray("items");
				
				videoUrls = new String[jsonItems.length()];
				videoTitles = new String[jsonItems.length()];

				// Reserves a random slot for the native ad, bounded by 1 and the item count minus
				// one, so the click handler and the duplicate entry below agree on its position.
				if (AppConfig.hadAdmobNative)
					AppConfig.nativeAdPosition = AppUtils.randomInRange(1, jsonItems.length()-1);
				
				for (int i = 0; i < jsonItems.length(); i++) {
					JSONObject c = jsonItems.getJSONObject(i);
					// Each item needs snippet.resourceId.videoId, snippet.title and
					// snippet.thumbnails.default.url. A missing key throws and ends the loop at
					// the catch below, keeping the rows already added and leaving the remaining
					// array slots null.
					JSONObject jsonResourceId = c.getJSONObject("snippet").getJSONObject("resourceId");
					
					String	videoTitle = c.getJSONObject("snippet").getString("title"),
						videoId = jsonResourceId.getString("videoId"),
						videoImageUrl = c.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("default").getString("url");

					videoUrls[i] = "https://www.youtube.com/watch?v=" + videoId;
					videoTitles[i] = videoTitle;

					// Creating new HashMap
					HashMap<String, String> video_item = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					video_item.put("thumb_url", videoImageUrl);
					video_item.put("title", videoTitle);
					video_item.put("url", videoUrls[i]);

					// Adding HashList to VideoItem list
					videoItems.add(video_item);
					
					// extra entry for the list slot used by the native ad
					if (AppConfig.hadAdmobNative && i==AppConfig.nativeAdPosition)
						videoItems.add(video_item);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			AppUtils.logMessage(" === duration getPlayList " + (System.currentTimeMillis() - sysTime));
			
			// read RMS and init watchedFlags flag
			try {
				// A null result means there are no saved flags, so every video starts as "". If
				// the playlist failed to parse and videoUrls is null, reading its length throws
				// and the catch below leaves watchedFlags unchanged.
				watchedFlags = AppUtils.readFileLines(context, rmsPath.trim(), videoUrls.length);
				
				if (watchedFlags == null) {
					watchedFlags = new String[videoUrls.length];

					// init watched flags
					for (int i = 0; i < watchedFlags.length; i++)
						watchedFlags[i] = "";
				}
				
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			return null;
		}


		/**
		 * After completing background task hide the progress bar
		 * */
		protected void onPostExecute(String file_url) {
			progressBar.setVisibility(View.GONE);
			
			// An empty list means both links failed or the playlist had no usable items. The
			// dialog is shown, no adapter is set, and adapter stays null.
			if (videoItems == null || videoItems.size() == 0) {
				errorDialog = new MessageDialog(VideosListActivity.this);
				errorDialog.showMessageDialog(-1, R.string.Alert_error_connecttion_title, R.string.Alert_error_connecttion_message, R.string.OK_button_text);
				return;
			}
			
			// Updating parsed JSON data into ListView
			runOnUiThread(new Runnable() {
				public void run() {
					// The adapter gets the same watchedFlags array that onItemClick changes in
					// place and that refreshAdapter passes in later.
					adapter = new VideoListAdapter2(VideosListActivity.this, videoItems, watchedFlags);
					listView = (ListView) findViewById(R.id.list);
					listView.setAdapter(adapter);
				}
			});
			
		}

		/**
		 * Before starting background thread show the progress bar
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs AppConfig.loadOnlineConfig off the UI thread and ignores the result. The banner choice
	 * and interstitial tick in onCreate happen before this task starts, so anything it changes can
	 * only affect later ad decisions.
	 */
	private class ConfigLoadTask extends AsyncTask<String, String, String> {
		protected String doInBackground(String... args) {
			// Loading config
			AppConfig.loadOnlineConfig();
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			onConfigLoaded(file_url);
		}
		/**
		 * Only forwards to AsyncTask's default onPostExecute. It is the single step that runs
		 * after the config has loaded.
		 */
		protected void onConfigLoaded(String file_url) 
		{
			super.onPostExecute(file_url);
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
}
