// Stands in for the sign-in server that LoginClient calls: it keeps the accounts registered through
// sign-up and checks passwords and tokens against them. Social logins are not served.
package com.syvolia.hosts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignInServer extends LocalHttpsServer {

    private static class Account {
        String email, password, id, token, first_name = "", last_name = "";
    }

    private final Map<String, Account> accounts = new HashMap<>();

    public SignInServer() throws IOException {
        super();
    }

    /** The base URL LoginClient's paths are relative to. */
    public String baseUrl() {
        return url("/1.0/");
    }

    public synchronized void addAccount(String email, String password) {
        Account account = new Account();
        account.email = email;
        account.password = password;
        account.id = String.valueOf(accounts.size() + 1);
        account.token = UUID.randomUUID().toString().replace("-", "");
        accounts.put(email, account);
    }

    @Override
    protected void serve(HttpExchange exchange, String path, Map<String, String> query, String body) throws IOException {
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String email = text(request, "email");
        String password = text(request, "password");
        Account account = email == null ? null : accounts.get(email);
        switch (exchange.getRequestMethod() + " " + path) {
            case "POST /1.0/users/":
                if (email == null || !email.contains("@") || password == null || password.isEmpty()) {
                    reply(exchange, 400, detail("A valid email and a password are required."));
                } else if (account != null) {
                    reply(exchange, 400, detail("A user with that email already exists."));
                } else {
                    addAccount(email, password);
                    reply(exchange, 201, user(accounts.get(email)));
                }
                return;
            case "POST /1.0/auth/login/":
                if (account == null || !account.password.equals(password)) {
                    reply(exchange, 400, detail("Unable to log in with provided credentials."));
                } else {
                    reply(exchange, 200, user(account));
                }
                return;
            case "POST /1.0/auth/token_login/":
                if (account == null || !account.token.equals(text(request, "token"))) {
                    reply(exchange, 401, detail("Invalid token."));
                } else {
                    reply(exchange, 200, user(account));
                }
                return;
            case "POST /1.0/auth/password_reset/":
                if (account == null) {
                    reply(exchange, 400, detail("No account with that email."));
                } else {
                    reply(exchange, 200, detail("Password reset e-mail has been sent."));
                }
                return;
            case "PUT /1.0/users/me/":
                account = null;
                for (Account each : accounts.values()) {
                    if (("Token " + each.token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                        account = each;
                    }
                }
                if (account == null) {
                    reply(exchange, 401, detail("Invalid token."));
                } else if (request.has("password")) {
                    if (password.isEmpty() || !password.equals(text(request, "confirm_password"))) {
                        reply(exchange, 400, detail("The two passwords differ."));
                        return;
                    }
                    account.password = password;
                    reply(exchange, 200, user(account));
                } else {
                    account.first_name = text(request, "first_name");
                    account.last_name = text(request, "last_name");
                    reply(exchange, 200, user(account));
                }
                return;
            default:
                reply(exchange, 404, detail("Not found."));
        }
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Map<String, Object> user(Account account) {
        Map<String, Object> json = new HashMap<>();
        json.put("email", account.email);
        json.put("first_name", account.first_name);
        json.put("id", account.id);
        json.put("last_name", account.last_name);
        json.put("token", account.token);
        return json;
    }
}
