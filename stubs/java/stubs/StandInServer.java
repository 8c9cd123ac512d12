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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the servers the app talks to (not part of the app): one HTTP server on loopback that
 * answers by Host header and path, from the data files in stubs/data.
 * - api.example/radios?pays=&type=&search= : the server data (radios.json) with the radios of that
 *   country and type whose name holds the search text;
 * - privacy.example/ : the privacy page; logo.example/* : a logo;
 * - notif.example/register : records the notification-sender registration it gets;
 * - stream.example/*.mp3 : tone.mp3 in a loop as an ICY stream (icy-br, icy-metaint, a StreamTitle
 *   that changes at each loop), until the client goes; /dead.mp3 answers 404;
 *   stream.example/*.m3u, *.pls, *.asx : a playlist of that name's .mp3 stream.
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
        // a stream holds its exchange while the client listens
        server.setExecutor(Executors.newCachedThreadPool());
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
            } else if (host.equals("stream.example") && path.endsWith(".mp3") && !path.equals("/dead.mp3")) {
                stream(ex);
            } else if (host.equals("stream.example") && path.matches(".*\\.(m3u|pls|asx)")) {
                String mp3 = "http://stream.example" + path.substring(0, path.length() - 4) + ".mp3";
                String list = path.endsWith("m3u") ? "#EXTM3U\n#EXTINF:-1,Radio\n" + mp3 + "\n"
                        : path.endsWith("pls") ? "[playlist]\nFile1=" + mp3 + "\nTitle1=Radio\nNumberOfEntries=1\n"
                        : "<asx version=\"3.0\">\n<entry>\n<MOREINFO href=\"http://stream.example/\" />\n<ref href=\""
                        + mp3 + "\" />\n</entry>\n</asx>\n";
                send(ex, 200, "audio/x-mpegurl", list.getBytes("UTF-8"));
            } else {
                send(ex, 404, "text/plain", ("no " + host + path).getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private void stream(HttpExchange ex) throws IOException {
        byte[] mp3 = Files.readAllBytes(new File(data.getParentFile(), "tone.mp3").toPath());
        int metaint = 8000, octetsParSeconde = 32000 / 8;
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        ex.getResponseHeaders().set("icy-br", "32"); // tone.mp3's bitrate
        ex.getResponseHeaders().set("icy-metaint", String.valueOf(metaint));
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        String dernier = "";
        try {
            long debut = System.currentTimeMillis();
            for (long sent = 0; ; sent += metaint) {
                for (int i = 0; i < metaint; i++) {
                    // A radio sends at its bitrate: a tenth of a second at a time.
                    if (i % (octetsParSeconde / 10) == 0) {
                        Thread.sleep(Math.max(0, debut + (sent + i) * 1000 / octetsParSeconde - System.currentTimeMillis()));
                        out.flush();
                    }
                    out.write(mp3[(int) ((sent + i) % mp3.length)]);
                }
                String titre = "Tone " + ((sent + metaint) / mp3.length + 1);
                byte[] meta = titre.equals(dernier) ? new byte[0] : ("StreamTitle='" + titre + "';").getBytes("UTF-8");
                dernier = titre;
                out.write((meta.length + 15) / 16);
                out.write(Arrays.copyOf(meta, (meta.length + 15) / 16 * 16));
            }
        } catch (IOException | InterruptedException gone) {
            // the client stopped listening
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(HttpExchange ex) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
