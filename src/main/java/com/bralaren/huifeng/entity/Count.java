package com.bralaren.huifeng.entity;

/**
 * Element of the reply parsed by QryCountTask; nothing reads its members.
 */
public class Count {
}
