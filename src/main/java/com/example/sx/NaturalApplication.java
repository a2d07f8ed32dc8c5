/*
 * Starts the app with multidex support and, once the base setup has run, builds the global
 * configuration with the API host and the third-party keys.
 */
package com.example.sx;

import android.support.multidex.MultiDexApplication;

import com.example.sx.config.IPerfectConfig;

public class NaturalApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // super.onCreate runs first; the chain is finished by configure() after every with* value
        // has been set.
        IPerfectConfig.init(this)
                .withApiHost("http://api.sx.example:8080")
                .withWeChatAppId("")
                .withWeChatAppSecret("")
                .withMapKey("")
                .configure();

    }
}
