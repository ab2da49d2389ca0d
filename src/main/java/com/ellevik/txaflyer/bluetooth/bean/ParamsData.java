/*
 * Defines the foil_system parameter keys and turns one parameter value into an object the app can
 * label and edit. A static map is filled once, when the class loads. It links each key to a
 * display label: most labels come from Android string resources, and the rest are the fixed
 * Chinese constants. The constructor rounds the value, looks up the label by parameter name, then
 * narrows the editing range for a few keys. Resource labels are read once through the application
 * object, so they use the language that is active at class load.
 */
package com.ellevik.txaflyer.bluetooth.bean;

import com.ellevik.txaflyer.FlyerApplication;
import com.ellevik.txaflyer.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance holds a single parameter: its key, index, count, type byte, rounded value, label
 * and allowed editing range.
 */
public class ParamsData {
    /**
     * Lowercase constants are the key strings matched against paramName. The label lookup and
     * changeLimit both compare with equals, so incoming names must match them exactly, character
     * for character.
     */
    public static final String ctrl_lost_thr = "foil_system.ctrl_lost_thr"; //控制信号丢失容限
    public static final String ble_lost_thr = "foil_system.ble_lost_thr"; //蓝牙信号丢失容限
    public static final String battery_type = "foil_system.battery_type"; //电池类型

    /**
     * There are thirty throttle-level output keys. Levels 1 to 24 get their labels from
     * getOilLeveDesc, and levels 25 to 30 get the fixed THR25_MAX_OUT to THR30_MAX_OUT strings.
     */
    public static final String thr_lv1_max_out = "foil_system.thr_lv1_max_out"; //油门第一档的最大输出
    public static final String thr_lv2_max_out = "foil_system.thr_lv2_max_out"; //油门第二档的最大输出
    public static final String thr_lv3_max_out = "foil_system.thr_lv3_max_out"; //油门第三档的最大输出
    public static final String thr_lv4_max_out = "foil_system.thr_lv4_max_out"; //油门第四档的最大输出
    public static final String thr_lv5_max_out = "foil_system.thr_lv5_max_out"; //油门第五档的最大输出
    public static final String thr_lv6_max_out = "foil_system.thr_lv6_max_out"; //油门第六档的最大输出
    public static final String thr_lv7_max_out = "foil_system.thr_lv7_max_out"; //油门第七档的最大输出
    public static final String thr_lv8_max_out = "foil_system.thr_lv8_max_out"; //油门第八档的最大输出
    public static final String thr_lv9_max_out = "foil_system.thr_lv9_max_out"; //油门第九档的最大输出
    public static final String thr_lv10_max_out = "foil_system.thr_lv10_max_out"; //油门第十档的最大输出
    public static final String thr_lv11_max_out = "foil_system.thr_lv11_max_out"; //油门第十一档的最大输出
    public static final String thr_lv12_max_out = "foil_system.thr_lv12_max_out"; //油门第十二档的最大输出
    public static final String thr_lv13_max_out = "foil_system.thr_lv13_max_out"; //油门第十三档的最大输出
    public static final String thr_lv14_max_out = "foil_system.thr_lv14_max_out"; //油门第十四档的最大输出
    public static final String thr_lv15_max_out = "foil_system.thr_lv15_max_out"; //油门第十五档的最大输出
    public static final String thr_lv16_max_out = "foil_system.thr_lv16_max_out"; //油门第十六档的最大输出
    public static final String thr_lv17_max_out = "foil_system.thr_lv17_max_out"; //油门第十七档的最大输出
    public static final String thr_lv18_max_out = "foil_system.thr_lv18_max_out"; //油门第十八档的最大输出
    public static final String thr_lv19_max_out = "foil_system.thr_lv19_max_out"; //油门第十九档的最大输出
    public static final String thr_lv20_max_out = "foil_system.thr_lv20_max_out"; //油门第二十档的最大输出
    public static final String thr_lv21_max_out = "foil_system.thr_lv21_max_out"; //油门第二十一档的最大输出
    public static final String thr_lv22_max_out = "foil_system.thr_lv22_max_out"; //油门第二十二档的最大输出
    public static final String thr_lv23_max_out = "foil_system.thr_lv23_max_out"; //油门第二十三档的最大输出
    public static final String thr_lv24_max_out = "foil_system.thr_lv24_max_out"; //油门第二十四档的最大输出
    public static final String thr_lv25_max_out = "foil_system.thr_lv25_max_out"; //油门第二十五档的最大输出
    public static final String thr_lv26_max_out = "foil_system.thr_lv26_max_out"; //油门第二十六档的最大输出
    public static final String thr_lv27_max_out = "foil_system.thr_lv27_max_out"; //油门第二十七档的最大输出
    public static final String thr_lv28_max_out = "foil_system.thr_lv28_max_out"; //油门第二十八档的最大输出
    public static final String thr_lv29_max_out = "foil_system.thr_lv29_max_out"; //油门第二十九档的最大输出
    public static final String thr_lv30_max_out = "foil_system.thr_lv30_max_out"; //油门第三十档的最大输出

