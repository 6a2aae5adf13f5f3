/*
 * Reads seven bundled JSON assets on a background thread and turns each entry under
 * result.extractorData.data[0].group into a Word. Each Word pairs the first "Bigletter value" text
 * with the first "Description" text. The returned set keeps reading order, and the task's
 * parameters are unused.
 */
package com.melnonex.core.task;

import android.content.Context;
import android.os.AsyncTask;

import com.melnonex.core.model.Word;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWordTask extends AsyncTask<Object, Object, LinkedHashSet<Word>> {

    private Context mContext;

    public CommonWordTask(Context context) {
        mContext = context;
    }

    @Override
    protected LinkedHashSet<Word> doInBackground(Object... params) {
        LinkedHashSet<Word> words = new LinkedHashSet<>();
        String content = null;
        // i runs from 1 to 7, so the file names go from en-fr1.json to en-fr7.json.
        for (int i = 1; i < 8; i++) {
            content = loadJSONFromAsset(mContext, "en-fr" + i + ".json");

            // A JSONException while parsing a file's text abandons only that file, and the loop
            // moves on to the next one.
            try {
                JSONArray jArray = new JSONObject(content).
                        optJSONObject("result").
                        optJSONObject("extractorData").
                        optJSONArray("data").
                        optJSONObject(0).
                        optJSONArray("group");
                for (int j = 0; j < jArray.length(); j++) {
                    // If an entry lacks either array or its first object, the chained calls throw
                    // on a null result and only that entry is skipped; the rest of the file is
                    // still read.
                    try {
                        JSONObject object = jArray.optJSONObject(j);
                        String mostcommon = object.optJSONArray("Bigletter value").optJSONObject(0).optString("text");
                        String translation = object.optJSONArray("Description").optJSONObject(0).optString("text");
                        Word w = new Word(mostcommon, translation);
                        words.add(w);
                    } catch (Exception e) {
                        continue;
                    }
                }
            } catch (JSONException e1) {
            }
        }
        return words;
    }

    /**
     * Sizes the buffer from available() and decodes the bytes as UTF-8. Returns null when the
     * asset cannot be opened or read.
     */
    private String loadJSONFromAsset(Context context, String filename) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
