package com.bralaren.huifeng.dbframe.converters;

/**
 * Byte arrays pass through unchanged and are stored as a BLOB.
 */
class ByteArrayConverter extends BaseConverter {

    @Override
    public DBType getDBType() {
        return DBType.BLOB;
    }

}
