/*
 * Helpers for tests that talk to local HTTP servers. pointAt sets a URL property and nulls the
 * cached client fields so the next build reads it. answer turns a ResponseCallback request into a
 * blocking call by polling the main looper through waitUntil.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvolia.dotApp.model.login.ResponseCallback;
import com.syvolia.dotApp.model.login.ServiceGenerator;
import com.syvolia.dotApp.model.weather.WeatherService;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Points the app's clients at a stand-in and waits for answers. */
final class ServerTestSupport {

    /**
     * Sets the URL setting and drops the clients already built with an earlier one, so the next
     * MainApplication (or WeatherService.getService()) builds them anew.
     */
    static void pointAt(String property, String url) throws ReflectiveOperationException {
        System.setProperty(property, url);
        clear(ServiceGenerator.class, "httpClient");
        clear(ServiceGenerator.class, "retrofit");
        clear(WeatherService.ServiceFactory.class, "instance");
    }

    /**
     * Nulls a static field by reflection; the null receiver works only for static fields, and a
     * missing name throws NoSuchFieldException.
     */
    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the request and returns {result, failure message}; one of the two is null. */
    static <T> Object[] answer(Consumer<ResponseCallback<T>> request) throws InterruptedException {
        // Slot 0 takes the result and slot 1 the failure message; the latch is released by
        // whichever callback arrives first.
        final Object[] out = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        request.accept(new ResponseCallback<T>() {
            @Override
            public void onSuccess(T result) {
                out[0] = result;
                done.countDown();
            }

            @Override
            public void onFailure(String failureMessage) {
                out[1] = failureMessage;
                done.countDown();
            }
        });
        waitUntil(() -> done.getCount() == 0);
        return out;
    }

    /** Runs the main looper until the answer from a server has landed: done holds, or 10 s have passed. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds with a 20 ms sleep, about 10 s, idling the main looper each round,
        // because callbacks posted there run only when the test idles it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer", done.getAsBoolean());
        // A final idle runs any work the callback itself posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ServerTestSupport() {
    }
}