    public static final String limit_max_thr_out = "foil_system.limit_max_thr_out"; //限制模式下最高档位
    public static final String limit_mode_open = "foil_system.limit_mode_open"; //限制模式是否打开
    public static final String sys_oil_level = "foil_system.sys_oil_level"; //关机记录油门档位
    public static final String max_thr_level = "foil_system.max_thr_level"; //显示总油门(最多30)
    public static final String speed_unit = "foil_system.speed_unit"; //速度单位(0:kph,1:mph)
    public static final String language_type = "foil_system.sys_lanuage_type"; //语言类型(0:英,1:中)
    /**
     * This is a key string despite its uppercase name. The map gives it the not_operating_locktime
     * resource as its label.
     */
    public static final String LOCK_TIME = "foil_system.thr_lock_time"; //无操作锁定时间(秒)
    /**
     * Eight LED keys are declared, but only levels 1 to 5 are put into sParamMap. A parameter
     * named led_bri_lv6, lv7 or lv8 therefore gets a null paramNameCN.
     */
    public static final String led_bri_lv1 = "foil_system.led_bri_lv1"; //LED亮度1
    public static final String led_bri_lv2 = "foil_system.led_bri_lv2"; //LED亮度2
    public static final String led_bri_lv3 = "foil_system.led_bri_lv3"; //LED亮度3
    public static final String led_bri_lv4 = "foil_system.led_bri_lv4"; //LED亮度4
    public static final String led_bri_lv5 = "foil_system.led_bri_lv5"; //LED亮度5
    public static final String led_bri_lv6 = "foil_system.led_bri_lv6"; //LED亮度6
    public static final String led_bri_lv7 = "foil_system.led_bri_lv7"; //LED亮度7
    public static final String led_bri_lv8 = "foil_system.led_bri_lv8"; //LED亮度8
    public static final String activation_date = "foil_system.activation_date"; //产品激活时间
    /**
     * DEAD_ZONE_ANGLE and ANGLE_MAX_VALUE are keys, like LOCK_TIME. Their labels come from the
     * angle_sensor_* resources, not from the *_DESC constants.
     */
    public static final String DEAD_ZONE_ANGLE = "foil_system.dead_zone_angle"; //传感器死区角度
    public static final String ANGLE_MAX_VALUE = "foil_system.angle_limit"; //传感器最大角度

    /**
     * Uppercase constants from here on are fixed Chinese label texts. Of these, only THR25 to
     * THR30, LED1 to LED5 and FOIL_ACTIVATION_DATA are placed into sParamMap.
     */
    public static final String LIMIT_MODE_OPEN = "限制模式是否打开";
    public static final String SYS_OIL_LEVEL = "关机记录油门档位";
    public static final String MAX_THR_LEVEL = "显示总油门(最大30)";
    public static final String SPEED_UNIT = "速度单位(0:kph,1:mph)";
    public static final String LANGUAGE_TYPE = "语言类型(0:英,1:中)";
    public static final String FOIL_ACTIVATION_DATA = "产品激活时间";

