/*
 * Supplies the app's SQLite dictionary, which ships as an asset file and is copied into the app's
 * databases directory the first time it is needed. The constructor first resolves the directory
 * path. It then either opens the existing file read-write into mDataBase or runs createdatabase to
 * copy the asset, and any exception raised during this is swallowed. close() closes both the
 * directly opened database and the one managed by SQLiteOpenHelper. On a schema upgrade the
 * database file is deleted and the asset is copied again.
 */
package com.melnonex.core.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "com.melnonex.core.db.DataBaseHelper";

    /**
     * Serves as the asset name, as the file name under DB_PATH, and as the database name passed to
     * SQLiteOpenHelper.
     */
    private static String DB_NAME = "database.db";

    /**
     * Set only by opendatabase, so it stays null when the constructor takes the copy path.
     */
    private SQLiteDatabase mDataBase;

    private Context mContext;

    /**
     * A directory path ending in "/databases/", filled by initDBPath. It stays null when the
     * context is null.
     */
    private String DB_PATH;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        try {
            initDBPath(context);
            mContext = context.getApplicationContext();
            // initDBPath must run before this check, because both the check and the copy build
            // their paths from DB_PATH.
            boolean dbexist = checkdatabase();
            if (dbexist) {
                opendatabase();
            } else {
                createdatabase();
            }
        } catch (Exception igonre) {
        }

    }


    /**
     * Returns whether a file exists at DB_PATH + DB_NAME. It does not look at the file's contents.
     */
    private boolean checkdatabase() {
        try {
            File dbFile = new File(DB_PATH + DB_NAME);
            return dbFile.exists();
        } catch (SQLiteException e) {
            Log.e(TAG, "Database doesn't exist");
        }
        return false;
    }

    /**
     * Copies the asset byte for byte in 1024-byte chunks, overwriting any file already at the
     * target path.
     */
    private void copydatabase() throws IOException {
        InputStream myinput = mContext.getAssets().open(DB_NAME);
        String outfilename = DB_PATH + DB_NAME;
        OutputStream myoutput = new FileOutputStream(outfilename);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myinput.read(buffer)) > 0) {
            myoutput.write(buffer, 0, length);
        }
        myoutput.flush();
        myoutput.close();
        myinput.close();
    }

    /**
     * From API 17 the path comes from the application's data directory; earlier releases build it
     * from the package name under /data/data.
     */
    private void initDBPath(Context context) {
        if (context == null) {
            return;
        }
        // Get the application database directory path
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            String packageName = context.getPackageName();
            DB_PATH = "/data/data/" + packageName + "/databases/";
        }
    }

    /**
     * First closes the database opened by opendatabase, then lets SQLiteOpenHelper close whatever
     * getReadableDatabase or getWritableDatabase opened.
     */
    @Override
    public void close() {
        if (mDataBase != null) {
            mDataBase.close();
        }
        super.close();
    }

    public void createdatabase() {
        boolean dbexist = checkdatabase();
        if (!dbexist) {
            // Opening the database first makes SQLiteOpenHelper create the databases directory and
            // an empty file. It is closed before the copy writes over that file.
            this.getReadableDatabase().close();
            try {
                this.copydatabase();
            } catch (IOException e) {
                Log.e(TAG, "Error copying database");
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old file is deleted first so that the asset copy replaces it completely.
        mContext.deleteDatabase(DB_NAME);
        try {
            this.copydatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the file directly, separate from SQLiteOpenHelper's own connection.
     */
    public void opendatabase() throws SQLException {
        String mypath = DB_PATH + DB_NAME;
        mDataBase = SQLiteDatabase.openDatabase(mypath, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

}
