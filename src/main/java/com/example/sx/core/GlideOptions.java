package com.example.sx.core;

import com.bumptech.glide.request.RequestOptions;

/**
 * Kept by hand in place of Glide's generated options type, which GlideRequests stores as the
 * default request options.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
