/*
 * Holds the app's fixed lookup data as static constants. The static block joins three parallel
 * type arrays index by index into three read-only maps, so a type's id, name and icon share one
 * index. The screen lists name types by their string, which VALUE_MAP turns into an id. The
 * percentile arrays are plain tables read by month index, and nothing in this class reads them.
 */
package com.cn.quanerel.baby.common;

import com.cn.quanerel.baby.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The record types (id, name, icon), the type lists of the screens, the pages the app shows and
 * the growth curves of the growth chart.
 */
public class Const {

    /**
     * Ids 1 to 20 in order. The id at index i goes with TYPE_NAMES[i] and TYPE_ICONS[i], so the
     * three arrays have to keep the same order.
     */
    private static final int[] TYPE_IDS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    /**
     * Names have to stay distinct, because VALUE_MAP is keyed by name and a duplicate would keep
     * only the later id.
     */
    private static final String[] TYPE_NAMES = {"母乳亲喂", "泵奶", "瓶喂母乳", "奶粉", "辅食", "睡眠", "尿布", "身高", "体重", "头围",
            "不舒服", "体温", "用药", "疫苗", "便便", "其他", "嘘嘘", "洗澡", "营养品", "喝水"};
    /**
     * Matched to TYPE_IDS by index, e.g. index 0 gives id 1 the first icon in this list.
     */
    private static final int[] TYPE_ICONS = {R.mipmap.muruqinwei, R.mipmap.bengnai, R.mipmap.pingweimuru, R.mipmap.naifen,
            R.mipmap.fushi, R.mipmap.shuimian, R.mipmap.niaobu, R.mipmap.shengao, R.mipmap.tizhong, R.mipmap.touwei,
            R.mipmap.bushufu, R.mipmap.tiwen, R.mipmap.yongyao, R.mipmap.yimiao, R.mipmap.bianbian, R.mipmap.qita,
            R.mipmap.xuxu, R.mipmap.xizao, R.mipmap.yingyangpin, R.mipmap.heshui};

    /**
     * Record type id to its name (and the mixed-feeding entry 100100 to its name).
     */
    public static final Map<Integer, String> TYPE_MAP;
    /**
     * Record type name to its id.
     */
    public static final Map<String, Integer> VALUE_MAP;
    /**
     * Record type id to its icon.
     */
    public static final Map<Integer, Integer> ICON_MAP;

    static {
        // Filled as local maps and published only after they are wrapped as unmodifiable, so
        // callers cannot change the public maps.
        Map<Integer, String> typeMap = new HashMap<>();
        Map<String, Integer> valueMap = new HashMap<>();
        Map<Integer, Integer> iconMap = new HashMap<>();
        // Bounded by TYPE_IDS.length. A shorter name or icon array throws
        // ArrayIndexOutOfBoundsException during class initialization, and extra entries in a
        // longer one are ignored.
        for (int i = 0; i < TYPE_IDS.length; i++) {
            // For example, at i = 1 id 2 maps to 泵奶 and 泵奶 maps back to 2, and id 2 gets the icon
            // at index 1.
            typeMap.put(TYPE_IDS[i], TYPE_NAMES[i]);
            valueMap.put(TYPE_NAMES[i], TYPE_IDS[i]);
            iconMap.put(TYPE_IDS[i], TYPE_ICONS[i]);
        }
        // 100100 is the statistic list's mixed-feeding entry (types 1, 3, 4 and 5), not a record type.
        typeMap.put(100100, "混合喂养");
        // 100100 was added only to typeMap, so VALUE_MAP has no key 混合喂养 and ICON_MAP has no key
        // 100100; looking them up there gives null.
        TYPE_MAP = Collections.unmodifiableMap(typeMap);
        VALUE_MAP = Collections.unmodifiableMap(valueMap);
        ICON_MAP = Collections.unmodifiableMap(iconMap);
    }

