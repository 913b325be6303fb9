/*
 * Holds the app's static settings and its fixed content tables in one place. The lesson tables are
 * indexed by category and then by lesson, and the test tables by test, so several arrays must stay
 * in step. The ad fields start from defaults that loadOnlineConfig replaces at most once per load,
 * fetching JSON text from a primary URL and falling back to a second URL. That update is all or
 * nothing: every key is read before any field changes, and configLoaded turns true only after a
 * full parse. resetState and releaseResources clear that flag, so the next loadOnlineConfig call
 * downloads again.
 */
package cyteria.english.englishfulllevel;

import org.json.JSONObject;

/**
 * Static app configuration: ad settings loaded from the online config plus the lesson and test data.
 */
public class AppConfig {
    // Flags
    public static boolean configLoaded = false;

    // Ad settings, overwritten by the online config
    public static boolean loadAdmobFirst = true;
    /**
     * Default of false holds until a load succeeds and copies in s_had_ads_when_play_video; a
     * failed or partial parse leaves this value as it is.
     */
    public static boolean hadAdsWhenPlayVideo = false;
    /**
     * Replaced by s_had_admob_banner only when all twelve config keys parse; otherwise the default
     * true stays.
     */
    public static boolean hadAdmobBanner = true;
    /**
     * Replaced by s_had_admob_interstitial under the same all-or-nothing rule as the other ad
     * flags.
     */
    public static boolean hadAdmobInterstitial = true;
    /**
     * Replaced by s_had_admob_native; the nativeAdPosition note below depends on this flag being
     * on.
     */
    public static boolean hadAdmobNative = false;

    /**
     * Default of 15, replaced by the integer read from m_interstitial_frame_show; a non-integer
     * value for that key makes the whole load fail and keeps 15.
     */
    public static int interstitialFrameShow = 15;
    /**
     * Kept as is when the config cannot be loaded; a successful load replaces it with
     * banner_ad_unit_id.
     */
    public static String bannerAdUnitId = "Y2EtYXBwLXB1Yi0yMTQ4NTgwODA4NDQ1MzMwLzIyMTQwNDU0MDQ=";
    /**
     * Kept as is when the config cannot be loaded; a successful load replaces it with
     * interstitial_full_screen_id.
     */
    public static String interstitialAdUnitId = "Y2EtYXBwLXB1Yi0yMTQ4NTgwODA4NDQ1MzMwLzM2OTA3Nzg2MDU=";

    /**
     * The video list row that holds the native ad; VideosListActivity picks a new one for each
     * playlist while the native ad is enabled.
     */
    public static int nativeAdPosition = 5;
    /**
     * Screens counted since the last interstitial; -1 right after one. resetState restores this
     * value.
     */
    public static int interstitialFrameCounter = -1;

    // FAN ad settings
    public static boolean hadFanBanner = false;
    /**
     * Default of false, replaced by s_had_fan_interstitial when the config parses in full.
     */
    public static boolean hadFanInterstitial = false;
    /**
     * Holds this text until a successful load copies in fan_banner_ad_unit_id.
     */
    public static String fanBannerAdUnitId = "YOUR_FAN_BANNER_PLACEMENT_ID";
    /**
     * Holds this text until a successful load copies in fan_interstitial_full_screen_id.
     */
    public static String fanInterstitialAdUnitId = "YOUR_FAN_INTERSTITIAL_PLACEMENT_ID";

    // ----- Data arrays -----
    // Main menu labels
    public static final int[] menuLabelIds = {
            R.string.mm_AudioLearning,
            R.string.mm_AudioConversation,
            R.string.mm_VideoLearning,
            R.string.mm_EnglishTest,
            R.string.mm_MoreApp
    };

