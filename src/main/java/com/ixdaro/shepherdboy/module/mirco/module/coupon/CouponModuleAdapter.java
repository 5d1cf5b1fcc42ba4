/*
 * Binds the coupon items of one module into one of three item layouts, with every item using the
 * layout picked by module_style. Each bind fills the amount, condition and description and applies
 * the module's show_* switches. It then draws a claimed look for status 0, or a claimable look
 * otherwise, using the style's custom image or a built-in drawable. Last, it sets the item
 * margins. The module bean is the same object CouponModuleHolder holds, and the constructor may
 * change its module_style.
 */
package com.ixdaro.shepherdboy.module.mirco.module.coupon;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CouponModuleAdapter extends BaseDelegateMultiAdapter<MircoPageDataBean.ModuleItemBean, BaseViewHolder> {

    /**
     * This is the caller's object, not a copy, so the clamp below changes module_style for every
     * reader of that bean.
     */
    private MircoPageDataBean.ModuleBean mModuleBean;

    public CouponModuleAdapter(MircoPageDataBean.ModuleBean moduleBean) {
        mModuleBean = moduleBean;
        // Out-of-range styles become style one, so 0 or 4 both turn into 1. This keeps every item
        // type matched by a layout registered below.
        if(mModuleBean.module_style < CouponModuleHolder.MODULE_STYLE_ONE || mModuleBean.module_style > CouponModuleHolder.MODULE_STYLE_THREE){
            mModuleBean.module_style = CouponModuleHolder.MODULE_STYLE_ONE;
        }
        // The item type ignores the position, so every item in the module shares one layout.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<MircoPageDataBean.ModuleItemBean>() {
            @Override
            public int getItemType(List<? extends MircoPageDataBean.ModuleItemBean> list, int i) {
                return mModuleBean.module_style;
            }
        });
        // The type values are the style constants themselves, which is why module_style must be 1,
        // 2 or 3.
        getMultiTypeDelegate()
                .addItemType(CouponModuleHolder.MODULE_STYLE_ONE, R.layout.item_coupon_module_one)
                .addItemType(CouponModuleHolder.MODULE_STYLE_TWO, R.layout.item_coupon_module_two)
                .addItemType(CouponModuleHolder.MODULE_STYLE_THREE, R.layout.item_coupon_module_three);
    }

    @Override
    protected void convert(BaseViewHolder holder, MircoPageDataBean.ModuleItemBean item) {
        // The amount is a double turned into text by concatenation, so an amount of 5 shows as
        // "5.0".
        TextView textView = holder.getView(R.id.tv_coupon_amount);
        FontUtils.setSmsCodeFont(textView);
        textView.setText(item.amount+"");
        holder.setText(R.id.tv_coupon_use_condition,item.title);
        holder.setText(R.id.tv_coupon_desc,item.description);
        // Each part is visible only when its module flag equals 1.
        holder.setVisible(R.id.tv_receive, mModuleBean.show_button == 1);
        holder.setVisible(R.id.tv_coupon_amount, mModuleBean.show_price == 1);
        holder.setVisible(R.id.tv_coupon_use_condition, mModuleBean.show_name == 1);
        holder.setVisible(R.id.tv_coupon_desc, mModuleBean.show_explain == 1);

        // Reset on every bind because views are reused. The cover appears only for a claimed
        // coupon drawn over a custom image.
        View viewCover = holder.getView(R.id.view_cover);
        viewCover.setVisibility(View.GONE);

        switch (mModuleBean.module_style){
            case CouponModuleHolder.MODULE_STYLE_ONE:
                {
                    // Status 0 means already claimed and is drawn in grey. Any other status is
                    // drawn as claimable in red.
                    if(item.status == 0){
                        //置灰
                        if(TextUtils.isEmpty(mModuleBean.img1)){
                            holder.itemView.setBackgroundResource(R.drawable.bg_coupon_dark_style_one);
                        }else{
                            ImageLoaderManager.getInstance().loadImageForBg(getContext(),mModuleBean.img1,holder.itemView);
                            viewCover.setVisibility(View.VISIBLE);
                        }
                        holder.setText(R.id.tv_receive,"已领取");
                        holder.setTextColor(R.id.tv_receive, Color.parseColor("#999999"));
                    }else {
                        if(TextUtils.isEmpty(mModuleBean.img1)){
                            holder.itemView.setBackgroundResource(R.drawable.bg_coupon_normal_style_one);
                        }else{
                            ImageLoaderManager.getInstance().loadImageForBg(getContext(),mModuleBean.img1,holder.itemView);
                        }
                        holder.setText(R.id.tv_receive,"立即领取");
                        holder.setTextColor(R.id.tv_receive,Color.parseColor("#FF3017"));
                    }
                }break;
            case CouponModuleHolder.MODULE_STYLE_TWO:
                {
                    if(item.status == 0){
                        //置灰
                        if(TextUtils.isEmpty(mModuleBean.img2)){
                            holder.itemView.setBackgroundResource(R.drawable.bg_coupon_dark_style_two);
                        }else{
                            ImageLoaderManager.getInstance().loadImageForBg(getContext(),mModuleBean.img2,holder.itemView);
                            viewCover.setVisibility(View.VISIBLE);
                        }
                        // Style two uses one character per line for vertical text.
                        holder.setText(R.id.tv_receive,"已\n领\n取");
                        holder.setTextColor(R.id.tv_receive,Color.parseColor("#999999"));
                    }else{
                        if(TextUtils.isEmpty(mModuleBean.img2)){
                            holder.itemView.setBackgroundResource(R.drawable.bg_coupon_normal_style_two);
                        }else{
                            ImageLoaderManager.getInstance().loadImageForBg(getContext(),mModuleBean.img2,holder.itemView);
                        }
                        holder.setText(R.id.tv_receive,"立\n即\n领\n取");
                        holder.setTextColor(R.id.tv_receive,Color.parseColor("#FF3017"));
                    }
                }break;
            case CouponModuleHolder.MODULE_STYLE_THREE:
                {
                    if(item.status == 0){
                        //置灰
                        if(TextUtils.isEmpty(mModuleBean.img3)){
                            holder.itemView.setBackgroundResource(R.drawable.bg_coupon_dark_style_three);
                        }else {
                            ImageLoaderManager.getInstance().loadImageForBg(getContext(),mModuleBean.img3,holder.itemView);
                            viewCover.setVisibility(View.VISIBLE);
                        }
                        holder.setText(R.id.tv_receive,"已领取");
                        holder.setTextColor(R.id.tv_receive,Color.parseColor("#999999"));
                    }else{
                        if(TextUtils.isEmpty(mModuleBean.img3)){
                            holder.itemView.setBackgroundResource(R.drawable.bg_coupon_normal_style_three);
                        }else {
                            ImageLoaderManager.getInstance().loadImageForBg(getContext(),mModuleBean.img3,holder.itemView);
                        }
                        holder.setText(R.id.tv_receive,"立即领取");
                        holder.setTextColor(R.id.tv_receive,Color.parseColor("#FF3017"));
                    }
                }break;
        }

        // This assumes the item view sits directly in a RecyclerView, so its params have the
        // RecyclerView type.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.leftMargin = SizeUtils.dp2px(10f);

        // Style three is a vertical single-column list, so every row after the first gets a 10 dp
        // gap above it. The horizontal styles get no top margin.
        if(mModuleBean.module_style == CouponModuleHolder.MODULE_STYLE_THREE){
            layoutParams.topMargin = holder.getLayoutPosition() == 0 ? 0 : SizeUtils.dp2px(10f);
        }else {
            layoutParams.topMargin = 0;
        }

        holder.itemView.setLayoutParams(layoutParams);
    }
}
