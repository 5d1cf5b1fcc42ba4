package com.ixdaro.shepherdboy.ad.qb.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.ad.qb.test.Fragment04;

/**
 * Native (self-rendered) ad demo: hosts Fragment04, which loads and draws the ad.
 */
public class NativeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_native);
        // Fragment04 is a framework fragment, so it goes through getFragmentManager().
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.native_fragment_container, new Fragment04()).commit();
        }
    }
}
