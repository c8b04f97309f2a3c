package com.mivorio.dev623844.app676314;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

@SuppressWarnings("unused")
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public void a(GlideBuilder builder) {
        // Prefer 32-bit ARGB_8888 decoding, trading memory for full color quality.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
