/*
 * Callback pair for ApiClient.download, which receives the raw response instead of a JSON
 * envelope.
 */
package com.sylarix.merchant.http;

import okhttp3.Response;

/**
 * 文件下载回调。
 * <p>
 * success runs on the download thread while the body is still open, so it can read
 * response.body().byteStream() there; view work must be posted to the main thread. failure runs
 * on the main thread, with the same {"message": ...} text as StateCallback.failure.
 */
public interface ResponseCallback {

    /**
     * ApiClient closes the response right after this returns.
     */
    void success(Response response);

    void failure(String message);
}
