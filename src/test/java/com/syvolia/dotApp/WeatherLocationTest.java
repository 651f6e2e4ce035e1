/*
 * Tests the location tracker and the weather path: cached or live fixes placed in Robolectric's
 * LocationManager must reach the tracker's callback and its location-updated broadcast, and the
 * WEATHER screen and WeatherService must get their data from a WeatherServer started once for the
 * class. Each test grants the permission it needs, since the tracker delivers nothing without one.
 * Weather text is awaited with shownAfter because it arrives after the screen is shown.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.syvolia.dotApp.binding.WeatherSettingsBinding;

import com.syvolia.dotApp.model.place.PlaceLocation;
import com.syvolia.dotApp.model.weather.WeatherItem;
import com.syvolia.dotApp.model.weather.WeatherService;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.hosts.WeatherServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/** Location updates reach the tracker's callback and broadcast; the weather queries reach the stand-in; WEATHER shows them. */
@RunWith(RobolectricTestRunner.class)
// The stand-in serves the JDK's own TLS, which cannot start while Conscrypt is the first provider.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WeatherLocationTest {

    /**
     * Action the tracker broadcasts with a delivered location; tests check both that it was sent
     * and that it was not.
     */
    private static final String UPDATED = "com.syvolia.common.location.ACTION_LOCATION_UPDATED";
    private static WeatherServer server;
    private final List<Location> received = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Each place gets ids, names, coordinates, a condition code and a temperature; the screen
        // later shows 59 as 15°C and 68 as 20°C, matching (F − 32) × 5 / 9.
        server = new WeatherServer();
        server.addPlace("1132599", "Seoul", "Seoul", "South Korea", "23424868", 37.56, 126.97, "32", 68);
        server.addPlace("1132447", "Busan", "Busan", "South Korea", "23424868", 35.1, 129.04, "26", 59);
        // Points the dotapp.weather.url property at the server so the app's weather requests go to
        // it.
        ServerTestSupport.pointAt("dotapp.weather.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Stopped after the last test so the server does not outlive the class.
        server.stop();
    }

    /**
     * Builds a fix for the given provider whose timestamp lies ageMillis in the past; longitude
     * stays 0 unless the caller sets it.
     */
    private static Location fix(String provider, double latitude, long ageMillis) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setTime(System.currentTimeMillis() - ageMillis);
        return location;
    }

    @Test
    public void freshCachedFixArrivesAtOnce() {
        ShadowApplication app = shadowOf(MainApplication.getInstance());
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf(MainApplication.getInstance().getSystemService(LocationManager.class));
        // A fix one minute old counts as fresh: it is delivered before startLocationUpdates
        // returns, broadcast, and no update listener is registered.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 37.5, 60_000));

        assertTrue(MainApplication.getLocationTracker().startLocationUpdates(received::add));

        assertEquals(1, received.size());
        assertEquals(37.5, received.get(0).getLatitude(), 0);
        assertEquals(UPDATED, app.getBroadcastIntents().get(app.getBroadcastIntents().size() - 1).getAction());
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void oldCachedFixRequestsUpdates() {
        shadowOf(MainApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf(MainApplication.getInstance().getSystemService(LocationManager.class));
        // A fix 31 minutes old is not delivered; instead two update listeners are registered and
        // wait for a live fix.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 37.5, 31 * 60_000));

        assertTrue(MainApplication.getLocationTracker().startLocationUpdates(received::add));
        assertTrue(received.isEmpty());
        assertEquals(2, locations.getLocationUpdateListeners().size());

        // The live fix comes from the network provider and reaches the callback once the looper
        // runs.
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 35.1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(35.1, received.get(0).getLatitude(), 0);
    }

    @Test
    public void withoutPermissionNothingIsRequested() {
        // With no location permission granted, startLocationUpdates returns false and nothing is
        // delivered or broadcast.
        assertFalse(MainApplication.getLocationTracker().startLocationUpdates(received::add));
        assertTrue(received.isEmpty());
        shadowOf(MainApplication.getInstance()).getBroadcastIntents()
                .forEach(intent -> assertFalse(UPDATED.equals(intent.getAction())));
    }

    /**
     * Waits until the view shows any text, since the weather lands asynchronously; callers clear
     * the text first so a stale value cannot end the wait.
     */
    private static String shownAfter(TextView view) throws InterruptedException {
        ServerTestSupport.waitUntil(() -> view.getText().length() > 0);
        return view.getText().toString();
    }

    @Test
    public void weatherScreenShowsTheWeatherWhereThePhoneIsInTheTickedUnit() throws Exception {
        shadowOf(MainApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf(MainApplication.getInstance().getSystemService(LocationManager.class));
        // The fix at 35.2, 129.0 is nearest the second place, so its city, its condition code and
        // its 59 shown as (59 − 32) × 5 / 9 = 15°C appear.
        Location nearBusan = fix(LocationManager.GPS_PROVIDER, 35.2, 0);
        nearBusan.setLongitude(129.0);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, nearBusan);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        WeatherSettingsBinding screen = (WeatherSettingsBinding) StoreTestBase.show(activity, "WEATHER");
        assertEquals("15°C", shownAfter(screen.temperatureText));
        assertEquals("Busan", screen.cityText.getText().toString());
        assertEquals("Condition code 26", screen.weatherText.getText().toString());
        assertFalse(screen.weatherTimeText.getText().toString().isEmpty());

        // Cleared so shownAfter waits for the new value; ticking Fahrenheit must untick Celsius
        // and show 59 unconverted.
        screen.temperatureText.setText("");
        screen.fahrenheitCheckBox.performClick();
        assertFalse(screen.celsiusCheckBox.isChecked());
        assertEquals("59°F", shownAfter(screen.temperatureText));

        // Moving the cached fix near the first place and showing the screen again fetches anew;
        // its 68 appears as 20°C.
        Location nearSeoul = fix(LocationManager.GPS_PROVIDER, 37.5, 0);
        nearSeoul.setLongitude(127.0);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, nearSeoul);
        screen = (WeatherSettingsBinding) StoreTestBase.show(activity, "WEATHER");
        assertEquals("20°C", shownAfter(screen.temperatureText));
        assertEquals("Seoul", screen.cityText.getText().toString());
    }

    @Test
    public void weatherAndPlaceQueriesParse() throws Exception {
        // Calls the service directly; each call runs synchronously with execute() and the parsed
        // body is walked down to the channel or the place.
        WeatherService service = WeatherService.ServiceFactory.getService();

        // The coordinates 37.5, 127.0 resolve to the first place, and with u='c' its 68 comes back
        // as "20".
        WeatherItem channel = service.queryWeather("select * from weather.forecast where woeid in "
                + "(select woeid from geo.places(1) where text=\"(37.5,127.0)\") and u='c'", "json")
                .execute().body().getQuery().getResults().getChannel();
        assertEquals("Seoul", channel.getLocation().getCity());
        assertEquals("South Korea", channel.getLocation().getCountry());
        assertEquals("32", channel.getItem().getCondition().getCode());
        assertEquals("20", channel.getItem().getCondition().getTemp());

        PlaceLocation place = service.queryPlace("select * from geo.places where text=\"Busan\"", "json")
                .execute().body().getQuery().getResults().getPlace();
        assertEquals("1132447", place.getLocality1().getWoeid());
        assertEquals("Busan", place.getAdmin1().getContent());
        assertEquals("23424868", place.getCountry().getWoeid());
    }
}
