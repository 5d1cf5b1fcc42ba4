/*
 * Lets the user view and edit the channel number and version held in ChannelNumManage. onCreate
 * binds the views, then setData shows the current values. Pressing save copies the trimmed text of
 * both edit fields into those statics and refreshes the labels. The values live only in memory, so
 * a new process starts again from empty strings.
 */
package com.ixdaro.shepherdboy.ad.qb;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdaro.shepherdboy.R;

public class ChannelNumManageActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvChannelNum, tvChannelVersion;
    private EditText etChannelNum, etChannelVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_channel_num_manage);
        initView();
        setData();
    }
    /**
     * Rebuilds both labels from the statics, so it must run after initView has bound the
     * TextViews.
     */
    private void setData() {
        String channelNumStr = "渠道号：" + ChannelNumManage.channelNum;
        String channelVersionStr = "渠道版本号：" + ChannelNumManage.channelVersion;
        tvChannelNum.setText(channelNumStr);
        tvChannelVersion.setText(channelVersionStr);
    }
    private void initView() {
        tvChannelNum = findViewById(R.id.a_channel_channelNum_tv);
        tvChannelVersion = findViewById(R.id.a_channel_channelVersion_tv);
        etChannelNum = findViewById(R.id.a_channel_channelNum_et);
        etChannelVersion = findViewById(R.id.a_channel_channelVersion_et);
        findViewById(R.id.a_channel_save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.a_channel_save_btn) {
            // Trimming stores whitespace-only input as an empty string. HomeActivity reads these
            // statics on each later ad call.
            ChannelNumManage.channelNum = etChannelNum.getText().toString().trim();
            ChannelNumManage.channelVersion = etChannelVersion.getText().toString().trim();
            setData();
        }
    }



}
