/*
 * Pairs a key with a display value; both start as empty strings unless the two-argument
 * constructor sets them.
 */
package com.bralaren.huifeng.utils;

/**
 * 用来存放string数组的键值类

 */
public class KeyValue {
    private String Key = "";
    private String Value = "";

    public KeyValue() {
        Key = "";
        Value = "";
    }

    public KeyValue(String strKey, String strValue) {
        Key = strKey;
        Value = strValue;
    }

    /**
     * Only the value is returned, so widgets that show an object's toString display the value
     * while the key stays hidden.
     */
    public String toString() {
        return Value;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
