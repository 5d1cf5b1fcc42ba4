/*
 * Fragment that inflates the fragment03 layout without attaching it, so the fragment manager adds
 * it to the container; it keeps no state and handles no events.
 */
package com.ixdaro.shepherdboy.ad.qb.test;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdaro.shepherdboy.R;

public class Fragment03 extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment03,container,false);


        return view;
    }
}
