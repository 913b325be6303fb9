/*
 * Checks how the app applies its online ad config and how its screens ask the two ad networks for
 * banners and interstitials. The config is read from a directory of stub hosts named by the
 * "stubs.hosts" system property, and serve points that property at a fresh copy with edited keys.
 * The AppConfig fields are static and outlive each test, so setUp puts both networks on and
 * restore puts back the property, the declared defaults and the four ad unit ids. fields flattens
 * the twelve config-driven values into one string, so a single before-and-after comparison catches
 * a change to any of them.
 */
package cyteria.english.englishfulllevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

/** Ads and online config: the online config (all twelve keys or none), banner fallbacks, the interstitial counter. */
public class AdsAndConfigTest extends AppTestCase {

    /**
     * Path of the config file inside any hosts directory; serve writes to it and served reads from
     * it.
     */
    private static final String CONFIG = "www.dropbox.com/s/gjgdhqbxgjn5ldh/OnlineConfig.xml";
    /**
     * Read once when the test object is built, before any test changes the property, so restore
     * can put back the original hosts directory and served keeps reading the unedited config.
     */
    private final String hosts = System.getProperty("stubs.hosts");
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Copied before setOtherValues or a config load overwrites these static ids, so restore can
     * write them back.
     */
    private final String[] ids = {AppConfig.bannerAdUnitId, AppConfig.interstitialAdUnitId,
            AppConfig.fanBannerAdUnitId, AppConfig.fanInterstitialAdUnitId};

    /** Both networks on for the tests; after them, the declared defaults (Audience Network off). */
    private static void resetConfig(boolean fan) {
        // A loaded config is not read again (see loadsOnceUntilReleased), so this flag must be
        // cleared for each test's load to take effect.
        AppConfig.configLoaded = false;
        // Starting value of the shared counter: the first screen created raises it to 0, as
        // interstitialCounterIsSharedAndResetsWhenDue checks.
        AppConfig.interstitialFrameCounter = -1;
        AppConfig.loadAdmobFirst = AppConfig.hadAdmobBanner = AppConfig.hadAdmobInterstitial = true;
        AppConfig.hadFanBanner = AppConfig.hadFanInterstitial = fan;
        AppConfig.hadAdsWhenPlayVideo = AppConfig.hadAdmobNative = false;
        AppConfig.interstitialFrameShow = 15;
    }

    @Before
    public void setUp() {
        resetConfig(true);
    }

    @After
    public void restore() {
        System.setProperty("stubs.hosts", hosts);
        resetConfig(false);
        AppConfig.bannerAdUnitId = ids[0];
        AppConfig.interstitialAdUnitId = ids[1];
        AppConfig.fanBannerAdUnitId = ids[2];
        AppConfig.fanInterstitialAdUnitId = ids[3];
    }

    /** Sets every field to a value the served config changes. */
    private static void setOtherValues() {
        AppConfig.loadAdmobFirst = false;
        AppConfig.hadAdsWhenPlayVideo = false;
        AppConfig.hadAdmobBanner = false;
        AppConfig.hadAdmobInterstitial = false;
        AppConfig.hadAdmobNative = true;
        AppConfig.bannerAdUnitId = "old-banner";
        AppConfig.interstitialAdUnitId = "old-interstitial";
        AppConfig.interstitialFrameShow = 15;
        AppConfig.hadFanBanner = false;
        AppConfig.hadFanInterstitial = false;
        AppConfig.fanBannerAdUnitId = "old-fan-banner";
        AppConfig.fanInterstitialAdUnitId = "old-fan-interstitial";
    }

    /**
     * The order here fixes the order of the expected string in
     * mainMenuLoaderAppliesTheWholeConfigFromTheFallback; a field added here must be added there
     * too.
     */
    private static String fields() {
        return AppConfig.loadAdmobFirst + " " + AppConfig.hadAdsWhenPlayVideo + " " + AppConfig.hadAdmobBanner
                + " " + AppConfig.hadAdmobInterstitial + " " + AppConfig.hadAdmobNative + " "
                + AppConfig.bannerAdUnitId + " " + AppConfig.interstitialAdUnitId + " "
                + AppConfig.interstitialFrameShow + " " + AppConfig.hadFanBanner + " " + AppConfig.hadFanInterstitial
                + " " + AppConfig.fanBannerAdUnitId + " " + AppConfig.fanInterstitialAdUnitId;
    }

    /** Serves the fallback config from a temp dir of hosts, with the served config edited. */
    private void serve(JSONObject config) throws Exception {
        // Each call gets a new folder, so a second serve in one test cannot mix with an earlier
        // copy.
        Path dir = tmp.newFolder().toPath();
        Path file = dir.resolve(CONFIG);
        // CONFIG holds directory segments, and Files.write fails unless they exist.
        Files.createDirectories(file.getParent());
        Files.write(file, config.toString().getBytes("UTF-8"));
        System.setProperty("stubs.hosts", dir.toString());
    }

