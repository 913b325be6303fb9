/*
 * Runs a quiz screen. It reads lines from the catalog path passed in the intent, groups them into
 * questions, passes the groups through AppUtils.shuffleGroups and shows them in a list through
 * QuizAdapter. The submit button toggles between two states: the first press scores the answers,
 * shows a score dialog and saves the score under the intent's position, then puts the adapter into
 * result mode; the next press rebuilds the adapter for a retry. Banner and interstitial ads come
 * from AdMob or Facebook, chosen by AppConfig flags, and each can fall back to the other once on
 * failure. The static AppConfig.interstitialFrameCounter is raised by several user actions here
 * and decides when an interstitial is due.
 */
package cyteria.english.englishfulllevel;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnswerQuestionActivity extends Activity {
    /**
     * Raw lines from the catalog. If reading throws in onCreate, this keeps its empty initial
     * list, so the questions are then built from no lines.
     */
    ArrayList<String> lines = new ArrayList<String>();
    QuizAdapter adapter;
    /**
     * Question groups as returned by shuffleGroups. refreshQuestions builds its new adapter from
     * this same list rather than rereading the file.
     */
    List<List<String>> questions;
    ListView listView;
    private Button submitButton;
    /**
     * Asset location and score slot, both taken from the launching intent in onCreate. position
     * defaults to 0 when the extra is absent.
     */
    String catalogPath;
    int position;

    @Override
    public void onBackPressed() {
        AppUtils.logMessage("\n============= onBackPressed");
        // While results are hidden, the quiz is still in progress, so leaving needs confirmation.
        // Once results are shown, back leaves at once.
        if (!adapter.isShowResults()) {
            final AlertDialog.Builder exitDialog = new AlertDialog.Builder(
                    this);
            exitDialog.create();
            exitDialog.setTitle(R.string.Exit_Answer_Question_Title)
                    .setCancelable(false)
                    .setMessage(R.string.Exit_Answer_Question_Message)
                    .setPositiveButton(R.string.Alert_xit_confirm_yes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                    .setNegativeButton(R.string.Alert_xit_confirm_no,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog,
                                             int keyCode, KeyEvent event) {
                            // setCancelable(false) stops back from closing the dialog by itself,
                            // so this listener cancels it explicitly when the key is released.
                            if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                                    (event.getAction() == KeyEvent.ACTION_UP)) {
                                dialog.cancel();
                            }
                            return false;
                        }
                    });
            exitDialog.show();
        } else {
            // Leaving after seeing results counts as one step toward the next interstitial.
            AppConfig.interstitialFrameCounter++;
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.answer_question_layout);

        ActionBar actionBar = getActionBar();

        // Makes the action bar icon deliver android.R.id.home to onOptionsItemSelected.
        actionBar.setHomeButtonEnabled(true);

        /** anti hack code */
        try {
            // Compares the running package name with a decoded constant and ends the process when
            // they differ. Any exception thrown during the check is swallowed, and the screen
            // carries on.
            Context context = getApplicationContext();
            String currPackageName = context.getPackageName();
            if (!currPackageName.equals(AppUtils.decodeBase64("bXJkb2FuYWxleC5lbmdsaXNoLmVuZ2xpc2hmdWxsbGV2ZWw="))) {
                AppUtils.logMessage(" @@@@ anti hack: wrong when check package Name");
                AnswerQuestionActivity.super.finish();
                System.exit(0);
                System.gc();
            }
        } catch (Exception e) {

        }

        // Ads are requested before the quiz content loads. maybeShowInterstitial either requests
        // an ad or only advances the shared counter.
        showBanner();
        maybeShowInterstitial();

        Intent intent = this.getIntent();
        String title = intent.getStringExtra("KEY_ACTIVITY_TITLE");
        this.setTitle(title);
        catalogPath = intent.getStringExtra("CATALOG_PATH");
        position = intent.getIntExtra("POSITION", 0);


        try {
            // A read failure is only printed, and lines keeps its previous value.
            lines = AppUtils.readLinesWithBreaks(this, catalogPath, 6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<List<String>> temp = AppUtils.partition(lines, 6);
        // The second argument is half the group count by integer division: 10 groups give 5, and
        // 11 groups also give 5.
        questions = AppUtils.shuffleGroups(temp, temp.size() / 2, true);
        listView = (ListView)findViewById(R.id.list);
        adapter = new QuizAdapter(this, questions);
        listView.setAdapter(adapter);

        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Both submitting and retrying count toward the next interstitial.
                AppConfig.interstitialFrameCounter++;
                // false means answers are still being taken, so this press scores them. true means
                // results are on screen, so this press starts a retry.
                if (!adapter.isShowResults()) {
                    submitButton.setText(R.string.Try_again_button_text);
                    int count = adapter.countCorrect();
                    // Produces text such as the result label followed by ": 7/10", from the
                    // correct count and the question count.
                    String result =  getString(R.string.Result_content_text) + ": " + count + "/" + adapter.getQuestionCount();
                    final AlertDialog.Builder resultDialog = new AlertDialog.Builder(
                            AnswerQuestionActivity.this);
                    resultDialog.create();
                    resultDialog.setTitle(R.string.Result_title_text)
                            .setCancelable(false)
                            .setMessage(result)
                            .setPositiveButton(R.string.OK_button_text,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            // Result mode begins only when the dialog closes,
                                            // either through OK or through the back key handled
                                            // below.
                                            adapter.setShowResults(true);
                                        }
                                    })
                            .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog,
                                                     int keyCode, KeyEvent event) {
                                    if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                                            (event.getAction() == KeyEvent.ACTION_UP)) {
                                        // The back key must also switch on results, because this
                                        // dialog cannot be cancelled any other way.
                                        adapter.setShowResults(true);
                                        dialog.cancel();
                                    }
                                    return false;
                                }
                            });
                    resultDialog.show();

                    // The score is saved at once as a "correct/total" string keyed by position,
                    // before the dialog is dismissed. countCorrect is called again here instead of
                    // reusing count.
                    EnglishTestSub2Activity.saveAnswer(position, adapter.countCorrect() + "/" + adapter.getQuestionCount());

                } else {
                    // Retry: a new adapter is built over the same questions, and the button label
                    // goes back to submit.
                    refreshQuestions();
                    submitButton.setText(R.string.submit);
                }
            }
        });
    }

    /**
     * AppConfig.interstitialFrameCounter is shared by all screens. An ad is shown only after it
     * reaches interstitialFrameShow, then it restarts at -1, so the next ad needs
     * interstitialFrameShow + 1 more increments.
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
     * Requests an AdMob interstitial and shows it as soon as it loads. On load failure it hands
     * off to Facebook only when AdMob is the preferred network. showFacebookInterstitial hands
     * back only in the opposite case, so a failure chain switches networks at most once.
     */
    private void showAdMobInterstitial() {
        if (!AppConfig.hadAdmobInterstitial) {
            return;
        }
        AppUtils.logMessage("============ show interstitial ============ ");
        // Create the interstitial.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        // The AdMob unit id is kept encoded in AppConfig and decoded here. The Facebook ids are
        // passed as stored.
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
     * when Facebook is the preferred network, mirroring showAdMobInterstitial.
     */
    private void showFacebookInterstitial() {
        if (!AppConfig.hadFanInterstitial) {
            return;
        }
        List<String> testDevices = new ArrayList<String>();
        testDevices.add("9092737f8babc07e85c774913e7e5656");
        // Registers the test device with the Facebook SDK before the ad object is created.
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
        // Uses the same network choice rule as the interstitial: AdMob when it is preferred and
        // available, or when Facebook has no banner.
        if ((AppConfig.loadAdmobFirst && AppConfig.hadAdmobBanner) || !AppConfig.hadFanBanner) {
            showAdMobBanner();
        } else {
            showFacebookBanner();
        }
    }

    /**
     * Adds an AdMob smart banner, which sizes itself to the screen width, into the banner
     * container. The container's visibility follows the load result.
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
                // Hides the container so a failed banner leaves no gap. It falls back to Facebook
                // only when AdMob is preferred, so the chain cannot loop.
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
     * Adds a Facebook banner of fixed 50dp height to the same container that the AdMob banner
     * uses.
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
                // Hides the container on error and falls back to AdMob only when Facebook is
                // preferred.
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
                // Up goes through onBackPressed, so the exit confirmation also applies to the
                // action bar icon.
                onBackPressed();
                return super.onOptionsItemSelected(item);
            case R.id.shareButton:
                shareApp();
                return true;
            case R.id.rateButton:
                openStoreListing();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Result mode is cleared on the old adapter before it is replaced. The list then gets a fresh
     * QuizAdapter over the same questions.
     */
    public void refreshQuestions() {
        adapter.setShowResults(false);
        adapter = new QuizAdapter(this, questions);
        listView.setAdapter(adapter);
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
    public void openStoreListing() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.englishfulllevel"));
        startActivity(browserIntent);
    }
}
