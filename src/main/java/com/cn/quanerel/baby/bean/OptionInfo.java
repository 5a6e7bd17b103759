/*
 * Pairs display text with either an int value or a string value. The constructor used sets one
 * value, and the other keeps its default, so new OptionInfo("A", 1) has a null getValueStr.
 */
package com.cn.quanerel.baby.bean;

public class OptionInfo {
    private String text;
    private int valueInt;
    private String valueStr;

    public OptionInfo(String text, int valueInt) {
        this.text = text;
        this.valueInt = valueInt;
    }

    public OptionInfo(String text, String valueStr) {
        this.text = text;
        this.valueStr = valueStr;
    }

    public String getText() {
        return text;
    }

    public int getValueInt() {
        return valueInt;
    }

    public String getValueStr() {
        return valueStr;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValueInt(int valueInt) {
        this.valueInt = valueInt;
    }

    public void setValueStr(String valueStr) {
        this.valueStr = valueStr;
    }

    /**
     * Returns only the text, so widgets that render items by toString, such as ArrayAdapter, show
     * the label.
     */
    @Override
    public String toString() {
        return text;
    }
}
