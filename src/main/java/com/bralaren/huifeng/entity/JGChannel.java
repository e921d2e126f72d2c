package com.bralaren.huifeng.entity;

/**
 * Element of the reply of m8/initCanal.do; nothing reads its members.
 */
public class JGChannel {
}