    /**
     * Category titles, six of them, unlike the five main-menu labels above. Index i here names the
     * same category as row i of lessonTitles, dropboxUrls and quarkUrls and entry i of
     * categoryImageIds. Within a category, lessonTitles[c][k] titles the lesson whose data is at
     * dropboxUrls[c][k] or quarkUrls[c][k]. Row lengths are 30, 30, 20, 9, 5 and 4 in all three
     * tables. For example, category 2 has 20 lessons, so k runs from 0 to 19 and k = 20 throws
     * ArrayIndexOutOfBoundsException. Adding a lesson means adding an entry at the same position
     * in all three rows.
     */
    public static final String[] menuTitles = {
            "ENGLISH FOR BEGINNER LEVELS",
            "ENGLISH FOR ELEMENTARY LEVELS",
            "ENGLISH FOR INTERMEDIATE LEVELS",
            "VOA LEARNING",
            "ENGLISH CONVERSATION",
            "100 ENGLISH BASIC COMMUNICATION"
    };

    /**
     * Parallel to menuLabelIds: entry i is the icon for label i, and both must have the same
     * number of entries.
     */
    public static final int[] menuIconIds = {
            R.drawable.ic_listen,
            R.drawable.ic_audio_conversation,
            R.drawable.ic_video,
            R.drawable.ic_quiz,
            R.drawable.ic_look
    };

    /**
     * One image per category, in the same order as menuTitles, so it must keep six entries. In the
     * alternative URL table below, the last two entries of row 4 and every entry of row 5 are the
     * same strings as in dropboxUrls, so switching tables does not change the source for those
     * lessons.
     */
    public static final int[] categoryImageIds = {
            R.drawable.video_low_level,
            R.drawable.video_elementary,
            R.drawable.video_intermediate,
            R.drawable.video_voa_tv,
            R.drawable.conversation_icon,
            R.drawable.ic_basic_conversation
    };

    // Lesson titles per category
    public static final String[][] lessonTitles = {
            {
                    "Lesson 01 - Nice to meet you!", "Lesson 02 - How are you?", "Lesson 03 - What does she look like?",
                    "Lesson 04 - Where are you from?", "Lesson 05 - Do you speak English?", "Lesson 06 - My family.",
                    "Lesson 07 - These are my relatives.", "Lesson 08 - What do you do?", "Lesson 09 - Where do you work?",
                    "Lesson 10 - What time is it?", "Lesson 11 - What day is it?", "Lesson 12 - How is the weather?",
                    "Lesson 13 - What are you wearing?", "Lesson 14 - The Body", "Lesson 15 - Whats the matter?",
                    "Lesson 16 - Home sweet home", "Lesson 17 - Tell me about your furniture", "Lesson 18 - Im hungry!",
                    "Lesson 19 - What sports can you play?", "Lesson 20 - What did you do yesterday?", "Lesson 21 - What are you going to do?",
                    "Lesson 22 - Would you like to go...?", "Lesson 23 - My Vacation", "Lesson 24 - How do you travel?",
                    "Lesson 25 - How do you get there?", "Lesson 26 - Ask me a question", "Lesson 27 - I dont know",
                    "Lesson 28 - Review I (Lessons 1 to 9)", "Lesson 29 - Review II (Lessons 10 to 18)", "Lesson 30 - Review III (Lessons 19 to 27)"
            },
            {
                    "Lesson 01 - Welcome", "Lesson 02 - Special days", "Lesson 03 - Entertaining",
                    "Lesson 04 - At school", "Lesson 05 - Location", "Lesson 06 - Shopping",
                    "Lesson 07 - Did you buy this for me?", "Lesson 08 - Activities", "Lesson 09 - Listen to the music",
                    "Lesson 10 - Whats for dinner?", "Lesson 11 - He is taller than I am", "Lesson 12 - What is the tallest mountain?",
                    "Lesson 13 - At home", "Lesson 14 - At the station", "Lesson 15 - Do this",
                    "Lesson 16 - Past experiences", "Lesson 17 - Future life", "Lesson 18 - I wish upon a star",
                    "Lesson 19 - World knowledge", "Lesson 20 - Getting around", "Lesson 21 - Social Groups",
                    "Lesson 22 - Dining out", "Lesson 23 - What are your job skills?", "Lesson 24 - Talking on the phone",
                    "Lesson 25 - The Art", "Lesson 26 - Transportation", "Lesson 27 - Celebrations",
                    "Lesson 28 - Review I (Lessons 1 to 9)", "Lesson 29 - Review II (Lessons 10 to 18)", "Lesson 30 - Review III (Lessons 19 to 27)"
            },
            {
                    "Lesson 01 - Horror Films", "Lesson 02 - Rock N Roll", "Lesson 03 - Space",
                    "Lesson 04 - On the farm", "Lesson 05 - At the hospital", "Lesson 06 - At the circus",
                    "Lesson 07 - At the beach", "Lesson 08 - Crime doesn t pay", "Lesson 09 - At the a musement park",
                    "Lesson 10 - At the grocey store", "Lesson 11 - At the playground", "Lesson 12 - Under the weather",
                    "Lesson 13 - At the hotel", "Lesson 14 - Fairy Tales & Legends", "Lesson 15 - Christmas time",
                    "Lesson 16 - In the workshop", "Lesson 17 - At the camp", "Lesson 18 - At the doctors",
                    "Lesson 19 - Review 1 Lessons", "Lesson 20 - Review 2 Lessons"
            },
            {
                    "English in a Minute", "Talk2Us Conversation Practice", "American Stories",
                    "New Words", "Education Report", "Technology Report",
                    "Health Report", "Economics Report", "Agriculture Report"
            },
            {
                    "Daily English conversation",
                    "Communication skill in the office",
                    "Traveling abroad",
                    "English conversation between two people",
                    "Listening English Conversation With Subtitle"
            },
            {
                    "100 English Basic Communication - Part 1",
                    "100 English Basic Communication - Part 2",
                    "100 English Basic Communication - Part 3",
                    "100 English Basic Communication - Part 4"
            }
    };

