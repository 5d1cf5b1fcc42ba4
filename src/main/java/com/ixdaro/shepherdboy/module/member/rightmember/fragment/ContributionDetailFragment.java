/*
 * Lists contribution records for one tab of a tabbed screen, taking the tab index from the
 * fragment arguments. Tab 0 shows a start and end date row that defaults to yesterday. Picking
 * either date through a shared time picker reloads the list from page 1. Each response passes its
 * total to the host activity. The rows then either replace the list or are appended to it, and the
 * page count computed from the response stops load-more.
 */
package com.ixdaro.shepherdboy.module.member.rightmember.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyJsonCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.TimeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.BaseListFragment;
import com.ixdaro.shepherdboy.module.member.rightmember.activity.ContributionDetailActivity;
import com.ixdaro.shepherdboy.module.member.rightmember.adapter.ContributionDetailAdapter;
import com.ixdaro.shepherdboy.module.member.rightmember.bean.ContributionRecordBean;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zchu.rxcache.data.CacheResult;

import java.util.Calendar;
import java.util.Date;

public class ContributionDetailFragment extends BaseListFragment {
    /**
     * Tab index read from the arguments. 0 shows the date filter and 1 hides it, and the value
     * also goes to the adapter, the request and the activity's total.
     */
    private int mTabPos;
    private LinearLayout ll_container_time;
    private LinearLayout ll_container_start_time;
    private TextView tv_start_time;
    private LinearLayout ll_container_end_time;
    private TextView tv_end_time;

