/*
 * RecyclerView holder that inflates its own layout from the parent's context and keeps the view
 * type it was created for. Child views are looked up by id and cached in a SparseArray, so
 * repeated lookups during binding skip findViewById.
 */
package com.ellevik.txaflyer.mvvm.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder extends RecyclerView.ViewHolder{

    private SparseArray<View> views;
    private View itemView;
    private int itemType;

    /**
     * Shared by the public constructor after it inflates the layout. It sets up the empty view
     * cache.
     */
    private ViewHolder(View itemView) {
        super(itemView);
        this.itemView=itemView;
        this.views=new SparseArray<>();
    }

    public ViewHolder(ViewGroup parent, int layoutId, int itemType) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId,parent,false));
        this.itemType = itemType;
    }

    //查找子View 并缓存查找结果
    public <T extends View> T getView(int viewId){
        // On a cache miss it calls findViewById and stores the result under that id. The cast to T
        // is unchecked, so asking for the wrong type fails where the caller uses the result.
        View view=views.get(viewId);
        if(view==null){
            view=itemView.findViewById(viewId);
            views.append(viewId,view);
        }
        return (T)view;
    }

    public View getItemView() {
        return itemView;
    }

    public int getItemType() {
        return itemType;
    }
}