    public static final String CONTROL_SIGNAL_LIMIT = "控制信号丢失容限";
    public static final String BLUETOOTH_SIGNAL_LIMIT = "蓝牙信号丢失容限";
    public static final String BATTERY_TYPE = "电池种类";
    public static final String THR10_MAX_OUT = "油门第10档的最大输出";
    public static final String THR9_MAX_OUT = "油门第9档的最大输出";
    public static final String THR8_MAX_OUT = "油门第8档的最大输出";
    public static final String THR7_MAX_OUT = "油门第7档的最大输出";
    public static final String THR6_MAX_OUT = "油门第6档的最大输出";
    public static final String THR5_MAX_OUT = "油门第5档的最大输出";
    public static final String THR4_MAX_OUT = "油门第4档的最大输出";
    public static final String THR3_MAX_OUT = "油门第3档的最大输出";
    public static final String THR2_MAX_OUT = "油门第2档的最大输出";
    public static final String THR1_MAX_OUT = "油门第1档的最大输出";
    public static final String THR11_MAX_OUT = "油门第11档的最大输出";
    public static final String THR12_MAX_OUT = "油门第12档的最大输出";
    public static final String THR13_MAX_OUT = "油门第13档的最大输出";
    public static final String THR14_MAX_OUT = "油门第14档的最大输出";
    public static final String THR15_MAX_OUT = "油门第15档的最大输出";
    public static final String THR16_MAX_OUT = "油门第16档的最大输出";
    public static final String THR17_MAX_OUT = "油门第17档的最大输出";
    public static final String THR18_MAX_OUT = "油门第18档的最大输出";
    public static final String THR19_MAX_OUT = "油门第19档的最大输出";
    public static final String THR20_MAX_OUT = "油门第20档的最大输出";
    public static final String THR21_MAX_OUT = "油门第21档的最大输出";
    public static final String THR22_MAX_OUT = "油门第22档的最大输出";
    public static final String THR23_MAX_OUT = "油门第23档的最大输出";
    public static final String THR24_MAX_OUT = "油门第24档的最大输出";
    public static final String THR25_MAX_OUT = "油门第25档的最大输出";
    public static final String THR26_MAX_OUT = "油门第26档的最大输出";
    public static final String THR27_MAX_OUT = "油门第27档的最大输出";
    public static final String THR28_MAX_OUT = "油门第28档的最大输出";
    public static final String THR29_MAX_OUT = "油门第29档的最大输出";
    public static final String THR30_MAX_OUT = "油门第30档的最大输出";

    public static final String LED1_MAX_OUT = "LED亮度1";
    public static final String LED2_MAX_OUT = "LED亮度2";
    public static final String LED3_MAX_OUT = "LED亮度3";
    public static final String LED4_MAX_OUT = "LED亮度4";
    public static final String LED5_MAX_OUT = "LED亮度5";

    public static final String LIMIT_MAX_THR_OUT = "限制模式下最高档位";

    public static final String DEAD_ZONE_ANGLE_DESC = "传感器死区角度";
    public static final String ANGLE_MAX_VALUE_DESC = "传感器最大角度";
    public static final String LOCK_TIME_DESC = "无操作锁定时间(秒)";

