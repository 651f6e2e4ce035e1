// Shared part of the server stand-ins (sign-in, firmware update, weather): an HTTPS server on
// localhost whose self-signed certificate this JVM is set to trust.
package com.syvolia.hosts;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public abstract class LocalHttpsServer implements HttpHandler {

    private static HeldCertificate certificate;

    private final Gson gson = new Gson();
    private final HttpsServer server;

    protected LocalHttpsServer() throws IOException {
        HandshakeCertificates certificates = new HandshakeCertificates.Builder().heldCertificate(certificate()).build();
        // Bound where "localhost", the name the certificate and the URL carry, resolves on this machine.
        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        try {
            // The JDK's own TLS, which HttpsServer is written for.
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(new KeyManager[]{certificates.keyManager()}, null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.createContext("/", this);
        server.start();
    }

    public String url(String path) {
        return "https://localhost:" + server.getAddress().getPort() + path;
    }

    /** Hands the requests under the path to another stand-in, so that both answer on this one address. */
    public void share(String path, LocalHttpsServer other) {
        server.createContext(path, other);
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers one request; path is the request's path, query its decoded parameters. */
    protected abstract void serve(HttpExchange exchange, String path, Map<String, String> query, String body) throws IOException;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            synchronized (this) {
                serve(exchange, exchange.getRequestURI().getPath(), query, body);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, detail(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    protected void reply(HttpExchange exchange, int status, Object json) throws IOException {
        reply(exchange, status, gson.toJson(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    protected void reply(HttpExchange exchange, int status, byte[] bytes, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    protected static Map<String, Object> detail(String message) {
        Map<String, Object> json = new HashMap<>();
        json.put("detail", message);
        return json;
    }

    // The first server writes its certificate into a trust store and points this JVM's trust at it.
    private static synchronized HeldCertificate certificate() throws IOException {
        if (certificate == null) {
            HeldCertificate held = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
            try {
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(null, null);
                store.setCertificateEntry("stand-in", held.certificate());
                File file = File.createTempFile("stand-in-trust", ".p12");
                file.deleteOnExit();
                try (OutputStream out = new FileOutputStream(file)) {
                    store.store(out, "stand-in".toCharArray());
                }
                System.setProperty("javax.net.ssl.trustStore", file.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            certificate = held;
        }
        return certificate;
    }
}