    /**
     * The types a user records and searches, in the order the screens list them.
     */
    public static final String[] TYPES = {"母乳亲喂", "瓶喂母乳", "奶粉", "泵奶", "尿布", "便便", "睡眠", "辅食", "身高", "体重", "头围",
            "体温", "不舒服", "用药", "疫苗", "其他", "嘘嘘", "洗澡", "营养品", "喝水"};
    /**
     * The types the home box of recent statistics and the fast buttons offer: those the recent
     * statistics query counts.
     */
    public static final String[] RECENT_TYPES = {"母乳亲喂", "瓶喂母乳", "奶粉", "泵奶", "尿布", "便便", "睡眠", "辅食", "体温",
            "不舒服", "用药", "嘘嘘", "洗澡", "营养品", "喝水"};
    /**
     * Key prefix of the recent statistic types a user chose; slot i is TYPE_STATISTIC + i.
     */
    public static final String TYPE_STATISTIC = "type_statistic_";
    /**
     * How many recent statistic types a user may choose.
     */
    public static final int TYPE_STATISTIC_SIZE = 3;

    /**
     * 隐私协议
     */
    public static final String URL_LICENSE = "http://license.example/agreement/1391644446380453890.html";
    /**
     * 注销协议
     */
    public static final String URL_CANCELLATION = "http://license.example/agreement/cancellation.html";
    /**
     * 商城搜索，后接编码后的关键词
     */
    public static final String urlSearch = "https://link.app-site.example/search?keyword=";