    /**
     * All instances share this key-to-label map. Only the static block writes to it, and each
     * constructor reads from it. A key that is absent yields a null label.
     */
    private static Map<String, String> sParamMap = new HashMap<>();
    static {
        // These resource lookups run during class initialization.
        // FlyerApplication.getApplication() must therefore already be able to supply strings when
        // ParamsData is first touched.
        sParamMap.put(ctrl_lost_thr, getStrResource(R.string.control_signal_lost_limit));//控制信号丢失容限
        sParamMap.put(ble_lost_thr, getStrResource(R.string.bt_signal_lost_limit));//蓝牙信号丢失容限
        sParamMap.put(battery_type, getStrResource(R.string.battery_type));//电池种类
        // Each level label comes from formatting handle_level_output_desc with the level number.
        // For example, getOilLeveDesc(3) passes "3" into the placeholder.
        sParamMap.put(thr_lv1_max_out, getOilLeveDesc(1)); //油门第1档的最大输出
        sParamMap.put(thr_lv2_max_out, getOilLeveDesc(2)); //油门第2档的最大输出
        sParamMap.put(thr_lv3_max_out, getOilLeveDesc(3)); //油门第3档的最大输出
        sParamMap.put(thr_lv4_max_out, getOilLeveDesc(4)); //油门第4档的最大输出
        sParamMap.put(thr_lv5_max_out, getOilLeveDesc(5)); //油门第5档的最大输出
        sParamMap.put(thr_lv6_max_out, getOilLeveDesc(6)); //油门第6档的最大输出
        sParamMap.put(thr_lv7_max_out, getOilLeveDesc(7)); //油门第7档的最大输出
        sParamMap.put(thr_lv8_max_out, getOilLeveDesc(8)); //油门第8档的最大输出
        sParamMap.put(thr_lv9_max_out, getOilLeveDesc(9)); //油门第9档的最大输出
        sParamMap.put(thr_lv10_max_out, getOilLeveDesc(10)); //油门第10档的最大输出
        sParamMap.put(thr_lv11_max_out, getOilLeveDesc(11)); //油门第11档的最大输出
        sParamMap.put(thr_lv12_max_out, getOilLeveDesc(12)); //油门第12档的最大输出
        sParamMap.put(thr_lv13_max_out, getOilLeveDesc(13)); //油门第13档的最大输出
        sParamMap.put(thr_lv14_max_out, getOilLeveDesc(14)); //油门第14档的最大输出
        sParamMap.put(thr_lv15_max_out, getOilLeveDesc(15)); //油门第15档的最大输出
        sParamMap.put(thr_lv16_max_out, getOilLeveDesc(16)); //油门第16档的最大输出
        sParamMap.put(thr_lv17_max_out, getOilLeveDesc(17)); //油门第17档的最大输出
        sParamMap.put(thr_lv18_max_out, getOilLeveDesc(18)); //油门第18档的最大输出
        sParamMap.put(thr_lv19_max_out, getOilLeveDesc(19)); //油门第19档的最大输出
        sParamMap.put(thr_lv20_max_out, getOilLeveDesc(20)); //油门第20档的最大输出
        sParamMap.put(thr_lv21_max_out, getOilLeveDesc(21)); //油门第21档的最大输出
        sParamMap.put(thr_lv22_max_out, getOilLeveDesc(22)); //油门第22档的最大输出
        sParamMap.put(thr_lv23_max_out, getOilLeveDesc(23)); //油门第23档的最大输出
        sParamMap.put(thr_lv24_max_out, getOilLeveDesc(24)); //油门第24档的最大输出
        // These six levels use the Chinese constants directly, so their labels stay Chinese
        // whatever the app language is.
        sParamMap.put(thr_lv25_max_out, THR25_MAX_OUT); //油门第25档的最大输出
        sParamMap.put(thr_lv26_max_out, THR26_MAX_OUT); //油门第26档的最大输出
        sParamMap.put(thr_lv27_max_out, THR27_MAX_OUT); //油门第27档的最大输出
        sParamMap.put(thr_lv28_max_out, THR28_MAX_OUT); //油门第28档的最大输出
        sParamMap.put(thr_lv29_max_out, THR29_MAX_OUT); //油门第29档的最大输出
        sParamMap.put(thr_lv30_max_out, THR30_MAX_OUT); //油门第30档的最大输出

        sParamMap.put(limit_max_thr_out, getStrResource(R.string.limit_mode_max_level));//限制模式下最高档位
        sParamMap.put(limit_mode_open, getStrResource(R.string.limit_mode_open));//限制模式是否打开

        sParamMap.put(sys_oil_level, getStrResource(R.string.poweroff_level));//关机记录档位
        sParamMap.put(max_thr_level, getStrResource(R.string.show_total_level));//显示总油门档位
        sParamMap.put(speed_unit, getStrResource(R.string.speed_uint));//速度单位
        sParamMap.put(language_type, getStrResource(R.string.language_type));//语言类型
        sParamMap.put(LOCK_TIME, getStrResource(R.string.not_operating_locktime));//无操作锁定时间

        // The LED labels and the activation-date label also come from fixed Chinese constants, not
        // from resources.
        sParamMap.put(led_bri_lv1, LED1_MAX_OUT);//led亮度调节1
        sParamMap.put(led_bri_lv2, LED2_MAX_OUT);//led亮度调节2
        sParamMap.put(led_bri_lv3, LED3_MAX_OUT);//led亮度调节3
        sParamMap.put(led_bri_lv4, LED4_MAX_OUT);//led亮度调节4
        sParamMap.put(led_bri_lv5, LED5_MAX_OUT);//led亮度调节5
        sParamMap.put(activation_date, FOIL_ACTIVATION_DATA);//产品激活时间
        sParamMap.put(DEAD_ZONE_ANGLE, getStrResource(R.string.angle_sensor_dead_area));//传感器死区角度
        sParamMap.put(ANGLE_MAX_VALUE, getStrResource(R.string.angle_sensor_max_angle));//传感器最大角度
    }
    /**
     * The parameter value, after the constructor has rounded it to two decimals.
     */
    public float data;
    public int index;

