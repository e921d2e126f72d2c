/*
 * Receives the outcome of an upload request: a successful result, business or server errors with a
 * code and message, exceptions, and a final completion signal.
 */
package com.bralaren.huifeng.upload;

import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.UploadError;

import java.util.List;

public interface UploadRequestCallback {
    void onSuccess(JGFilter<List<UploadError>> result);

    void onBusiError(int errorCode, String errorMsg);

    void onBusiError(int errorCode, String errorMsg, List<UploadError> errors);

    void onServerError(int errorCode, String errorMsg);

    void onException(int errorCode, String errorMsg);

    void onEndDoNext();

}