    // Lesson data URLs per category
    public static final String[][] dropboxUrls = {
            { /* Beginner */
                    "https://www.dropbox.com/s/x6btl9xjzv3r9vg/CD_1_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/trsy3ay7nv6nqao/CD_2_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/c3dvyadrs1najjc/CD_3_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/ur0js61qc2sc1m3/CD_4_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/9xrnn7i8ews8jip/CD_5_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/euw1dtiiawjdud1/CD_6_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/s3qwcxma8gm8jit/CD_7_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/0gf0cagxpsw3nyv/CD_8_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/ztrkxahvzfb3rjm/CD_9_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/ub89u81mwl82nqj/CD_10_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/nhgu6zrd7t8xf44/CD_11_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/fi1ylw04ms7f4bq/CD_12_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/l4jhmpvbgcq0vmc/CD_13_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/9fi987i5d12ms2y/CD_14_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/wa2h7fjhc0zx6eq/CD_15_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/wpa5887gjp7b2iv/CD_16_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/lk5spukumg2kwgs/CD_17_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/spw9dglm1gq56gc/CD_18_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/woz2kugesdmb5i3/CD_19_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/jsda1fv55z5am84/CD_20_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/8warqej53olgckh/CD_21_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/g1rltuo355vcqr7/CD_22_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/xqevj5g8hd99wwc/CD_23_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/1e4uznp24x17o4p/CD_24_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/s84r31xryhynl6d/CD_25_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/yilec62gepkjmzm/CD_26_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/shdu9gs2mtkecmz/CD_27_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/2rppyev6jamukrc/CD_28_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/zugixgbjwwsya59/CD_29_ENGLISH_FOR_LOW_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/7l79rz74e1ahaen/CD_30_ENGLISH_FOR_LOW_LEVELS.xml?dl=1"
            },
            { /* Elementary */
                    "https://www.dropbox.com/s/o31t3kw3oes9buz/CD_1_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/mq7nkln689a6rgd/CD_2_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/z6npdrhtymp3qpz/CD_3_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/ctiwzenii0edkqk/CD_4_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/ury4f4khz6p9w7g/CD_5_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/ebil2kvxmc61ozf/CD_6_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/ti7wtarfeaq9bef/CD_7_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/2oup5ybliouo899/CD_8_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/496jfumezuz55ra/CD_9_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/cyq9m1gey8pdj6s/CD_10_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/wadzgz5i9hxl8f9/CD_11_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/j4occzxxmpdvlav/CD_12_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/q7ga2ysvua95pih/CD_13_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/hh8bix6cg3kqf9a/CD_14_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/1b46xkhwdms30b3/CD_15_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/xm4kgobyxjiw6ey/CD_16_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/k8wqw6cjqddhdbq/CD_17_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/lhaid85nj7iiyuv/CD_18_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/msc2ez93imopwo5/CD_19_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/j9d40ug44l0yvtj/CD_20_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/deafqkte0rxyr6u/CD_21_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/wz5z8j0s2o7wvcz/CD_22_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/vqjgy3faad95o7s/CD_23_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/uk2kk45u8qsyr2o/CD_24_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/unn66juzmt1lnyj/CD_25_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/74iqfui0gwj3v8m/CD_26_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/cqi2ogylmv94syw/CD_27_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/30l4ah2key12sxy/CD_28_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/ds03v7sadnwyeco/CD_29_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/k24szz75vgni4ve/CD_30_ENGLISH_FOR_ELEMENTARY_LEVELS.xml?dl=1"
            },
            { /* Intermediate */
                    "https://www.dropbox.com/s/nyikeqj9ujrmaaz/CD_1_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/li0fmciwxme33lo/CD_2_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/m281scra21gq7mj/CD_3_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/5jo6uw50ptckpt3/CD_4_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/q8pfmxuq9ytvfyp/CD_5_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/unrsa9bdunmb7i0/CD_6_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/8zqtwtkuvyfagh6/CD_7_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/kh9dl0xlk1wpnjd/CD_8_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/maoru6pqiv8we01/CD_9_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/98t891qe5ki58e0/CD_10_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/pv4wqyqgxv1oon7/CD_11_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/7kxodlu2y1vsmvk/CD_12_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/dy93j09okbtt0ux/CD_13_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/z4zqoo66gpaeyj4/CD_14_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/uor6qthjj8mjy34/CD_15_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/m21u0gypytb4uyb/CD_16_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/3bh503cx4dox9rt/CD_17_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/4a5vwlhuz877vyu/CD_18_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/nt3ejp00d3jqy2d/CD_19_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/9082dfhat6os4t5/CD_20_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1"
            },
            { /* VOA */
                    "https://www.dropbox.com/s/saw9gwurg8zcebw/English_in_a_Minute.xml?dl=1",
                    "https://www.dropbox.com/s/mwhji3gtxh9hheh/TALK2US.xml?dl=1",
                    "https://www.dropbox.com/s/s8ugec0bwqyla6j/American_Stories.xml?dl=1",
                    "https://www.dropbox.com/s/sbbvifhuzy7eyh1/News_words.xml?dl=1",
                    "https://www.dropbox.com/s/gxrhl3d89cy5yxq/Education_Report.xml?dl=1",
                    "https://www.dropbox.com/s/7m7oyazs3zl7q85/Technology_report.xml?dl=1",
                    "https://www.dropbox.com/s/4e8up2y628jwpjm/Heathl_report.xml?dl=1",
                    "https://www.dropbox.com/s/zblnifi8jzf3tm8/Economisc_report.xml?dl=1",
                    "https://www.dropbox.com/s/iemml7720eceirx/Agriculture_report.xml?dl=1"
            },
            { /* Conversation */
                    "https://www.dropbox.com/s/r44xca3pj3jfkcf/Daily_english_conversation.xml?dl=1",
                    "https://www.dropbox.com/s/45pocq00kya3iy6/Communication_skill_office.xml?dl=1",
                    "https://www.dropbox.com/s/wqmg10aqbbtbrnk/Traveling_abroad.xml?dl=1",
                    "https://www.dropbox.com/s/rwtq5sb826khwmm/English%20conversation%20between%20two%20people.xml?dl=1",
                    "https://www.dropbox.com/s/q9ooygvkkzz1k6k/Listening%20English%20Conversation%20With%20Subtitle.xml?dl=1"
            },
            { /* 100 basic */
                    "https://www.dropbox.com/s/9rwwa9pk1idqo3v/100%20English%20Basic%20Communication%20-%20Part%201..xml?dl=1",
                    "https://www.dropbox.com/s/bte59h9vu9wejgg/100%20English%20Basic%20Communication%20-%20Part%202.xml?dl=1",
                    "https://www.dropbox.com/s/t2ncpdrl564v3ln/100%20English%20Basic%20Communication%20-%20Part%203.xml?dl=1",
                    "https://www.dropbox.com/s/zlb4v1ezdgk2u6l/100%20English%20Basic%20Communication%20-%20Part%204.xml?dl=1"
            }
    };

