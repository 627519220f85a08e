package com.quadanex.fragemnts;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments: onCreateView inflates rootView and calls initializeFragment, which
 * looks up the views (initializeComponents) and then wires them (bindEvents).
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    public void initializeFragment(View rootView) {
        initializeComponents(rootView);
        bindEvents(rootView);
    }

    public void initializeComponents(View rootView) {
    }

    public abstract void bindEvents(View rootView);
}