    private JSONObject served() throws Exception {
        // Reads under the saved hosts path rather than the property, so after serve it still
        // returns the original config.
        return new JSONObject(new String(Files.readAllBytes(Paths.get(hosts, CONFIG)), "UTF-8"));
    }

    @Test
    public void mainMenuLoaderAppliesTheWholeConfigFromTheFallback() throws Exception {
        setOtherValues();
        // The menu loads the config in the background; the wait ends only once the progress bar is
        // gone and AdHolder.sections is filled.
        Main_activity menu = Robolectric.buildActivity(Main_activity.class).setup().get();
        waitFor(() -> menu.findViewById(R.id.progressBar).getVisibility() == View.GONE && AdHolder.sections != null);
        assertTrue(AppConfig.configLoaded);
        // Each of the twelve values differs from what setOtherValues set, for example
        // interstitialFrameShow 15 becoming 3 and hadAdmobNative true becoming false, so a match
        // shows the whole config was applied.
        assertEquals("true true true true false dGVzdC1iYW5uZXItdW5pdA== dGVzdC1pbnRlcnN0aXRpYWwtdW5pdA== 3"
                + " true true test-fan-banner test-fan-interstitial", fields());
    }

    @Test
    public void aConfigLackingOneKeyChangesNothing() throws Exception {
        JSONObject config = served();
        // With one of the twelve keys gone, the load must apply none of them and leave
        // configLoaded false.
        config.remove("fan_interstitial_full_screen_id");
        serve(config);
        setOtherValues();
        String before = fields();
        AppConfig.loadOnlineConfig();
        assertFalse(AppConfig.configLoaded);
        assertEquals(before, fields());
    }

    @Test
    public void loadsOnceUntilReleased() throws Exception {
        AppConfig.loadOnlineConfig();
        String loaded = fields();
        // The edited config changes two values, but configLoaded is still true, so the second load
        // keeps what the first one set.
        serve(served().put("m_interstitial_frame_show", 9).put("s_load_admob_first", false));
        AppConfig.loadOnlineConfig();
        assertEquals(loaded, fields());

        // Releasing clears configLoaded, which lets the next load read the newly served config.
        AppConfig.releaseResources();
        assertFalse(AppConfig.configLoaded);
        AppConfig.loadOnlineConfig();
        assertTrue(AppConfig.configLoaded);
        assertEquals(9, AppConfig.interstitialFrameShow);
        assertFalse(AppConfig.loadAdmobFirst);
    }

    /**
     * Each child the banner container holds is an ad view of the network that was asked, so the
     * string lists the networks in the order they were tried, e.g. "admob fan".
     */
    private static String asked(Activity screen) throws Exception {
        ViewGroup banner = screen.findViewById(R.id.banner_container);
        waitFor(() -> banner.getVisibility() == View.GONE);
        // One more idle runs whatever was posted while the container was being hidden, before its
        // children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder networks = new StringBuilder();
        for (int i = 0; i < banner.getChildCount(); i++) {
            networks.append(banner.getChildAt(i) instanceof com.facebook.ads.AdView ? "fan " : "admob ");
        }
        return networks.toString().trim();
    }

    @Test
    public void bannerFailureFallsBackOnceToTheOtherNetwork() throws Exception {
        // loadAdmobFirst is true after setUp, so AdMob is asked first and the Audience Network
        // once after it fails; clearing the flag reverses the order.
        assertEquals("admob fan", asked(Robolectric.buildActivity(EnglishTestActivity.class).setup().get()));
        AppConfig.loadAdmobFirst = false;
        assertEquals("fan admob", asked(Robolectric.buildActivity(AudioLeaningActivity.class).setup().get()));
    }

    @Test
    public void interstitialCounterIsSharedAndResetsWhenDue() throws Exception {
        AppConfig.hadAdmobBanner = AppConfig.hadFanBanner = false;
        // With interstitialFrameShow at 1, the counter steps -1, 0, 1 and the screen created after
        // it reaches 1 asks for an interstitial.
        AppConfig.interstitialFrameShow = 1;
        // With no banner, a screen posts an ad answer to the main looper only for an interstitial.
        EnglishTestActivity first = Robolectric.buildActivity(EnglishTestActivity.class).create().get();
        // Creating the first screen raises the counter from -1 to 0, and an idle looper shows that
        // no ad was asked for yet.
        assertEquals(0, AppConfig.interstitialFrameCounter);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        first.onBackPressed();
        // The counter is static, so the back press's step to 1 carries over to the next screen.
        assertEquals(1, AppConfig.interstitialFrameCounter);
        Robolectric.buildActivity(AudioLeaningActivity.class).create();
        // The counter had reached interstitialFrameShow, so this screen sets it back to -1 and
        // asks for an interstitial.
        assertEquals(-1, AppConfig.interstitialFrameCounter);
        assertFalse("an interstitial was asked for", shadowOf(Looper.getMainLooper()).isIdle());
    }
}
