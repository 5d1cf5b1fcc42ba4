/*
 * Menu screen with five buttons, each opening GameH5Activity with its own fixed gameAppId extra,
 * which GameH5Activity reads in its onCreate.
 */
package com.ixdaro.shepherdboy.ad.qb.ui.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdaro.shepherdboy.R;

public class WebActivity extends AppCompatActivity implements View.OnClickListener {
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, WebActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_web);

        // All five buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.a_main_web01_btn).setOnClickListener(this);
        findViewById(R.id.a_main_web02_btn).setOnClickListener(this);
        findViewById(R.id.a_main_web03_btn).setOnClickListener(this);
        findViewById(R.id.a_main_web04_btn).setOnClickListener(this);
        findViewById(R.id.a_main_web05_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The intent is built up front and only started when the clicked id matches one of the
        // five buttons; for example, the third button launches the game screen with gameAppId
        // "13".
        Intent it = new Intent(this, GameH5Activity.class);
        if (id == R.id.a_main_web01_btn) {
            //测试游戏
             it.putExtra("gameAppId","7");
        } else if (id == R.id.a_main_web02_btn) {
            it.putExtra("gameAppId","9");
        } else if (id == R.id.a_main_web03_btn) {
            it.putExtra("gameAppId","13");
        } else if (id == R.id.a_main_web04_btn) {
            it.putExtra("gameAppId","20");
        } else if (id == R.id.a_main_web05_btn) {
            it.putExtra("gameAppId","22");
        } else {
            // Any other view id returns without starting anything.
            return;
        }
        startActivity(it);
    }
}
