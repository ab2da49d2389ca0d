/*
 * RecyclerView holder that keeps the row's view, the view type it was created for, and the data
 * binding that DataBindingUtil.bind attaches to that view. Adapter code casts dataBinding to the
 * binding class generated for the row's layout.
 */
package com.ellevik.txaflyer.mvvm.view.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * BindingViewHolder 绑定 ItemType
 */
public class BindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private View itemView;
    private int itemType;
    public T dataBinding;

    public BindingViewHolder(View itemView, int itemType) {
        super(itemView);
        this.itemView = itemView;
        this.itemType = itemType;
        dataBinding = DataBindingUtil.bind(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public int getItemType() {
        return itemType;
    }

}
