/*
 * Sends one POST per call to the configured api host plus a path, carrying either a JSON body or a
 * multipart file form, and reports the outcome through the callbacks set on RestClientBuilder.
 * request builds the OkHttp call, starts the loader and enqueues it. OkHttp's callbacks read the
 * reply on its worker thread and pass everything to the main-thread Handler, where the loader is
 * stopped and onReply chooses between success and error. All instances share one OkHttpClient.
 */
package com.example.sx.core.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.sx.config.IPerfectConfig;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.IRequest;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.manager.ToastUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：路径拼在 IPerfectConfig 的 api host 之后。
 * The reply envelope is {"code":0,"msg":"success","data":...}: HTTP 2xx with code 0 (or no code)
 * goes to ISuccess with the raw body; any other code or HTTP status goes to IError with the
 * reply's msg; no reply at all only shows 网络连接失败 when toast() is set. Callbacks run on the
 * main thread.
 */
public final class RestClient {

    /**
     * One client for every request, so connection pools and threads are shared across calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Bound to the main looper so callbacks, toasts and dialog changes run on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");

    private final String URL;
    private final String RAW;
    private final File FILE;
    private final Context LOADER_CONTEXT;
    private final boolean TOAST;
    private final Context TOAST_CONTEXT;
    private final ISuccess SUCCESS;
    private final IError ERROR;

    /**
     * Package-private; instances come from RestClientBuilder.build().
     */
    RestClient(String url, String raw, File file, Context loaderContext, boolean toast,
               Context toastContext, ISuccess success, IError error) {
        this.URL = url;
        this.RAW = raw;
        this.FILE = file;
        this.LOADER_CONTEXT = loaderContext;
        this.TOAST = toast;
        this.TOAST_CONTEXT = toastContext;
        this.SUCCESS = success;
        this.ERROR = error;
    }

    public static RestClientBuilder builder() {
        return new RestClientBuilder();
    }

    /**
     * Sends RAW as the JSON body; FILE is not used on this path.
     */
    public final void post() {
        request(HttpMethod.POST_RAW);
    }

    /**
     * Sends FILE as a multipart form; RAW is not used on this path.
     */
    public final void uploadForm() {
        request(HttpMethod.UPLOAD_FORM);
    }

    private void request(String method) {
        // No separator is added, so paths are given with a leading slash, as in /api/order/pay;
        // the host is read when the request is sent.
        final Request.Builder builder = new Request.Builder().url(IPerfectConfig.getApiHost() + URL);
        if (HttpMethod.UPLOAD_FORM.equals(method)) {
            // Needs a file set on the builder; the part is named file and carries the file's own
            // name.
            final RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), FILE);
            builder.post(new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", FILE.getName(), fileBody)
                    .build());
        } else {
            // With no raw body an empty JSON-typed body is sent, because OkHttp requires a body
            // for POST.
            builder.post(RequestBody.create(JSON_TYPE, RAW == null ? "" : RAW));
        }
        final IRequest loader = createLoader();
        // The dialog opens before the call is enqueued; each of the two callbacks below ends it.
        loader.onRequestStart();
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers requests that got no reply at all; IError is not called on this path.
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        loader.onRequestEnd();
                        if (TOAST) {
                            toast("网络连接失败");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int status = response.code();
                final String message = response.message();
                // The body is read here on OkHttp's thread, before close, because reading it is
                // network I/O that must stay off the main thread and is not possible after the
                // response is closed.
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        loader.onRequestEnd();
                        onReply(status, message, body);
                    }
                });
            }
        });
    }

    private void onReply(int status, String message, String body) {
        // Any 2xx status starts as code 0; other statuses become the code, so 404 stays 404.
        int code = status >= 200 && status < 300 ? 0 : status;
        String msg = message;
        try {
            final JSONObject object = JSON.parseObject(body);
            // The body's code only overrides a 2xx: status 200 with code 1001 gives 1001, while
            // status 500 with code 0 stays 500.
            if (object != null && code == 0 && object.containsKey("code")) {
                code = object.getIntValue("code");
            }
            // A msg in the body replaces the HTTP reason phrase, whatever the status.
            if (object != null && object.containsKey("msg")) {
                msg = object.getString("msg");
            }
        } catch (Exception e) {
            // 非 JSON 的回复按 HTTP 状态判断
        }
        // SUCCESS gets the whole body, not just data, so callers parse the envelope themselves.
        if (code == 0) {
            if (SUCCESS != null) {
                SUCCESS.onSuccess(body);
            }
            return;
        }
        // An error callback takes the place of the toast: when both are set, only IError runs.
        if (ERROR != null) {
            ERROR.onError(code, msg);
        } else if (TOAST) {
            toast(msg);
        }
    }

    private void toast(String msg) {
        // Without a toast context the application context from IPerfectConfig is used.
        ToastUtils.showText(TOAST_CONTEXT != null ? TOAST_CONTEXT
                : IPerfectConfig.getApplicationContext(), msg);
    }

    //请求期间的加载框，只在 Activity 上显示
    private IRequest createLoader() {
        return new IRequest() {
            private ProgressDialog mDialog;

            @Override
            public void onRequestStart() {
                // Only a live Activity can host the dialog; any other context, or none, shows
                // nothing. The dialog can't be cancelled by the user.
                if (LOADER_CONTEXT instanceof Activity && !((Activity) LOADER_CONTEXT).isFinishing()) {
                    mDialog = ProgressDialog.show(LOADER_CONTEXT, null, "加载中...", true, false);
                }
            }

            @Override
            public void onRequestEnd() {
                // mDialog is only set when LOADER_CONTEXT was an Activity, so the cast holds; a
                // dialog on a finishing Activity is left alone.
                if (mDialog != null && mDialog.isShowing()
                        && !((Activity) LOADER_CONTEXT).isFinishing()) {
                    mDialog.dismiss();
                }
            }
        };
    }
}
