/*
 * Toggles one row's selection in ChoiceFileAdapter and mirrors the result into
 * BatteryChartActivity.mChoiceFile.
 */
package com.ellevik.txaflyer.mvvm.view.activity;

import android.view.View;

import java.io.File;

class ChoiceFileClickListener implements View.OnClickListener {

    final ChoiceFileAdapter adapter;
    final boolean selected;
    final int position;
    final File file;

    ChoiceFileClickListener(ChoiceFileAdapter adapter, boolean selected, int position, File file) {
        this.adapter = adapter;
        this.selected = selected;
        this.position = position;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // The captured state matches the row because every change rebinds the row with a new
        // listener.
        if (selected) {
            adapter.selectedPosition = -1;
        } else {
            // Example: row 2 is selected and row 5 is tapped. Row 2 is redrawn white,
            // selectedPosition becomes 5, and row 5 is redrawn grey.
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.selectedPosition = position;
        }
        adapter.notifyItemChanged(position);
        // A cleared selection leaves no file chosen.
        adapter.batteryChartActivity.mChoiceFile = selected ? null : file;
    }
}