    private TimePickerView mTimePickerView;
    /**
     * Which date the shared picker edits: 0 for start, 1 for end. processClick sets it before the
     * picker opens, and onTimeSelect reads it.
     */
    private int mDateType;
    /**
     * Both dates stay empty strings for tab 1, because only tab 0 fills them, and they are sent to
     * the request as they are.
     */
    private String mStartTime = "";
    private String mEndTime = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contribution_detail;
    }

    @Override
    protected void initView(View contentView) {
        ll_container_time = contentView.findViewById(R.id.ll_container_time);
        ll_container_start_time = contentView.findViewById(R.id.ll_container_start_time);
        tv_start_time = contentView.findViewById(R.id.tv_start_time);
        ll_container_end_time = contentView.findViewById(R.id.ll_container_end_time);
        tv_end_time = contentView.findViewById(R.id.tv_end_time);
        // These are fields inherited from the base list class, and the paging code in
        // onLoadSuccess uses them.
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        recyclerView = contentView.findViewById(R.id.recyclerView);
    }

    @Override
    protected void initEventAndData() {
        // The tab index must be known first, because the date defaults and the filter visibility
        // depend on it.
        getIntentData();
        if (mTabPos == 0) {
            // Yesterday is now minus 86,400,000 ms, formatted as yyyy-MM-dd. Start and end get the
            // same day, so the default range covers one day.
            mStartTime = TimeUtils.millis2String(System.currentTimeMillis() - 24 * 60 * 60 * 1000, "yyyy-MM-dd");
            mEndTime = mStartTime;
            tv_start_time.setText(mStartTime);
            tv_end_time.setText(mEndTime);
        }
        // The default dates are set before the base setup runs, so any requestList call made there
        // already sends them.
        super.initEventAndData();
        initEvent();
        ll_container_time.setVisibility(mTabPos == 0 ? View.VISIBLE : View.GONE);
    }

    private void getIntentData() {
        Bundle bundle = getArguments();
        // If the key is missing, getInt returns 0 and the fragment behaves as tab 0.
        mTabPos = bundle.getInt("key_fragment_tab_pos");
    }

    private void initEvent() {
        ll_container_start_time.setOnClickListener(this);
        ll_container_end_time.setOnClickListener(this);
    }

    private void showTimePicker() {
        // The picker is built once and reused for both dates. mDateType chooses which field a
        // selection updates.
        if (mTimePickerView == null) {
            Calendar selectedCal = Calendar.getInstance();
            Calendar startCal = Calendar.getInstance();
            Calendar endCal = Calendar.getInstance();
            // The earliest selectable date is 1 January 2013, since Calendar months start at 0.
            startCal.set(2013, 0, 1);
            // The latest selectable date is yesterday, which matches the default range.
            endCal.setTimeInMillis(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
            mTimePickerView = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    if (mDateType == 0) {
                        mStartTime = TimeUtils.date2String(date, "yyyy-MM-dd");
                        tv_start_time.setText(mStartTime);

                        // Changing a date restarts paging at page 1 and reloads with the same
                        // request code and load type.
                        pageNo = 1;
                        requestList(5168, 6, pageNo, pageSize);
                    } else if (mDateType == 1) {
                        mEndTime = TimeUtils.date2String(date, "yyyy-MM-dd");
                        tv_end_time.setText(mEndTime);

                        pageNo = 1;
                        requestList(5168, 6, pageNo, pageSize);
                    }
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setTitleSize(20)
                    .setTitleText("选择日期")
                    .setOutSideCancelable(true)
                    .isCyclic(false)
                    .setTitleColor(Color.parseColor("#5A78FF"))
                    .setSubmitColor(Color.parseColor("#5A78FF"))
                    .setCancelColor(Color.parseColor("#999999"))
                    .setTitleBgColor(0xFFFFFFFF)
                    .setBgColor(0xFFFFFFFF)
                    .setDate(selectedCal)
                    .setRangDate(startCal, endCal)
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(false)
                    .isDialog(true)
                    .build();
            // The dialog window exists only because the picker is built with isDialog(true). The
            // null checks skip the styling otherwise.
            Dialog mDialog = mTimePickerView.getDialog();

            if (mDialog != null) {
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                    // The window is stretched to full width and wraps its height. It is then given
                    // a white background, pinned to the bottom and given a slide animation, so the
                    // picker appears as a bottom sheet.
                    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    dialogWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                }
            }
        }
        mTimePickerView.show();
    }

    /**
     * The date range is sent for both tabs. For tab 1 it stays two empty strings.
     */
    @Override
    protected void requestList(int requestCode, int loadType, int pageNo, int pageSize) {
        // Tab 0 lists the generated records within the chosen dates, tab 1 the settlements.
        mNetClient.requestContributionList(requestCode, loadType, mTabPos == 1, pageNo, pageSize, mStartTime, mEndTime);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.ll_container_start_time:
                // mDateType must be set before showTimePicker, because the reused picker's
                // callback reads it on selection.
                mDateType = 0;
                showTimePicker();
                break;
            case R.id.ll_container_end_time:
                mDateType = 1;
                showTimePicker();
                break;
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter gets the tab index, so the rows can differ between the two tabs.
        return new ContributionDetailAdapter(mTabPos);
    }

    @Override
    public void onLoadSuccess(int requestId, int loadType, CacheResult<NetResult> cacheResult) {
        // The cast assumes every response for this list carries a ContributionRecordBean.
        ContributionRecordBean contributionRecordBean = ((ContributionRecordBean) cacheResult.getData());
        ContributionRecordBean.DataBean dataBean = contributionRecordBean.data;
        // The total of the chosen range is shown even when it has no records.
        if (dataBean != null) {
            ((ContributionDetailActivity) getActivity()).setTotalContributionValue(mTabPos, dataBean.total);
        }
        // With no data, a normal load clears the list and shows the empty state. A load-more (type
        // 3) keeps the current rows.
        if (dataBean == null || dataBean.list == null || dataBean.list.size() == 0) {
            if (loadType != 3) {
                mAdapter.setNewInstance(null);
                mLoadService.showCallback(EmptyJsonCallback.class);
            }
            return;
        }
        // The success view is shown only once rows exist, replacing any earlier empty state.
        mLoadService.showSuccess();

        // pages = count / pageSize rounded up when count is non-zero. For example, count 25 with pageSize
        // 10 gives 3; count 0 leaves 0.
        int pages = 0;

        if (dataBean.count != 0) {
            // Integer ceiling division, so a partly filled last page still counts as a page.
            pages = (dataBean.count + pageSize - 1) / pageSize;
        }
        if (loadType == 3) {
            // Rows are appended only while the requested page is within range. For example, with
            // pages 3 and pageNo 4, nothing is added.
            if (pageNo <= pages) {
                mAdapter.addData(dataBean.list);
            }
            // Reaching or passing the last page turns off further load-more. For example, pageNo 3
            // with pages 3.
            if (pageNo >= pages) {
                refreshLayout.setNoMoreData(true);
            }
        } else {
            // A normal load replaces all rows. If count is 0, pages stays 0, so page 1 is already
            // past the end and load-more is turned off.
            mAdapter.setNewData(dataBean.list);
            if (pageNo >= pages) {
                refreshLayout.setNoMoreData(true);
            }
        }
    }
}
