// Stand-in for the app's servers (push messages, photo search, registration lookup), which can't
// be had here: a small working replacement on 127.0.0.1:80 with its own data in stubs/server
// (data.tsv and photos/). stubs/hosts points the servers' host names at this machine. The tests
// start it themselves; by hand, from the project's root: java stubs/server/com/weldanix/stub/Server.java
package com.weldanix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each start reloads app keys, photos and registrations from data.tsv and answers every request
 * through one handler, which dispatches on the method plus the first two path segments. Devices
 * are created on first sight of a devicetoken header and live in a shared concurrent map that
 * outlasts stop and start. Photo search and registration lookup are accepted only when an MD5
 * signature rebuilt from the request parts and a stored app key matches; the device endpoints need
 * only the token header. Requests are answered only between start and stop.
 */
public class Server {
    private static final Path DATA = Paths.get("stubs", "server");
    /**
     * Position i is type id i + 1 and also index i of Device.subscribed, so the two arrays must
     * keep the same order and length.
     */
    private static final String[] MESSAGE_TYPES = {"weather", "message", "nearby", "food", "activity", "traffic"};

    /** A device that has registered or asked for its subscriptions. */
    public static class Device {
        public String locale;
        public String appId;
        public String platform;
        /**
         * Every type starts subscribed; subscribe only toggles entries.
         */
        public final boolean[] subscribed = {true, true, true, true, true, true};
    }

