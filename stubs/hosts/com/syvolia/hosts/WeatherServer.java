// Stands in for the weather query service (YQL) that WeatherService calls: it answers the place
// query (geo.places) and the weather query (weather.forecast) from the places it holds.
package com.syvolia.hosts;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherServer extends LocalHttpsServer {

    private static final Pattern TEXT = Pattern.compile("text\\s*=\\s*[\"']\\(?\\s*([^\"')]*?)\\s*\\)?[\"']");
    private static final Pattern LAT_LON = Pattern.compile("(-?[\\d.]+)\\s*,\\s*(-?[\\d.]+)");

    private static class Place {
        String woeid, city, region, country, countryWoeid, code;
        double latitude, longitude;
        int fahrenheit;
    }

    private final List<Place> places = new ArrayList<>();

    public WeatherServer() throws IOException {
        super();
    }

    /** The base URL WeatherService's path is relative to. */
    public String baseUrl() {
        return url("/");
    }

    /** A place and its current condition: the condition code and the temperature in Fahrenheit. */
    public synchronized void addPlace(String woeid, String city, String region, String country, String countryWoeid,
                                      double latitude, double longitude, String code, int fahrenheit) {
        Place place = new Place();
        place.woeid = woeid;
        place.city = city;
        place.region = region;
        place.country = country;
        place.countryWoeid = countryWoeid;
        place.latitude = latitude;
        place.longitude = longitude;
        place.code = code;
        place.fahrenheit = fahrenheit;
        places.add(place);
    }

    @Override
    protected void serve(HttpExchange exchange, String path, Map<String, String> query, String body) throws IOException {
        String yql = query.get("q");
        // Requests without format=json get a 400 here, whereas YQL answered them in its default
        // XML format.
        if (!"/v1/public/yql".equals(path) || yql == null || !"json".equals(query.get("format"))) {
            reply(exchange, 400, detail("Expected q and format=json."));
            return;
        }
        Place place = find(yql);
        Map<String, Object> results = null;
        if (place != null && yql.contains("weather.forecast")) {
            boolean celsius = yql.matches("(?s).*u\\s*=\\s*[\"']c[\"'].*");
            // Only the location and the condition's code and temperature are given; YQL's forecast
            // channel also carried units, wind, atmosphere, forecasts and the condition's text and
            // date.
            results = map("channel", map(
                    "location", map("city", place.city, "country", place.country, "region", place.region),
                    "item", map("condition", map("code", place.code, "temp",
                            String.valueOf(celsius ? Math.round((place.fahrenheit - 32) / 1.8) : place.fahrenheit)))));
        } else if (place != null && yql.contains("geo.places")) {
            results = map("place", map("woeid", place.woeid,
                    "country", map("woeid", place.countryWoeid, "content", place.country),
                    "admin1", map("content", place.region),
                    "locality1", map("woeid", place.woeid, "content", place.city)));
        }
        // At most one place is returned, so count is 0 or 1 and results is one object, never the
        // array YQL gave for several matches.
        reply(exchange, 200, map("query", map("count", results == null ? 0 : 1, "results", results)));
    }

    // By name, or the nearest place to a "latitude,longitude" text.
    private Place find(String yql) {
        Matcher text = TEXT.matcher(yql);
        Place found = null;
        double nearest = Double.MAX_VALUE;
        for (Place place : places) {
            if (text.find(0)) {
                Matcher latLon = LAT_LON.matcher(text.group(1));
                if (latLon.matches()) {
                    double distance = Math.hypot(place.latitude - Double.parseDouble(latLon.group(1)),
                            place.longitude - Double.parseDouble(latLon.group(2)));
                    if (distance < nearest) {
                        nearest = distance;
                        found = place;
                    }
                } else if (place.city.equalsIgnoreCase(text.group(1))) {
                    return place;
                }
            }
        }
        return found;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> json = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }
}
