/*
 * Shows GPS fixes from the view model on a map and in a list that scrolls as fixes arrive. Each
 * fix becomes a GeoPoint, is set as the current location and is added to a polyline. The first fix
 * after start or after a disconnect is flagged as starting a new line and moves the map to it. A
 * second observer reports connection states through a toast and status text. The map controller is
 * created here, handed to the view model, and forwarded the onCreate and onDestroy calls.
 */
package com.ellevik.txaflyer.mvvm.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.ellevik.txaflyer.R;
import com.ellevik.txaflyer.bean.BluetoothOperatorBean;
import com.ellevik.txaflyer.bluetooth.bean.GPSData;
import com.ellevik.txaflyer.databinding.ActivityGpsBinding;
import com.ellevik.txaflyer.databinding.ItemGpsBinding;
import com.ellevik.txaflyer.map.ShowComponentMapController;
import com.ellevik.txaflyer.mvvm.view.adapter.BaseRecyclerViewAdapter;
import com.ellevik.txaflyer.mvvm.view.adapter.BindingViewHolder;
import com.ellevik.txaflyer.mvvm.viewmodel.GPSViewModel;
import com.ellevik.txaflyer.utils.ToastUtil;

import org.osmdroid.util.GeoPoint;

public class GPSActivity extends BaseActivity<GPSViewModel, ActivityGpsBinding> {

    /**
     * True until a fix arrives, and set again on DISCONNECT, so the next fix starts a new line.
     */
    private boolean mHasNewLine = true;
    /**
     * Not changed within this class, so the list always scrolls to the newest fix.
     */
    private boolean mCanScroll = true;
    private BaseRecyclerViewAdapter<GPSData> mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ShowComponentMapController mMapController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, which assigns binding. It is handed to the view model
        // before the observers are registered, because their handlers call location and
        // addPolyline.
        mMapController = new ShowComponentMapController(this,binding.mapView);
        viewModel.setMapController(mMapController);
        mMapController.onCreate(savedInstanceState);
        initAdapter();
        initLiveDataObserver();
        initListener();
    }

    private void initAdapter() {
        mAdapter = new BaseRecyclerViewAdapter<GPSData>(this) {
            @Override
            protected void convert(BindingViewHolder holder, GPSData item, int position) {
                ((ItemGpsBinding)holder.dataBinding).setGps(item);
                // Returning false leaves touches to the row's default handling.
                holder.getItemView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }

            @Override
            protected int getItemLayoutId() {
                return R.layout.item_gps;
            }
        };
        binding.recyclerView.setAdapter(mAdapter);

        mLayoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(mLayoutManager);
    }

    private void initListener() {
        binding.moveToBroadBtn.setOnClickListener(v -> {
            // A false result from location is reported to the user with a toast.
            if( ! viewModel.location() ) {
                ToastUtil.showToastShort(getString(R.string.location_fail));
            }
        });
    }

    private void initLiveDataObserver() {
        viewModel.gpsDataLiveData.observe(this, data -> {
            if (data != null) {
                GeoPoint location = new GeoPoint(data.getLatitude(),data.getLongitude());
                viewModel.setLocation(location);
                // The flag is passed before it is cleared, so only the first fix of a run is
                // marked as starting a new line.
                viewModel.addPolyline(location,mHasNewLine);
                if( mHasNewLine ) {
                    mHasNewLine = false;
                    // The result is ignored here, unlike in the button handler.
                    viewModel.location();
                }
                mAdapter.addData(data);
                if( mCanScroll ) {
                    // Scrolls to the last index; after the fifth fix that is position 4.
                    mLayoutManager.scrollToPosition( mAdapter.getItemCount() - 1 );
                }
            }
        });

        viewModel.operatorLiveData.observe(this, operatorBean ->{
            if( operatorBean == null ) return;
            // Used as the prefix of the connection status text.
            String foil = getString(R.string.foil);
            // Other states are ignored.
            switch( operatorBean.state ) {
                // 连接失败
                case BluetoothOperatorBean.CONNECT_FAIL:
                    ToastUtil.showToastShort(getString(R.string.connect_fail));
                    binding.connectStatusTv.setText(foil + "(" + getString(R.string.connect_fail) + ")");
                    break;
                // 断开连接
                case BluetoothOperatorBean.DISCONNECT:
                    // Reset so the next fix after reconnecting starts a separate line and moves
                    // the map to it.
                    mHasNewLine = true;
                    ToastUtil.showToastShort(getString(R.string.disconnect));
                    binding.connectStatusTv.setText(foil + "(" + getString(R.string.disconnect) + ")");
                    break;
                // 请求 MTU 失败
                case BluetoothOperatorBean.MTU_NOT_RESPONSE:
                    ToastUtil.showToastShort(getString(R.string.request_mtu_fail));
                    break;
            }

        });
    }

    @Override
    protected void onDestroy() {
        // The controller is torn down before the activity's own onDestroy runs.
        mMapController.onDestroy();
        super.onDestroy();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_gps;
    }
}
