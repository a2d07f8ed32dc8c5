package com.example.sx;

import com.example.sx.config.IPerfectConfig;
import com.example.sx.core.pay.PayProvider;
import com.example.sx.server.ShopServer;
import com.example.sx.utils.file.SharedPreferenceUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the shop backend stand-in on 127.0.0.1, points the app's api host at it and signs in as
 * user 1 (13800000001), as the sign-in screen would. Afterwards it stops the server and sets the
 * payment stand-in back to answering unpaid.
 */
public class ShopServerRule extends ExternalResource {

    /**
     * Public so tests can reach the running server.
     */
    public ShopServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0, with the api host built from the port the server reports.
        server = new ShopServer().start(0);
        IPerfectConfig.init(RuntimeEnvironment.getApplication())
                .withApiHost("http://127.0.0.1:" + server.getPort())
                .configure();
        // User "1" plus the signed flag is the state the sign-in screen leaves behind.
        SharedPreferenceUtils.setUserId("1");
        SharedPreferenceUtils.setAppSign(true);
    }

    @Override
    protected void after() {
        server.stop();
        PayProvider.setPaid(false);
    }
}
