// Stands in for the firmware-update server that DfuApi calls: it serves the versions, languages and
// firmware files it holds for each device. The version check's key is not checked.
package com.syvolia.hosts;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirmwareServer extends LocalHttpsServer {

    private static class Release {
        String device, version, build;
        List<String> languages;
        byte[] file;
    }

    // In the order added: the last release of a device is its latest.
    private final List<Release> releases = new ArrayList<>();

    public FirmwareServer() throws IOException {
        super();
    }

    /** The base URL DfuApi's paths are relative to. */
    public String baseUrl() {
        return url("/1.0/");
    }

    public synchronized void addRelease(String device, String version, String build, List<String> languages, byte[] file) {
        Release release = new Release();
        release.device = device;
        release.version = version;
        release.build = build;
        release.languages = languages;
        release.file = file;
        releases.add(release);
    }

    @Override
    protected void serve(HttpExchange exchange, String path, Map<String, String> query, String body) throws IOException {
        Release release = null;
        for (Release each : releases) {
            if (each.device.equals(query.get("device"))
                    && (path.endsWith("/check/version/") || each.version.equals(query.get("version")))) {
                release = each;
            }
        }
        if (release == null || !"GET".equals(exchange.getRequestMethod())) {
            reply(exchange, 404, detail("Not found."));
            return;
        }
        Map<String, Object> json = new HashMap<>();
        switch (path) {
            case "/1.0/check/version/":
                json.put("version", release.version);
                json.put("build", release.build);
                json.put("dependencies", new Object[0]);
                reply(exchange, 200, json);
                return;
            case "/1.0/check/language/":
                json.put("languages", release.languages);
                reply(exchange, 200, json);
                return;
            case "/1.0/download/firmware/":
                String languages = query.get("languages");
                if (languages == null || !release.languages.containsAll(Arrays.asList(languages.split(",")))) {
                    reply(exchange, 404, detail("No firmware with these languages."));
                } else {
                    reply(exchange, 200, release.file, "application/zip");
                }
                return;
            default:
                reply(exchange, 404, detail("Not found."));
        }
    }
}
