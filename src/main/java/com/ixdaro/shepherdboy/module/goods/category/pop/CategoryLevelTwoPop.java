/*
 * Shows the second-level categories as a flow of text chips inside a popup with a transparent
 * background, and hands chip taps on to a caller-supplied listener. The views are looked up in
 * initView, and click handling is attached in initEventAndData. setData binds the list: it builds
 * one chip per entry, preselects the first entry flagged as selected, and forwards item clicks.
 * Only the expand icon closes the popup.
 */
package com.ixdaro.shepherdboy.module.goods.category.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.baselibrary.widget.AutoFlowLayout;
import com.ixdaro.baselibrary.widget.FlowAdapter;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.category.bean.CategoryBean;

import java.util.List;

/**
 * 二级分类弹窗
 */
public class CategoryLevelTwoPop extends BasePop {

    private LinearLayout ll_container;
    private ImageView iv_expand;
    private AutoFlowLayout autoFlowLayout;
    /**
     * Optional; when null, chip taps are ignored rather than forwarded.
     */
    private OnAlfItemClickListener mOnAlfItemClickListener;

    public CategoryLevelTwoPop(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ll_container = findViewById(R.id.ll_container);
        iv_expand = findViewById(R.id.iv_expand);
        autoFlowLayout = findViewById(R.id.autoFlowLayout);

        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initEventAndData() {
        // Clicks on both views are routed to onClick below, but only the expand icon's id is acted
        // on there.
        ll_container.setOnClickListener(this);
        iv_expand.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_category_level_two;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_expand) {
            dismiss();
        }
    }

    public void setData(List<CategoryBean.ChildBean> list){
        // Configure the flow layout before binding so the settings apply to the new adapter's
        // items.
        autoFlowLayout.setCanCancelChecked(false);
        autoFlowLayout.setAdapter(getFlowAdapter(list));
        // Preselects the index chosen by getSelectedChildBean, which falls back to 0 when no entry
        // is flagged.
        autoFlowLayout.setSelected(getSelectedChildBean(list));
        autoFlowLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if(mOnAlfItemClickListener != null){
                    mOnAlfItemClickListener.onAlfItemClick(position,view);
                }
            }
        });
    }

    /**
     * Returns the index of the first entry whose selected flag is true. For flags [false, true,
     * true] it returns 1. If no entry is flagged, or the list is empty, it returns 0.
     */
    private int getSelectedChildBean(List<CategoryBean.ChildBean> list){
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).selected){
                return i;
            }
        }

        return 0;
    }

    private FlowAdapter getFlowAdapter(List<CategoryBean.ChildBean> list){
        return new FlowAdapter(list) {
            @Override
            public View getView(int position) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_category_level_two_pop_autoflow, null);
                TextView tvContent = view.findViewById(R.id.tv_content);
                // Reads from the list captured by this method, cast back to ChildBean; a null
                // entry renders as an empty chip.
                CategoryBean.ChildBean bean = (CategoryBean.ChildBean) list.get(position);
                tvContent.setText(bean != null ? bean.name : "");
                return view;
            }
        };
    }

    public interface OnAlfItemClickListener{
        void onAlfItemClick(int position, View view);
    }

    public void setOnAlfItemClickListener(OnAlfItemClickListener mOnAlfItemClickListener) {
        this.mOnAlfItemClickListener = mOnAlfItemClickListener;
    }
}
