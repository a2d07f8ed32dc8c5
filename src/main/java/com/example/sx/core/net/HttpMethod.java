/*
 * String constants for request methods, adding raw, form-upload and download variants beside GET,
 * POST, PUT and DELETE.
 */
package com.example.sx.core.net;

//HTTP请求方法
public interface HttpMethod {
    String GET = "get";
    String POST = "post";
    String POST_RAW = "postRaw";
    String PUT = "put";
    String DELETE = "delete";
    String UPLOAD_FORM = "uploadForm";
    String PUT_RAW = "putRaw";
    String DOWNLOAD = "download";
}
