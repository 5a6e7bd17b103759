package com.cn.quanerel.view.pop.common;

/**
 * One entry of a pop menu: the text shown and the value handed back when it is picked.
 */
public class CtrlItem {

    private final String name;
    private final String value;
    private final boolean isChecked;

    public CtrlItem(String name) {
        this(name, name, false);
    }

    /**
     * value is a string resource id; callers read it back with Integer.parseInt(getValue()).
     */
    public CtrlItem(String name, int value) {
        this(name, String.valueOf(value), false);
    }

    public CtrlItem(String name, String value, boolean isChecked) {
        this.name = name;
        this.value = value;
        this.isChecked = isChecked;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