    // Alternative lesson data URLs per category
    public static final String[][] quarkUrls = {
            {
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-1",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-2",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-3",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-4",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-5",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-6",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-7",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-8",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-9",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-10",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-11",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-12",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-13",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-14",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-15",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-16",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-17",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-18",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-19",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-20",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-21",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-22",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-23",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-24",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-25",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-26",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-27",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-28",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-29",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-low-levels-cd-30"
            },
            {
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-1",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-2",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-3",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-4",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-5",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-6",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-7",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-8",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-9",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-10",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-11",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-12",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-13",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-14",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-15",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-16",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-17",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-18",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-19",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-20",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-21",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-22",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-23",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-24",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-25",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-26",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-27",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-28",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-29",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-elementary-levels-cd-30"
            },
            {
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-intermediate-levels-cd-1",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-intermediate-levels-cd-2",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-intermediate-levels-cd-3",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-intermediate-levels-cd-4",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-intermediate-levels-cd-5",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-intermediate-levels-cd-6",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-intermediate-levels-cd-7",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-intermediate-levels-cd-8",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-intermediate-levels-cd-9",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-intermediate-levels-cd-10",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-intermediate-levels-cd-11",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-intermediate-levels-cd-12",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-intermediate-levels-cd-13",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-intermediate-levels-cd-14",
                    "https://quarkbackend.com/getfile/example-user/sample-app-english-for-intermediate-levels-cd-15",
                    "https://www.dropbox.com/s/wjygfpmou0r640n/CD_16_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/mk00eba9852tavv/CD_17_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/gppryg0xka7gnf4/CD_18_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/f16lze69spnnqqe/CD_19_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1",
                    "https://www.dropbox.com/s/b35ra537j9uhg7k/CD_20_ENGLISH_FOR_INTERMEDIATE_LEVELS.xml?dl=1"
            },
            {
                    "https://www.dropbox.com/s/y7623ly7jz29kci/English_in_a_Minute.xml?dl=1",
                    "https://www.dropbox.com/s/hce8ut3oa1letn7/TALK2US.xml?dl=1",
                    "https://www.dropbox.com/s/4wg9mralb8d04x0/American_Stories.xml?dl=1",
                    "https://www.dropbox.com/s/jhky50b3eku1i1h/News_words.xml?dl=1",
                    "https://www.dropbox.com/s/qxt1647j6anrvp7/Education_Report.xml?dl=1",
                    "https://www.dropbox.com/s/ovtwex3nect054r/Technology_report.xml?dl=1",
                    "https://www.dropbox.com/s/4s0mwsrtfc2mv0c/Heathl_report.xml?dl=1",
                    "https://www.dropbox.com/s/inqlxl8drpylivc/Economisc_report.xml?dl=1",
                    "https://www.dropbox.com/s/ibsdqzr1moit3by/Agriculture_report.xml?dl=1"
            },
            {
                    "https://www.dropbox.com/s/4id5pcg1yt4k53r/Daily_english_conversation.xml?dl=1",
                    "https://www.dropbox.com/s/14fqv2x1wofvv4z/Communication_skill_office.xml?dl=1",
                    "https://www.dropbox.com/s/74rossbmhyw49ki/Traveling_abroad.xml?dl=1",
                    "https://www.dropbox.com/s/rwtq5sb826khwmm/English%20conversation%20between%20two%20people.xml?dl=1",
                    "https://www.dropbox.com/s/q9ooygvkkzz1k6k/Listening%20English%20Conversation%20With%20Subtitle.xml?dl=1"
            },
            {
                    "https://www.dropbox.com/s/9rwwa9pk1idqo3v/100%20English%20Basic%20Communication%20-%20Part%201..xml?dl=1",
                    "https://www.dropbox.com/s/bte59h9vu9wejgg/100%20English%20Basic%20Communication%20-%20Part%202.xml?dl=1",
                    "https://www.dropbox.com/s/t2ncpdrl564v3ln/100%20English%20Basic%20Communication%20-%20Part%203.xml?dl=1",
                    "https://www.dropbox.com/s/zlb4v1ezdgk2u6l/100%20English%20Basic%20Communication%20-%20Part%204.xml?dl=1"
            }
    };

