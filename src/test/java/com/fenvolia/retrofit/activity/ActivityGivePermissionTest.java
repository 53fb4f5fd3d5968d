/*
 * Robolectric test of the OAuth2 explicit authorization screen ActivityGivePermission against a
 * local HTTP server at the annotated token URL. grant starts the screen for a service class and
 * waits for the browser intent. It then waits for the static subject in AuthManagerOAuth2Explicit
 * to have an observer and feeds the redirect with code and state to ActivityReceiveAuth. The flow
 * posts the code to /token, so the server records the body and the Authorization header. The test
 * runs three grants: two for one service with new codes, and one for a service with other
 * credentials.
 */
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
import com.fenvolia.retrofit.auth.oauth2explicit.AuthManagerOAuth2Explicit;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.subjects.PublishSubject;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityGivePermissionTest {
    /**
     * The token URL points at the local server started in the test, on port 47123.
     */
    @AuthorizationOAuth2Explicit(ClientId = "id", ClientSecret = "secret", AuthUrl = "https://auth.example/authorize", TokenUrl = "http://localhost:47123/token", RedirectUrl = "fenvolia://example", DataType = ContentDataType.form)
    interface ExampleService {
    }

    /**
     * Same endpoints with another client id and secret, to check which credentials the token call
     * sends.
     */
    @AuthorizationOAuth2Explicit(ClientId = "id2", ClientSecret = "secret2", AuthUrl = "https://auth.example/authorize", TokenUrl = "http://localhost:47123/token", RedirectUrl = "fenvolia://example", DataType = ContentDataType.form)
    interface OtherService {
    }

    @Test
    public void authorizesTheServiceInTheBrowserAndSaysSo() throws Exception {
        // Written on the server's thread and read on the test thread.
        AtomicReference<String> tokenRequest = new AtomicReference<>();
        AtomicReference<String> authorization = new AtomicReference<>();
        HttpServer server = null;
        // the port is fixed by the annotation: wait while another run on this machine holds it
        for (int i = 0; server == null; i++) {
            try {
                server = HttpServer.create(new InetSocketAddress("localhost", 47123), 0);
            } catch (BindException busy) {
                // Gives up after 60 tries, about a minute, by rethrowing the bind error.
                if (i == 60) throw busy;
                Thread.sleep(1000);
            }
        }
        // Records each token request, then answers with a JSON access token, refresh token and
        // lifetime.
        server.createContext("/token", exchange -> {
            tokenRequest.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            authorization.set(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] answer = "{\"access_token\":\"a1\",\"refresh_token\":\"r1\",\"expires_in\":3600}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length given is the exact byte count written below.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            assertTrue(grant(ExampleService.class, "abc"));
            // The form body carries the authorization-code grant with the code from the redirect.
            assertTrue(tokenRequest.get().contains("grant_type=authorization_code&code=abc"));
            assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());

            // asked again (say for another account), the new code is exchanged
            assertTrue(grant(ExampleService.class, "def"));
            assertTrue(tokenRequest.get().contains("code=def"));
            // another service asks with its own client id and secret
            assertTrue(grant(OtherService.class, "ghi"));
            // HTTP Basic: the Base64 of client id, colon, secret, here for OtherService's
            // credentials.
            assertEquals("Basic " + Base64.getEncoder().encodeToString("id2:secret2".getBytes()), authorization.get());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    /** Starts the screen for the service, answers its authorization page with the code; true once it has finished. */
    private static boolean grant(Class<?> service, String code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The screen is told which annotated interface to authorize by its class name.
        Intent start = new Intent(app, ActivityGivePermission.class).putExtra(ActivityGivePermission.EXTRA_SERVICE_CLASS, service.getName());
        ActivityGivePermission activity = Robolectric.buildActivity(ActivityGivePermission.class, start).create().get();

        Intent browser = null;
        // Up to 400 rounds of 50 ms, 20 s, for the screen to open the authorization page.
        for (int i = 0; i < 400 && browser == null; i++) {
            Thread.sleep(50);
            browser = shadowOf(app).getNextStartedActivity();
        }
        // the page opens before the flow waits for its answer; a person answers long after that
        Field waiting = AuthManagerOAuth2Explicit.class.getDeclaredField("publishSubject");
        // The field is static, so it is read with a null instance.
        waiting.setAccessible(true);
        for (int i = 0; i < 400; i++) {
            Object subject = waiting.get(null);
            // hasObservers shows the flow now listens, so the redirect below is not lost.
            if (subject instanceof PublishSubject && ((PublishSubject<?>) subject).hasObservers()) break;
            Thread.sleep(50);
        }
        Uri authorizationUrl = browser.getData();
        assertEquals("auth.example", authorizationUrl.getHost());
        // The state from the authorization URL is echoed back so the flow's state check passes.
        Uri redirect = Uri.parse("fenvolia://example?code=" + code + "&state=" + authorizationUrl.getQueryParameter("state"));
        // Creating this activity hands the redirect to the waiting flow.
        Robolectric.buildActivity(ActivityReceiveAuth.class, new Intent(app, ActivityReceiveAuth.class).setData(redirect)).create();

        // The flow ends on other threads; idling runs the callbacks that finish the screen.
        for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs any remaining posted work, such as the toast.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.isFinishing();
    }
}
