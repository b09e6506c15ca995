package platform;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the platform server (a sign-in and billing service that can't be had here): a small HTTP server on a
 * loopback port, answering config (from stubs/server/config.json), login, device activation, enter game, the pay
 * switch and orders, and serving the game page. Each request is kept in {@link #requests}.
 */
public class PlatformServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    /** The config the server answers with; {base} stands for the server's own address. */
    public final Map<String, String> config;
    /** Every request got: its path and form. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Map<String, Object>> accounts = new HashMap<>();
    private int orders;

    public PlatformServer() throws IOException {
        config = gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/config.json")), StandardCharsets.UTF_8),
                new TypeToken<LinkedHashMap<String, String>>() { }.getType());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        form.put("path", path);
        requests.add(form);
        if (path.startsWith("/h5/")) {
            send(exchange, "text/html", "<html><body><script>calvifen.init()</script></body></html>");
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        switch (path) {
            case "/sdk/config":
                Map<String, String> values = new LinkedHashMap<>();
                config.forEach((key, value) -> values.put(key, value.replace("{base}", url())));
                answer.put("config", values);
                break;
            case "/login":
                login(form, answer);
                break;
            case "/sdk/yapsw":
                answer.put("bool", false);
                break;
            case "/game/combine_sdk/pay":
                answer.put("order_id", String.valueOf(++orders));
                break;
            case "/sdk/device_active":
            case "/sdk/enter_game":
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        send(exchange, "application/json", gson.toJson(answer));
    }

    /** An account is made at its first login; after that the password must match. */
    private void login(Map<String, String> form, Map<String, Object> answer) {
        String username = form.get("username");
        Map<String, Object> user = accounts.get(username);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("uid", String.valueOf(accounts.size() + 1));
            user.put("username", username);
            user.put("password", form.get("password"));
            user.put("adult", "0");
            user.put("id_card", "");
            user.put("phone", "");
            user.put("bind_phone", "0");
            user.put("payAmount", "0");
            user.put("payTimes", "0");
            accounts.put(username, user);
        } else if (!user.get("password").equals(form.get("password"))) {
            answer.put("status", 1);
            answer.put("msg", "密码错误");
            return;
        }
        Map<String, Object> sent = new LinkedHashMap<>(user);
        sent.remove("password");
        sent.put("token", UUID.randomUUID().toString());
        answer.put("user", sent);
        answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        answer.put("session_id", UUID.randomUUID().toString());
        answer.put("adultVerify", config.get("force_adult_verify"));
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
