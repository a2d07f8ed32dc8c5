package com.example.sx.core;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

//Glide 注解处理器据此生成 GlideApp 等 API 类
@GlideModule
public class MyAppGlideModule extends AppGlideModule {
}
