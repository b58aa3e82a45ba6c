package stubs.pc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stands in for the podiatrist's PC that receives transfers (core.sync, SyncApi): an HTTP server on
 * 127.0.0.1, announced on the local network as "SolneDexPodiatrist" (ShadowNsdAnnouncement). It
 * stores each session it receives with the insoles and blocks that follow it, and answers warranty
 * with the addresses of the insoles whose warranty it holds as expired.
 */
public class PodiatristPc {

    public static final String NAME = "SolneDexPodiatrist";

    /** A received session, with its insoles and blocks in the order they came. */
    public static class Received {
        public final JSONObject session;
        public final List<JSONObject> insoles = new ArrayList<>();
        public final List<JSONObject> blocks = new ArrayList<>();
        public int blockNb = -1;

        Received(JSONObject session) {
            this.session = session;
        }
    }

    private final HttpServer server;
    private final List<Received> sessions = new CopyOnWriteArrayList<>();
    private final Set<String> expired = new CopyOnWriteArraySet<>();
    private int sessionNb = -1;
    private int stops;

    private PodiatristPc() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on a free port and announces it. */
    public static PodiatristPc start() throws IOException {
        PodiatristPc pc = new PodiatristPc();
        pc.server.start();
        ShadowNsdAnnouncement.announce(NAME, pc.server.getAddress().getPort());
        return pc;
    }

    public void stop() {
        ShadowNsdAnnouncement.withdraw(NAME);
        server.stop(0);
    }

    /** The sessions received so far, oldest first. */
    public List<Received> sessions() {
        return sessions;
    }

    /** The session count announced by the last transfer, -1 before any. */
    public synchronized int sessionNb() {
        return sessionNb;
    }

    /** How many transfers have ended with stop. */
    public synchronized int stops() {
        return stops;
    }

    /** Holds the insole with this Bluetooth address as out of warranty. */
    public void expireWarranty(String address) {
        expired.add(address);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer = null;
        int status = 200;
        try {
            if ("GET".equals(exchange.getRequestMethod()) && path.equals("/warranty")) {
                answer = new JSONArray(expired).toString();
            } else if (path.equals("/session_nb")) {
                sessionNb = new JSONObject(body).getInt("nb");
            } else if (path.equals("/session")) {
                sessions.add(new Received(new JSONObject(body)));
            } else if (path.equals("/stop")) {
                new JSONObject(body).getString("msg");
                stops++;
            } else if (path.equals("/insole")) {
                last().insoles.add(new JSONObject(body));
            } else if (path.equals("/block_nb")) {
                last().blockNb = new JSONObject(body).getInt("nb");
            } else if (path.equals("/block")) {
                last().blocks.add(new JSONObject(body));
            } else {
                status = 404;
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        if (answer != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Received last() {
        return sessions.get(sessions.size() - 1);
    }
}
