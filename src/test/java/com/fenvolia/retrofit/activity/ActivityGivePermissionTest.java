package com.fenvolia.retrofit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fenvolia.retrofit.ContentDataType;
import com.fenvolia.retrofit.annotation.AuthorizationOAuth2Explicit;
import com.fenvolia.retrofit.auth.oauth2explicit.ActivityReceiveAuth;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityGivePermissionTest {
    @AuthorizationOAuth2Explicit(ClientId = "id", ClientSecret = "secret", AuthUrl = "https://auth.example/authorize", TokenUrl = "http://localhost:47123/token", RedirectUrl = "fenvolia://example", DataType = ContentDataType.form)
    interface ExampleService {
    }

    @Test
    public void authorizesTheServiceInTheBrowserAndSaysSo() throws Exception {
        AtomicReference<String> tokenRequest = new AtomicReference<>();
        HttpServer server = null;
        // the port is fixed by the annotation: wait while another run on this machine holds it
        for (int i = 0; server == null; i++) {
            try {
                server = HttpServer.create(new InetSocketAddress("localhost", 47123), 0);
            } catch (BindException busy) {
                if (i == 60) throw busy;
                Thread.sleep(1000);
            }
        }
        server.createContext("/token", exchange -> {
            tokenRequest.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"access_token\":\"a1\",\"refresh_token\":\"r1\",\"expires_in\":3600}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent start = new Intent(app, ActivityGivePermission.class).putExtra(ActivityGivePermission.EXTRA_SERVICE_CLASS, ExampleService.class.getName());
            ActivityGivePermission activity = Robolectric.buildActivity(ActivityGivePermission.class, start).create().get();

            Intent browser = null;
            for (int i = 0; i < 400 && browser == null; i++) {
                Thread.sleep(50);
                browser = shadowOf(app).getNextStartedActivity();
            }
            Uri authorizationUrl = browser.getData();
            assertEquals("auth.example", authorizationUrl.getHost());
            Uri redirect = Uri.parse("fenvolia://example?code=abc&state=" + authorizationUrl.getQueryParameter("state"));
            Robolectric.buildActivity(ActivityReceiveAuth.class, new Intent(app, ActivityReceiveAuth.class).setData(redirect)).create();

            for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            assertTrue(tokenRequest.get().contains("grant_type=authorization_code&code=abc"));
            assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }
}
