/*
 * Lists files in the choice dialog and highlights the row at selectedPosition in grey, so at most
 * one row is highlighted. Each bind attaches a fresh click listener that holds the row's selection
 * state at bind time. That listener updates selectedPosition and the activity's chosen file.
 */
package com.ellevik.txaflyer.mvvm.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.ellevik.txaflyer.R;
import com.ellevik.txaflyer.mvvm.view.adapter.BaseRecyclerViewAdapter;
import com.ellevik.txaflyer.mvvm.view.adapter.BindingViewHolder;

import java.io.File;

class ChoiceFileAdapter extends BaseRecyclerViewAdapter<File> {

    /**
     * -1 means no row is selected.
     */
    int selectedPosition = -1;
    final BatteryChartActivity batteryChartActivity;

    ChoiceFileAdapter(BatteryChartActivity activity, Context context) {
        super(context);
        batteryChartActivity = activity;
    }

    @Override
    protected void convert(BindingViewHolder holder, File file, int position) {
        boolean selected = position == selectedPosition;

        int bgColor = selected ? Color.parseColor("#cdcdcd") : Color.WHITE;
        holder.getItemView().setBackgroundColor(bgColor);
        ((TextView) holder.getItemView()).setText(file.getName());
        holder.getItemView().setOnClickListener(new ChoiceFileClickListener(this, selected, position, file));
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.file_name_item;
    }
}
