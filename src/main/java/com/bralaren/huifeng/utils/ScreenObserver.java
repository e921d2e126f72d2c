package com.bralaren.huifeng.utils;

/**
 * 屏幕开关监听 (BaseActivity 只声明了这个类型的字段, 没有使用)
 */
public class ScreenObserver {
}
