/*
 * Stand-in for the app's server, which cannot be had: one small HTTP server (the JDK's com.sun.net.httpserver) that
 * answers every host of the app's URL scheme, http://host:port/<region>/<service>/<path>, with region uk, us, dev,
 * staging or a developer-mode name, and service api, sso, payments, food (JSON), cms (images, documents, media,
 * avatars, web pages, staff card QR codes drawn with ZXing) and plugins (plugin and web pages as plain HTML).
 *
 * Requests: GET <path>?data=<AES text> (POST for a few calls: form fields or a JSON body besides data). data is
 * decrypted with the app's own AesEncryptor (the one ApiHelper signs with) and read as a query string; api_key must
 * be the app's key. Identity is the profileid / centreid / localid / roleid inside data, as the app sends them.
 * Answers: 200 {"results": X}; a failure is an HTTP error status (400 bad request, 401 no valid session or wrong
 * credentials, 403 not allowed or wrong api_key, 404 not found) with {"error": {"code": status, "message": text}}.
 * "{host}" in the seed data stands for this server's own address.
 *
 * Start: StandinServer.start(0) in tests (a free port), or main(port) (default 8089).
 */
package standin.server;

import com.fenvaza.mallcomm.Helpers.AesEncryptor;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StandinServer {

    private final HttpServer http;
    private final StandinData data;
    private final AesEncryptor signer;
    private final ApiService api;
    private final CommerceService commerce;

    private StandinServer(HttpServer http, StandinData data) throws ReflectiveOperationException {
        this.http = http;
        this.data = data;
        Field field = ApiHelper.class.getDeclaredField("requestSigner");
        field.setAccessible(true);
        this.signer = (AesEncryptor) field.get(null);
        this.api = new ApiService(data);
        this.commerce = new CommerceService(data);
        http.createContext("/", this::handle);
    }

    public static StandinServer start(int port) throws Exception {
        if (Security.getProvider("BC") == null) Security.addProvider(new BouncyCastleProvider());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandinServer server = new StandinServer(http, StandinData.fromSeed());
        http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        StandinServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Server stand-in listening on " + server.getBaseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public StandinData getData() {
        return data;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- one request ----

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One decoded request: its host part, path and parameters. */
    static final class Call {
        final String region;
        final String service;
        final String path;
        final Map<String, String> p;
        final JSONObject body;
        final StandinData d;

        Call(String region, String service, String path, Map<String, String> p, JSONObject body, StandinData d) {
            this.region = region;
            this.service = service;
            this.path = path;
            this.p = p;
            this.body = body;
            this.d = d;
        }

        String str(String key) {
            String value = p.get(key);
            return value == null ? "" : value;
        }

        int num(String key) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean flag(String key) {
            String v = str(key);
            return v.equals("1") || v.equalsIgnoreCase("true");
        }

        /** The profile the request speaks for; 401 when it names none. */
        JSONObject me() {
            JSONObject profile = d.findProfile(num("profileid"));
            if (profile == null) throw new ApiError(401, "Your session has ended, please log in again");
            return profile;
        }

        JSONObject meOrNull() {
            return d.findProfile(num("profileid"));
        }
    }

    private void handle(HttpExchange ex) {
        try {
            String[] seg = ex.getRequestURI().getRawPath().split("/", 4);
            String region = seg.length > 1 ? seg[1] : "";
            String service = seg.length > 2 ? seg[2] : "";
            String rest = seg.length > 3 ? URLDecoder.decode(seg[3], "UTF-8") : "";
            while (rest.endsWith("/")) rest = rest.substring(0, rest.length() - 1);
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            JSONObject body = null;
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.contains("json") || text.trim().startsWith("{")) {
                    body = new JSONObject(text);
                } else {
                    for (Map.Entry<String, String> e : parseQuery(text).entrySet()) query.putIfAbsent(e.getKey(), e.getValue());
                }
            }
            synchronized (data) {
                if (service.equals("cms")) {
                    cms(ex, host, region, rest, query);
                    return;
                }
                Call call = null;
                if (query.containsKey("data")) {
                    Map<String, String> p = parseQuery(signer.decrypt(query.get("data")));
                    for (Map.Entry<String, String> e : query.entrySet()) {
                        if (!e.getKey().equals("data")) p.putIfAbsent(e.getKey(), e.getValue());
                    }
                    if (!data.string("api_key").equals(p.get("api_key"))) throw new ApiError(403, "Unknown api_key");
                    call = new Call(region, service, rest, p, body, data);
                }
                if (service.equals("plugins") && rest.equals("data/submit") && body != null) {
                    // Data a plugin page handed to the app, kept with the time it reached the server.
                    data.table("plugin_data").put(StandinData.copy(body).put("time", StandinData.now()));
                    sendJson(ex, host, 200, new JSONObject().put("results", body));
                    return;
                }
                if (service.equals("plugins") || rest.endsWith("ticket-view/items")) {
                    send(ex, 200, "text/html; charset=utf-8", Pages.plugin(call, rest).replace("{host}", host).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (call == null) throw new ApiError(400, "The request carries no data");
                Object results;
                switch (service) {
                    case "food":
                        results = commerce.food(call);
                        break;
                    case "payments":
                        results = commerce.payments(call);
                        break;
                    case "api":
                    case "sso":
                        results = rest.startsWith("awards/") || rest.equals("profiles/get_profiles_in_local") ? commerce.awards(call) : api.handle(call);
                        break;
                    default:
                        throw new ApiError(404, "No service " + service);
                }
                sendJson(ex, host, 200, new JSONObject().put("results", results == null ? JSONObject.NULL : results));
            }
        } catch (ApiError e) {
            sendError(ex, e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            boolean unreadable = e instanceof java.security.GeneralSecurityException || e instanceof IllegalArgumentException
                    || e instanceof ArrayIndexOutOfBoundsException;
            sendError(ex, unreadable ? 400 : 500, unreadable ? "The request data cannot be read" : String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---- cms: media, files, avatars, pages, images ----

    private void cms(HttpExchange ex, String host, String region, String rest, Map<String, String> q) throws Exception {
        if (rest.equals("media")) {
            JSONObject media = StandinData.find(data.table("media"), "id", q.get("id"));
            if (media == null) throw new ApiError(404, "No such media");
            String url = host + "/" + region + "/cms/files/" + media.getString("filename");
            if ("json".equals(q.get("display"))) {
                sendJson(ex, host, 200, new JSONObject().put("results", new JSONObject().put("filename", media.getString("filename")).put("url", url)));
            } else {
                sendFile(ex, media.getString("filename"), media.optString("title"));
            }
        } else if (rest.startsWith("files/")) {
            String name = rest.substring(6);
            JSONObject media = StandinData.find(data.table("media"), "filename", name);
            sendFile(ex, name, media != null ? media.optString("title") : name);
        } else if (rest.startsWith("avatar/")) {
            JSONObject profile = data.findProfileByUuid(rest.substring(7).replaceAll("\\.png$", ""));
            if (profile == null || profile.optString("avatar_png").isEmpty()) throw new ApiError(404, "No avatar");
            send(ex, 200, "image/png", Base64.getMimeDecoder().decode(profile.getString("avatar_png")));
        } else if (rest.startsWith("pages/")) {
            String page = data.object("pages").optString(rest.substring(6), null);
            if (page == null) throw new ApiError(404, "No such page");
            send(ex, 200, "text/html; charset=utf-8", Pages.wrap(page).replace("{host}", host).getBytes(StandardCharsets.UTF_8));
        } else if (rest.equals("feeds/films")) {
            send(ex, 200, "application/json; charset=utf-8", data.table("films").toString().replace("{host}", host).getBytes(StandardCharsets.UTF_8));
        } else if (rest.matches("img/staff-card-.+\\.png")) {
            send(ex, 200, "image/png", qrCode(rest.substring(15, rest.length() - 4)));
        } else if (rest.matches("(?i).+\\.(png|jpe?g|gif)")) {
            send(ex, 200, "image/png", image(rest));
        } else {
            throw new ApiError(404, "Nothing at " + rest);
        }
    }

    private void sendFile(HttpExchange ex, String name, String title) throws IOException {
        if (name.toLowerCase().endsWith(".pdf")) {
            send(ex, 200, "application/pdf", pdf(title));
        } else if (name.matches("(?i).+\\.(png|jpe?g|gif)")) {
            send(ex, 200, "image/png", image(name));
        } else {
            throw new ApiError(404, "No such file");
        }
    }

    /** A plain square picture whose colour follows from its name. */
    static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A staff card's code: a QR code of the card's data (the person's uuid and store), drawn by ZXing. */
    static byte[] qrCode(String card) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(card, BarcodeFormat.QR_CODE, 256, 256);
        BufferedImage img = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) for (int x = 0; x < matrix.getWidth(); x++) img.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF that shows the document's title. */
    static byte[] pdf(String title) {
        String text = title.replaceAll("[()\\\\]", " ");
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- plumbing ----

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            try {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, String host, int status, JSONObject json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.toString().replace("{host}", host).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendError(HttpExchange ex, int status, String message) {
        try {
            JSONObject error = new JSONObject().put("code", status).put("message", message);
            send(ex, status, "application/json; charset=utf-8", new JSONObject().put("error", error).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // the client has gone
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
