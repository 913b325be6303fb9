/*
 * Opens a prebuilt SQLite file bundled in the app's assets and reads topic and phrase rows from it
 * into model objects. On first use the file is copied into the app's databases directory. The
 * constructor stores the context in a static field and then calls openDatabase, which calls
 * copyDatabaseFromAssets when the file is absent. Both helpers read that static context, so the
 * constructor must run before either of them. All queries use the single handle opened in the
 * constructor, and phrase text columns are Base64-decoded through AppUtils.
 */
package cyteria.english.englishfulllevel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static so that the static path helper can reach it; each new helper overwrites it with its
     * own context.
     */
    static Context appContext;
    /**
     * Opened directly on the file rather than through getReadableDatabase, so SQLiteOpenHelper's
     * onCreate and onUpgrade are not triggered for this handle.
     */
    public SQLiteDatabase database;
    private static final int DATABASE_VERSION = 1;
    /**
     * The same name is used for the bundled asset and for the on-device file, so both must match.
     */
    private static final String DATABASE_NAME = "database_v11.sqlite";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        appContext = context;
        database = openDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private static String getDatabaseFilePath() {
        ApplicationInfo info = appContext.getApplicationInfo();
        String path = info.dataDir + "/databases/" + DATABASE_NAME;
        return path;
    }

    /**
     * Returns the phrases with the given tag, ordered by idphrases, as a new list that is empty
     * when no rows match. The tag is bound as a query parameter rather than spliced into the SQL.
     */
    public ArrayList<LessonEntry> getPhrasesByTag(String tag) {
        ArrayList<LessonEntry> temp = new ArrayList<>();
        String selectQuery = "SELECT  * FROM topic_detail where tag=? order by idphrases";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(tag)});
        if (cursor.moveToFirst()) {
            int count = 0;
            do {
                // count is the 1-based position within this result set and is stored as the
                // index. The third row gets 3 whatever its idphrases value is.
                count = count + 1;
                LessonEntry topic = new LessonEntry();
                topic.setPhraseId(cursor.getInt(cursor.getColumnIndex("idphrases")));
                topic.setEnglish(AppUtils.decodeBase64(cursor.getString(cursor.getColumnIndex("english"))));
                topic.setVietnamese(AppUtils.decodeBase64(cursor.getString(cursor.getColumnIndex("vietnamese"))));
                // Favorite is kept as the raw column string and is not decoded.
                topic.setFavorite(cursor.getString(cursor.getColumnIndex("favorite")));
                topic.setAudioPath(cursor.getString(cursor.getColumnIndex("pathaudio")));
                topic.setIndex(count);
                topic.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                temp.add(topic);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return temp;
    }

    /**
     * Streams the asset byte-for-byte in 1 KB chunks into the path built by getDatabaseFilePath,
     * replacing any file already there.
     */
    public void copyDatabaseFromAssets() throws IOException {
        InputStream myInput = appContext.getAssets().open(DATABASE_NAME);
        String outFileName = getDatabaseFilePath();
        File f = new File(appContext.getApplicationInfo().dataDir + "/databases/");
        // mkdir creates only the last level, which works because dataDir already exists for an
        // installed app.
        if (!f.exists())
            f.mkdir();
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Copies the asset only when no file exists, so an existing file is reopened as is. A failed
     * copy becomes a RuntimeException, which makes the constructor fail.
     */
    public SQLiteDatabase openDatabase() {
        File file = appContext.getDatabasePath(DATABASE_NAME);
        if (file.exists()) {
            AppUtils.logMessage(" ========= Open file sucess from Assets folder");

        }
        if (!file.exists()) {
            try {
                copyDatabaseFromAssets();
                AppUtils.logMessage(" ========= Copying sucess from Assets folder");
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
        // NO_LOCALIZED_COLLATORS opens the file without requiring or creating the android_metadata
        // locale table.
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    /**
     * Returns all rows of topic ordered by id.
     */
    public ArrayList<MediaItem> getTopics()
    {
        // Only the titles stay undecoded here, unlike the phrase text; the column names tittle_en
        // and tittle_vi are read exactly as spelled in the schema.
        ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();
        String selectQuery = "SELECT  * FROM topic order by id";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MediaItem topic = new MediaItem();
                topic.setId(cursor.getInt(cursor.getColumnIndex("id")));
                topic.setTitle(cursor.getString(cursor.getColumnIndex("tittle_en")));
                topic.setVietnameseTitle(cursor.getString(cursor.getColumnIndex("tittle_vi")));
                topic.setIconName(cursor.getString(cursor.getColumnIndex("icon_id")));
                topic.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                mediaItems.add(topic);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mediaItems;
    }
}