    /** The devices by their push token. */
    public static final Map<String, Device> devices = new ConcurrentHashMap<>();
    /**
     * Filled by start: app id to key from app lines, file name and description from photo lines,
     * and number to the whole split line from registration lines.
     */
    private static final Map<String, String> apiKeys = new HashMap<>();
    private static final List<String[]> photos = new ArrayList<>();
    private static final Map<String, String[]> registrations = new HashMap<>();
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Serving on 127.0.0.1:80");
    }

    public static synchronized void start() throws IOException {
        // A second start while running is ignored, so tests may call it freely without binding
        // port 80 twice.
        if (server != null) {
            return;
        }
        // Cleared first so a start after stop does not add the photos twice.
        apiKeys.clear();
        photos.clear();
        registrations.clear();
        for (String line : Files.readAllLines(DATA.resolve("data.tsv"))) {
            // Lines with an unknown first field are skipped; a blank line splits into one empty
            // field and is skipped too.
            String[] f = line.split("\t");
            if (f[0].equals("app")) {
                apiKeys.put(f[1], f[2]);
            } else if (f[0].equals("photo")) {
                photos.add(new String[] {f[1], f[2]});
            } else if (f[0].equals("registration")) {
                registrations.put(f[1], f);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", Server::handle);
        server.start();
    }

    /** Stops answering, until the next start; the devices stay. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // Segments are decoded after splitting, so an encoded slash stays inside its segment;
        // split drops trailing empty segments.
        String[] path = exchange.getRequestURI().getRawPath().substring(1).split("/");
        for (int i = 0; i < path.length; i++) {
            path[i] = URLDecoder.decode(path[i], StandardCharsets.UTF_8);
        }
        // For example, GET /api/v1/x/searchPhotos/a/b gives the route GET api/v1, and the branches
        // below then check the segment count.
        String route = exchange.getRequestMethod() + " " + path[0] + "/" + (path.length > 1 ? path[1] : "");
        String token = exchange.getRequestHeaders().getFirst("devicetoken");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        // Existing files under photos are served for any method before the routes are checked; a
        // missing file falls through and ends in 404.
        if (path[0].equals("photos") && path.length == 2 && Files.isRegularFile(DATA.resolve("photos").resolve(path[1]))) {
            send(exchange, 200, "image/png", Files.readAllBytes(DATA.resolve("photos").resolve(path[1])));
            return;
        } else if (route.equals("POST api/devices") && path.length == 3 && path[2].equals("register") && token != null) {
            Device device = device(token);
            device.locale = exchange.getRequestHeaders().getFirst("locale");
            device.appId = exchange.getRequestHeaders().getFirst("appid");
            device.platform = form(body).get("platform");
            answer = "{\"success\":1}";
        } else if (route.equals("GET api/message_types") && path.length == 2 && token != null) {
            answer = messageTypes(device(token));
        } else if (route.equals("POST api/message_types") && path.length == 4 && path[2].equals("subscribe") && token != null) {
            answer = "{\"success\":" + (subscribe(device(token), path[3]) ? 1 : 0) + "}";
        } else if (route.equals("GET api/v1") && path.length == 7 && path[2].equals("searchPhotos")) {
            answer = searchPhotos(path[5], path[6]);
        } else if (route.equals("GET api/v1") && path.length == 8 && path[2].equals("getRegistration")) {
            answer = registration(path[4], path[5], path[6], path[7]);
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Failure answers are still sent with status 200; only the JSON says success false or
        // holds no photos.
        send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static Device device(String token) {
        // An unknown token gets a fresh device, so listing types for it shows all six subscribed.
        return devices.computeIfAbsent(token, t -> new Device());
    }

    private static String messageTypes(Device device) {
        StringBuilder json = new StringBuilder("{\"success\":1,\"data\":[");
        for (int i = 0; i < MESSAGE_TYPES.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"name\":")
                    .append(quote(MESSAGE_TYPES[i])).append(",\"subscribed\":").append(device.subscribed[i]).append("}");
        }
        return json.append("]}").toString();
    }

    /** Flips the device's subscription of type id (1 to 6); false for any other id. */
    private static boolean subscribe(Device device, String id) {
        // The pattern admits only one digit from 1 to 6, so 0, 7 or 01 give -1 and parseInt never
        // throws.
        int type = id.matches("[1-6]") ? Integer.parseInt(id) - 1 : -1;
        if (type < 0) {
            return false;
        }
        // Calling twice with the same id restores the earlier state.
        device.subscribed[type] = !device.subscribed[type];
        return true;
    }

    /** The photos whose description holds the keyword as whole words; none for a wrong token. */
    private static String searchPhotos(String keyword, String token) {
        StringBuilder json = new StringBuilder("{\"photos\":[");
        // The signature is checked against every app's key, so any known key passes: keyword cat
        // with key K needs md5 of 1catK.
        if (apiKeys.values().stream().anyMatch(key -> md5("1" + keyword + key).equals(token))) {
            String separator = "";
            for (String[] photo : photos) {
                // Padding both sides with spaces matches whole words: black cat matches cat but
                // not cats, and a keyword with spaces matches as a phrase.
                if ((" " + photo[1] + " ").toLowerCase().contains(" " + keyword.toLowerCase() + " ")) {
                    json.append(separator).append("{\"url\":").append(quote("http://photos.example/photos/" + photo[0]))
                            .append(",\"description\":").append(quote(photo[1])).append("}");
                    separator = ",";
                }
            }
        }
        return json.append("]}").toString();
    }

    private static String registration(String appId, String number, String zero, String token) {
        String[] found = registrations.get(number);
        String key = apiKeys.get(appId);
        // An unknown number, an unknown app and a wrong signature all give the same answer.
        if (found == null || key == null || !md5(appId + number + zero + key).equals(token)) {
            return "{\"success\":false}";
        }
        // BIB is column 1, the number that was looked up, and the other fields follow in columns 2
        // to 5.
        return "{\"success\":true,\"data\":{\"BIB\":" + quote(found[1]) + ",\"group\":" + quote(found[2])
                + ",\"name\":" + quote(found[3]) + ",\"registeDate\":" + quote(found[4])
                + ",\"status\":" + quote(found[5]) + "}}";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            // The limit of 2 keeps any later equals sign in the value; pairs without one are
            // dropped, and a repeated name keeps its last value.
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String quote(String text) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again.
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // The sign argument 1 reads the digest as unsigned, and %032x restores leading zeros
            // to give 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The length is declared before the body is written, and closing the body stream completes
        // the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
