/*
 * Runs RestClient against an in-process JDK HttpServer on a free local port. Each request body is
 * stored in received; /api/ok answers with code 0 and data, and every other path answers with code
 * 500 and a message. setUp points IPerfectConfig's API host at that server before each test, and
 * tearDown stops it. The tests check that the raw body is sent as given and the whole reply goes
 * to success, that a failure code reaches the error callback with its message and skips success,
 * and that toast() shows the message when there is no error handler.
 */
package com.example.sx.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.sx.Robolectrics;
import com.example.sx.config.IPerfectConfig;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private HttpServer server;
    /**
     * An AtomicReference is used because the handler runs on a server thread while the test thread
     * reads the value.
     */
    private final AtomicReference<String> received = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for any free port, and a backlog of 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, so one handler serves both endpoints.
        server.createContext("/", exchange -> {
            received.set(read(exchange.getRequestBody()));
            final String path = exchange.getRequestURI().getPath();
            final String reply = path.equals("/api/ok")
                    ? "{\"code\":0,\"msg\":\"success\",\"data\":{\"n\":1}}"
                    : "{\"code\":500,\"msg\":\"订单不存在\"}";
            final byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The HTTP status is 200 even for the failure reply, so RestClient has to find the
            // failure in the JSON code. The length is the UTF-8 byte count, not the character
            // count, which matters for the Chinese message.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The host is built from the port actually bound, and the configuration is applied before
        // any request in the test.
        IPerfectConfig.init(RuntimeEnvironment.getApplication())
                .withApiHost("http://127.0.0.1:" + server.getAddress().getPort())
                .configure();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postSendsTheRawBodyAndDeliversTheRawReply() {
        final AtomicReference<String> body = new AtomicReference<>();
        RestClient.builder().url("/api/ok").raw("{\"userToken\":\"1\"}")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        body.set(response);
                    }
                })
                .build().post();
        Robolectrics.waitUntil(() -> body.get() != null);
        assertEquals("{\"userToken\":\"1\"}", received.get());
        // Success receives the entire JSON text unchanged, not only its data object.
        assertEquals("{\"code\":0,\"msg\":\"success\",\"data\":{\"n\":1}}", body.get());
    }

    @Test
    public void aFailedReplyGoesToErrorWithItsCodeAndMsg() {
        final AtomicReference<String> error = new AtomicReference<>();
        final AtomicReference<String> body = new AtomicReference<>();
        RestClient.builder().url("/api/fail").raw("{}")
                .success(body::set)
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        error.set(code + " " + msg);
                    }
                })
                .build().post();
        Robolectrics.waitUntil(() -> error.get() != null);
        // The callback joins code and message with a space: 500 and "订单不存在" give "500 订单不存在".
        assertEquals("500 订单不存在", error.get());
        assertNull(body.get());
    }

    @Test
    public void withoutAnErrorHandlerToastShowsTheMsg() {
        // There is no error handler here; toast() is the only failure handling set.
        RestClient.builder().url("/api/fail").raw("{}").toast().build().post();
        Robolectrics.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(ShadowToast.showedToast("订单不存在"));
    }

    private static String read(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024];
        // The loop copies until read returns -1. Decoding happens only after all bytes are
        // collected, so a multi-byte character split across two 1024-byte reads still decodes
        // correctly.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
