package com.bralaren.huifeng.utils;

/// <summary>
/// SQL对应的方法
/// </summary>
public enum SQLMethEnum {
    /**
     * 检查服务器端的IP地址是否有效
     */
    qryDATABASE_INTERFACE,

    /**
     * 保存导入的表格的表名和字段
     */
    saveTAB_TABLES,

    /**
     * 保存参数数据
     */
    saveTAB_TABLESData
}
