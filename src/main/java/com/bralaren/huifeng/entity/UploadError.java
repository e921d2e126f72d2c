/*
 * Carries the local id of one record the server sent back. Gson fills _id from the key "_id", "ID"
 * or "id", and writes it back as "_id".
 */
package com.bralaren.huifeng.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One rejected row in the reply of m8/uploadScanInfo.do.
 */
public class UploadError implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName(value = "_id", alternate = {"ID", "id"})
    private int _id;//被退回记录的本地id

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
