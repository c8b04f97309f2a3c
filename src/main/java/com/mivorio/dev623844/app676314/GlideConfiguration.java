/*
 * Glide module that makes Glide prefer decoding images as ARGB_8888 (32 bits per pixel with alpha)
 * and registers no extra components.
 */
package com.mivorio.dev623844.app676314;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

@SuppressWarnings("unused")
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
