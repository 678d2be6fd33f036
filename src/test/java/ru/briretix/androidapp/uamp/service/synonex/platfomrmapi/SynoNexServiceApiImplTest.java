/*
 * Tests the platform API client against the local server: Basic credentials after registration, a
 * pair long enough to need more than one base64 line, a 404 that must not count as an auth error,
 * and an unreachable server whose IOException must stay as the cause.
 */
package ru.briretix.androidapp.uamp.service.synonex.platfomrmapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.briretix.androidapp.uamp.TestPlatform;
import ru.briretix.androidapp.uamp.domain.ApplicationInstance;
import ru.briretix.androidapp.uamp.domain.Station;

@RunWith(RobolectricTestRunner.class)
public class SynoNexServiceApiImplTest {
    private SynoNexServiceApi api;

    @Before
    public void startServer() throws Exception {
        // Each test gets a new API object with no credentials set.
        api = TestPlatform.api(TestPlatform.start());
    }

    @Test
    public void theServerAcceptsTheBasicCredentialsSetAndAnswers401ToOthers() throws Exception {
        // Registration takes only the password; the server answers with the instance and the user
        // name of its owner.
        ApplicationInstance registered = api.registration("secret-password");
        String username = registered.getOwner().getUsername();

        api.setAuthorizationCredentials(username, "secret-password");
        assertEquals(username, api.getApplicationInstance(registered.getApplicationInstanceId()).getOwner().getUsername());

        // The same user with another password must raise the auth exception, not just the general
        // one.
        api.setAuthorizationCredentials(username, "another-password");
        try {
            api.getApplicationInstance(registered.getApplicationInstanceId());
            fail();
        } catch (AuthSynoNexServiceException expected) {
        }
    }

    @Test
    public void longCredentialsStillGiveOneValidHeader() throws Exception {
        // 57 bytes encode to exactly 76 base64 characters, the line length after which a
        // line-wrapping encoder breaks its output; user name and password together go past that.
        String password = "a-password-that-with-the-user-name-makes-more-than-57-bytes";
        ApplicationInstance registered = api.registration(password);

        api.setAuthorizationCredentials(registered.getOwner().getUsername(), password);
        assertEquals(registered.getApplicationInstanceId(),
                api.getApplicationInstance(registered.getApplicationInstanceId()).getApplicationInstanceId());
    }

    @Test
    public void anotherErrorCodeIsNotAnAuthError() {
        // A station with only an id the server doesn't know, so its playlist request answers 404.
        Station unknown = new Gson().fromJson("{\"stationId\":\"unknown\"}", Station.class);
        try {
            api.getPlaylist(unknown, 1);
            fail();
        } catch (SynoNexServiceException e) {
            assertFalse(e instanceof AuthSynoNexServiceException);
            // The message carries the HTTP status code in brackets.
            assertTrue(e.getMessage().contains("[404]"));
        }
    }

    @Test
    public void anUnreachableServerGivesTheIOExceptionAsCause() {
        try {
            // Port 1 on localhost refuses the connection, so the failure comes from the transport,
            // not from a response.
            TestPlatform.api(TestPlatform.UNREACHABLE_URL).getApplicationConfig();
            fail();
        } catch (SynoNexServiceException e) {
            // The IOException must be kept as the cause, not dropped or replaced.
            assertTrue(e.getCause() instanceof IOException);
        }
    }
}
