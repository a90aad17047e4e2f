/*
 * Stand-in for the artist's API server, which can't be had: a small JDK-only server on this machine
 * (HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443) for the names artist.example, artist-app.example
 * and api.example, which the JVM settings in pom.xml point here. It serves the endpoints under
 * /php/main/api/ from the rows of a data file, filtered by the posted form values, stores the
 * devices that register, and serves the images and songs that the rows name under /media/.
 *
 * Run: java Server.java DATA_FILE DEVICES_FILE KEYSTORE PASSWORD
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {
    static final String API = "/php/main/api/";
    /** One JSON object a line; its "table" says which endpoint lists it. */
    static List<String> rows;
    static Path devices;

    public static void main(String[] args) throws Exception {
        rows = Files.readAllLines(Path.of(args[0])).stream().filter(line -> line.startsWith("{")).collect(Collectors.toList());
        devices = Path.of(args[1]);
        char[] password = args[3].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[2])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : List.of(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https)) {
            server.createContext("/", Server::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("API stand-in serving " + rows.size() + " rows on 127.0.0.1:80 and :443");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        try {
            if (path.startsWith("/media/")) {
                String name = path.substring("/media/".length());
                if (name.endsWith(".png")) {
                    send(exchange, 200, "image/png", image(name));
                } else if (name.endsWith(".wav")) {
                    send(exchange, 200, "audio/wav", silence());
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String reply;
            switch (path.startsWith(API) ? path.substring(API.length()) : path) {
                case "operations/audio":
                    reply = list("audio", form, "filmcategoryid", "audiotypeid");
                    break;
                case "operations/awardnomination":
                    reply = list("award", form, "type");
                    break;
                case "operations/upeventour":
                    reply = upcoming();
                    break;
                case "operations/eventour":
                    reply = list("event", form, "type");
                    break;
                case "operations/film":
                    reply = list("film", form, "filmcategoryid");
                    break;
                case "operations/gallery":
                    reply = list("gallery", form, "type");
                    break;
                case "registerdevice.php":
                    reply = register(form);
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The rows of the table whose values of the given keys equal the posted ones. */
    static String list(String table, Map<String, String> form, String... keys) {
        return reply(rows.stream().filter(row -> table.equals(value(row, "table"))).filter(row -> {
            for (String key : keys) {
                if (!value(row, key).equals(form.get(key))) {
                    return false;
                }
            }
            return true;
        }).collect(Collectors.toList()));
    }

    /** Events and tours dated today or later; dates are yyyy-MM-dd. */
    static String upcoming() {
        String today = LocalDate.now().toString();
        return reply(rows.stream().filter(row -> "event".equals(value(row, "table")) && value(row, "date").compareTo(today) >= 0)
                .collect(Collectors.toList()));
    }

    static String register(Map<String, String> form) throws IOException {
        if (form.getOrDefault("dtoken", "").isEmpty()) {
            return "{\"success\":false}";
        }
        StringBuilder line = new StringBuilder();
        for (String key : new String[]{"dtoken", "dname", "lat", "lon", "city", "state", "country", "platform"}) {
            line.append(form.getOrDefault(key, "").replaceAll("[\t\n]", " ")).append(key.equals("platform") ? "\n" : "\t");
        }
        synchronized (Server.class) {
            Files.writeString(devices, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return "{\"success\":true}";
    }

    static String reply(List<String> items) {
        return "{\"data\":[" + String.join(",", items) + "]}";
    }

    /** The first string value of the key in a row, or "" when it has none. */
    static String value(String row, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(row);
        return m.find() ? m.group(1) : "";
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** A plain placeholder picture: one solid colour, picked from the name. */
    static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** One second of silence as 8 kHz, 8-bit mono PCM WAV. */
    static byte[] silence() {
        int samples = 8000;
        byte[] wav = new byte[44 + samples];
        String header = "RIFF....WAVEfmt ....................data....";
        for (int i = 0; i < 44; i++) {
            wav[i] = (byte) header.charAt(i);
        }
        int[][] fields = {{4, 36 + samples, 4}, {16, 16, 4}, {20, 1, 2}, {22, 1, 2}, {24, 8000, 4}, {28, 8000, 4}, {32, 1, 2}, {34, 8, 2}, {40, samples, 4}};
        for (int[] field : fields) {
            for (int i = 0; i < field[2]; i++) {
                wav[field[0] + i] = (byte) (field[1] >> (8 * i));
            }
        }
        java.util.Arrays.fill(wav, 44, wav.length, (byte) 128);
        return wav;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
