/*
 * Displays a fixed page. The fragment keeps no state and only inflates the fragment_information
 * layout for the fragment manager to place in its container.
 */
package com.evvelin.app.myplank.fragment.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvelin.app.myplank.R;

/**
 * Shows how to use the app.
 */
public class InformationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_information, container, false);
    }
}
