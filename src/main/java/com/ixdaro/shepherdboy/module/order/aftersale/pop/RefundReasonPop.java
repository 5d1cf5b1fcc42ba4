/*
 * Bottom-sliding popup that lists refund reasons for one of two after-sale modes and hands the
 * chosen reason to a listener on confirm. setFuncType builds the reason list and passes it to the
 * adapter that initRecyclerView creates during initEventAndData, so it only works once that setup
 * has run. Selection is kept in two places that must stay in step: each bean's selected flag and
 * mCurSelectedIndex. The item click handler, setData and the confirm button all read and update
 * both.
 */
package com.ixdaro.shepherdboy.module.order.aftersale.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.aftersale.adapter.RefundReasonAdapter;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.RefundReasonBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class RefundReasonPop extends BasePop {
    /**
     * Values accepted by setFuncType; any other value leaves the reason list empty.
     */
    public static final int FUNC_REFUND = 0;
    public static final int FUNC_RETURN_GOODS = 1;

    private RecyclerView recyclerView;
    private TextView tv_solid;

    /**
     * The click handler reads this position from the adapter data and confirm reads it from
     * mRefundReasonBeans, so both must hold the list set in setFuncType.
     */
    private int mCurSelectedIndex = -1;   //当前选中项下标
    private int mFuncType;                 //功能类型，退款0，还是退货退款1
    private List<RefundReasonBean> mRefundReasonBeans;
    private RefundReasonAdapter mAdapter;
    private OnConfirmClickListener mOnConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirmClick(View view, RefundReasonBean refundReasonBean);
    }

    public RefundReasonPop(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        tv_solid = findViewById(R.id.tv_solid);
        tv_solid.setText("确定");
    }

    public void setFuncType(int funcType) {
        mFuncType = funcType;
        // Titles and types are paired by position: refund mode yields 3 beans with types 8, 9 and
        // 10, and return mode yields 7 beans with types 1 through 7, so the second return title
        // gets type 2.
        String[] refundTitles = {"商品无货", "不想要了", "地址信息填错了"};
        int[] refundTypes = {8, 9, 10};
        String[] returnTitles = {"商品信息与描述不符", "与商家协商一致退款", "质量问题", "包装/商品破损/污垢", "未按约定时间发货", "发票问题", "其他"};
        int[] returnTypes = {1, 2, 3, 4, 5, 6, 7};

        mRefundReasonBeans = new ArrayList<>();
        // Resetting the index along with the new list keeps an old selection from pointing into a
        // list of another length, such as index 5 from return mode inside the 3-item refund list.
        mCurSelectedIndex = -1;
        switch (mFuncType) {
            case FUNC_REFUND:   //退款
                for (int i = 0; i < refundTitles.length; i++) {
                    RefundReasonBean refundReasonBean = new RefundReasonBean();
                    refundReasonBean.title = refundTitles[i];
                    refundReasonBean.type = refundTypes[i];
                    mRefundReasonBeans.add(refundReasonBean);
                }
                break;
            case FUNC_RETURN_GOODS:   //退款退货
                for (int i = 0; i < returnTitles.length; i++) {
                    RefundReasonBean refundReasonBean = new RefundReasonBean();
                    refundReasonBean.title = returnTitles[i];
                    refundReasonBean.type = returnTypes[i];
                    mRefundReasonBeans.add(refundReasonBean);
                }
                break;

        }
        // With an unmatched funcType the adapter shows an empty list, nothing can be selected, and
        // confirm keeps showing its prompt.
        mAdapter.setNewInstance(mRefundReasonBeans);
    }

    @Override
    protected void initEventAndData() {
        initEvent();
        initRecyclerView();
    }

    /**
     * 设置选中项，之前的数据取消选中
     *
     * @param refundReasonBeanNow 数据
     */
    public void setData(RefundReasonBean refundReasonBeanNow) {
        // Null clears the current selection; a bean is marked selected, the previous bean is
        // cleared and both rows are refreshed. getIndex finds the bean by reference, so it has to
        // be an object from the current list, not an equal copy.
        if (refundReasonBeanNow == null) {
            if (mCurSelectedIndex != -1) {  //前面最近有选中项
                mRefundReasonBeans.get(mCurSelectedIndex).selected = false;
                mAdapter.notifyItemChanged(mCurSelectedIndex);
                mCurSelectedIndex = -1;
            }
        } else {
            if (mCurSelectedIndex != -1) {  //前面最近有选中项，将其取消选中，下标记得改成最新的
                mRefundReasonBeans.get(mCurSelectedIndex).selected = false;
            }
            refundReasonBeanNow.selected = true;
            mAdapter.notifyItemChanged(mCurSelectedIndex);

            // The previous row was refreshed just above under the old index; this lookup gives the
            // new row to refresh and to store.
            int index = getIndex(refundReasonBeanNow);
            mAdapter.notifyItemChanged(index);
            mCurSelectedIndex = index;
        }
    }

    /**
     * 找出选中的下标
     */
    private int getIndex(RefundReasonBean refundReasonBeanNow) {
        if (refundReasonBeanNow == null) {
            return -1;
        }

        int index = -1;
        for (int i = 0; i < mRefundReasonBeans.size(); i++) {
            // Compares references, not equals; the loop keeps the last match and returns -1 if
            // there is none.
            if (mRefundReasonBeans.get(i) == refundReasonBeanNow) {
                index = i;
            }
        }
        return index;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RefundReasonAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                List<RefundReasonBean> data = mAdapter.getData();
                RefundReasonBean refundReasonBeanNow = data.get(position);
                if (mCurSelectedIndex == -1) {   //之前没有选中的
                    refundReasonBeanNow.selected = true;
                    mAdapter.notifyItemChanged(position);
                    mCurSelectedIndex = position;
                } else {  //之前有选中的
                    // Tapping the selected row again keeps it selected, so a row cannot be
                    // deselected by tapping.
                    if (mCurSelectedIndex == position) {   //点击的是之前点击过的,不处理
                        return;
                    } else {  //不是之前的内容，取消之前选中的，选择当前的
                        // The old flag is cleared before the new one is set, and both rows are
                        // refreshed, so only one item shows as checked.
                        data.get(mCurSelectedIndex).selected = false;
                        refundReasonBeanNow.selected = true;
                        mAdapter.notifyItemChanged(mCurSelectedIndex);  //刷新之前的
                        mAdapter.notifyItemChanged(position);     //刷新当前的

                        //更新当前选中的item的下标
                        mCurSelectedIndex = position;
                    }
                }
            }
        });
    }

    private void initEvent() {
        // The popup itself is the click listener, and onClick routes by view id.
        tv_solid.setOnClickListener(this);

        ClickUtils.applyPressedViewScale(tv_solid);
        ClickUtils.applyPressedViewAlpha(tv_solid);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_solid) {
            doConfirmClick();
        }
    }

    private void doConfirmClick() {
        // Confirming with nothing selected only shows a toast and leaves the popup open.
        if (mCurSelectedIndex == -1) {
            ToastUtils.show(mContext, "请选择退款原因");
            return;
        }

        if (mOnConfirmClickListener != null) {
            // The listener receives the confirm button as the view and the bean at the selected
            // index; the popup is dismissed whether or not a listener is set.
            mOnConfirmClickListener.onConfirmClick(tv_solid, mRefundReasonBeans.get(mCurSelectedIndex));
        }
        dismiss();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from the bottom; onCreateDismissAnimation slides it back out the same way.
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_refund_reason;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }
}
