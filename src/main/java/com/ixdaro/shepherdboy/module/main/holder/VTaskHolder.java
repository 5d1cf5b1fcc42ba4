/*
 * Shows a titled vertical list of today's tasks inside a reusable holder view. RefreshHolderView
 * hides the holder when there is no data; otherwise it sets the title, shows the task count and
 * hands the list to the adapter. Tapping a task that is not completed saves its id and resource
 * provider id to shared preferences and then opens the reward video screen; tapping a completed
 * task only shows a toast.
 */
package com.ixdaro.shepherdboy.module.main.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.ad.qb.ui.RewardVideoActivity;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.main.adapter.VTaskAdapter;
import com.ixdaro.shepherdboy.module.main.bean.TodayTaskListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class VTaskHolder extends BaseHolder<TodayTaskListModel.DataBean> {

    public static final int GOODS_TYPE_NORMAL = 0;//普通
    public static final int GOODS_TYPE_SPECIAL = 1;//专享
    public static final int GOODS_TYPE_CHEAP = 2;//特卖

    private RecyclerView recyclerView;
    private TextView tv_left;
    private TextView tv_right;
    private VTaskAdapter mAdapter;
    private int mGoodsType;
    private String mLeftText;
    private String mRightText;

    public VTaskHolder(Context context, int goodsType, String leftText, String rightText) {
        super(context);
        this.mGoodsType = goodsType;
        this.mLeftText = leftText;
        this.mRightText = rightText;
    }

    /**
     * The root is inflated with no parent, so the layout params set on the layout's root element
     * are not applied.
     */
    @SuppressLint("InflateParams")
    @Override
    public View initHolderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_v_task, null);
        tv_left = view.findViewById(R.id.tv_left);
        tv_right = view.findViewById(R.id.tv_right);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Must run after the views are found, because it uses recyclerView.
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Lets the enclosing scrolling container scroll this list as part of its content.
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new VTaskAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The item is read from the adapter's current data, so position matches what was
                // shown.
                TodayTaskListModel.DataBean.ListsBean bean = mAdapter.getData().get(position);
                if (!bean.isCompleted()){
                    playVideo(bean );
                }else{
                    ToastUtils.show(mContext,"任务已完成");
                }

            }
        });
    }

    /**
     * Works only after initHolderView, since mAdapter is created there.
     */
    public void initNotify() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 播放视频
     */
    private void playVideo(TodayTaskListModel.DataBean.ListsBean bean) {
        // Both ids are saved before the activity starts so that it can read them back.
        SPUtils.getInstance(mContext).putString(Constant.SP.KEY_TODAY_TASK_ID,""+bean.getId()).apply();
        SPUtils.getInstance(mContext).putString(Constant.SP.KEY_TODAY_TASK_RPID,""+bean.getResource().getResourceProviderId()).apply();
        RewardVideoActivity.start(mContext);
    }

    @Override
    public void RefreshHolderView(TodayTaskListModel.DataBean dataBean) {
        // A null bean or an empty list hides the whole holder.
        if (dataBean== null) {
            mHolderView.setVisibility(View.GONE);
            return;
        }
        List<TodayTaskListModel.DataBean.ListsBean> list = dataBean.getLists();
        if (list == null || list.size() == 0) {
            mHolderView.setVisibility(View.GONE);
        } else {
            mHolderView.setVisibility(View.VISIBLE);
            tv_left.setText(mLeftText);
            // The right label shows the number of items, so a list of three tasks shows "3".
            tv_right.setText(""+list.size());
            // Replaces the adapter's data with this list.
            mAdapter.setNewInstance(list);
        }
    }
}
