/*
 * Collects request settings for RestClient through chained setters. Each setter overwrites its
 * earlier value, and build copies the current values into a new RestClient, so one builder can
 * produce several clients.
 */
package com.example.sx.core.net;

import android.content.Context;

import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;

import java.io.File;

/**
 * 网络请求构建者：RestClient.builder() 链式设置后 build()
 */
public final class RestClientBuilder {

    private String mUrl = null;
    private String mRaw = null;
    private File mFile = null;
    private Context mLoaderContext = null;
    /**
     * Off by default: a failed request with no IError and no toast shows nothing.
     */
    private boolean mToast = false;
    private Context mToastContext = null;
    private ISuccess mISuccess = null;
    private IError mIError = null;

    /**
     * Package-private, so builders come from RestClient.builder().
     */
    RestClientBuilder() {
    }

    public final RestClientBuilder url(String url) {
        this.mUrl = url;
        return this;
    }

    //JSON 请求体
    public final RestClientBuilder raw(String raw) {
        // Left null, the request goes out with an empty JSON body.
        this.mRaw = raw;
        return this;
    }

    //表单上传的文件
    public final RestClientBuilder file(File file) {
        // Required before uploadForm, which reads the file's name and contents.
        this.mFile = file;
        return this;
    }

    //请求期间显示加载框
    public final RestClientBuilder loader(Context context) {
        // Only an Activity context shows the dialog; other contexts are accepted but show none.
        this.mLoaderContext = context;
        return this;
    }

    //失败时以 Toast 显示 msg
    public final RestClientBuilder toast() {
        // Turns toasts on without a context, so RestClient falls back to the application context.
        this.mToast = true;
        return this;
    }

    public final RestClientBuilder toast(Context context) {
        this.mToast = true;
        this.mToastContext = context;
        return this;
    }

    public final RestClientBuilder success(ISuccess iSuccess) {
        this.mISuccess = iSuccess;
        return this;
    }

    /**
     * When set, error replies go here instead of to a toast.
     */
    public final RestClientBuilder error(IError iError) {
        this.mIError = iError;
        return this;
    }

    public final RestClient build() {
        return new RestClient(mUrl, mRaw, mFile, mLoaderContext, mToast, mToastContext,
                mISuccess, mIError);
    }
}
