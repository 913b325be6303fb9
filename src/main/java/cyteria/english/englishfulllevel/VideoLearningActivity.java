/*
 * Shows a list of video playlists, runs banner and interstitial ads around it, and opens
 * VideosListActivity for the tapped playlist. onCreate starts LoadVideosTask, which fills the
 * shared AdHolder.sections list from a JSON download once and then copies it into parallel arrays
 * indexed by list position. showResult binds those arrays to the ListView or shows an error
 * dialog, and the click listener reads the same arrays. Each ad kind tries AdMob or Facebook first
 * according to AppConfig.loadAdmobFirst and falls back to the other network when the first fails
 * to load.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoLearningActivity extends Activity
{
	ListView listView;
	MessageDialog alertDialog;
	JsonStore helper = new JsonStore();
	
	private ProgressBar progressBar;

	// Select frequency of interstitial ad
	private void showInterstitialAdIfDue() {
		// AppConfig.interstitialFrameCounter is a shared hit counter: below
		// AppConfig.interstitialFrameShow a call only increments it and returns, and at the
		// threshold it resets to -1 and an ad is shown. Example with a threshold of 2, starting at
		// -1: calls take it to 0, 1, 2, and the fourth call resets it and shows the ad.
		// onBackPressed also increments it.
		if (AppConfig.interstitialFrameCounter >= AppConfig.interstitialFrameShow) {
			AppConfig.interstitialFrameCounter = -1;
		} else {
			AppConfig.interstitialFrameCounter++;
			AppUtils.logMessage("============= Config.m_interstitial_frame_counter " + AppConfig.interstitialFrameCounter);
			return;
		}

		// The non-preferred network is used here only when the preferred one has no configured
		// unit; load failures are handled by the fallbacks inside each show method.
		if (AppConfig.loadAdmobFirst) {
			if (AppConfig.hadAdmobInterstitial) {
				showAdmobInterstitial();
			} else if (AppConfig.hadFanInterstitial) {
				showFacebookInterstitial();
			}
		} else {
			if (AppConfig.hadFanInterstitial) {
				showFacebookInterstitial();
			} else if (AppConfig.hadAdmobInterstitial) {
				showAdmobInterstitial();
			}
		}
	}

	private void showAdmobInterstitial() {
		// Repeated here because the Facebook error handler calls this method directly.
		if (!AppConfig.hadAdmobInterstitial)
			return;

		AppUtils.logMessage("============ show interstitial ============ ");

		final InterstitialAd interstitialAd = new InterstitialAd(this);
		// The unit id is kept Base64-encoded in AppConfig and decoded before use.
		interstitialAd.setAdUnitId(AppUtils.decodeBase64(AppConfig.interstitialAdUnitId));

		AdRequest adRequest = new AdRequest.Builder().addTestDevice("0DA533F006DA2506417B9B692A441F70")
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// Checking the preference keeps the fallback one-way: when Facebook is preferred,
				// its error handler already led here, so an AdMob failure ends the chain instead
				// of calling back.
				if (AppConfig.loadAdmobFirst) {
					showFacebookInterstitial();
				}
			}

			public void onAdLoaded() {
				// The ad is shown as soon as it arrives, so no separate trigger is needed to
				// display it.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}

	private void showFacebookInterstitial() {
		if (!AppConfig.hadFanInterstitial)
			return;

		List<String> testDevices = new ArrayList<String>();
		testDevices.add("90ef46fbe5ca2b801c26d1059ce3af8d");
		com.facebook.ads.AdSettings.addTestDevices(testDevices);
		final com.facebook.ads.InterstitialAd fbInterstitial = new com.facebook.ads.InterstitialAd(this,
				AppConfig.fanInterstitialAdUnitId);
		fbInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
			@Override
			public void onAdClicked(com.facebook.ads.Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
			}

			@Override
			public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
			}

			@Override
			public void onLoggingImpression(com.facebook.ads.Ad ad) {
			}

			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				fbInterstitial.show();
			}

			@Override
			public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
				// Mirror of the AdMob check: Facebook falls back to AdMob only when Facebook was
				// the preferred network.
				if (!AppConfig.loadAdmobFirst) {
					showAdmobInterstitial();
				}
			}
		});

		fbInterstitial.loadAd();
	}

	private void loadBannerAd() {
		// Same preference rule as the interstitial: the flag picks the first network, and the
		// other serves only when the first has no unit configured.
		if (AppConfig.loadAdmobFirst) {
			if (AppConfig.hadAdmobBanner) {
				loadAdmobBanner();
			} else if (AppConfig.hadFanBanner) {
				loadFacebookBanner();
			}
		} else {
			if (AppConfig.hadFanBanner) {
				loadFacebookBanner();
			} else if (AppConfig.hadAdmobBanner) {
				loadAdmobBanner();
			}
		}
	}

	private void loadAdmobBanner() {
		if (!AppConfig.hadAdmobBanner)
			return;

		// Both banner paths add their view to this one container, so its visibility decides
		// whether any banner slot shows.
		final RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);
		AdView adView = new AdView(this);
		// A smart banner sizes itself to the screen width.
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AppUtils.decodeBase64(AppConfig.bannerAdUnitId));
		bannerContainer.addView(adView);
		final AdRequest adRequest = new AdRequest.Builder().addTestDevice("0DA533F006DA2506417B9B692A441F70")
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			public void onAdFailedToLoad(int errorCode) {
				// Hiding the container keeps an empty slot off screen; a fallback banner that
				// loads makes it visible again.
				bannerContainer.setVisibility(View.GONE);
				if (AppConfig.loadAdmobFirst) {
					loadFacebookBanner();
				}
			}

			public void onAdLoaded() {
				bannerContainer.setVisibility(View.VISIBLE);
			}
		});
	}

	private void loadFacebookBanner() {
		if (!AppConfig.hadFanBanner)
			return;

		List<String> testDevices = new ArrayList<String>();
		testDevices.add("90ef46fbe5ca2b801c26d1059ce3af8d");
		com.facebook.ads.AdSettings.addTestDevices(testDevices);

		final RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);
		final com.facebook.ads.AdView fbBanner = new com.facebook.ads.AdView(this, AppConfig.fanBannerAdUnitId,
				com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		bannerContainer.addView(fbBanner);
		fbBanner.loadAd();
		fbBanner.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onLoggingImpression(com.facebook.ads.Ad ad) {
			}

			@Override
			public void onAdClicked(com.facebook.ads.Ad ad) {
			}

			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				bannerContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
				// Mirror of the AdMob failure path, falling back to AdMob only when Facebook was
				// preferred.
				bannerContainer.setVisibility(View.GONE);
				if (!AppConfig.loadAdmobFirst) {
					loadAdmobBanner();
				}
			}
		});
	}

	/**
	 * Opens the system chooser with the store link as plain text.
	 */
	public void shareApp() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		String text = "https://play.google.com/store/apps/details?id=example.english.englishfulllevel";
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, "Share to..."));
	}

	/**
	 * Opens the store link in whichever app handles it.
	 */
	public void rateApp() {
		String text = "https://play.google.com/store/apps/details?id=example.english.englishfulllevel";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(text));
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving the screen counts as one more hit toward the next interstitial, on top of the
		// one counted in onCreate.
		AppConfig.interstitialFrameCounter++;
	}

	/**
	 * Parallel arrays indexed by list position, filled by LoadVideosTask and read by the adapter
	 * and the click listener.
	 */
	String[] titles, videoIds;

	private String[] icons;
	private int[] sizes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.video_learning);

		// ACTION BAR TITLE
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("KEY_ACTIVITY_TITLE"));
		// When the running package name differs from the decoded expected name, the process is
		// ended; any exception during the check is swallowed and the screen keeps loading.
		try {
			if (getApplicationContext().getPackageName().equals(
					AppUtils.decodeBase64("bXJkb2FuYWxleC5lbmdsaXNoLmVuZ2xpc2hmdWxsbGV2ZWw=")) == false) {
				AppUtils.logMessage(" @@@@ anti hack: wrong when check package Name");
				super.finish();
				System.exit(0);
				System.gc();
			}
		} catch (Exception e) {
		}

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listView = (ListView) findViewById(R.id.list);

		// The list gets its adapter only in showResult, so there are no rows to tap before the
		// arrays are filled.
		new LoadVideosTask().execute();

		// load banner ad
		loadBannerAd();

		// load interstitial ad. shows every X screen hits
		showInterstitialAdIfDue();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// Connectivity is checked on every tap, so a dropped connection shows the Wi-Fi
				// dialog instead of opening the playlist.
				if (AppUtils.isNetworkConnected(VideoLearningActivity.this) == false) {
					alertDialog = new MessageDialog(VideoLearningActivity.this);
					alertDialog.showMessageDialog(R.drawable.wifi_connection_failure,
							R.string.Alert_error_connecttion_title,
							R.string.Alert_connecttion_message_to_watch_video,
							R.string.OK_button_text);
				} else {
					Intent intent = new Intent(getApplicationContext(), VideosListActivity.class);
					// The title travels under both RMS_PATH and KEY_ACTIVITY_TITLE; the id and
					// both JSON links come from the same position.
					intent.putExtra("RMS_PATH", titles[position]);
					intent.putExtra("POSITION", position);
					intent.putExtra("KEY_ACTIVITY_TITLE", titles[position]);
					intent.putExtra("LIST_VIDEO_ID", videoIds[position]);
					intent.putExtra("LIST_VIDEO_JSON_LINK", jsonLinks[position]);
					intent.putExtra("LIST_VIDEO_JSON_LINK_BACKUP",
							jsonLinkBackups[position]);
					startActivity(intent);
				}
			}
		});
	}

	private class LoadVideosTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... strings) {
			return loadVideoList(strings);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		/**
		 * Downloads only while AdHolder.sections is null, so the list is fetched once and reused
		 * on later visits; without network and without a stored list, sections stays null and
		 * showResult reports the error. The returned string is always null; results go through the
		 * fields.
		 */
		protected String loadVideoList(String... strings) {
			if (AdHolder.sections == null) {
				if (AppUtils.isNetworkConnected(VideoLearningActivity.this)) {
					String json = new String();
					JSONArray jsonArray = new JSONArray();

					try {
						// Any failure on the primary URL, in download or parse, switches to the
						// backup URL; if the backup also fails to parse, the task ends with
						// AdHolder.sections unchanged.
						json = AppUtils.downloadText("https://playlist.example/video_list.txt");
						AppUtils.logMessage(" ======== json ======= " + json);
						jsonArray = new JSONArray(json);
						AppUtils.logMessage(" ======== use url_playlist");
					} catch (Exception e) {
						e.printStackTrace();
						AppUtils.logMessage(" ======== json ======= " + json);
						AppUtils.logMessage(" ======== retry ======= use url_playlist_backup");
						// Failed to get the JSON, try the backup list
						json = AppUtils.downloadText("https://playlist-backup.example/video_list.txt?dl=1");
						try {
							// Parse the backup JSON
							jsonArray = new JSONArray(json);
						} catch (Exception e1) {
							e1.printStackTrace();
							return null;
						}
					}

					// Parsing data
					if (AppUtils.isValidJson(json) == false) {
						return null;
					}
					// The entries are parsed into a list of their own, which becomes the shared list
					// only once all of them are read; if an entry lacks a key, the exception
					// returns null and sections stays unset.
					ArrayList<VideoEntry> sections = new ArrayList<VideoEntry>();
					try {
						titles = new String[jsonArray.length()];
						videoIds = new String[jsonArray.length()];
						icons = new String[jsonArray.length()];
						sizes = new int[jsonArray.length()];

						for (int i = 0; i < jsonArray.length(); i++) {
							VideoEntry album = new VideoEntry();
							JSONObject albumJson = jsonArray.getJSONObject(i);
							final String videoListId = albumJson.getString("LIST_VIDEO_ID");
							final String videoListName = albumJson.getString("LIST_VIDEO_NAME");
							final String videoListIcon = albumJson.getString("LIST_VIDEO_ICON");
							final int videoListSize = albumJson.getInt("LIST_VIDEO_SIZE");
							final String jsonLink = albumJson.getString("LIST_VIDEO_JSON_LINK");
							final String jsonLinkBackup = albumJson
									.getString("LIST_VIDEO_JSON_LINK_BACKUP");

							album.setIconUrl(videoListIcon);
							album.setTitle(videoListName);
							album.setSize(videoListSize);
							album.setListId(videoListId);
							album.setJsonLink(jsonLink);
							album.setJsonLinkBackup(jsonLinkBackup);

							AppUtils.logMessage("======== Albums videoListId:" + album.getListId());
							AppUtils.logMessage("======== Albums videoListName:" + videoListName);

							sections.add(album);
						}
						AdHolder.sections = sections;
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}
			}

			// An empty downloaded array ends up here as well, giving the same error dialog as a
			// failed download.
			if (AdHolder.sections == null || AdHolder.sections.size() == 0) {
				return null;
			}
			// Add item to ListView
			final int count = AdHolder.sections.size();
			// Rebuilt from the shared list on every run, so this instance's arrays match sections
			// even when no download happened.
			titles = new String[count];
			videoIds = new String[count];
			icons = new String[count];
			sizes = new int[count];
			jsonLinks = new String[count];
			jsonLinkBackups = new String[count];

			for (int i = 0; i < count; i++) {
				titles[i] = AdHolder.sections.get(i).getTitle();
				videoIds[i] = AdHolder.sections.get(i).getListId();
				icons[i] = AdHolder.sections.get(i).getIconUrl();
				sizes[i] = AdHolder.sections.get(i).getSize();
				jsonLinks[i] = AdHolder.sections.get(i).getJsonLink();
				jsonLinkBackups[i] = AdHolder.sections.get(i).getJsonLinkBackup();
			}

			return null;
		}

		/**
		 * Success is judged only from AdHolder.sections, not from result, which is always null.
		 */
		protected void showResult(String result) {
			progressBar.setVisibility(View.GONE);
			if (AdHolder.sections == null || AdHolder.sections.size() == 0) {
				alertDialog = new MessageDialog(VideoLearningActivity.this);
				alertDialog.showMessageDialog(-1, R.string.Alert_error_connecttion_title,
						R.string.Alert_error_connecttion_message, R.string.OK_button_text);
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The adapter gets titles, icons and sizes; ids and links stay in the
						// activity for the click listener.
						adapter = new VideoListAdapter(VideoLearningActivity.this, VideoLearningActivity.this.titles, VideoLearningActivity.this.icons,
								VideoLearningActivity.this.sizes);
						listView = (ListView) findViewById(R.id.list);
						listView.setAdapter(adapter);
					}
				});
			}
		}
	}

	VideoListAdapter adapter;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Home acts as Back, so it also finishes the screen and counts a hit toward the next
		// interstitial.
		case android.R.id.home: {
			onBackPressed();
			return super.onOptionsItemSelected(item);
		}
		case R.id.rateButton: {
			rateApp();
			return true;
		}
		case R.id.shareButton: {
			shareApp();
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Filled only by the copy loop in loadVideoList and passed to VideosListActivity for the
	 * tapped playlist.
	 */
	private String[] jsonLinks;
	private String[] jsonLinkBackups;

	@Override
	public void onResume() {
		super.onResume();
	}

}