    /*
     * Growth curves: the 3rd, 50th and 97th percentile of height (cm), weight (kg) and head
     * circumference (cm) by month of age, index 0 to 60, after the WHO Child Growth Standards
     * (2006).
     */
    public static final double[] percent3HeightBoy = {46.3, 51, 54.6, 57.6, 60, 61.9, 63.6, 65.1, 66.4, 67.8, 69, 70.1, 71.3, 72.4, 73.4, 74.3, 75.3, 76.2, 77.2, 78, 78.9, 79.7, 80.4, 81.2, 82, 82.2, 82.9, 83.6, 84.3, 85, 85.6, 86.3, 86.9, 87.5, 88.1, 88.6, 89.2, 89.8, 90.4, 90.9, 91.4, 91.9, 92.5, 93, 93.5, 94, 94.5, 95, 95.5, 96, 96.4, 97, 97.5, 97.9, 98.5, 98.9, 99.4, 99.9, 100.4, 100.8, 101.4};
    /**
     * Read together with the 3rd and 97th arrays at the same index. At index 12 the boys' height
     * band is 71.3, 75.7 and 80.1 cm. An index past the array's end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final double[] percent50HeightBoy = {49.9, 54.7, 58.4, 61.4, 63.9, 65.9, 67.6, 69.2, 70.6, 72, 73.3, 74.5, 75.7, 76.9, 78, 79.1, 80.2, 81.2, 82.3, 83.2, 84.2, 85.1, 86, 86.9, 87.8, 88, 88.8, 89.6, 90.4, 91.2, 91.9, 92.7, 93.4, 94.1, 94.8, 95.4, 96.1, 96.7, 97.4, 98, 98.6, 99.2, 99.9, 100.4, 101, 101.6, 102.2, 102.8, 103.3, 103.9, 104.4, 105, 105.6, 106.1, 106.7, 107.2, 107.8, 108.3, 108.9, 109.4, 110};
    public static final double[] percent97HeightBoy = {53.5, 58.4, 62.2, 65.2, 67.8, 69.9, 71.6, 73.3, 74.8, 76.2, 77.6, 78.9, 80.1, 81.4, 82.6, 83.9, 85.1, 86.2, 87.4, 88.4, 89.5, 90.5, 91.6, 92.6, 93.6, 93.8, 94.7, 95.6, 96.5, 97.4, 98.2, 99.1, 99.9, 100.7, 101.5, 102.2, 103, 103.6, 104.4, 105.1, 105.8, 106.5, 107.3, 107.8, 108.5, 109.2, 109.9, 110.6, 111.1, 111.8, 112.4, 113, 113.7, 114.3, 114.9, 115.5, 116.2, 116.7, 117.4, 118, 118.6};
    /**
     * Girls' height at index 0 runs from 45.6 cm here through 49.1 to 52.6 cm in the 50th and 97th
     * arrays.
     */
    public static final double[] percent3HeightGirl = {45.6, 49.9, 53.1, 55.7, 57.9, 59.7, 61.3, 62.9, 64.3, 65.6, 67, 68.3, 69.5, 70.5, 71.6, 72.6, 73.6, 74.6, 75.5, 76.3, 77.2, 78.1, 78.9, 79.7, 80.5, 81.2, 81.9, 82.6, 83.3, 84, 84.7, 85.3, 86, 86.6, 87.2, 87.9, 88.1, 88.6, 89.1, 89.7, 90.3, 90.8, 91.3, 91.8, 92.3, 92.8, 93.3, 93.7, 94.2, 94.7, 95.2, 95.6, 96.2, 96.6, 97, 97.6, 98, 98.4, 98.9, 99.3, 99.6};
    public static final double[] percent50HeightGirl = {49.1, 53.7, 57.1, 59.8, 62.1, 64, 65.7, 67.3, 68.7, 70.1, 71.5, 72.8, 74, 75.2, 76.4, 77.5, 78.6, 79.7, 80.7, 81.7, 82.7, 83.7, 84.6, 85.5, 86.4, 87.2, 88, 88.8, 89.6, 90.4, 91.2, 91.9, 92.7, 93.4, 94.1, 94.8, 95.1, 95.7, 96.3, 96.9, 97.6, 98.2, 98.8, 99.4, 99.9, 100.5, 101.1, 101.6, 102.2, 102.7, 103.3, 103.8, 104.4, 104.9, 105.4, 106, 106.5, 107, 107.5, 108, 108.4};
    public static final double[] percent97HeightGirl = {52.6, 57.5, 61.1, 63.9, 66.3, 68.3, 70.1, 71.7, 73.1, 74.6, 76, 77.3, 78.5, 79.9, 81.2, 82.4, 83.6, 84.8, 85.9, 87.1, 88.2, 89.3, 90.3, 91.3, 92.3, 93.2, 94.1, 95, 95.9, 96.8, 97.7, 98.5, 99.4, 100.2, 101, 101.7, 102.1, 102.8, 103.5, 104.1, 104.9, 105.6, 106.3, 107, 107.5, 108.2, 108.9, 109.5, 110.2, 110.7, 111.4, 112, 112.6, 113.2, 113.8, 114.4, 115, 115.6, 116.1, 116.7, 117.2};
    /**
     * At index 6 the boys' weight band is 6.4, 7.9 and 9.7 kg across the 3rd, 50th and 97th
     * arrays.
     */
    public static final double[] percent3WeightBoy = {2.5, 3.5, 4.4, 5.1, 5.6, 6.1, 6.4, 6.7, 7, 7.2, 7.5, 7.6, 7.8, 8, 8.2, 8.4, 8.5, 8.7, 8.8, 9, 9.2, 9.3, 9.5, 9.7, 9.8, 10, 10.1, 10.2, 10.4, 10.5, 10.7, 10.8, 11, 11, 11.2, 11.3, 11.4, 11.6, 11.7, 11.8, 11.9, 12.1, 12.2, 12.3, 12.5, 12.5, 12.7, 12.8, 12.9, 13, 13.2, 13.3, 13.4, 13.6, 13.6, 13.8, 13.9, 14, 14.1, 14.3, 14.4};
    public static final double[] percent50WeightBoy = {3.3, 4.5, 5.6, 6.4, 7, 7.5, 7.9, 8.3, 8.6, 8.9, 9.2, 9.4, 9.6, 9.9, 10.1, 10.3, 10.5, 10.7, 10.9, 11.1, 11.3, 11.5, 11.8, 12, 12.2, 12.4, 12.5, 12.7, 12.9, 13.1, 13.3, 13.5, 13.7, 13.8, 14, 14.2, 14.3, 14.5, 14.7, 14.8, 15, 15.2, 15.3, 15.5, 15.7, 15.8, 16, 16.2, 16.3, 16.5, 16.7, 16.8, 17, 17.2, 17.3, 17.5, 17.7, 17.8, 18, 18.2, 18.3};
    public static final double[] percent97WeightBoy = {4.3, 5.7, 7, 7.9, 8.6, 9.2, 9.7, 10.2, 10.5, 10.9, 11.3, 11.5, 11.8, 12.1, 12.4, 12.7, 12.9, 13.2, 13.4, 13.7, 13.9, 14.2, 14.6, 14.9, 15.1, 15.4, 15.5, 15.8, 16.1, 16.3, 16.6, 16.9, 17.1, 17.3, 17.5, 17.8, 18, 18.2, 18.5, 18.6, 18.9, 19.2, 19.3, 19.6, 19.9, 20, 20.3, 20.6, 20.7, 21, 21.3, 21.4, 21.7, 22, 22.1, 22.4, 22.7, 22.8, 23.1, 23.4, 23.5};
    /**
     * Girls' weight at index 0 is 2.4, 3.2 and 4.1 kg across the three arrays.
     */
    public static final double[] percent3WeightGirl = {2.4, 3.2, 4, 4.6, 5.1, 5.5, 5.8, 6.1, 6.3, 6.5, 6.8, 6.9, 7.1, 7.3, 7.4, 7.6, 7.8, 7.9, 8.1, 8.3, 8.4, 8.6, 8.8, 8.9, 9.1, 9.2, 9.4, 9.5, 9.7, 9.8, 10, 10.1, 10.3, 10.4, 10.6, 10.7, 10.9, 11, 11.1, 11.3, 11.4, 11.5, 11.7, 11.8, 11.9, 12.1, 12.2, 12.3, 12.5, 12.6, 12.7, 12.8, 13, 13.1, 13.2, 13.3, 13.5, 13.6, 13.7, 13.8, 14};
    public static final double[] percent50WeightGirl = {3.2, 4.2, 5.1, 5.8, 6.4, 6.9, 7.3, 7.6, 7.9, 8.2, 8.5, 8.7, 8.9, 9.1, 9.3, 9.6, 9.8, 10, 10.2, 10.4, 10.6, 10.8, 11.1, 11.3, 11.5, 11.7, 11.9, 12.1, 12.3, 12.5, 12.7, 12.9, 13.1, 13.3, 13.5, 13.7, 13.9, 14.1, 14.3, 14.5, 14.6, 14.8, 15, 15.2, 15.4, 15.6, 15.7, 15.9, 16.1, 16.3, 16.5, 16.6, 16.8, 17, 17.1, 17.3, 17.5, 17.7, 17.9, 18, 18.2};
    public static final double[] percent97WeightGirl = {4.1, 5.4, 6.5, 7.3, 8.1, 8.7, 9.2, 9.6, 10, 10.3, 10.7, 11, 11.3, 11.6, 11.8, 12.1, 12.4, 12.7, 13, 13.3, 13.6, 13.9, 14.2, 14.5, 14.8, 15.1, 15.3, 15.6, 15.9, 16.2, 16.4, 16.7, 17, 17.3, 17.6, 17.9, 18.1, 18.4, 18.7, 18.9, 19.2, 19.4, 19.7, 20, 20.2, 20.5, 20.7, 21, 21.3, 21.5, 21.8, 22, 22.3, 22.5, 22.8, 23, 23.3, 23.5, 23.8, 24, 24.3};
    /**
     * At index 0 the boys' head circumference band is 32.1, 34.5 and 36.9 cm.
     */
    public static final double[] percent3HeadBoy = {32.1, 34.8, 36.6, 38, 39.1, 40.1, 40.9, 41.6, 42.1, 42.5, 42.9, 43.3, 43.6, 43.8, 44.1, 44.3, 44.5, 44.7, 44.9, 45, 45.2, 45.3, 45.5, 45.6, 45.8, 45.9, 45.9, 46, 46.1, 46.2, 46.3, 46.4, 46.5, 46.6, 46.7, 46.8, 46.9, 46.9, 47, 47.1, 47.1, 47.2, 47.2, 47.3, 47.3, 47.4, 47.4, 47.5, 47.6, 47.6, 47.6, 47.7, 47.7, 47.8, 47.8, 47.8, 47.9, 47.9, 48, 48, 48};
    public static final double[] percent50HeadBoy = {34.5, 37.3, 39.1, 40.5, 41.6, 42.6, 43.3, 44, 44.5, 45, 45.4, 45.8, 46.1, 46.3, 46.5, 46.8, 47, 47.2, 47.4, 47.5, 47.7, 47.8, 48, 48.1, 48.3, 48.4, 48.5, 48.6, 48.7, 48.8, 48.9, 49, 49.1, 49.2, 49.3, 49.4, 49.5, 49.6, 49.6, 49.7, 49.7, 49.8, 49.9, 49.9, 50, 50, 50.1, 50.1, 50.2, 50.2, 50.3, 50.3, 50.4, 50.4, 50.5, 50.5, 50.5, 50.6, 50.6, 50.7, 50.7};
    public static final double[] percent97HeadBoy = {36.9, 39.8, 41.6, 43, 44.1, 45.1, 45.7, 46.4, 46.9, 47.5, 47.9, 48.3, 48.6, 48.8, 49, 49.2, 49.5, 49.7, 49.9, 50.1, 50.2, 50.4, 50.5, 50.7, 50.8, 50.9, 51.1, 51.2, 51.3, 51.4, 51.5, 51.6, 51.7, 51.8, 51.9, 52, 52.1, 52.2, 52.2, 52.3, 52.4, 52.4, 52.5, 52.5, 52.6, 52.7, 52.7, 52.8, 52.8, 52.9, 52.9, 53, 53, 53.1, 53.1, 53.2, 53.2, 53.2, 53.3, 53.3, 53.4};
    /**
     * At index 12 the girls' head circumference band is 42.3, 44.9 and 47.5 cm.
     */
    public static final double[] percent3HeadGirl = {31.7, 34.1, 35.8, 37, 38.1, 38.9, 39.6, 40.2, 40.8, 41.2, 41.6, 42, 42.3, 42.6, 42.8, 43, 43.2, 43.4, 43.6, 43.7, 43.9, 44.1, 44.2, 44.4, 44.5, 44.6, 44.7, 44.8, 44.9, 45, 45.2, 45.3, 45.4, 45.5, 45.6, 45.7, 45.8, 45.8, 45.9, 46, 46, 46.1, 46.1, 46.2, 46.3, 46.3, 46.4, 46.5, 46.5, 46.6, 46.6, 46.7, 46.7, 46.8, 46.8, 46.8, 46.9, 46.9, 47, 47, 47.1};
    public static final double[] percent50HeadGirl = {33.9, 36.5, 38.3, 39.5, 40.6, 41.5, 42.2, 42.8, 43.4, 43.8, 44.2, 44.6, 44.9, 45.1, 45.3, 45.5, 45.8, 46, 46.2, 46.4, 46.5, 46.7, 46.9, 47, 47.2, 47.3, 47.4, 47.5, 47.6, 47.7, 47.9, 48, 48.1, 48.2, 48.3, 48.4, 48.5, 48.6, 48.6, 48.7, 48.8, 48.8, 48.9, 49, 49, 49.1, 49.2, 49.2, 49.3, 49.3, 49.4, 49.4, 49.5, 49.5, 49.6, 49.6, 49.7, 49.8, 49.8, 49.9, 49.9};
    public static final double[] percent97HeadGirl = {36.1, 38.9, 40.8, 42, 43.1, 44.1, 44.8, 45.4, 46, 46.4, 46.8, 47.2, 47.5, 47.7, 47.9, 48.1, 48.4, 48.6, 48.8, 49, 49.2, 49.3, 49.5, 49.7, 49.9, 50, 50.1, 50.2, 50.3, 50.4, 50.5, 50.7, 50.8, 50.9, 51, 51.1, 51.2, 51.3, 51.4, 51.4, 51.5, 51.6, 51.7, 51.7, 51.8, 51.9, 51.9, 52, 52.1, 52.1, 52.2, 52.2, 52.3, 52.3, 52.4, 52.5, 52.5, 52.6, 52.6, 52.7, 52.7};
}
