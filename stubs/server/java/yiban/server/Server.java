// Stand-in for the school's two servers (the business server at R.string.yewu_url over http, and the
// notice server at R.string.tongzhi_url over https) and for their SMS gateway. Its data comes from
// stubs/server/seed.json at each start and is changed by the calls; SMS codes go to target/sms.log.
package yiban.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {
    static final String SEED = "stubs/server/seed.json";
    static final String STRINGS = "src/main/res/values/strings.xml";
    /** The native places the app ships (City_Activity); the server knows the same codes. */
    static final String CITIES = "src/main/res/raw/cities.json";
    static final String SMS_LOG = "target/sms.log";

    public final JSONObject db;
    /** The notice server's certificate, made at start: the tests' device trusts it, as a test phone trusts its installed test CA. */
    public Certificate certificate;
    final String yewuUrl;
    final long startSeconds = System.currentTimeMillis() / 1000;
    final LocalDate semesterStart;
    final SecureRandom random = new SecureRandom();
    /** Pending SMS codes: "bind:"+uid or "forget:"+account -> {phone, code, type}. */
    final Map<String, JSONObject> codes = new HashMap<>();
    /** Uploaded avatars by path. */
    final Map<String, byte[]> uploads = new HashMap<>();
    int seq = 1000;

    private final Business business = new Business(this);
    private final Notices notices = new Notices(this);
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;

    private Server(JSONObject db, String yewuUrl) throws JSONException {
        this.db = db;
        this.yewuUrl = yewuUrl;
        JSONObject semester = db.getJSONObject("semester");
        semesterStart = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                .minusWeeks(semester.getInt("current_week") - 1);
    }

    /** Starts both listeners with fresh data from the seed file. */
    public static Server start() throws Exception {
        String strings = read(STRINGS);
        URI yewu = URI.create(stringRes(strings, "yewu_url"));
        URI tongzhi = URI.create(stringRes(strings, "tongzhi_url"));
        JSONObject db = new JSONObject(read(SEED));
        JSONObject regions = new JSONObject();
        JSONArray provinces = new JSONArray(read(CITIES));
        for (int i = 0; i < provinces.length(); i++) {
            JSONObject province = provinces.getJSONObject(i);
            JSONArray cities = province.getJSONArray("cities");
            for (int j = 0; j < cities.length(); j++) {
                regions.put(cities.getJSONObject(j).getString("code"),
                        province.getString("name") + cities.getJSONObject(j).getString("name"));
            }
        }
        db.put("regions", regions);
        Server s = new Server(db, yewu.toString());
        s.executor = Executors.newCachedThreadPool();
        s.http = HttpServer.create(new InetSocketAddress(yewu.getHost(), yewu.getPort()), 0);
        s.https = HttpsServer.create(new InetSocketAddress(tongzhi.getHost(), tongzhi.getPort()), 0);
        s.https.setHttpsConfigurator(new HttpsConfigurator(s.sslContext(tongzhi.getHost())));
        for (HttpServer h : new HttpServer[]{s.http, s.https}) {
            h.createContext("/", s::handle);
            h.setExecutor(s.executor);
            h.start();
        }
        return s;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        String strings = read(STRINGS);
        start();
        System.out.println("yiban.server: business server " + stringRes(strings, "yewu_url")
                + ", notice server " + stringRes(strings, "tongzhi_url") + ", SMS log " + SMS_LOG);
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object out;
            synchronized (this) {
                if (path.startsWith("/ajax/")) {
                    out = business.call(path, p);
                } else if (path.startsWith("/notice/") || path.startsWith("/open/") || path.startsWith("/feedback/")) {
                    out = notices.call(path, p);
                } else if (path.startsWith("/images/")) {
                    out = image(path);
                } else if (path.startsWith("/files/")) {
                    out = find(db.getJSONArray("files"), "path", path);
                } else {
                    out = notices.page(path, p);
                }
            }
            if (out == null) {
                send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof byte[]) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", (byte[]) out);
            } else if (out instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                JSONObject file = (JSONObject) out;
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename*=UTF-8''"
                        + URLEncoder.encode(file.getString("name"), StandardCharsets.UTF_8).replace("+", "%20"));
                send(ex, 200, "application/octet-stream", file.getString("text").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Form or query parameters, decoded; a later one of the same name wins. */
    static Map<String, String> params(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null) {
            return p;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    // ------------------------------------------------------------------ shared helpers

    /** The user whose token signs this cli (Base64 of {uid, timestamp, sign, ...}) for this path, or null. */
    JSONObject cliUser(String path, String cli) throws JSONException {
        JSONObject c = cli == null ? null : decodeJson(cli);
        JSONObject u = c == null ? null : user("uid", c.optString("uid"));
        if (u == null || !u.has("token")) {
            return null;
        }
        String sign = hash("MD5", path + "&uid=" + c.optString("uid") + "&timestamp=" + c.optString("timestamp")
                + "&token=" + u.getString("token"));
        return sign.equalsIgnoreCase(c.optString("sign")) ? u : null;
    }

    JSONObject user(String key, String value) throws JSONException {
        return find(db.getJSONArray("users"), key, value);
    }

    static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    static boolean contains(JSONArray list, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    static void remove(JSONArray list, String value) throws JSONException {
        for (int i = list.length() - 1; i >= 0; i--) {
            if (list.getString(i).equals(value)) {
                list.remove(i);
            }
        }
    }

    /** A path of this server's data made into a full URL; other values stay as they are. */
    String abs(String path) {
        return path.startsWith("/") ? yewuUrl + path : path;
    }

    /** Seconds since 1970 of a time given in the seed as minutes before the start. */
    long ago(JSONObject o) throws JSONException {
        return startSeconds - o.getLong("ago") * 60;
    }

    /** Monday of the given week of the semester (week 1 is the first). */
    LocalDate monday(int week) {
        return semesterStart.plusWeeks(week - 1);
    }

    /** Makes a 6-digit code for this key and phone and "sends" it: one line in the SMS log. */
    void sendCode(String key, String phone, String account, String type) throws IOException, JSONException {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, new JSONObject().put("phone", phone).put("code", code).put("type", type));
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + phone + " " + account + " " + code;
        new File(SMS_LOG).getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(SMS_LOG, StandardCharsets.UTF_8, true)) {
            w.write(line + "\n");
        }
        System.out.println("SMS " + line);
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    static String hash(String algorithm, String text) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static JSONObject decodeJson(String base64) {
        try {
            return new JSONObject(new String(Base64.getMimeDecoder().decode(base64.replace(' ', '+')), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    /** A plain picture for any image path: uploaded ones as they came, others one colour from the path. */
    byte[] image(String path) throws IOException {
        if (uploads.containsKey(path)) {
            return uploads.get(path);
        }
        boolean banner = path.contains("/banner/");
        BufferedImage img = new BufferedImage(banner ? 750 : 120, banner ? 295 : 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ start-up

    static String read(String file) throws IOException {
        return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
    }

    static String stringRes(String xml, String name) {
        Matcher m = Pattern.compile("<string name=\"" + name + "\">([^<]*)</string>").matcher(xml);
        if (!m.find()) {
            throw new IllegalStateException(name + " not in " + STRINGS);
        }
        return m.group(1).trim();
    }

    /** A self-signed certificate made now by the JDK's keytool. */
    private SSLContext sslContext(String host) throws Exception {
        File ks = File.createTempFile("yiban-server", ".p12");
        ks.delete();
        char[] pass = "yiban-server".toCharArray();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
                "-dname", "CN=" + host, "-ext", "SAN=ip:" + host, "-storetype", "PKCS12",
                "-keystore", ks.getPath(), "-storepass", new String(pass), "-keypass", new String(pass))
                .redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool: " + log);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, pass);
        }
        ks.delete();
        certificate = store.getCertificate("server");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
