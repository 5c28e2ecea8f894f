package com.ralvevex.app7548.push;

import static org.junit.Assert.assertTrue;

import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.util.UniqueDeviceIdentifierProviderKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu's start registers the device's push token with the server. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private final AppHost host = new AppHost();

    @Test
    public void theMenuRegistersTheDevicesToken() {
        String device = UniqueDeviceIdentifierProviderKt.getDeviceId(RuntimeEnvironment.getApplication());
        AppHost.backend().push.forget(device);
        host.startApp(7548);
        assertTrue(host.waitFor(() -> AppHost.backend().push.tokens.get(device) != null, 10000));
    }
}
