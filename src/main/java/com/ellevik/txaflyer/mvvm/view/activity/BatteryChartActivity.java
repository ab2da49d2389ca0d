/*
 * Charts battery readings from a chosen file. Tapping the file name opens a dialog and asks the
 * view model to find files, which arrive through batteryFileLiveData into the dialog's adapter.
 * Confirming a chosen row dismisses the dialog and asks the view model to parse that file. The
 * parsed records arrive through batteryDataLiveData and are drawn as three lines: voltage, current
 * and remaining capacity. mChoiceFile is written by the list's click listener and read on confirm.
 */
package com.ellevik.txaflyer.mvvm.view.activity;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ellevik.txaflyer.R;
import com.ellevik.txaflyer.bean.SaveBatteryInfo;
import com.ellevik.txaflyer.databinding.ActivityBetteryChartBinding;
import com.ellevik.txaflyer.databinding.PopChoiceFileLayoutBinding;
import com.ellevik.txaflyer.mvvm.view.adapter.BaseRecyclerViewAdapter;
import com.ellevik.txaflyer.mvvm.view.dialog.BaseProgressDialog;
import com.ellevik.txaflyer.mvvm.viewmodel.BatteryChartViewModel;
import com.ellevik.txaflyer.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BatteryChartActivity extends BaseActivity<BatteryChartViewModel, ActivityBetteryChartBinding> {

    private BaseProgressDialog mChoiceBatteryDataFileWindow;
    /**
     * Package-private so ChoiceFileClickListener can set it. Null means no row is chosen.
     */
    File mChoiceFile;
    /**
     * Built lazily in showFilePopupWindow, so it is null until the first tap on the file name.
     */
    private BaseRecyclerViewAdapter<File> mChoiceFileAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, which assigns binding and viewModel that these steps use.
        initLineChart();
        initListener();
        initLiveDataObserver();
    }

    private void initLineChart() {
        //不显示网格背景
        binding.lineChart.setDrawGridBackground(false);
        //不显示边界
        binding.lineChart.setDrawBorders(false);
        //拖动开关
        binding.lineChart.setDragEnabled(true);
        //触摸开关
        binding.lineChart.setTouchEnabled(true);
        //加载时Y轴显示动画效果
        binding.lineChart.animateY(2500);
        //加载时X轴显示动画效果
        binding.lineChart.animateX(1500);

        // 设置背景颜色
        binding.lineChart.setBackgroundColor(Color.WHITE);

        binding.lineChart.setDrawBorders(false);


        //    ~~~~~~~~~~~~~~~~~~~~   设置XY轴开始 ~~~~~~~~~~~~~~~~~
        XAxis xAxis = binding.lineChart.getXAxis();
        // Only the left axis is shown; the right one is disabled below.
        YAxis leftAxis = binding.lineChart.getAxisLeft();
        YAxis rightAxis = binding.lineChart.getAxisRight();

        //设置X轴的位置，默认在上方
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //Y轴最小值为0
        leftAxis.setAxisMinimum(0f);


        //设置X轴上值显示的跨度
        xAxis.setGranularity(1f);
        //去除X轴网格线
        xAxis.setDrawGridLines(false);
        //去除右边Y轴网格线
        rightAxis.setDrawGridLines(false);
        //保留Y轴网格线
        leftAxis.setDrawGridLines(true);
        //去除右边Y轴
        rightAxis.setEnabled(false);
    }

    private void initLiveDataObserver() {
        // A recreated activity gets the kept file list before any click has built the adapter.
        viewModel.batteryFileLiveData.observe(this, files -> {
            if (files == null) {
                // A null list only raises a toast; the adapter keeps whatever it holds.
                ToastUtil.showToastShort(getString(R.string.battery_file_is_null));
            } else if (mChoiceFileAdapter != null) {
                mChoiceFileAdapter.setDatas(files);
            }
        });

        viewModel.batteryDataLiveData.observe(this, infos -> {
            List<Entry> voltageList = new ArrayList<>();
            List<Entry> currentList = new ArrayList<>();
            List<Entry> remainingCapacityList = new ArrayList<>();

            // Record n is plotted at x = n, so x runs from 0 to size - 1 and the axis formatter
            // maps an x back to its record.
            int i = 0;
            for (SaveBatteryInfo info :
                    infos) {
                voltageList.add(new Entry(i, info.getVoltage()));
                currentList.add(new Entry(i, info.getCurrent()));
                remainingCapacityList.add(new Entry(i, info.getRemainingCapacity()));
                i++;
            }

            binding.lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The axis value is truncated to a record index and wrapped by the list size;
                    // with 10 records a label at 12 reads record 2. The label is the minute and
                    // second part of that record's timestamp.
                    int index = (int) value;
                    index = index % infos.size();
                    long date = infos.get(index).getDate();
                    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                    return sdf.format(date);
                }
            });

            //    setData 开始
            // 分组名
            LineDataSet voltageSet = new LineDataSet(voltageList, getString(R.string.voltage));
            LineDataSet currentSet = new LineDataSet(currentList, getString(R.string.current));

            LineDataSet remainingCapacitySet = new LineDataSet(remainingCapacityList,
                    getString(R.string.remaining_capacity));

            // Circles are turned off so each set is drawn as a bare line.
            voltageSet.setDrawCircles(false);
            currentSet.setDrawCircles(false);
            remainingCapacitySet.setDrawCircles(false);
            //分组颜色
            voltageSet.setColor(Color.RED);
            //分组颜色
            currentSet.setColor(Color.GREEN);
            remainingCapacitySet.setColor(Color.YELLOW);

            //保存 LineDataSet 集合
            List<ILineDataSet> iLineDataSet = new ArrayList<>();
            // All three lists are filled in the same loop, so they share one length. Either every
            // set is added or, for an empty record list, none is.
            if (voltageList.size() != 0) {
                iLineDataSet.add(voltageSet);
            }
            if (currentList.size() != 0) {
                iLineDataSet.add(currentSet);
            }
            if (remainingCapacityList.size() != 0) {
                iLineDataSet.add(remainingCapacitySet);
            }
            //创建 LineData 对象 属于 LineChart 折线图的数据集合
            LineData lineData = new LineData(iLineDataSet);
            // 添加到图表中
            binding.lineChart.setData(lineData);
            //    setData 结束


            //绘制图表
            binding.lineChart.invalidate();
        });
    }

    private void initListener() {
        // The dialog is shown first; the found files reach it later through the
        // batteryFileLiveData observer.
        binding.fileNameTv.setOnClickListener(v -> {
            showFilePopupWindow();
            viewModel.findFile();
        });
    }

    private void showFilePopupWindow() {
        // The dialog, its list and its buttons are built once and reused on later taps.
        if (mChoiceBatteryDataFileWindow == null) {
            View fileSourcePopupWindow = getLayoutInflater().inflate(R.layout.pop_choice_file_layout,
                    binding.rootView, false);
            PopChoiceFileLayoutBinding popChoiceFileLayoutBinding = DataBindingUtil.bind(fileSourcePopupWindow);

            //设置标题
            popChoiceFileLayoutBinding.topTv.setText(getString(R.string.choice_battery_file));

            // The activity is passed twice: as the owner whose mChoiceFile the rows set, and as
            // the Context.
            mChoiceFileAdapter = new ChoiceFileAdapter(this, this);

            RecyclerView recyclerView = popChoiceFileLayoutBinding.recyclerView;
            recyclerView.setAdapter(mChoiceFileAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this,
                    DividerItemDecoration.VERTICAL));

            popChoiceFileLayoutBinding.cancelBtn.setOnClickListener(v -> {
                // Cancel only dismisses. The dismiss listener then empties the list, and
                // mChoiceFile keeps its value.
                if (mChoiceBatteryDataFileWindow.isShowing()) {
                    mChoiceBatteryDataFileWindow.dismiss();
                }
            });

            popChoiceFileLayoutBinding.confirmBtn.setOnClickListener(v -> {
                // Without a chosen file a toast is shown and the dialog stays open.
                if (mChoiceFile != null) {
                    mChoiceBatteryDataFileWindow.dismiss();
                    // The parsed records come back through the batteryDataLiveData observer, which
                    // redraws the chart.
                    viewModel.parseFile(mChoiceFile);
                    binding.fileNameTv.setText(mChoiceFile.getName());
                } else {
                    ToastUtil.showToastShort(getString(R.string.file_is_null));
                }
            });

            mChoiceBatteryDataFileWindow = new BaseProgressDialog(this);
            mChoiceBatteryDataFileWindow.setContentView(fileSourcePopupWindow);

            //当Dialog消失时  清楚 adapter 的数据集合
            mChoiceBatteryDataFileWindow.setOnDismissListener((DialogInterface dialog) -> {
                // Every dismissal empties the list, so the next tap shows only what that tap's
                // findFile delivers.
                mChoiceFileAdapter.setDatas(new ArrayList<>());
            });
        }
        // Guards against calling show on a dialog that is already visible.
        if (!mChoiceBatteryDataFileWindow.isShowing()) {
            mChoiceBatteryDataFileWindow.show();
        }
    }

    @Override
    public int getContentLayoutId() {
        // Read by BaseActivity.onCreate to inflate and bind the layout.
        return R.layout.activity_bettery_chart;
    }

}
