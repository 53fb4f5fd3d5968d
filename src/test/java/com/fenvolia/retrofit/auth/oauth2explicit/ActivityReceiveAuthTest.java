/*
 * Robolectric test of ActivityReceiveAuth handing a browser redirect to a waiting
 * AuthManagerOAuth2Explicit flow. A flow is subscribed first, then the activity receives a
 * redirect whose state doesn't match, and the flow must fail with a state error. The activity
 * finishes either way.
 */
package com.fenvolia.retrofit.auth.oauth2explicit;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.fenvolia.retrofit.annotation.AuthorizationOAuth2Explicit;

import io.reactivex.observers.TestObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityReceiveAuthTest {
    @AuthorizationOAuth2Explicit(ClientId = "id", ClientSecret = "secret", AuthUrl = "https://auth.example/authorize", TokenUrl = "http://localhost/token", RedirectUrl = "fenvolia://example")
    interface ExampleService {
    }

    @Test
    public void handsTheRedirectToTheWaitingFlowWhichChecksItsState() {
        // test() subscribes, so the flow is waiting for a redirect before the activity starts.
        TestObserver<AuthDetails> flow = new AuthManagerOAuth2Explicit(ExampleService.class).authenticate(true).test();
        // "another" is not the state this flow put in its authorization URL.
        Intent redirect = new Intent(RuntimeEnvironment.getApplication(), ActivityReceiveAuth.class)
                .setData(Uri.parse("fenvolia://example?code=abc&state=another"));

        ActivityReceiveAuth activity = Robolectric.buildActivity(ActivityReceiveAuth.class, redirect).create().get();

        // The mismatch ends the flow with an error instead of exchanging the code.
        flow.assertError(error -> "State is invalid".equals(error.getMessage()));
        // The activity finishes after passing the redirect on.
        assertTrue(activity.isFinishing());
    }
}