    /**
     * The key string, such as foil_system.speed_unit. It drives both the label lookup and
     * changeLimit.
     */
    public String paramName;
    /**
     * The display label from sParamMap. Despite the suffix, it holds a localized resource string
     * for most keys, and null for keys not in the map.
     */
    public String paramNameCN;
    public int paramsNum;
    public byte paramType;

    /**
     * Editing range, 0 to 100 by default. Only the upper bound is ever changed, and only by
     * changeLimit.
     */
    public float maxLimit = 100;
    public float minLimit = 0;

    /**
     * The fields are assigned before the label lookup and the limit adjustment. The value is
     * stored rounded, not as given.
     */
    public ParamsData(int index, float value, int paramsNum, String paramName, byte paramType) {
        this.index = index;
        // new BigDecimal(float) keeps the exact binary value, so the rounding works on that value.
        // For example, 0.125f is exact and becomes 0.13, while 1.005f is really 1.00499999… and
        // becomes 1.0. floatValue() then gives the nearest float to the two-decimal result.
        this.data = new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).floatValue();
        this.paramsNum = paramsNum;
        this.paramName = paramName;
        this.paramType = paramType;
        // HashMap accepts a null key, so a null paramName gives a null label here instead of an
        // exception.
        paramNameCN = sParamMap.get(paramName);
        // This runs after the field initializers, so its assignments override the default of 100.
        // A null or unlisted name keeps the 0 to 100 range.
        changeLimit(paramName);
    }

    /**
     * Sets maxLimit to 10 for the two signal-loss tolerances and to 1 for battery type. minLimit
     * stays 0 in every case, so battery type is limited to the range 0 to 1.
     */
    private void changeLimit(String paramName) {
        if (ctrl_lost_thr.equals(paramName)) {
            // 控制信号丢失容限
            maxLimit = 10;
        } else if (ble_lost_thr.equals(paramName)) {
            // 蓝牙信号丢失容限
            maxLimit = 10;
        } else if (battery_type.equals(paramName)) {
            //电池种类
            maxLimit = 1;
        }
    }


    /**
     * Builds a throttle-level label. lv is turned into a String first, so the resource's
     * placeholder receives text; for example, 12 becomes "12". The format uses the default locale.
     */
    public static String getOilLeveDesc(int lv) {
        return String.format(FlyerApplication.getApplication().getString(R.string.handle_level_output_desc), "" + lv);
    }
    /**
     * Reads one string resource through the application object. Within this class it is called
     * only while the static block fills sParamMap.
     */
    public static String getStrResource(int res)
    {
        return FlyerApplication.getApplication().getString(res);
    }
}