    // English test resources: icons, JSON index files, names and data folders
    public static final int[] testIconIds = {
            R.drawable.en_test_grammar,
            R.drawable.en_test_level_a,
            R.drawable.en_test_level_b,
            R.drawable.en_test_level_c,
            R.drawable.en_test_toefl,
            R.drawable.en_test_toeic
    };

    /**
     * Entry i of each of testIconIds, testJsonPaths, testNames and testDataPaths describes the
     * same test, so all four arrays must keep the same six-entry order. For example, index 4 pairs
     * the TOEFL icon, the Toefl index path, the name "TOEFL" and the TOEFL data folder. The paths
     * are relative strings, so whatever opens them must resolve them against its own base.
     */
    public static final String[] testJsonPaths = {
            "English_test/json/Grammar_json.xml",
            "English_test/json/LevelA_json.xml",
            "English_test/json/LevelB_json.xml",
            "English_test/json/LevelC_json.xml",
            "English_test/json/Toefl_json.xml",
            "English_test/json/Toeic_json.xml"
    };

    /**
     * Display names, in the same order as testIconIds and testDataPaths, one per test.
     */
    public static final String[] testNames = {"GRAMMAR", "LEVEL A", "LEVEL B", "LEVEL C", "TOEFL", "TOEIC"};

