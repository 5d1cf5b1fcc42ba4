/*
 * Renders one specification group of a goods item as a name label above a flow layout of value
 * chips, and passes chip taps on to an outside listener. The base holder calls initHolderView to
 * inflate the layout and cache the two views, then RefreshHolderView with a SpecBean fills them.
 * The caller registers a listener through setOnSpeAttrItemClickListener. On a tap it receives the
 * flow layout, the label, the tapped chip, the holder's extra value and the chip index, which is
 * enough to tell which group and which value was picked.
 */
package com.ixdaro.shepherdboy.module.goods.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.widget.AutoFlowLayout;
import com.ixdaro.baselibrary.widget.FlowAdapter;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.bean.GoodsSpecBean;

import java.util.List;

public class GoodsSpecItemHolder extends BaseHolder<GoodsSpecBean.SpecBean> {

    private AutoFlowLayout autoFlowLayout;
    private TextView tv_property;
    private OnSpecItemClickListener mOnSpecItemClickListener;

    public GoodsSpecItemHolder(Context context,int extra) {
        super(context,extra);
    }

    @Override
    public View initHolderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_goods_spec_item,null);
        tv_property = (TextView) view.findViewById(R.id.tv_property);
        autoFlowLayout = (AutoFlowLayout) view.findViewById(R.id.autoFlowLayout);
        return view;
    }

    @Override
    public void RefreshHolderView(GoodsSpecBean.SpecBean specBean) {
        // A null bean hides the whole row, so no empty group with a blank label is shown.
        if (specBean == null) {
            mHolderView.setVisibility(View.GONE);
            return;
        }
        mHolderView.setVisibility(View.VISIBLE);
        // Layout params are set again on every refresh: full parent width, wrapped height and a
        // 20dp gap below each group.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.
                LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.bottomMargin = SizeUtils.dp2px(20);
        mHolderView.setLayoutParams(layoutParam);     //设置item布局参数为横向满屏

        tv_property.setText(specBean.name);
        autoFlowLayout.setAdapter(getFlowAdapter(specBean.properties));
        // The listener field is read at click time, not when this callback is built, so a listener
        // set after refresh still receives clicks; with none set, taps are ignored.
        autoFlowLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickedView) {
                if(mOnSpecItemClickListener!=null){
                    mOnSpecItemClickListener.onSpecItemClick(autoFlowLayout,tv_property,clickedView,mExtra,position);
                }
            }
        });
    }

    private FlowAdapter getFlowAdapter(final List<GoodsSpecBean.PropertyValueBean> list){
        return new FlowAdapter(list) {
            @Override
            public View getView(int position) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_spec_autoflow,null);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                GoodsSpecBean.PropertyValueBean propertyValueBean = list.get(position);
                // A null entry becomes an empty chip rather than being skipped, so chip positions
                // stay equal to list indexes and the click position can index the same list.
                tv_content.setText(propertyValueBean!=null?propertyValueBean.value:"");
                return view;
            }
        };
    }

    public void setOnSpeAttrItemClickListener(OnSpecItemClickListener onSpecItemClickListener) {
        this.mOnSpecItemClickListener = onSpecItemClickListener;
    }

    public interface OnSpecItemClickListener{
        void onSpecItemClick(AutoFlowLayout autoFlowLayout,View tv_property,View clickedView,int goodsExtra,int position);
    }
}
