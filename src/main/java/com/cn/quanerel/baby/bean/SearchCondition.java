/*
 * Carries a query date range as strings, together with optional record-type and export-type lists.
 * It converts the range into day-boundary date strings, Unix-second bounds and time-zone-shifted
 * strings through the date utilities. It also flattens the lists into indexed parameter maps such
 * as "recordTypes[0]". The two no-argument map getters build their map once and keep it in a
 * field. Later changes to the source list therefore do not appear in maps already built.
 */
package com.cn.quanerel.baby.bean;

import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Module：查询条件实体类
 */
public class SearchCondition implements Serializable {
    /**
     * 开始查询时间
     */
    private String beginTime;

    /**
     * 结束查询时间
     */
    private String endTime;
    /**
     * 记录类型列表
     */
    private List<TypeInfo> typeInfoList;
    /**
     * 导出类型列表
     */
    private List<String> exportTypeList;
    /**
     * 类型
     */
    private int type;
    /**
     * 记录类型map
     */
    private Map<String, String> entryModeTypeMap;
    /**
     * 导出文件类型map
     */
    private Map<String, String> exportTypeMap;

    public SearchCondition(String beginTime, String endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    /**
     * Parses beginTime with the simple year-month-day format, moves it to the start of that day,
     * and formats it in full.
     */
    public String getBeginDaySearchDate() {
        return SZDateUtil.getDataDateAll(SZDateUtil.getOneDateBegin(SZDateUtil.getSimpleYearMonthDateTime(beginTime)));
    }

    /**
     * Returns the start of the begin day in Unix seconds; integer division by 1000 drops the
     * milliseconds.
     */
    public long getBeginDaySearchTime() {
        return SZDateUtil.getOneDateBegin(SZDateUtil.getSimpleYearMonthDateTime(beginTime)).getTime() / 1000;
    }

    public String getBeginTime() {
        return beginTime;
    }

    /**
     * Logs the raw and converted value, which runs the conversion twice, then returns it.
     */
    public String getBeginTimeCurrentToChina() {
        SZUtil.logError("开始时间：" + beginTime);
        SZUtil.logError("开始时间转换：" + Util.getDataDateAll(Util.getDateCurrentTimeZone((beginTime))));
        return Util.getDataDateAll(Util.getDateCurrentTimeZone((beginTime)));
    }

    public String getEndDaySearchDate() {
        return SZDateUtil.getDataDateAll(SZDateUtil.getOneDateEnd(SZDateUtil.getSimpleYearMonthDateTime(endTime)));
    }

    /**
     * Uses the end of the end day, so a range with equal begin and end covers that whole day.
     */
    public long getEndDaySearchTime() {
        return SZDateUtil.getOneDateEnd(SZDateUtil.getSimpleYearMonthDateTime(endTime)).getTime() / 1000;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Parses endTime, adds one day, and formats the result back in the same simple date format.
     */
    public String getEndTimeAfterDay() {
        return SZDateUtil.getSimpleYearMonthDateTime(SZDateUtil.getAfterDate(SZDateUtil.getSimpleYearMonthDateTime(endTime), 1));
    }

    public String getEndTimeCurrentToChina() {
        return Util.getDataDateAll(Util.getDateCurrentTimeZone((endTime)));
    }

    public List<String> getExportTypeList() {
        return exportTypeList;
    }

    /**
     * Builds the map only when the field is null. A two-element list gives the keys
     * "exportTypeList[0]" and "exportTypeList[1]" mapped to the list entries. A null or invalid
     * list leaves an empty map that is still cached.
     */
    public Map<String, String> getExportTypesMap() {
        SZUtil.logError("exportTypeList:" + exportTypeList);
        if (exportTypeMap == null) {
            exportTypeMap = new HashMap<>();
            if (SZValidatorUtil.isValidList(exportTypeList)) {
                for (int i = 0; i < exportTypeList.size(); i++) {
                    exportTypeMap.put("exportTypeList" + "[" + i + "]", exportTypeList.get(i));
                }
            }
        }
        SZUtil.logError("entryModeTypeMap:" + entryModeTypeMap);
        return exportTypeMap;
    }

    /**
     * A map already supplied through the map constructor or setEntryModeTypeMap is returned as is,
     * and typeInfoList is ignored. Otherwise each value is the String form of TypeInfo.getType()
     * under the key "recordTypes[i]".
     */
    public Map<String, String> getRecordTypesMap() {
        SZUtil.log("typeInfoList:" + typeInfoList);
        if (entryModeTypeMap == null) {
            entryModeTypeMap = new HashMap<>();
            if (SZValidatorUtil.isValidList(typeInfoList)) {
                for (int i = 0; i < typeInfoList.size(); i++) {
                    entryModeTypeMap.put("recordTypes" + "[" + i + "]", String.valueOf(typeInfoList.get(i).getType()));
                }
            }
        }
        SZUtil.log("entryModeTypeMap:" + entryModeTypeMap);
        return entryModeTypeMap;
    }

    public int getType() {
        return type;
    }

    public List<TypeInfo> getTypeInfoList() {
        return typeInfoList;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEntryModeTypeMap(Map<String, String> entryModeTypeMap) {
        this.entryModeTypeMap = entryModeTypeMap;
    }

    /**
     * Returns this so the call can be chained after a constructor.
     */
    public SearchCondition setExportTypeList(List<String> exportTypeList) {
        this.exportTypeList = exportTypeList;
        return this;
    }

    public void setTypeInfoList(List<TypeInfo> typeInfoList) {
        this.typeInfoList = typeInfoList;
    }


    /**
     * The type is stored only for getType and is not used by any other method here.
     */
    public SearchCondition(String beginTime, String endTime, int type) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.type = type;
    }

    public SearchCondition(String beginTime, String endTime, Map<String, String> entryModeTypeMap) {

        this.beginTime = beginTime;
        this.endTime = endTime;
        this.entryModeTypeMap = entryModeTypeMap;

    }

    public SearchCondition(String beginTime, String endTime, List<TypeInfo> typeInfoList) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.typeInfoList = typeInfoList;
    }

    /**
     * Builds a new map on every call under the caller's key prefix. The local variable shadows the
     * field, so the cached map is never read or written here.
     */
    public Map<String, String> getRecordTypesMap(String prefix) {
        SZUtil.log("typeInfoList:" + typeInfoList);
        Map<String, String> entryModeTypeMap = new HashMap<>();
        {
            if (SZValidatorUtil.isValidList(typeInfoList)) {
                for (int i = 0; i < typeInfoList.size(); i++) {
                    entryModeTypeMap.put(prefix + "[" + i + "]", String.valueOf(typeInfoList.get(i).getType()));
                }
            }
        }
        SZUtil.log("entryModeTypeMap:" + entryModeTypeMap);
        return entryModeTypeMap;
    }
}
