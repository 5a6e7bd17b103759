package com.cn.quanerel.baby.util;

import com.cn.quanerel.util.SZXmlUtil;

/**
 * The app's SharedPreferences file of the given name, with int values besides the framework's.
 */
public class XmlUtil extends SZXmlUtil {

    public XmlUtil(String fileName) {
        super(fileName);
    }

    /**
     * 0 when nothing is stored under the key.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
