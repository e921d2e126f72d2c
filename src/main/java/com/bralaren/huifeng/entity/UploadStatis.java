/*
 * Carries upload progress for one operation type as plain counters that callers fill in through
 * setters and print with toString; it has no table annotation.
 */
package com.bralaren.huifeng.entity;

import java.io.Serializable;

/**上传统计
 *
 */
public class UploadStatis implements Serializable {

    private static final long serialVersionUID = 1L;
    private String operaType;//操作类型
    private int type;//名称
    /**
     * Both counters start at 0 and are set independently; nothing here keeps upDoneCount at or
     * below uploadCount, so a difference such as 10 minus 7 only means something if the code
     * setting them keeps them in step.
     */
    private int uploadCount;//上传总数量
    private int upDoneCount;//上传完成数量

    public String getOperaType() {
        return operaType;
    }

    public void setOperaType(String operaType) {
        this.operaType = operaType;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public int getUpDoneCount() {
        return upDoneCount;
    }

    public void setUpDoneCount(int upDoneCount) {
        this.upDoneCount = upDoneCount;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public String toString() {
        return "UploadStatis [operaType=" + operaType + ", type=" + type + ", uploadCount="
                + uploadCount + ", upDoneCount=" + upDoneCount + "]";
    }

}
