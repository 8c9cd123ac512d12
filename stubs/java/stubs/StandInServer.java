package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the servers the app talks to (not part of the app): one HTTP server on loopback that
 * answers by Host header and path, from the data files in stubs/data.
 * - api.example/radios?pays=&type=&search= : the server data (radios.json) with the radios of that
 *   country and type whose name holds the search text;
 * - privacy.example/ : the privacy page; logo.example/* : a logo;
 * - notif.example/register : records the notification-sender registration it gets.
 * The app keeps its http:// URLs; routeThisJvm() points the JVM's HTTP proxy at this server.
 */
public class StandInServer {

    public final int port;
    public final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private final File data;

    /**
     * radiosJson: the server data to answer with; its other files are read beside it.
     */
    public StandInServer(File radiosJson) throws IOException {
        this.data = radiosJson;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
    }

    public StandInServer() throws IOException {
        this(new File("stubs/data/radios.json"));
    }

    public void routeThisJvm() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).split(":")[0];
        String path = ex.getRequestURI().getPath();
        try {
            if (host.equals("api.example") && path.equals("/radios")) {
                Map<String, String> q = query(ex);
                String search = q.containsKey("search") ? q.get("search").toLowerCase() : "";
                JSONObject all = new JSONObject(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
                JSONArray radios = all.getJSONArray("RADIOS"), found = new JSONArray();
                for (int i = 0; i < radios.length(); i++) {
                    JSONObject r = radios.getJSONObject(i);
                    if (r.getString("PAYS").equals(q.get("pays")) && r.getString("TYPE").equals(q.get("type"))
                            && r.getString("NOM").toLowerCase().contains(search)) {
                        found.put(r);
                    }
                }
                all.put("RADIOS", found);
                send(ex, 200, "application/json", all.toString().getBytes("UTF-8"));
            } else if (host.equals("privacy.example")) {
                send(ex, 200, "text/html", Files.readAllBytes(new File(data.getParentFile(), "privacy.html").toPath()));
            } else if (host.equals("logo.example")) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(data.getParentFile(), "logo.png").toPath()));
            } else if (host.equals("notif.example") && path.equals("/register")) {
                registrations.add(new String(readAll(ex), "UTF-8") + (ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery()));
                send(ex, 200, "text/plain", "OK".getBytes("UTF-8"));
            } else {
                send(ex, 404, "text/plain", ("no " + host + path).getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    static byte[] readAll(HttpExchange ex) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
