/*
 * Turns a tile URL template into a concrete tile address. buildUrl fills the x_value, y_value and
 * z_value placeholders. getSatelliteURL can then swap a second placeholder for one substitute
 * picked at random. That swap happens only when the placeholder and at least two substitutes are
 * set. The object also serializes itself to JSON with Gson.
 */
package com.ellevik.txaflyer.map;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class MapResourceResult {
    /**
     * 地图瓦片地址模板,其中x_value、y_value、z_value为瓦片坐标占位符
     */
    private String origin;
    private String replaceContent;
    private ArrayList<String> replaceContentArray;

    public MapResourceResult(String origin, String replaceContent, String[] replaceContentArray) {
        this.origin = origin;
        this.replaceContent = replaceContent;
        // The array is copied into a new list, so later changes to the caller's array do not show
        // here; a null array throws here.
        this.replaceContentArray = new ArrayList<>(Arrays.asList(replaceContentArray));
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getReplaceContent() {
        return replaceContent;
    }

    public void setReplaceContent(String replaceContent) {
        this.replaceContent = replaceContent;
    }

    public ArrayList<String> getReplaceContentArray() {
        return replaceContentArray;
    }

    public void setReplaceContentArray(ArrayList<String> replaceContentArray) {
        this.replaceContentArray = replaceContentArray;
    }

    /**
     * Random substitution applies only when the placeholder is non-empty, appears in the template
     * and has more than one substitute; with a single substitute the placeholder stays in the URL.
     */
    private boolean adjust(String replaceContent, List<String> replaceContentArray) {
        if (TextUtils.isEmpty(replaceContent) || replaceContentArray == null || replaceContentArray.size() == 0) {
            //只包含x_value,y_value,z_value并且不包含其他的替换字段
            return false;
        }

        boolean originContains = origin.contains(replaceContent);//包含AllReplaceContent
        boolean replaceContentSizeFlag = replaceContentArray.size() > 1;//如果替换内容长度大于1
        boolean replaceNotEmpty = !TextUtils.isEmpty(replaceContent);

        return originContains && replaceContentSizeFlag && replaceNotEmpty;
    }

    public String getSatelliteURL(int x, int y, int z) {
        String url = buildUrl(x, y, z);
        if (adjust(replaceContent, replaceContentArray)) {
            // Every occurrence of the placeholder gets the same pick: with substitutes [a, b, c],
            // randInt(0, 2) may return 1, and all matches become b.
            int index = randInt(0, replaceContentArray.size() - 1);
            String replaceArg = replaceContentArray.get(index);//根据索引获取替换的值
            //用随机选中的值替换
            url = url.replace(replaceContent, replaceArg);
        }

        return url;
    }

    //随机返回索引
    public static int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Example: template t/z_value/x_value/y_value with x=3, y=5, z=4 gives t/4/3/5.
     */
    protected String buildUrl(int x, int y, int z) {
        return origin.replace("x_value", x + "")
                .replace("z_value", z + "")
                .replace("y_value", y + "");
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
