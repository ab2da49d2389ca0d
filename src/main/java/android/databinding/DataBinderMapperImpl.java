/*
 * Turns layout ids and view tags into binding objects for twelve layouts, and turns binding
 * variable ids back into their names. getDataBinder checks the root view's tag against the
 * expected "layout/<name>_0" string before building the matching binding class. getLayoutId runs
 * the reverse map from such a tag to the layout id, and convertBrIdToString reads a lazily built
 * id-to-name table. The tag strings in both switches must stay in step: a layout missing from
 * getDataBinder gets null, and a tag missing from getLayoutId maps to 0.
 */
package android.databinding;

import android.util.SparseArray;
import android.view.View;

class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  /**
   * Each call creates a fresh binding and nothing is cached. A layout id with no case falls out of
   * the switch and gets null rather than an exception. A known id with a bad tag always throws, so
   * callers can tell an unhandled layout from a malformed view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case com.ellevik.txaflyer.R.layout.activity_bettery_chart:{
        // The root view's tag acts as a marker of which layout was inflated: for
        // activity_bettery_chart it must equal "layout/activity_bettery_chart_0" exactly, so a
        // view from another layout, or one whose tag was replaced, is rejected here.
        final Object tag = view.getTag();
        // A missing tag gets a plain RuntimeException, while a wrong tag gets an
        // IllegalArgumentException naming the layout and the received value.
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
          // Calling equals on the literal keeps the check null-safe and works whatever type the
          // tag object is; a non-String tag simply fails the match.
          if ("layout/activity_bettery_chart_0".equals(tag)) {
            return new com.ellevik.txaflyer.databinding.ActivityBetteryChartBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for activity_bettery_chart is invalid. Received: " + tag);
      }
      case com.ellevik.txaflyer.R.layout.activity_gps:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
          if ("layout/activity_gps_0".equals(tag)) {
            return new com.ellevik.txaflyer.databinding.ActivityGpsBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for activity_gps is invalid. Received: " + tag);
      }
      case com.ellevik.txaflyer.R.layout.activity_scan_ble:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
          if ("layout/activity_scan_ble_0".equals(tag)) {
            return new com.ellevik.txaflyer.databinding.ActivityScanBleBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for activity_scan_ble is invalid. Received: " + tag);
      }
      case com.ellevik.txaflyer.R.layout.activity_setting:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
          if ("layout/activity_setting_0".equals(tag)) {
            return new com.ellevik.txaflyer.databinding.ActivitySettingBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case com.ellevik.txaflyer.R.layout.bluetooth_device_item:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
          if ("layout/bluetooth_device_item_0".equals(tag)) {
            return new com.ellevik.txaflyer.databinding.BluetoothDeviceItemBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for bluetooth_device_item is invalid. Received: " + tag);
      }
      case com.ellevik.txaflyer.R.layout.cell_voltage_item:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
          if ("layout/cell_voltage_item_0".equals(tag)) {
            return new com.ellevik.txaflyer.databinding.CellVoltageItemBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for cell_voltage_item is invalid. Received: " + tag);
      }
      case com.ellevik.txaflyer.R.layout.file_name_item:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
          if ("layout/file_name_item_0".equals(tag)) {
            return new com.ellevik.txaflyer.databinding.FileNameItemBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for file_name_item is invalid. Received: " + tag);
      }
      case com.ellevik.txaflyer.R.layout.item_gps:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
          if ("layout/item_gps_0".equals(tag)) {
            return new com.ellevik.txaflyer.databinding.ItemGpsBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for item_gps is invalid. Received: " + tag);
      }
      case com.ellevik.txaflyer.R.layout.params_setting_item:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
          if ("layout/params_setting_item_0".equals(tag)) {
            return new com.ellevik.txaflyer.databinding.ParamsSettingItemBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for params_setting_item is invalid. Received: " + tag);
      }
      case com.ellevik.txaflyer.R.layout.pop_choice_file_layout:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
          if ("layout/pop_choice_file_layout_0".equals(tag)) {
            return new com.ellevik.txaflyer.databinding.PopChoiceFileLayoutBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for pop_choice_file_layout is invalid. Received: " + tag);
      }
      case com.ellevik.txaflyer.R.layout.select_device_update_layout:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
          if ("layout/select_device_update_layout_0".equals(tag)) {
            return new com.ellevik.txaflyer.databinding.SelectDeviceUpdateLayoutBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for select_device_update_layout is invalid. Received: " + tag);
      }
      case com.ellevik.txaflyer.R.layout.pop_upgrade_progress_layout:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
          if ("layout/pop_upgrade_progress_layout_0".equals(tag)) {
            return new com.ellevik.txaflyer.databinding.PopUpgradeProgressLayoutBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for pop_upgrade_progress_layout is invalid. Received: " + tag);
      }
    }
    // Reached only for layout ids outside the twelve cases above.
    return null;
  }

  /**
   * Every layout id, including the twelve handled above, gets null from this overload, so a
   * binding is produced only through the single-view method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the switch, since switching on a null String would throw
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // Lookup is by exact text: "layout/item_gps_0" returns R.layout.item_gps, while
    // "layout/item_gps_1" or any other unlisted tag falls through to 0.
    switch(tag) {
      case "layout/file_name_item_0": {
        return com.ellevik.txaflyer.R.layout.file_name_item;
      }
      case "layout/bluetooth_device_item_0": {
        return com.ellevik.txaflyer.R.layout.bluetooth_device_item;
      }
      case "layout/activity_gps_0": {
        return com.ellevik.txaflyer.R.layout.activity_gps;
      }
      case "layout/activity_setting_0": {
        return com.ellevik.txaflyer.R.layout.activity_setting;
      }
      case "layout/activity_scan_ble_0": {
        return com.ellevik.txaflyer.R.layout.activity_scan_ble;
      }
      case "layout/params_setting_item_0": {
        return com.ellevik.txaflyer.R.layout.params_setting_item;
      }
      case "layout/activity_bettery_chart_0": {
        return com.ellevik.txaflyer.R.layout.activity_bettery_chart;
      }
      case "layout/item_gps_0": {
        return com.ellevik.txaflyer.R.layout.item_gps;
      }
      case "layout/cell_voltage_item_0": {
        return com.ellevik.txaflyer.R.layout.cell_voltage_item;
      }
      case "layout/pop_choice_file_layout_0": {
        return com.ellevik.txaflyer.R.layout.pop_choice_file_layout;
      }
      case "layout/select_device_update_layout_0": {
        return com.ellevik.txaflyer.R.layout.select_device_update_layout;
      }
      case "layout/pop_upgrade_progress_layout_0": {
        return com.ellevik.txaflyer.R.layout.pop_upgrade_progress_layout;
      }
    }
    return 0;
  }

  /**
   * Reads the table built in InnerBrLookup; SparseArray.get returns null for a missing key, so 4
   * gives "gps" but 9 or -1 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holding the table in a nested class defers its static initializer until convertBrIdToString
   * first touches sKeys, and the JVM runs that initializer once under thread-safe class
   * initialization. Keys 0 to 8 mirror the constants in BR, so both must change together.
   */
  private static class InnerBrLookup {
    /**
     * Initial capacity 9 fits the nine entries put below without regrowing.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "device");
      sKeys.put(2, "foilBatteryData");
      sKeys.put(3, "foilSystemStatus");
      sKeys.put(4, "gps");
      sKeys.put(5, "handlerSystemStatus");
      sKeys.put(6, "paramsData");
      sKeys.put(7, "sensorData");
      sKeys.put(8, "signalData");
    }
  }
}