    /**
     * Each folder path ends with a slash, so a caller can append a file name to it without adding
     * a separator.
     */
    public static final String[] testDataPaths = {
            "English_test/data/GRAMMAR/",
            "English_test/data/LEVEL_A/",
            "English_test/data/LEVEL_B/",
            "English_test/data/LEVEL_C/",
            "English_test/data/TOEFL/",
            "English_test/data/TOEIC/"
    };

    /**
     * Loads the remote config once, trying the primary URL first and the fallback URL on failure.
     */
    public static void loadOnlineConfig() {
        // After one successful load, later calls return at once with no network work. After a
        // failed load the flag is still false, so the next call tries both URLs again.
        if (configLoaded) return;

        // Start time for the duration logged at the end, which covers both downloads and the
        // parse.
        long start = System.currentTimeMillis();
        // Starts as an empty object so that, if both downloads fail, the first getBoolean below
        // throws on the missing key and the catch at the end leaves every setting unchanged.
        JSONObject jsonObject = new JSONObject();

        // Tried first; its content is used when it downloads and parses as a JSON object.
        String remoteUrlPrimary = "https://raw.githubusercontent.com/example-user/EnglishFullLevel/master/OnlineConfig.xml";
        // Used only when anything in the primary attempt throws, whether the download or the
        // parse.
        String fallbackDropbox = "https://www.dropbox.com/s/gjgdhqbxgjn5ldh/OnlineConfig.xml?dl=1";

        // Holds the primary response only for the parse just below.
        String response = "";
        // Any exception from downloading or from building the JSONObject sends control to the
        // fallback branch.
        try {
            // The returned text must be a single JSON object for the next line to succeed; a JSON
            // array or plain text makes the constructor throw.
            response = AppUtils.downloadText(remoteUrlPrimary);
            // jsonObject is replaced only if this parse succeeds, so a bad primary response does
            // not leave a half-built object behind.
            jsonObject = new JSONObject(response);
        } catch (Exception e) {
            // The same marker is logged at both failure points, so the stack trace printed next is
            // what tells a primary failure from a fallback one.
            AppUtils.logMessage(" ===== ERROR ERROR ===== ");
            e.printStackTrace();
            // The fallback download runs right in the catch block, so the fallback is fetched only
            // after the primary has failed.
            String fallbackResponse = AppUtils.downloadText(fallbackDropbox);
            // Parsing the fallback text gets its own try, so a second failure keeps the empty
            // object and control still reaches the key reads below.
            try {
                // On success this object replaces the empty one, and the key reads below proceed
                // as if the primary had worked.
                jsonObject = new JSONObject(fallbackResponse);
            } catch (Exception ex) {
                // Printing here and moving on is intended: the empty object then makes the key
                // reads fail, which keeps the defaults.
                ex.printStackTrace();
                // Marks the second failure in the log, after the fallback stack trace.
                AppUtils.logMessage(" ===== ERROR ERROR ===== ");
            }
        }

        // Any JSONException from a missing key or a value of the wrong type jumps to the catch at
        // the end before any field is written.
        try {
            // Logs the whole parsed object, which shows as {} when both sources failed.
            AppUtils.logMessage(" ===== json: " + jsonObject);
            // Read every value first so a missing key leaves the current settings untouched
            boolean newLoadAdmobFirst = jsonObject.getBoolean("s_load_admob_first");
            // getBoolean in org.json accepts a JSON boolean or the strings "true" and "false" in
            // any case; other values throw and abort the update.
            boolean newHadAdsWhenPlayVideo = jsonObject.getBoolean("s_had_ads_when_play_video");
            // Same rule as the other flag reads: a missing or non-boolean value aborts the whole
            // update.
            boolean newHadAdmobBanner = jsonObject.getBoolean("s_had_admob_banner");
            // Read before any assignment, like the rest, so a failure here changes nothing.
            boolean newHadAdmobInterstitial = jsonObject.getBoolean("s_had_admob_interstitial");
            // Last of the five ad-provider flags read before the unit IDs.
            boolean newHadAdmobNative = jsonObject.getBoolean("s_had_admob_native");
            // getString throws when the key is absent, so every ID key must be present for the
            // load to count.
            String newBannerAdUnitId = jsonObject.getString("banner_ad_unit_id");
            // Note the key name differs from the field name; the config must use
            // interstitial_full_screen_id.
            String newInterstitialAdUnitId = jsonObject.getString("interstitial_full_screen_id");
            // getInt takes a number or a numeric string; a value such as "abc" throws and keeps
            // the old frame count.
            int newInterstitialFrameShow = jsonObject.getInt("m_interstitial_frame_show");
            // Flag for the second ad provider's banner, read under the same all-or-nothing rule.
            boolean newHadFanBanner = jsonObject.getBoolean("s_had_fan_banner");
            // Flag for the second ad provider's interstitial, read before any field changes.
            boolean newHadFanInterstitial = jsonObject.getBoolean("s_had_fan_interstitial");
            // Must be present, like every key here, or the update is skipped.
            String newFanBannerAdUnitId = jsonObject.getString("fan_banner_ad_unit_id");
            // Twelfth and last read; only after it succeeds does the method start writing fields.
            String newFanInterstitialAdUnitId = jsonObject.getString("fan_interstitial_full_screen_id");

            // Set only after all twelve reads have succeeded, so a failed or partial config never
            // marks the load done.
            configLoaded = true;
            // From here to the last assignment nothing can throw, so the fields change together
            // once this block is reached.
            loadAdmobFirst = newLoadAdmobFirst;
            // Copies the value read above; nothing was written to the static fields before every
            // read succeeded.
            hadAdsWhenPlayVideo = newHadAdsWhenPlayVideo;
            // Banner flag copied from the read above.
            hadAdmobBanner = newHadAdmobBanner;
            // Interstitial flag copied from the read above.
            hadAdmobInterstitial = newHadAdmobInterstitial;
            // Native flag copied from the read above.
            hadAdmobNative = newHadAdmobNative;
            // Replaces the default banner unit ID.
            bannerAdUnitId = newBannerAdUnitId;
            // Replaces the default interstitial unit ID.
            interstitialAdUnitId = newInterstitialAdUnitId;
            // Replaces the default of 15 with the configured count.
            interstitialFrameShow = newInterstitialFrameShow;
            // Banner flag for the second provider copied from the read above.
            hadFanBanner = newHadFanBanner;
            // Interstitial flag for the second provider copied from the read above.
            hadFanInterstitial = newHadFanInterstitial;
            // Replaces the default banner placement ID.
            fanBannerAdUnitId = newFanBannerAdUnitId;
            // Replaces the default interstitial placement ID.
            fanInterstitialAdUnitId = newFanInterstitialAdUnitId;

            // Logs the field values just set, one line per key, which confirms what the app will
            // use.
            AppUtils.logMessage("===== getOnlineConfig s_load_admob_first " + loadAdmobFirst);
            // The label here differs from the key read above, s_had_ads_when_play_video, so search
            // logs for this exact text.
            AppUtils.logMessage("===== getOnlineConfig s_had_admob_when_play_video " + hadAdsWhenPlayVideo);
            // The labels from here on match the JSON keys they came from.
            AppUtils.logMessage("===== getOnlineConfig s_had_admob_banner " + hadAdmobBanner);
            // Interstitial flag as stored after the update.
            AppUtils.logMessage("===== getOnlineConfig s_had_admob_interstitial " + hadAdmobInterstitial);
            // Native flag as stored after the update.
            AppUtils.logMessage("===== getOnlineConfig s_had_admob_native " + hadAdmobNative);
            // Banner unit ID as stored after the update.
            AppUtils.logMessage("===== getOnlineConfig banner_ad_unit_id " + bannerAdUnitId);
            // Interstitial unit ID as stored after the update.
            AppUtils.logMessage("===== getOnlineConfig interstitial_full_screen_id " + interstitialAdUnitId);
            // Frame count as stored after the update.
            AppUtils.logMessage("===== getOnlineConfig m_interstitial_frame_show " + interstitialFrameShow);
            // Second provider's banner flag as stored.
            AppUtils.logMessage("===== getOnlineConfig s_had_fan_banner " + hadFanBanner);
            // Second provider's interstitial flag as stored.
            AppUtils.logMessage("===== getOnlineConfig s_had_fan_interstitial " + hadFanInterstitial);
            // Second provider's banner ID as stored.
            AppUtils.logMessage("===== getOnlineConfig fan_banner_ad_unit_id " + fanBannerAdUnitId);
            // Second provider's interstitial ID as stored; the logging ends here.
            AppUtils.logMessage("===== getOnlineConfig fan_interstitial_full_screen_id " + fanInterstitialAdUnitId);
        } catch (Exception e) {
            // Reached when a key is missing or mistyped, including the empty-object case. No field
            // was written and configLoaded stays false, so a later call retries.
            e.printStackTrace();
        }

        // Time spent in the whole method, download and parsing included, whether or not the load
        // succeeded.
        long duration = System.currentTimeMillis() - start;
        // Logged on every path that gets this far, success or failure alike.
        AppUtils.logMessage(" === duration getOnlineConfig " + duration);
    }

    // Marks the online config as not loaded and restarts the interstitial counter
    public static void resetState() {
        // Clearing this makes the next loadOnlineConfig call download and parse again instead of
        // returning early. Ad fields already loaded keep their values until then.
        configLoaded = false;
        // -1 is the same starting value used in the field declaration.
        interstitialFrameCounter = -1;
    }

    // Resets state and drops the shared AdHolder reference
    public static void releaseResources() {
        // Runs resetState first, so the config flag and the interstitial counter are cleared
        // before the AdHolder field.
        resetState();
        // Sets the static sections field of AdHolder to null; code that reads it after this call
        // sees null.
        AdHolder.sections = null;
    }
}
