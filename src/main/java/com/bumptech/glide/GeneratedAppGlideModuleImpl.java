package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.example.sx.core.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Kept by hand in place of the class Glide's annotation processor would generate (the processor
 * can't run here). Glide finds it by this name, hands its calls on to MyAppGlideModule and builds
 * GlideRequests through GeneratedRequestManagerFactory.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    /**
     * Each instance owns one MyAppGlideModule, and every override that isn't fixed here forwards
     * to it.
     */
    GeneratedAppGlideModuleImpl() {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // No library modules are excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new factory on each call. It is why the request managers Glide builds are
        // GlideRequests.
        return new GeneratedRequestManagerFactory();
    }
}
