/*
 * Stand-in for the broker-config service that KaiHuYunService asks (POST <base>/brokerConfig with
 * {brokerId, ipAddress}). It listens on this machine only and answers from the data file
 * stubs/brokerconfig/brokers.json; "{base}" in an answer becomes this server's address, where the
 * pages under stubs/brokerconfig/www are served. An unknown broker gets sysStatus 1.
 */
package brokerconfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class BrokerConfigServer implements AutoCloseable {
    public static final Path DATA = Paths.get("stubs", "brokerconfig");
    private final HttpServer server;
    private final Map<String, Map<String, Object>> brokers;
    public final String base;

    public BrokerConfigServer() throws IOException {
        brokers = new Gson().fromJson(Files.readString(DATA.resolve("brokers.json")),
                new TypeToken<Map<String, Map<String, Object>>>() { }.getType());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/brokerConfig", this::brokerConfig);
        server.createContext("/", this::page);
        server.start();
    }

    private void brokerConfig(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only");
            return;
        }
        final Map<?, ?> request = new Gson().fromJson(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
        Map<String, Object> answer = request == null ? null : brokers.get(String.valueOf(request.get("brokerId")));
        if (answer == null) {
            answer = new HashMap<>();
            answer.put("sysStatus", 1);
            answer.put("sysInfo", "未找到该期货公司");
        }
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).replace("{base}", base));
    }

    private void page(HttpExchange exchange) throws IOException {
        final Path file = DATA.resolve("www").resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(DATA.resolve("www")) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        send(exchange, 200, "text/html; charset=utf-8", Files.readString(file));
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
