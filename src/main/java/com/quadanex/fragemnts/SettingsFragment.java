/*
 * Builds the settings screen and fills it with the stored user's name and the base server address.
 * initializeComponents creates the SessionManager, looks up the two text views, sets the host
 * toolbar title and then calls the base class. bindEvents reads from those fields, so it must run
 * after initializeComponents.
 */
package com.quadanex.fragemnts;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadanex.R;
import com.quadanex.activities.MainActivity;
import com.quadanex.model.User;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;

/**
 * Shows what the app holds about its setup: the signed-in user's name and the server address in
 * use. Opened from the drawer row "Settings".
 */
public class SettingsFragment extends BaseFragment {
    TextView txtUserName, txtServerUrl;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // A root view left from an earlier creation is removed from its old parent first; the
            // field is then replaced by a fresh inflate.
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            rootView = inflater.inflate(R.layout.fragment_settings, container, false);
            super.initializeFragment(rootView);
        } catch (InflateException e) {
        }
        // If inflating throws, rootView keeps its earlier value, which is null on a first
        // creation.
        return rootView;
    }

    @Override
    public void initializeComponents(View view) {
        // bindEvents uses sessionManager and both text views, so they must be set here first.
        sessionManager = new SessionManager(getActivity());
        txtUserName = (TextView) view.findViewById(R.id.txtUserName);
        txtServerUrl = (TextView) view.findViewById(R.id.txtServerUrl);
        ((MainActivity) getActivity()).setmToolbarTitle("Settings");
        super.initializeComponents(view);
    }

    @Override
    public void bindEvents(View view) {
        User user = sessionManager.getUserFromSharedPreferences();
        if (user != null) {
            // A null first or last name becomes an empty string, and trim drops the joining space.
            // For example, first name "Ann" with last name null gives "Ann " and then "Ann"; both
            // null gives "".
            txtUserName.setText(((user.getUserFName() != null ? user.getUserFName() : "") + " "
                    + (user.getUserLName() != null ? user.getUserLName() : "")).trim());
        } else {
            txtUserName.setText("");
        }
        // The address shown is the compiled-in StaticData.BASE_URL, not a value read from the
        // session.
        txtServerUrl.setText(StaticData.BASE_URL);
    }
}
