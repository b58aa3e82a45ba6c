package stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the cloud backend that HttpBackend/HolterBackend talk to: an HTTP server on
 * 127.0.0.1. GET /register/holter/ issues a new apikey and secret. Every other request must carry
 * the apikey, timestamp and signature headers, the signature being the Base64 HMAC-SHA256, keyed
 * with the secret, of "path/apikey/timestamp[/body]"; anything else is refused with 401.
 * POST /walker|insole|session|block/ stores the JSON body for that apikey and answers its new id
 * as bare digits; POST /walker|insole/&lt;id&gt; replaces that record. Firmware binaries put in
 * its store are served to the binary calls: /binary/latest/, /binary/left|right/&lt;version&gt;,
 * /binary/latest/v2/&lt;x.y.z&gt; and /binary/version/&lt;from&gt;/&lt;to&gt;.
 */
public class CloudBackend {

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, String> secrets = new HashMap<>();
    private final Map<String, Map<String, Map<Long, JsonNode>>> records = new HashMap<>();
    private final Map<String, byte[]> sideBinaries = new HashMap<>();
    private final Map<String, byte[]> binaries = new HashMap<>();
    private long lastId;
    private int port;
    private HttpServer server;

    /** Starts serving, on the port of the previous start if there was one, with the store kept. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    /** The records of one kind (walker, insole, session, block) stored for an apikey, by id. */
    public synchronized Map<Long, JsonNode> records(String apikey, String kind) {
        return new TreeMap<>(kindOf(apikey, kind));
    }

    /** Stores the full binary of a firmware version (an integer) for a side, 1 = left. */
    public synchronized void putBinaryForSide(int version, int side, byte[] binary) {
        sideBinaries.put((side == 1 ? "left/" : "right/") + version, binary);
    }

    /** Stores the binary of a firmware version x.y.z. */
    public synchronized void putBinary(String version, byte[] binary) {
        binaries.put(version, binary);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.equals("/register/holter/")) {
            String apikey = UUID.randomUUID().toString();
            String secret = UUID.randomUUID().toString();
            secrets.put(apikey, secret);
            answer(exchange, 200, ("{\"apikey\":\"" + apikey + "\",\"secret\":\"" + secret + "\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String apikey = exchange.getRequestHeaders().getFirst("apikey");
        String timestamp = exchange.getRequestHeaders().getFirst("timestamp");
        String signature = exchange.getRequestHeaders().getFirst("signature");
        String content = new String(body, StandardCharsets.UTF_8);
        String data = path + "/" + apikey + "/" + timestamp + (content.isEmpty() ? "" : "/" + content);
        if (!secrets.containsKey(apikey) || !hmac(secrets.get(apikey), data).equals(signature)) {
            answer(exchange, 401, new byte[0]);
            return;
        }
        String[] parts = path.split("/");
        if (exchange.getRequestMethod().equals("POST") && parts.length >= 2 && parts.length <= 3) {
            save(exchange, apikey, parts, content);
        } else if (exchange.getRequestMethod().equals("GET") && parts.length >= 3 && parts[1].equals("binary")) {
            binary(exchange, parts);
        } else {
            answer(exchange, 404, new byte[0]);
        }
    }

    private void save(HttpExchange exchange, String apikey, String[] parts, String content) throws IOException {
        String kind = parts[1];
        if (!kind.matches("walker|insole|session|block")) {
            answer(exchange, 404, new byte[0]);
            return;
        }
        JsonNode record;
        try {
            record = mapper.readTree(content);
        } catch (IOException e) {
            answer(exchange, 400, new byte[0]);
            return;
        }
        Map<Long, JsonNode> stored = kindOf(apikey, kind);
        long id;
        if (parts.length == 2) {
            id = ++lastId;
        } else if (kind.matches("walker|insole") && parts[2].matches("\\d+") && stored.containsKey(Long.parseLong(parts[2]))) {
            id = Long.parseLong(parts[2]);
        } else {
            answer(exchange, 404, new byte[0]);
            return;
        }
        stored.put(id, record);
        answer(exchange, 200, Long.toString(id).getBytes(StandardCharsets.UTF_8));
    }

    private void binary(HttpExchange exchange, String[] parts) throws IOException {
        byte[] answer = null;
        if (parts.length == 3 && parts[2].equals("latest")) {
            Integer latest = null;
            for (String key : sideBinaries.keySet()) {
                int version = Integer.parseInt(key.substring(key.indexOf('/') + 1));
                latest = latest == null || version > latest ? version : latest;
            }
            answer = latest == null ? null : latest.toString().getBytes(StandardCharsets.UTF_8);
        } else if (parts.length == 4 && parts[2].matches("left|right")) {
            answer = sideBinaries.get(parts[2] + "/" + parts[3]);
        } else if (parts.length == 5 && parts[2].equals("latest") && parts[3].equals("v2")) {
            String latest = null;
            for (String version : binaries.keySet()) {
                latest = latest == null || compare(version, latest) > 0 ? version : latest;
            }
            answer = latest == null ? null : latest.getBytes(StandardCharsets.UTF_8);
        } else if (parts.length == 5 && parts[2].equals("version")) {
            answer = binaries.get(parts[4]);
        }
        if (answer == null) {
            answer(exchange, 404, new byte[0]);
        } else {
            answer(exchange, 200, answer);
        }
    }

    private Map<Long, JsonNode> kindOf(String apikey, String kind) {
        return records.computeIfAbsent(apikey, k -> new HashMap<>()).computeIfAbsent(kind, k -> new HashMap<>());
    }

    private static int compare(String version, String other) {
        String[] a = version.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < 3; i++) {
            int c = Integer.compare(Integer.parseInt(a[i]), Integer.parseInt(b[i]));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static String hmac(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
