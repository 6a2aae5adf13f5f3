/*
 * Runs a two-way translation screen whose direction comes from mMode, read from the "mode"
 * preferences and replaced by onModeChanged. Text typed in the first box, or spoken through the
 * system speech recognizer, is URL-encoded and sent as a GET request through a Volley queue. The
 * JSON reply's "translatedText" and each "matches" entry are capitalized, joined with blank lines
 * and shown in the second box. Either box can be read aloud through one TextToSpeech engine, and
 * the second box can be copied. After each successful reply, a loaded interstitial ad is shown
 * unless the "removeAds" preference is set; otherwise a new ad starts loading.
 */
package com.melnonex.core.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melnonex.core.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Translate1Fragment extends BaseFragment implements TextToSpeech.OnInitListener {

    private EditText mFirstEdittext;
    private EditText mSecondEdittext;
    private View mTranslateBtn;
    private ImageView mFirstFlagImageView;
    private ImageView mSecondFlagImageView;
    private View mMicImageView;
    private View mFirstTextToSpeechView;

    private View mSecondTextToSpeechView;
    private View mCopy;
    /**
     * Direction flag: 0 is one direction, and any other value is the reverse. Every handler reads
     * it when it fires, so a change made by onModeChanged applies to the next tap without
     * rebuilding the listeners.
     */
    private int mMode;

    private TextToSpeech textToSpeech;
    private RequestQueue mRequestQueue;
    private com.facebook.ads.InterstitialAd mFBInterstitialAd;
    /**
     * Set true by four ad callbacks (displayed, dismissed, error and clicked), but not on load or
     * impression.
     */
    private boolean mInterstitialAdFinished;

    private com.facebook.ads.AdView adView;

    //ProgressDialog to show while sending translate request
    private ProgressDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.translate_fragment, container, false);
        initView(view);
        initEvent();
        return view;
    }

    private void initView(View view) {
        mFirstEdittext = view.findViewById(R.id.first_edittext);
        mSecondEdittext = view.findViewById(R.id.second_edittext);
        mTranslateBtn = view.findViewById(R.id.translate_btn);
        mFirstFlagImageView = view.findViewById(R.id.first_flag);
        mSecondFlagImageView = view.findViewById(R.id.second_flag);
        mMicImageView = view.findViewById(R.id.mic1);
        mFirstTextToSpeechView = view.findViewById(R.id.voice1);
        mSecondTextToSpeechView = view.findViewById(R.id.voice2);
        mCopy = view.findViewById(R.id.copy);


        // The dialog, request queue and ad object are made once per view and used by every later
        // translate call; onDestroyView stops the queue again.
        dialog = new ProgressDialog(getActivity());
        mRequestQueue = Volley.newRequestQueue(getActivity());
        mFBInterstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), "FB_INTERSTITIAL_PLACEMENT_ID");
        // Replaces the ad object created on the line above with a new one that has a listener and
        // has started loading, so the first successful reply may already find an ad ready.
        setupIntertitiel();

        // mode 0: from french to english else from english to french
        mMode = getActivity().getSharedPreferences("mode", Context.MODE_PRIVATE).getInt("mode", 0);

        // Mode 0 puts second_flag on the first box and uses the type_fr hint; other modes swap
        // both flags and use type_en. onModeChanged repeats this mapping and must stay in step
        // with it.
        if (mMode == 0) {
            mFirstFlagImageView.setImageResource(R.drawable.second_flag);
            mSecondFlagImageView.setImageResource(R.drawable.first_flag);
            mFirstEdittext.setHint(R.string.type_fr);
        } else {
            mFirstFlagImageView.setImageResource(R.drawable.first_flag);
            mSecondFlagImageView.setImageResource(R.drawable.second_flag);
            mFirstEdittext.setHint(R.string.type_en);
        }
    }

    private void initEvent() {
        mTranslateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mFirstEdittext.getText().toString();
                // Passes the mode as it is at click time, so the request's language pair matches
                // the flags currently on screen.
                translate(text, mMode);
            }
        });
        mCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Copies the second box, which holds the translation. Any exception, such as a
                    // missing activity, is caught, and the clipboard is left as it was.
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", mSecondEdittext.getText().toString());
                    clipboard.setPrimaryClip(clip);
                } catch (Exception e) {
                }
            }
        });

        // The engine starts with French once it is ready. Both speak handlers set their own
        // language before each call, so this starting language only matters until the first speak.
        textToSpeech = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Only an ERROR status skips setting the language. Any other status counts as
                // ready.
                if (status != TextToSpeech.ERROR)
                    textToSpeech.setLanguage(Locale.FRANCE);
            }
        });

        mMicImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 200 must match the check in onActivityResult. The language extra
                // comes from a string resource chosen by mode.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                if (mMode == 0) {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getString(R.string.first_v));
                } else {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getString(R.string.second_v));
                }
                try {
                    // If no activity can handle speech recognition, the ActivityNotFoundException
                    // is caught and the tap does nothing.
                    startActivityForResult(intent, 200);
                } catch (ActivityNotFoundException a) {
                }
            }
        });

        mFirstTextToSpeechView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box produces no speech.
                if (mFirstEdittext.getText().length() > 0) {
                    // Mode 0 reads the first box in French and the second in English; mode 1
                    // reverses this. QUEUE_FLUSH drops anything still being spoken, so repeated
                    // taps restart the speech instead of queueing it.
                    textToSpeech.setLanguage(mMode == 0 ? Locale.FRANCE : Locale.ENGLISH);
                    textToSpeech.speak(mFirstEdittext.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });
        mSecondTextToSpeechView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSecondEdittext.getText().length() > 0) {
                    textToSpeech.setLanguage(mMode == 1 ? Locale.FRANCE : Locale.ENGLISH);
                    textToSpeech.speak(mSecondEdittext.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });

    }

    //when speech recognition returns a result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a reply to request code 200 with RESULT_OK and non-null data is used. A cancelled
        // recognition leaves the first box untouched.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && null != intent) {
            String str = "";
            ArrayList<String> ret = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (ret != null && ret.size() > 0) {
                // The first candidate is the recognizer's best guess. Putting it in the first box
                // and then calling performClick runs the same path as a tap on translate, so
                // spoken text is translated without another tap.
                str = ret.get(0).trim();
                mFirstEdittext.setText(str);
                mTranslateBtn.performClick();
            }

        }
    }

    private void translate(String text) {

        if (text == null || text.length() == 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }


        dialog.setMessage(getActivity().getString(R.string.loading));
        dialog.show();

    }

    @Override
    public void onModeChanged(int mode) {
        // Updates the flags and hint only; text already in either box stays as it is until the
        // next translation.
        mMode = mode;
        if (mMode == 0) {
            mFirstFlagImageView.setImageResource(R.drawable.second_flag);
            mSecondFlagImageView.setImageResource(R.drawable.first_flag);
            mFirstEdittext.setHint(R.string.type_fr);
        } else {
            mFirstFlagImageView.setImageResource(R.drawable.first_flag);
            mSecondFlagImageView.setImageResource(R.drawable.second_flag);
            mFirstEdittext.setHint(R.string.type_en);
        }
    }

    private void setupIntertitiel() {
        // Each call builds a new ad object and overwrites the field, so the listener below always
        // belongs to the current ad. loadAd works asynchronously, and the success handler checks
        // isAdLoaded before it shows anything.
        mFBInterstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), "FB_INTERSTITIAL_PLACEMENT_ID");
        mFBInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                mInterstitialAdFinished = true;
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                mInterstitialAdFinished = true;
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                mInterstitialAdFinished = true;
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.d("adLoaded", "adLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                mInterstitialAdFinished = true;
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        mFBInterstitialAd.loadAd();
    }

    private void translate(final String text, int mode) {
        // Returns silently when the fragment is detached, because getString and the preference
        // lookups below need an activity.
        if (getActivity() == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "translate");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "");

        // The event is logged before the empty-text check, so taps with an empty box are counted
        // too.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("translate", bundle);


        String url;
        String langPair = "";
        // Mode 0 uses the pair1 resource and any other mode uses pair2, so the pair must describe
        // the same direction as the flags set for that mode.
        if (mode == 0) {
            langPair = "langpair=" + getString(R.string.pair1);
        } else {
            langPair = "langpair=" + getString(R.string.pair2);
        }

        // Empty text shows a short toast and sends no request.
        if (text == null || text.length() == 0) {
            String message = "Empty content";
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

            return;
        }

        String encodedText = text;
        try {
            // Spaces become "+" and reserved characters are percent-encoded; for example "ça va"
            // becomes "%C3%A7a+va". Java requires every platform to support UTF-8, so the catch
            // branch, which would send the raw text, is not expected to run.
            encodedText = URLEncoder.encode(encodedText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The service's address is a setting, so a run can point it at another server.
        url = System.getProperty("translate.url", "https://api.mymemory.translated.net") + "/get?q=" + encodedText + "&" + langPair;

        // The dialog is dismissed in both the success and error listeners.
        dialog.show();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(url, null,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Once the fragment is detached, the reply is dropped without touching any
                        // views or preferences.
                        if (getActivity() == null) {
                            return;
                        }

                        dialog.dismiss();
                        hideKeyboard(getActivity());
                        // optJSONObject and optJSONArray return null for missing keys instead of
                        // throwing, so a reply without "responseData" or "matches" simply adds
                        // nothing from that part.
                        JSONObject rawData = response.optJSONObject("responseData");
                        LinkedList translations = new LinkedList();

                        if (rawData != null) {
                            String translated = rawData.optString("translatedText");
                            // Results of length 0 or 1 are skipped. Longer ones get an upper-case
                            // first letter, so "bonjour" becomes "Bonjour".
                            if (translated != null && translated.length() > 1) {
                                translated = translated.substring(0, 1).toUpperCase() + translated.substring(1);
                                translations.add(translated);
                            }
                        }

                        // Match translations follow the main result in the list, in the order the
                        // service returned them, with the same length filter and capitalization.
                        JSONArray tempTrans = response.optJSONArray("matches");
                        if (tempTrans != null) {
                            for (int i = 0; i < tempTrans.length(); i++) {
                                JSONObject temp = tempTrans.optJSONObject(i);

                                if (temp != null) {
                                    String translation = temp.optString("translation");
                                    if (translation != null && translation.length() > 1) {
                                        translation = translation.substring(0, 1).toUpperCase() + translation.substring(1);
                                        translations.add(translation);
                                    }
                                }
                            }
                        }

                        // Joining with "<br><br>" and rendering through Html.fromHtml puts a blank
                        // line between entries and also decodes HTML entities in the results. For
                        // example, ["Hello", "Hi"] becomes "Hello<br><br>Hi". An empty list gives
                        // an empty string, which clears the second box.
                        String rawTransString = TextUtils.join("<br>" + "<br>", translations);


                        mSecondEdittext.setText(Html.fromHtml(rawTransString));

                        // When no ad is ready, a new one starts loading for a later reply. When
                        // one is ready, it is shown unless the "ads" preference "removeAds" is
                        // true.
                        if (mFBInterstitialAd == null || !mFBInterstitialAd.isAdLoaded()) {
                            setupIntertitiel();
                            return;
                        } else {
                            SharedPreferences pref = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);
                            if (pref.getBoolean("removeAds", false)) {
                                return;
                            }
                            mFBInterstitialAd.show();
                        }


                    }

                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path dismisses the dialog before the activity check, then hides the
                // keyboard and shows the check_cnx message.
                dialog.dismiss();
                if (getActivity() == null) {
                    return;
                }

                hideKeyboard(getActivity());
                Toast.makeText(getContext(), R.string.check_cnx, Toast.LENGTH_SHORT).show();

            }
        });


        // Every request of this view goes through its one queue.
        mRequestQueue.add(jsObjRequest);


    }

    /**
     * The speech engine and the request queue belong to the view, which builds them again.
     */
    @Override
    public void onDestroyView() {
        // The engine and queue are rebuilt by the next onCreateView, so both are released here.
        textToSpeech.shutdown();
        mRequestQueue.stop();
        super.onDestroyView();
    }

    //hide keyboard
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flags 0 requests a plain hide. With the throwaway View, the window token may be null
        // when nothing has focus.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onInit(int status) {

    }
}
