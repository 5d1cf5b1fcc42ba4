/*
 * Shows task entries from a TaskAdListModel.DataBean in a two-column grid and turns a tap into an
 * action picked by the entry's key. initHolderView inflates the layout and builds the grid and
 * adapter, so it must run before RefreshHolderView or initNotify. RefreshHolderView hides the view
 * for null data; otherwise it shows the view and hands the entry list to the adapter. A tap maps
 * the key to an action code, and that code to one of four actions: a video screen, a share event
 * on EventBus, a feed screen, or PlayMeUtil.openIndex with an id from getDeviceid.
 */
package com.ixdaro.shepherdboy.module.main.holder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.ad.qb.ui.FeedActivity;
import com.ixdaro.shepherdboy.ad.qb.ui.QBVideoFragmentActivity;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.module.main.adapter.VSpecialTaskAdapter;
import com.ixdaro.shepherdboy.module.main.bean.TaskAdListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import jfq.wowan.com.myapplication.PlayMeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 特色赚钱
 */

public class VSpecialTaskHolder extends BaseHolder<TaskAdListModel.DataBean> {
    /**
     * Values for the constructor's goodsType argument, which is kept in mGoodsType.
     */
    public static final int GOODS_TYPE_NORMAL = 0;
    public static final int GOODS_TYPE_SPECIAL = 1;
    public static final int GOODS_TYPE_CHEAP = 2;
    private int mGoodsType;
    private TextView tv_left;
    private TextView tv_right;
    private VSpecialTaskAdapter mAdapter;
    private RecyclerView recyclerView;
    public VSpecialTaskHolder(Context context, int goodsType, String leftText, String rightText) {
        super(context);
        mGoodsType = goodsType;
        mLeftText = leftText;
        mRightText = rightText;
    }

    private String mLeftText;
    private String mRightText;
    @Override
    public void RefreshHolderView(TaskAdListModel.DataBean data) {
       // Null data hides the view and leaves the adapter's old list in place.
       if (data == null){
           mHolderView.setVisibility(View.GONE);
           return;
       }
       List<TaskAdListModel.DataBean.ListsBean> lists = data.getLists();

        mHolderView.setVisibility(View.VISIBLE);

        // Replaces the adapter's data; a null lists value becomes an empty list.
        mAdapter.setNewInstance(lists);
    }

    @Override
    public View initHolderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_v_special_task, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        initRecyclerView();
        return view;
    }

    /**
     * Rebinds every row with the current data, without replacing the list.
     */
    public void initNotify() {
        mAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new VSpecialTaskAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                TaskAdListModel.DataBean.ListsBean bean = (TaskAdListModel.DataBean.ListsBean) mAdapter.getData().get(position);
                String slotId = bean.getKey();
                // Two-step dispatch: the key picks an action code, and the code picks an action.
                // An unknown key keeps -1 and matches no case below, so the tap is ignored. A null
                // key throws NullPointerException at the String switch.
                int adType = -1;
                switch (slotId){
                    case  "video":
                        adType = 0;
                        break;
                    case "share":
                        adType = 1;
                        break;
                    case "read":
                        adType = 2;
                        break;
                    case  "game":
                        adType = 3;
                        break;
                }

                switch (adType){
                    case 0:
                        QBVideoFragmentActivity.start(mContext);
                        ToastUtils.show(mContext, "任务已完成 video" + bean.getKey());
                        break;
                    case 1:
                        // No screen opens here; the TypeEvent is left to whatever subscriber
                        // handles TO_SHARE_FRIEND.
                        EventBus.getDefault().post(new TypeEvent(TypeEvent.TO_SHARE_FRIEND));
                        break;
                    case 2:
                        FeedActivity.start(mContext);
                        ToastUtils.show(mContext, "任务已完成 read" + bean.getKey());
                        break;
                    case 3:
                        // Any exception from reading the id or opening the game page is printed,
                        // and the tap does nothing more.
                        try {
                            String deviceId = getDeviceid(mContext);
                            PlayMeUtil.openIndex(mContext, "YOUR_CID", "YOUR_CUID", deviceId, "dewfew-fregf-gfreg-gre", "YOUR_APP_KEY");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Returns an empty string for a null context. Otherwise it reads the telephony device id, but
     * only when READ_PHONE_STATE is granted. It falls back to Settings.Secure.ANDROID_ID when that
     * id is empty and the API level is 29 or above, or when anything throws. Example: on API 28
     * with the permission denied, deviceId stays empty and the empty string is returned.
     */
    public static String getDeviceid(Context context) {
        String deviceId = "";
        if (context == null) {
            return "";
        }
        try {
            int permissionCheck = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && permissionCheck== PackageManager.PERMISSION_GRANTED){
                deviceId = tm.getDeviceId();
            }
            if(TextUtils.isEmpty(deviceId)&& Build.VERSION.SDK_INT>=29) {
                deviceId= Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
    }
}
