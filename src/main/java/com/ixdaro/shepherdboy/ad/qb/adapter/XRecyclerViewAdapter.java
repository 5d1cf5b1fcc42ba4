/*
 * Multi-type RecyclerView adapter in which each item's getType() value is an index into the layout
 * IDs passed to the constructor. onCreateViewHolder inflates that layout, wraps it in an
 * XViewHolder and attaches a click handler. The handler reports the clicked item, its view type
 * and its current position. onBindViewHolder hands the holder and the item to the abstract
 * overload that subclasses implement. XViewHolder caches child views by ID so that repeated binds
 * skip findViewById.
 */
package com.ixdaro.shepherdboy.ad.qb.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.shepherdboy.ad.qb.bean.AdapterTypeBean;

import java.util.List;

/**
 * 自定义 RecyclerView 适配器
 * 传递 OnItemClickListener到构造方法中，点击事件在创建ViewHolder中设置（设定局部变量）
 */
public abstract class XRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<AdapterTypeBean> mData;
    private OnItemClickListener mOnItemClickListener;
    private int[] resources;

    /**
     * The resources varargs are layout IDs indexed by view type, so a type of 1 inflates
     * resources[1]; any type outside the array's range throws at inflation time.
     */
    public XRecyclerViewAdapter(Context context, List<AdapterTypeBean> mDatas, OnItemClickListener mOnItemClickListener, int... resources) {
        this.inflater = LayoutInflater.from(context);
        this.mData = mDatas;
        this.mOnItemClickListener = mOnItemClickListener;
        this.resources = resources;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        final View itemView = inflater.inflate(resources[viewType], group, false);
        final XViewHolder viewHolder = new XViewHolder(itemView);

        // 设置点击事件（局部变量可以在内部类中相互调用）
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read when the click happens rather than when the holder is
                    // created, because a recycled holder later shows other items; NO_POSITION
                    // during a layout change or removal makes the click a no-op.
                    int layoutPosition = viewHolder.getLayoutPosition();
                    if (layoutPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(itemView, mData.get(layoutPosition), viewType, layoutPosition);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // 若是自定义的 XViewHolder，则调用抽象方法初始化
        if (viewHolder instanceof XViewHolder) {
            XViewHolder holder = (XViewHolder) viewHolder;
            // The local variable shadows the field, so the list itself is reached through
            // this.mData.
            AdapterTypeBean mData = this.mData.get(position);
            onBindViewHolder(holder, mData, position);
        }
    }

    // 交给子类去实现
    public abstract void onBindViewHolder(XViewHolder holder, AdapterTypeBean bean, int position);

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so RecyclerView never asks for a position in it.
        return mData != null && mData.size() != 0 ? mData.size() : 0;
    }

    // 重写getItemViewType()方法获取type类型
    @Override
    public int getItemViewType(int position) {
        AdapterTypeBean moduleBean = mData.get(position);
        // The returned type is used directly as the index into resources in onCreateViewHolder.
        return moduleBean.getType();
    }

    /**
     * 自定义 ViewHolder实现类
     * View的缓存和复用处理
     */
    public static class XViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are keyed by their resource ID; each holder owns its own cache and item layout.
         */
        private SparseArray<View> viewHolder; // 缓存
        private View view; // 条目布局

        XViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.viewHolder = new SparseArray<>();
        }

        // 获取View，缓存中有则直接获取，没有则加入缓存，并返回
        public View get(@IdRes int viewId) {
            View cachedView = viewHolder.get(viewId);
            // If findViewById also returns null, null is stored, and the next call searches the
            // layout again.
            if (cachedView == null) {
                cachedView = view.findViewById(viewId);
                viewHolder.put(viewId, cachedView);
            }
            return cachedView;
        }

        public View getConvertView() {
            return view;
        }

        // 获取TextView
        public TextView getTextView(@IdRes int viewId) {
            // These casts throw ClassCastException if the ID belongs to a different kind of view.
            return (TextView) get(viewId);
        }

        // 获取Button
        public Button getButton(@IdRes int viewId) {
            return (Button) get(viewId);
        }

        // 获取ImageView
        public ImageView getImageView(@IdRes int viewId) {
            return (ImageView) get(viewId);
        }

    }

    /**
     * 监听器
     */
    public interface OnItemClickListener {
        /**
         * type is the view type captured when the holder was created, and position is the layout
         * position at click time.
         */
        void onItemClick(View view, AdapterTypeBean moduleBean, int type, int position);
    }

}
