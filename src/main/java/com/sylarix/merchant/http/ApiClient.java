/*
 * Sends all app requests through one OkHttp client, whose interceptor may redirect the target
 * host, and turns each answer into a callback. postForm, postWithFiles, postRaw and get2 build a
 * body or query string from a string map. They attach the bearer header through newRequest when
 * mode is 1, then hand the request to enqueue. enqueue reads the whole body on OkHttp's thread,
 * closes the response, reads state from the JSON envelope and posts the matching call. download
 * skips the envelope and gives the still-open response to a ResponseCallback. Every failure path
 * goes through postFailure, which wraps the reason as a JSON message.
 */
package com.sylarix.merchant.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求客户端（OkHttp）。
 * <p>
 * One shared instance. Every answer is read on OkHttp's thread and handed to the callback on the
 * main thread: state 1 to successState1, any other state to successState0, anything else to
 * failure (see StateCallback). A null callback still sends the request and drops the answer.
 * Entries with a null key or value are left out of the request.
 * <p>
 * When the system property {@value #SERVER_PROPERTY} holds an address such as
 * "http://127.0.0.1:8080", every request for one of ApiEndpoints' hosts goes to that address
 * instead, with the same path and query; without it the addresses in ApiEndpoints stand.
 */
public class ApiClient {

    /**
     * 本地服务地址的系统属性名
     */
    public static final String SERVER_PROPERTY = "merchant.server";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    /**
     * Every base address named in ApiEndpoints; a request is sent to the local server when its
     * host and port equal one of these.
     */
    private static final String[] HOST_BASES = {
            ApiEndpoints.apiBaseUrl, ApiEndpoints.nwsBaseUrl, ApiEndpoints.authBaseUrl,
            ApiEndpoints.cmsBaseUrl, ApiEndpoints.userBaseUrl, ApiEndpoints.imageBaseUrl};

    /**
     * Created lazily under the class lock in getInstance and never replaced afterwards.
     */
    private static ApiClient instance;

    private final OkHttpClient client;
    /**
     * Every callback, StateCallback or ResponseCallback failure, is posted through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 0: no token; 1: every request carries the user's token as "Authorization: Bearer ...".
     * The instance is shared, so a mode stays until the next setMode.
     */
    private int mode = 0;

    private ApiClient() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The redirect is worked out per request, so setting or clearing the
                        // system property takes effect on the next call without rebuilding the
                        // client.
                        HttpUrl target = toServer(request.url());
                        // toServer returns the very same HttpUrl object when no redirect applies,
                        // so a reference comparison is enough to tell whether the request needs
                        // rebuilding.
                        if (target != request.url()) {
                            request = request.newBuilder().url(target).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * POST，参数为表单
     */
    public void postForm(String url, Map<String, String> params, StateCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value sends no field at all, rather than an empty one. The other builders
                // skip entries the same way.
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        // HttpUrl.get throws IllegalArgumentException for a malformed url. That happens on the
        // caller's thread, before anything is queued.
        enqueue(newRequest(HttpUrl.get(url)).post(body.build()).build(), callback);
    }

    /**
     * POST multipart：参数和文件一起上传，文件的表单名为 map 的 key
     */
    public void postWithFiles(String url, Map<String, String> params, Map<String, File> files, StateCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    File file = entry.getValue();
                    // Each file is sent as application/octet-stream, with its own file name as the
                    // part's filename.
                    body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(FILE, file));
                }
            }
        }
        enqueue(newRequest(HttpUrl.get(url)).post(body.build()).build(), callback);
    }

    /**
     * POST，参数作为一个 JSON 对象放在请求体里（params 为 null 时为 {}）
     */
    public void postRaw(String url, Map<String, String> params, StateCallback callback) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    try {
                        // Every value goes out as a JSON string, so a pid of 3 is sent as "3", not
                        // as a number.
                        json.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        enqueue(newRequest(HttpUrl.get(url)).post(RequestBody.create(JSON, json.toString())).build(), callback);
    }

    /**
     * GET，参数拼在查询串上
     */
    public void get2(String url, Map<String, String> params, StateCallback callback) {
        // Parameters are appended after any query already in url, and HttpUrl percent-encodes
        // them.
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(newRequest(httpUrl.build()).get().build(), callback);
    }

    /**
     * GET 下载文件，见 ResponseCallback
     */
    public void download(String url, final ResponseCallback callback) {
        // Bypasses enqueue, so no JSON envelope is read and the body is never buffered as a
        // string.
        client.newCall(newRequest(HttpUrl.get(url)).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is reported as text such as "HTTP 404", and success is
                        // not called.
                        postFailure(callback, "HTTP " + response.code());
                    } else if (callback != null) {
                        callback.success(response);
                    }
                } finally {
                    // The response is closed only after success returns, so success must finish
                    // reading the body before it returns.
                    response.close();
                }
            }
        });
    }

    /**
     * The address a request for url goes to: on the local server when {@value #SERVER_PROPERTY}
     * is set and url is on one of ApiEndpoints' hosts, otherwise url itself.
     */
    public static String toServer(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        HttpUrl target = toServer(httpUrl);
        // When nothing changes, the original string is returned, not a re-serialized copy, so
        // callers get back exactly what they passed in.
        return target == httpUrl ? url : target.toString();
    }

    private static HttpUrl toServer(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // The property is read on every call, so it can be set or cleared while the app runs.
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        for (String base : HOST_BASES) {
            HttpUrl host = HttpUrl.parse(base);
            // A match needs both host and port to be equal; the scheme and path of the base are
            // ignored. HttpUrl fills in default ports, so a base with no explicit port matches a
            // request on its scheme's default port.
            if (host != null && host.host().equals(url.host()) && host.port() == url.port()) {
                HttpUrl local = HttpUrl.get(server);
                // Only scheme, host and port are copied from the property value. Any path in that
                // value is ignored, and the request keeps its own path, query and fragment.
                return url.newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build();
            }
        }
        return url;
    }

    private Request.Builder newRequest(HttpUrl url) {
        Request.Builder builder = new Request.Builder().url(url);
        // The token is read from UserSession when each request is built, so a login after
        // setMode(1) is picked up. An empty token sends no header, even in mode 1.
        if (mode == 1 && !TextUtils.isEmpty(UserSession.accessToken)) {
            builder.header("Authorization", "Bearer " + UserSession.accessToken);
        }
        return builder;
    }

    private void enqueue(Request request, final StateCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    if (!response.isSuccessful()) {
                        postFailure(callback, "HTTP " + response.code());
                        return;
                    }
                    // The body is read in full while the response is open. The finally clause
                    // closes the response on every path, including the early return for HTTP
                    // errors.
                    body = response.body().string();
                } catch (IOException e) {
                    postFailure(callback, e);
                    return;
                } finally {
                    response.close();
                }
                final String state;
                try {
                    // optString turns a numeric state into text, so both "state":1 and "state":"1"
                    // count as success. A missing state gives an empty string and goes to
                    // successState0.
                    state = new JSONObject(body).optString("state");
                } catch (JSONException e) {
                    // Bodies that are not a JSON object, such as an HTML error page, end up here.
                    postFailure(callback, "not a JSON envelope");
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if ("1".equals(state)) {
                            callback.successState1(body);
                        } else {
                            callback.successState0(body);
                        }
                    }
                });
            }
        });
    }

    /**
     * A timeout is reported as "TIMEOUT"; any other error by its text.
     */
    private void postFailure(Object callback, IOException e) {
        // InterruptedIOException includes OkHttp's timeouts, since SocketTimeoutException extends
        // it, so those become "TIMEOUT". Other errors use the exception's toString, which includes
        // its class name.
        postFailure(callback, e instanceof InterruptedIOException ? "TIMEOUT" : String.valueOf(e));
    }

    private void postFailure(final Object callback, String reason) {
        String message;
        try {
            // JSONObject escapes quotes in the reason. For example, "HTTP 500" becomes
            // {"message":"HTTP 500"}.
            message = new JSONObject().put("message", reason).toString();
        } catch (JSONException e) {
            message = reason;
        }
        final String text = message;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // callback is typed Object so both callback kinds can share this path. A null or
                // any other object matches neither branch, and nothing is called.
                if (callback instanceof StateCallback) {
                    ((StateCallback) callback).failure(text);
                } else if (callback instanceof ResponseCallback) {
                    ((ResponseCallback) callback).failure(text);
                }
            }
        });
    }
}
