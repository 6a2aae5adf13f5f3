/*
 * Runs dictionary lookups and favourite updates against the bundled SQLite database. Each public
 * method builds its own DataBaseHelper. The two search methods return a cursor whose close() also
 * closes that helper, so callers must close the cursor they get back. updateWordAsFav closes its
 * helper itself. Search criteria come from a SearchItem: the column to match, the table, and a
 * filter mode that picks a substring or an exact match.
 */
package com.melnonex.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

import com.melnonex.core.db.DataBaseHelper;
import com.melnonex.core.model.SearchItem;
import com.melnonex.core.model.Word;

public class DictionaryDao {

    private static final String TAG = "com.melnonex.core.dao.DictionaryDao";


    public DictionaryDao() {

    }

    /**
     * Filter mode 0 gives a substring match and any other value an exact match. For content "cat"
     * and queryFrom "lang_from", mode 0 queries "lang_from like ?" with "%cat%", while mode 1
     * queries "lang_from = ?" with "cat". If the query throws, the helper is closed and null is
     * returned.
     */
    public Cursor searchInDictionary(Context context, SearchItem item) {

        String content = item.getContent();
        DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        // The column name is joined into the SQL text, while the search text is bound through the
        // ? placeholder.
        String likeCriteria = item.getQueryFrom() + " like ?";
        String equalCriteria = item.getQueryFrom() + " = ?";
        String WHERE_CONDITION = equalCriteria;
        Cursor c = null;
        String[] WHERE_ARGS;
        if (item.getFilterMode() == 0) {
            WHERE_CONDITION = likeCriteria;
            content = "%" + content + "%";
            WHERE_ARGS = new String[]{content};
        } else {
            WHERE_ARGS = new String[]{content};
        }

        try {
            c = db.query(item.getRelatedTable(), null, WHERE_CONDITION, WHERE_ARGS, null, null, null);
        } catch (Exception e) {
            dataBaseHelper.close();
            return null;
        }
        return closingHelper(c, dataBaseHelper);

    }

    /**
     * Returns every row of the given table whose fav column equals "1", wrapped so that closing
     * the cursor also closes the helper.
     */
    public Cursor searchFavDictionary(Context context, String relatedTable) {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        String WHERE_CONDITION = "fav=?";
        String[] WHERE_ARGS = new String[]{"1"};
        Cursor c = db.query(relatedTable, null, WHERE_CONDITION, WHERE_ARGS, null, null, null);
        return closingHelper(c, dataBaseHelper);

    }

    /**
     * The rows are read while the cursor is in use, so the helper and its connections close with
     * the cursor.
     */
    private static Cursor closingHelper(Cursor cursor, final DataBaseHelper dataBaseHelper) {
        return new CursorWrapper(cursor) {
            @Override
            public void close() {
                super.close();
                dataBaseHelper.close();
            }
        };
    }

    /**
     * Sets fav to "1" or "0" on the row whose _id equals the word's id, in the table named by the
     * word's relatedTable.
     */
    public void updateWordAsFav(Context context, Word word, boolean isFav) {

        DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        String fav = "0";
        if (isFav) {
            fav = "1";
        }
        ContentValues values = new ContentValues();
        values.put("fav", fav);
        db.update(word.getRelatedTable(), values, "_id" + "=" + word.getId(), null);
        dataBaseHelper.close();
    }

}
