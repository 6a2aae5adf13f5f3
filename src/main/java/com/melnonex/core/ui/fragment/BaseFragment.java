/*
 * Base type for fragments that must react to an integer mode change.
 */
package com.melnonex.core.ui.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {


    public abstract void onModeChanged(int mode);
}
