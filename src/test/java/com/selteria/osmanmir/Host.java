package com.selteria.osmanmir;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.selteria.osmanmir.Utils.UtilsFile;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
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

    /** Runs the steps with every request of the app answered by the reply, as a server would answer. */
    public static void serverReplies(String json, Runnable steps) throws Exception {
        Field field = UtilsFile.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        Object realQueue = field.get(null);
        long threads = requestThreads();
        RequestQueue queue = new RequestQueue(new NoCache(), request -> new NetworkResponse(json.getBytes(StandardCharsets.UTF_8)));
        queue.start();
        field.set(null, queue);
        try {
            steps.run();
        } finally {
            queue.stop();
            field.set(null, realQueue);
            until(() -> requestThreads() == threads);
        }
    }

    /** The threads that the app's request queues keep for the network. */
    public static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    /** Hands the next intent that the app started as a service to that service, as Android does. */
    public static Intent deliverNextService(Service service) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service.onStartCommand(intent, 0, 1);
        return intent;
    }
}
