/*
 * Chooses the first screen and builds the tabbed main screen. onCreate checks the intro flag in
 * AppIntroUtil before inflating anything. Once the intro has been seen, it wires a toolbar
 * listener and a FragmentPagerAdapter, links the pager to the TabLayout, and moves to the tab the
 * launching intent asks for. The options menu holds one always-shown profile item, which
 * onOptionsItemSelected answers.
 */
package com.melnonex.core.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.melnonex.core.R;
import com.melnonex.core.onboarding.OnBoardingActivity;
import com.melnonex.core.ui.fragment.BaseFragment;
import com.melnonex.core.ui.fragment.CommonWordFragment;
import com.melnonex.core.ui.fragment.DictionaryFragment;
import com.melnonex.core.ui.fragment.NewsFragment;
import com.melnonex.core.ui.fragment.SettingFragment;
import com.melnonex.core.ui.fragment.Translate1Fragment;
import com.melnonex.core.ui.fragment.UserProfileDialog;
import com.melnonex.core.ui.fragment.VideoFragment;
import com.melnonex.core.ui.fragment.WordOfTheDayFragment;
import com.melnonex.core.ui.view.ToolbarListener;
import com.melnonex.core.ui.view.ToolbarView;
import com.melnonex.core.util.AppIntroUtil;

/**
 * The launcher. Until the intro has been seen it opens OnBoardingActivity instead. Otherwise it
 * shows the tabs, in the order the "tab" extra counts them (4 videos, 5 news), and hands a new
 * direction from the toolbar to every tab that has a view.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs after super.onCreate but before setContentView, so a first launch
        // finishes without inflating the layout. The return keeps the rest of onCreate from
        // looking up views that were never created.
        if (!AppIntroUtil.getAppIntroSetting(this)) {
            startActivity(new Intent(this, OnBoardingActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // ToolbarView takes the place of a title, so the action bar's own title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ToolbarView toolbarView = toolbar.findViewById(R.id.toolbarview);
        toolbarView.setToolbarListener(new ToolbarListener() {
            @Override
            public void onSwitchTranslation(int mode) {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    // FragmentPagerAdapter keeps pages it has moved away from in the fragment
                    // manager but destroys their views. Only fragments that still have a view are
                    // told the new mode; the others have nothing to update.
                    if (fragment instanceof BaseFragment && fragment.getView() != null) {
                        ((BaseFragment) fragment).onModeChanged(mode);
                    }
                }
            }
        });

        // The tab count comes from this array's length, so getItem's positions must follow the
        // array's order for each title to match its page.
        final String[] titles = getResources().getStringArray(R.array.tabs);
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 6 and any later one fall to the default case, so every title past the
                // seventh also shows a SettingFragment.
                switch (position) {
                    case 0:
                        return new DictionaryFragment();
                    case 1:
                        return new Translate1Fragment();
                    case 2:
                        return new CommonWordFragment();
                    case 3:
                        return new WordOfTheDayFragment();
                    case 4:
                        return new VideoFragment();
                    case 5:
                        return new NewsFragment();
                    default:
                        return new SettingFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // Without a "tab" extra this gives 0, the dictionary tab. An index past the last tab is
        // left for the pager to handle.
        viewPager.setCurrentItem(getIntent().getIntExtra("tab", 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added in code with no id, so any selection in onOptionsItemSelected is taken
        // to be this one.
        menu.add(R.string.profile).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * The only item opens the profile dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog goes through the platform fragment manager, not the support one that holds
        // the tabs.
        new UserProfileDialog().show(getFragmentManager(), "profile");
        return true;
    }
}
