/*
 * Shows the word of the day by hosting a WordOfTheDayFragment and sending the toolbar's
 * translation-mode switch to it. It also stores one random number per calendar day in
 * SharedPreferences. When the COME_FROM_NOTIF extra is set, leaving by either the toolbar arrow or
 * the back key opens MainActivity before finishing.
 */
package com.melnonex.core.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.melnonex.core.R;
import com.melnonex.core.ui.fragment.WordOfTheDayFragment;
import com.melnonex.core.ui.view.ToolbarListener;
import com.melnonex.core.ui.view.ToolbarView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyWordActivity extends BaseActivity {
    /**
     * Intent extra key. When true, leaving this screen also starts MainActivity in its place.
     */
    public static String COME_FROM_NOTIF = "comeNotif";
    private Toolbar mToolbar;
    /**
     * Held so the toolbar's mode switch reaches the same fragment instance that was placed in the
     * layout.
     */
    private WordOfTheDayFragment mWordFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);
        mWordFragment = new WordOfTheDayFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss commits even if the activity state has already been saved,
        // rather than throwing.
        fragmentManager.beginTransaction().replace(R.id.settings_container, mWordFragment).
                commitAllowingStateLoss();
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setTitle(getString(R.string.chat));
        mToolbar.setTitleTextColor(Color.WHITE);
        loadRandomWordDay();
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows the same rule as onBackPressed, so the arrow and the back key leave the
                // screen the same way.
                if (getIntent().getBooleanExtra(COME_FROM_NOTIF, false)) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        ToolbarView myToolbarView = mToolbar.findViewById(R.id.toolbarview);
        myToolbarView.setToolbarListener(new ToolbarListener() {
            @Override
            public void onSwitchTranslation(int mode) {
                mWordFragment.onModeChanged(mode);
            }
        });
    }


    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra(COME_FROM_NOTIF, false)) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void loadRandomWordDay() {
        SharedPreferences sp = getSharedPreferences("randomword", Context.MODE_PRIVATE);
        // Math.random() lies in [0, 1), so the result ranges from 1 to 490; a draw of 0.5 gives
        // 245 + 1 = 246.
        int randomWord = (int) (Math.random() * 490) + 1;
        @SuppressLint("SimpleDateFormat") String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The key includes today's yyyy-MM-dd date, and -1 marks it as absent. Only the first call
        // of a day stores its draw; later calls that day keep the stored value and discard their
        // own.
        int r = sp.getInt("random" + today, -1);
        if (r == -1) sp.edit().putInt("random" + today, randomWord).apply();
    }
}
