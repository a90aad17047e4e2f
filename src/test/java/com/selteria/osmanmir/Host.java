package com.selteria.osmanmir;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The parts of Android's host that the tests play: waiting for replies that arrive on other
 * threads, and handing started services their intents.
 */
public final class Host {

    /** Runs the main looper until the condition holds; network replies come from other threads. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the stubs/ API server, which Maven starts beside the tests, answers. */
    public static void serverUp() {
        until(() -> {
            try (Socket socket = new Socket("127.0.0.1", 80)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
    }

    /** Hands the next intent that the app started as a service to that service, as Android does. */
    public static Intent deliverNextService(Service service) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service.onStartCommand(intent, 0, 1);
        return intent;
    }
}
