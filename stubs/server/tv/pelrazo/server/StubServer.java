// Stand-in for the app's back ends (TV/account API with its VOD and Megogo calls, ivi REST and JSON-RPC, Start), served from data.json.
package tv.pelrazo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * A small working replacement for the app's back ends. It listens on localhost and answers the
 * main API under /api/, ivi under /ivi/ and Start under /start/, and serves stand-in media and
 * images. Everything is computed from the data file and the request; per-account state
 * (password, protect code, settings, favourites, messages) changes in memory.
 */
public final class StubServer {
    /** The port the app's mw_* strings name. */
    public static final int DEFAULT_PORT = 18080;
    /** Where the data is read from, relative to the project root. */
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    /** Main-API error codes: the index into the app's error texts. */
    static final int ERR_LOGIN = 2;
    static final int ERR_DENIED = 3;
    static final int ERR_CHANNEL = 7;
    static final int ERR_PARAM = 8;
    static final int ERR_DAY = 9;
    static final int ERR_SESSION = 12;
    static final int ERR_FUNCTION = 14;
    static final int ERR_ARCHIVE = 15;
    static final int ERR_PROTECT = 16;

    /** How many days back the archive of a channel with archive reaches: the 14 days the app offers. */
    static final long ARCHIVE_DAYS = 14;
    /** Lengths in seconds of the media that the data gives no length: ivi videos, trailers, adverts, promos. */
    private static final Map<String, Long> FIXED_SECONDS = Map.of("ivi", 90 * 60L, "trailer", 120L, "ad", 30L, "promo", 20L);
    /** A media name: its kind, an id, and what follows an underscore (ch101_1765843200, vod5002, ivi3001_mp4-hi, ad_vod). */
    private static final Pattern MEDIA = Pattern.compile("([a-z]+)(\\d*)(?:_(.+))?");

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("ddMMyy");

    final JsonObject data;
    final Map<String, AccountState> accounts = new LinkedHashMap<>();
    /** Main-API sessions: sid to account. */
    private final Map<String, AccountState> sessions = new HashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> images = new HashMap<>();
    private final HttpServer http;
    private final IviStart iviStart;
    final int port;

    private StubServer(int port, Path dataFile) throws IOException {
        this.data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            AccountState a = new AccountState(e.getAsJsonObject(), accounts);
            accounts.put(a.login, a);
        }
        this.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        this.port = http.getAddress().getPort();
        this.iviStart = new IviStart(this);
        http.createContext("/", this::handle);
    }

    /** Starts the server on the port (0 = any free port) with the data at the default path. */
    public static StubServer start(int port) throws IOException {
        return start(port, Paths.get(DEFAULT_DATA));
    }

    /** Starts the server on the port (0 = any free port) with the data at the given path. */
    public static StubServer start(int port, Path dataFile) throws IOException {
        StubServer server = new StubServer(port, dataFile);
        server.http.start();
        return server;
    }

    /** Stops the server at once. */
    public void stop() {
        http.stop(0);
    }

    /** The port the server listens on. */
    public int getPort() {
        return port;
    }

    /** The state of the account with this login, or null. */
    public AccountState getAccount(String login) {
        return accounts.get(login);
    }

    /** Every call received so far, as "METHOD /path", oldest first. */
    public List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** Runs the server alone: optional args are the port and the data file. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", DEFAULT_PORT);
        Path file = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA);
        StubServer server = start(port, file);
        System.out.println("stubs/server listening on http://localhost:" + server.port + "/ with " + file);
    }

    /**
     * Per-account state the server keeps and changes; the getters are for tests and read under
     * the lock the server answers under.
     */
    public static final class AccountState {
        private final Object lock;
        final JsonObject src;
        final String login;
        String password;
        String protectCode;
        final Map<String, String> settings = new LinkedHashMap<>();
        final Map<String, Set<String>> favourites = new HashMap<>();
        final List<JsonObject> messages = new ArrayList<>();

        AccountState(JsonObject src, Object lock) {
            this.lock = lock;
            this.src = src;
            this.login = src.get("login").getAsString();
            this.password = src.get("password").getAsString();
            this.protectCode = src.get("protectCode").getAsString();
            for (Map.Entry<String, JsonElement> e : src.getAsJsonObject("settings").entrySet()) {
                settings.put(e.getKey(), e.getValue().getAsString());
            }
            for (JsonElement m : src.getAsJsonArray("messages")) {
                messages.add(m.getAsJsonObject().deepCopy());
            }
        }

        public String getPassword() {
            synchronized (lock) {
                return password;
            }
        }

        public String getProtectCode() {
            synchronized (lock) {
                return protectCode;
            }
        }

        public String getSetting(String name) {
            synchronized (lock) {
                return settings.get(name);
            }
        }

        /** Favourite ids of a catalogue: vod, megogo, ivi, ivi_compilation or start. */
        public Set<String> getFavourites(String catalogue) {
            synchronized (lock) {
                return new LinkedHashSet<>(fav(catalogue));
            }
        }

        /** Messages not yet read. */
        public int getUnreadCount() {
            synchronized (lock) {
                return (int) messages.stream().filter(m -> str(m, "status").equals("new")).count();
            }
        }

        /** Ids of the messages the account still has. */
        public List<Integer> getMessageIds() {
            synchronized (lock) {
                List<Integer> ids = new ArrayList<>();
                messages.forEach(m -> ids.add(m.get("id").getAsInt()));
                return ids;
            }
        }

        Set<String> fav(String catalogue) {
            return favourites.computeIfAbsent(catalogue, k -> new LinkedHashSet<>());
        }

        boolean hasService(String name) {
            JsonElement v = src.getAsJsonObject("services").get(name);
            return v != null && v.getAsInt() > 0;
        }

        /** The verimatrix id ivi logs this account in with. */
        String iviId() {
            return "vmx" + login;
        }

        /** The id Start knows this account by. */
        String kartinaId() {
            return "k" + login;
        }
    }

    /** A request with its parameters gathered from headers, query string and body. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> p = new HashMap<>();
        JsonElement json;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String get(String name) {
            String v = p.get(name);
            return v == null ? "" : v;
        }

        long num(String name, long def) {
            try {
                return Long.parseLong(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An answer: HTTP status, content type and body. */
    record Answer(int status, String type, byte[] body) {
        static Answer json(JsonElement e) {
            return new Answer(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Answer status(int status) {
            return new Answer(status, "text/plain; charset=utf-8", ("HTTP " + status).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- HTTP plumbing ----

    /**
     * Reads the request: parameters come from the headers (lowest), the query string, and a form
     * or JSON body (highest), as the app's requests spread them over all three. The state is
     * changed under one lock, so calls are answered one after another.
     */
    private void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
            calls.add(r.method + " " + r.path);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    r.p.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
                }
            }
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json") || body.trim().startsWith("{")) {
                if (!body.isBlank()) {
                    r.json = JsonParser.parseString(body);
                    if (r.json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                            if (e.getValue().isJsonPrimitive()) {
                                r.p.put(e.getKey(), e.getValue().getAsString());
                            }
                        }
                    }
                }
            } else {
                parseForm(body, r.p);
            }
            synchronized (accounts) {
                answer = route(r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = Answer.status(500);
        }
        ex.getResponseHeaders().set("Content-Type", answer.type());
        ex.sendResponseHeaders(answer.status(), answer.body().length == 0 ? -1 : answer.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.body());
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Answer route(Req r) {
        String path = r.path;
        if (path.startsWith("/media/") || path.startsWith("/start/media/")) {
            return media(path.substring(path.lastIndexOf('/') + 1));
        }
        if (path.startsWith("/img/") || path.startsWith("/start/img/")) {
            return image(path.substring(path.lastIndexOf('/') + 1));
        }
        if (path.startsWith("/api/")) {
            return Answer.json(mainApi(path.substring(5), r));
        }
        if (path.startsWith("/ivi/")) {
            return iviStart.ivi(path.substring(5), r);
        }
        if (path.startsWith("/start/")) {
            return iviStart.start(path.substring(7), r);
        }
        return Answer.status(404);
    }

    /** The address a returned stream or image URL starts with. */
    String base() {
        return "http://localhost:" + port + "/";
    }

    /**
     * A stand-in stream: an HLS playlist of 10-second segments, and each segment as one TS packet.
     * A channel's live playlist holds the last three segments up to now and no end; any other
     * playlist ends, its segments adding up to the media's length. Other names are not found.
     */
    private Answer media(String name) {
        String stem = name.replaceFirst("\\.(m3u8|ts)$", "");
        long seconds = stem.equals(name) ? -1 : mediaSeconds(stem);
        if (seconds < 0) {
            return Answer.status(404);
        }
        if (name.endsWith(".m3u8")) {
            long first = seconds == 0 ? now() / 10 - 3 : 0;
            StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
            for (long i = first; seconds == 0 ? i < first + 3 : i * 10 < seconds; i++) {
                list.append("#EXTINF:").append(seconds == 0 ? 10 : Math.min(10, seconds - i * 10)).append(".0,\n")
                        .append(stem).append(".ts?n=").append(i).append('\n');
            }
            list.append(seconds == 0 ? "" : "#EXT-X-ENDLIST\n");
            return new Answer(200, "application/vnd.apple.mpegurl", list.toString().getBytes(StandardCharsets.UTF_8));
        }
        byte[] ts = new byte[188];
        ts[0] = 0x47;
        ts[1] = 0x1F;
        ts[2] = (byte) 0xFF;
        ts[3] = 0x10;
        return new Answer(200, "video/mp2t", ts);
    }

    /**
     * The length in seconds of the media with this name, 0 for a channel's live stream, or -1 when
     * the server has none such. A recording (a channel with archive and a start time in it) runs to
     * the end of its programme, and is live while that is on air; a VOD or Megogo file has its
     * film's length; ivi files, Start trailers, adverts and promos have the fixed lengths.
     */
    private long mediaSeconds(String stem) {
        Matcher m = MEDIA.matcher(stem);
        if (!m.matches()) {
            return -1;
        }
        String kind = m.group(1);
        String id = m.group(2);
        String rest = m.group(3) == null ? "" : m.group(3);
        switch (kind) {
            case "ch": {
                JsonObject c = channel(id);
                if (c == null || rest.isEmpty()) {
                    return c == null ? -1 : 0;
                }
                long start = rest.matches("\\d{1,12}") ? Long.parseLong(rest) : -1;
                if (!recorded(c, start)) {
                    return -1;
                }
                long end = programmes(c, start, start + 1).get(0).get("end").getAsLong();
                return end <= now() ? end - start : 0;
            }
            case "vod":
            case "megogo":
                for (JsonObject f : list(data.getAsJsonObject(kind).getAsJsonArray("films"))) {
                    if (rest.isEmpty() && byId(list(f.getAsJsonArray("videos")), id) != null) {
                        return f.get("length").getAsLong() * 60;
                    }
                }
                return -1;
            case "ivi":
                return iviStart.hasFile(id, rest) ? FIXED_SECONDS.get(kind) : -1;
            case "trailer":
                return byId(list(data.getAsJsonObject("start").getAsJsonArray("items")), id) != null ? FIXED_SECONDS.get(kind) : -1;
            case "ad":
                return id.isEmpty() && (rest.equals("vod") || rest.equals("megogo")) ? FIXED_SECONDS.get(kind) : -1;
            case "promo":
                return stem.equals(str(data.getAsJsonObject("ivi"), "promo")) || stem.equals(str(data.getAsJsonObject("start"), "promo"))
                        ? FIXED_SECONDS.get(kind) : -1;
            default:
                return -1;
        }
    }

    /** A stand-in image: a small PNG of one colour chosen from its name. */
    private Answer image(String name) {
        byte[] png = images.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(Color.getHSBColor((n.hashCode() & 0xFF) / 255f, 0.5f, 0.8f));
            g.fillRect(0, 0, 32, 32);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
        return new Answer(200, "image/png", png);
    }

    // ---- JSON helpers ----

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Whether the number array under the key holds the value. */
    static boolean hasInt(JsonObject o, String key, long value) {
        return o.has(key) && o.getAsJsonArray(key).contains(new JsonPrimitive(value));
    }

    static JsonObject byId(List<JsonObject> items, String id) {
        for (JsonObject o : items) {
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The items from index from to to (both included), as the ivi calls page. */
    static <T> List<T> slice(List<T> l, long from, long to) {
        int a = (int) Math.max(0, Math.min(from, l.size()));
        int b = (int) Math.max(a, Math.min(to + 1, l.size()));
        return new ArrayList<>(l.subList(a, b));
    }

    static String newId() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    // ---- main API (form POST, session param, every answer with server time and unread count) ----

    /** The error object the app reads, with its numeric code. */
    static JsonObject error(int code, String message) {
        return obj("error", obj("code", code, "message", message));
    }

    /**
     * Answers a main-API call. Every call but login and the purchase registration needs the
     * session the login gave, under the sid name the login answer named; the answer always carries
     * the server time and the account's unread message count.
     */
    private JsonObject mainApi(String fn, Req r) {
        AccountState a = sessions.get(r.get(data.get("sidName").getAsString()));
        JsonObject out;
        if (fn.equals("login")) {
            out = login(r, a);
            a = out.has("error") ? null : accounts.get(out.remove("_login").getAsString());
        } else if (fn.equals("purchase")) {
            out = purchase(r);
        } else if (a == null) {
            out = error(ERR_SESSION, "Session is not valid");
        } else {
            out = accountCall(fn, r, a);
        }
        out.addProperty("serverTime", now());
        out.addProperty("messagesAmount", a == null ? 0 : a.getUnreadCount());
        return out;
    }

    private JsonObject accountCall(String fn, Req r, AccountState a) {
        switch (fn) {
            case "channel_list": return channelList(a);
            case "get_url": return streamUrl(r, a);
            case "get_teleteka_url": return teletekaUrl(r, a);
            case "epg": return epg(r, a);
            case "settings_set": return settingsSet(r, a);
            case "messages": return messages(r, a);
            case "ivi_entry": return a.hasService("ivi")
                    ? obj("url", promoUrl("ivi"), "status", 1, "iviId", a.iviId())
                    : error(ERR_DENIED, "ivi is not in the package");
            case "start_entry": return a.hasService("start_film")
                    ? obj("url", promoUrl("start"), "status", 1, "kartinaId", a.kartinaId(),
                            "apiKey", str(data.getAsJsonObject("start"), "apiKey"))
                    : error(ERR_DENIED, "Start is not in the package");
            default:
                if (fn.startsWith("vod_")) {
                    return a.hasService("vod") ? catalogue(fn.substring(4), "vod", r, a) : error(ERR_DENIED, "VOD is not in the package");
                }
                if (fn.startsWith("mgg_")) {
                    return a.hasService("megogo") ? catalogue(fn.substring(4), "megogo", r, a) : error(ERR_DENIED, "Megogo is not in the package");
                }
                return error(ERR_FUNCTION, "Unknown API function");
        }
    }

    /** The address of the catalogue's promo video, or "" when the data gives it none. */
    private String promoUrl(String catalogue) {
        String promo = str(data.getAsJsonObject(catalogue), "promo");
        return promo.isEmpty() ? "" : base() + "media/" + promo + ".m3u8";
    }

    /**
     * Checks login and password (or, without them, reuses a valid session) and issues a new
     * session id; the answer is the account with its settings, services and package.
     */
    private JsonObject login(Req r, AccountState bySession) {
        AccountState a = bySession;
        if (!r.get("login").isEmpty() || !r.get("pass").isEmpty()) {
            a = accounts.get(r.get("login"));
            if (a == null || !a.password.equals(r.get("pass"))) {
                return error(ERR_LOGIN, "Wrong login or password");
            }
        }
        if (a == null) {
            return error(ERR_LOGIN, "Wrong login or password");
        }
        String sid = newId();
        sessions.put(sid, a);
        JsonObject services = new JsonObject();
        for (Map.Entry<String, JsonElement> e : a.src.getAsJsonObject("services").entrySet()) {
            if (e.getValue().getAsInt() > 0) {
                services.add(e.getKey(), e.getValue());
            }
        }
        JsonObject settings = obj("streamStandard", obj("value", a.settings.get("stream_standard")));
        return obj("_login", a.login, "sid", sid, "sidName", data.get("sidName").getAsString(), "settings", settings,
                "services", services, "accountInfo", obj("login", a.login, "packetName", str(a.src, "packetName")));
    }

    /**
     * Refuses every purchase registration: the purchase token cannot be verified with the store,
     * so no trial or paid account is created, as a licence server would answer.
     */
    private JsonObject purchase(Req r) {
        if (r.get("product_id").isEmpty() || r.get("token").isEmpty()) {
            return error(ERR_PARAM, "Missing purchase data");
        }
        return error(ERR_DENIED, "The purchase could not be verified");
    }

    // ---- channels, streams, EPG ----

    private JsonObject channel(String id) {
        for (JsonObject g : list(data.getAsJsonArray("groups"))) {
            JsonObject c = byId(list(g.getAsJsonArray("channels")), id);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /** Whether the account can watch this channel's archive: the channel records and the package has archive. */
    private static boolean hasArchive(JsonObject c, AccountState a) {
        return c.get("archive").getAsBoolean() && a.hasService("archive");
    }

    /** The groups with their channels, each with the programme on air now. */
    private JsonObject channelList(AccountState a) {
        List<JsonObject> groups = new ArrayList<>();
        long now = now();
        for (JsonObject g : list(data.getAsJsonArray("groups"))) {
            List<JsonObject> channels = new ArrayList<>();
            for (JsonObject c : list(g.getAsJsonArray("channels"))) {
                List<JsonObject> cur = programmes(c, now, now + 1);
                JsonObject p = cur.get(0);
                boolean archive = hasArchive(c, a);
                channels.add(obj("id", c.get("id").getAsLong(), "name", str(c, "name"),
                        "icon", base() + "img/ch" + str(c, "id") + ".png",
                        "epgStart", p.get("start").getAsLong(), "epgEnd", p.get("end").getAsLong(), "epgProgname", str(p, "title"),
                        "hasArchive", archive, "hasTimeLine", archive && c.get("timeline").getAsBoolean(),
                        "protectedChannel", c.get("protected").getAsBoolean()));
            }
            groups.add(obj("id", g.get("id").getAsInt(), "name", str(g, "name"), "channels", arr(channels)));
        }
        return obj("groups", arr(groups));
    }

    /**
     * The programmes of a channel that overlap [from, to) (Unix seconds). Each day (in the
     * server's time zone) the channel's schedule runs in a loop from midnight, beginning at the
     * entry the channel id picks so channels sharing a schedule differ; midnight cuts the last one.
     */
    List<JsonObject> programmes(JsonObject c, long from, long to) {
        List<JsonObject> schedule = list(data.getAsJsonObject("schedules").getAsJsonArray(str(c, "schedule")));
        ZoneId zone = ZoneId.systemDefault();
        List<JsonObject> out = new ArrayList<>();
        LocalDate day = Instant.ofEpochSecond(from).atZone(zone).toLocalDate();
        for (long t = day.atStartOfDay(zone).toEpochSecond(); t < to; day = day.plusDays(1)) {
            long midnight = day.plusDays(1).atStartOfDay(zone).toEpochSecond();
            for (int i = (int) (c.get("id").getAsLong() % schedule.size()); t < midnight; i = (i + 1) % schedule.size()) {
                long end = Math.min(midnight, t + schedule.get(i).get("minutes").getAsLong() * 60);
                if (end > from && t < to) {
                    out.add(obj("start", t, "end", end, "title", str(schedule.get(i), "title")));
                }
                t = end;
            }
        }
        return out;
    }

    /** Whether the account can watch the channel's archive from a start time in the archive window. */
    private static boolean inArchive(JsonObject c, AccountState a, long start) {
        return hasArchive(c, a) && recorded(c, start);
    }

    /** Whether the channel records and a start time lies in its archive window: past, and no older than ARCHIVE_DAYS. */
    private static boolean recorded(JsonObject c, long start) {
        long now = now();
        return c.get("archive").getAsBoolean() && start < now && start >= now - ARCHIVE_DAYS * 86400L;
    }

    /** Checks a protected channel's protect code against the account's. */
    private static boolean codeAccepted(JsonObject c, AccountState a, Req r) {
        return !c.get("protected").getAsBoolean() || a.protectCode.equals(r.get("protect_code"));
    }

    /** The live stream of a channel, or its archive from gmt; a protected channel needs the code. */
    private JsonObject streamUrl(Req r, AccountState a) {
        JsonObject c = channel(r.get("cid"));
        if (c == null) {
            return error(ERR_CHANNEL, "Channel not found");
        }
        if (!codeAccepted(c, a, r)) {
            return error(ERR_PROTECT, "Wrong protect code");
        }
        if (r.get("gmt").isEmpty()) {
            return obj("url", base() + "media/ch" + str(c, "id") + ".m3u8");
        }
        long gmt = r.num("gmt", -1);
        if (!inArchive(c, a, gmt)) {
            return error(ERR_ARCHIVE, "Archive not available");
        }
        return obj("url", base() + "media/ch" + str(c, "id") + "_" + gmt + ".m3u8");
    }

    /** The recording of one programme, by the id the EPG gave it ("cid_start"). */
    private JsonObject teletekaUrl(Req r, AccountState a) {
        String[] id = r.get("id").split("_");
        JsonObject c = id.length == 2 ? channel(id[0]) : null;
        if (c == null) {
            return error(ERR_PARAM, "Recording not found");
        }
        if (!codeAccepted(c, a, r)) {
            return error(ERR_PROTECT, "Wrong protect code");
        }
        long start;
        try {
            start = Long.parseLong(id[1]);
        } catch (NumberFormatException e) {
            return error(ERR_PARAM, "Recording not found");
        }
        if (!inArchive(c, a, start)) {
            return error(ERR_ARCHIVE, "Archive not available");
        }
        return obj("url", base() + "media/ch" + str(c, "id") + "_" + start + ".m3u8");
    }

    /**
     * The EPG of a channel on a day (ddMMyy, in the server's time zone): the programmes that run
     * that day; recorded ones carry the id of their recording.
     */
    private JsonObject epg(Req r, AccountState a) {
        JsonObject c = channel(r.get("cid"));
        if (c == null) {
            return error(ERR_CHANNEL, "Channel not found");
        }
        LocalDate day;
        try {
            day = LocalDate.parse(r.get("day"), DAY);
        } catch (RuntimeException e) {
            return error(ERR_DAY, "Missing or wrong day");
        }
        ZoneId zone = ZoneId.systemDefault();
        long from = day.atStartOfDay(zone).toEpochSecond();
        long to = day.plusDays(1).atStartOfDay(zone).toEpochSecond();
        List<JsonObject> items = new ArrayList<>();
        long now = now();
        for (JsonObject p : programmes(c, from, to)) {
            long start = p.get("start").getAsLong();
            boolean recorded = p.get("end").getAsLong() <= now && inArchive(c, a, start);
            items.add(obj("utStart", start, "programName", str(p, "title"),
                    "teletekaId", recorded ? str(c, "id") + "_" + start : null));
        }
        return obj("epg", arr(items));
    }

    /**
     * Changes one account setting (var, val). The password and the protect code change only with
     * the current one in old_val.
     */
    private JsonObject settingsSet(Req r, AccountState a) {
        String var = r.get("var");
        String val = r.get("val");
        switch (var) {
            case "password":
                if (!a.password.equals(r.get("old_val"))) {
                    return error(ERR_LOGIN, "Wrong password");
                }
                if (val.isEmpty()) {
                    return error(ERR_PARAM, "Empty password");
                }
                a.password = val;
                return obj("message", obj("code", 3, "text", "Password changed"));
            case "pcode":
                if (!a.protectCode.equals(r.get("old_val"))) {
                    return error(ERR_PROTECT, "Wrong protect code");
                }
                if (val.isEmpty()) {
                    return error(ERR_PARAM, "Empty protect code");
                }
                a.protectCode = val;
                return obj("message", obj("code", 3, "text", "Protect code changed"));
            default:
                if (!a.settings.containsKey(var) || val.isEmpty()) {
                    return error(ERR_PARAM, "Unknown setting");
                }
                a.settings.put(var, val);
                return obj("message", obj("code", 3, "text", "Setting changed"));
        }
    }

    /** The account's messages: list (paged, newest first), get (marks it read) and del. */
    private JsonObject messages(Req r, AccountState a) {
        String cmd = r.get("cmd");
        if (cmd.equals("list")) {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject m : a.messages) {
                all.add(message(m));
            }
            all.sort(Comparator.comparingLong((JsonObject m) -> Long.parseLong(str(m, "dtCreate"))).reversed());
            long nums = Math.max(1, r.num("nums", 20));
            long page = Math.max(1, r.num("page", 1));
            return obj("messages", arr(slice(all, (page - 1) * nums, page * nums - 1)));
        }
        JsonObject m = byId(a.messages, r.get("id"));
        if (!cmd.equals("get") && !cmd.equals("del")) {
            return error(ERR_FUNCTION, "Unknown command");
        }
        if (m == null) {
            return error(ERR_PARAM, "Message not found");
        }
        if (cmd.equals("del")) {
            a.messages.remove(m);
            return new JsonObject();
        }
        m.addProperty("status", "read");
        return obj("message", message(m));
    }

    private static JsonObject message(JsonObject m) {
        return obj("id", m.get("id").getAsInt(), "title", str(m, "title"), "type", str(m, "type"), "status", str(m, "status"),
                "dtCreate", str(m, "dtCreate"), "body", str(m, "body"));
    }

    // ---- VOD and Megogo: one shape, two catalogues ----

    /** genres, list, favlist, info, favadd, favsub, geturl of the VOD ("vod") or Megogo ("megogo") catalogue. */
    private JsonObject catalogue(String fn, String key, Req r, AccountState a) {
        JsonObject cat = data.getAsJsonObject(key);
        List<JsonObject> films = list(cat.getAsJsonArray("films"));
        switch (fn) {
            case "genres": {
                List<JsonObject> genres = new ArrayList<>();
                for (JsonObject g : list(cat.getAsJsonArray("genres"))) {
                    genres.add(obj("id", g.get("id").getAsLong(), "name", str(g, "name")));
                }
                return obj("genres", arr(genres));
            }
            case "list":
            case "favlist": {
                Set<String> fav = a.fav(key);
                long genre = r.num("genre", 0);
                String query = r.get("query").toLowerCase(Locale.ROOT);
                boolean text = r.get("type").equals("text");
                Predicate<JsonObject> keep = f -> (!fn.equals("favlist") || fav.contains(str(f, "id")))
                        && (genre <= 0 || hasInt(f, "genres", genre))
                        && (!text || str(f, "name").toLowerCase(Locale.ROOT).contains(query));
                List<JsonObject> rows = new ArrayList<>();
                films.stream().filter(keep).sorted(r.get("type").equals("best")
                        ? Comparator.comparingDouble((JsonObject f) -> -f.get("rateImdb").getAsDouble())
                        : Comparator.comparingLong((JsonObject f) -> -f.get("added").getAsLong()))
                        .forEach(f -> rows.add(obj("id", f.get("id").getAsLong(), "name", str(f, "name"),
                                "description", str(f, "description"), "posterLink", poster(f))));
                long nums = Math.max(1, r.num("nums", 20));
                long page = Math.max(1, r.num("page", 1));
                return obj("rows", arr(slice(rows, (page - 1) * nums, page * nums - 1)));
            }
            case "info": {
                JsonObject f = byId(films, r.get("id"));
                if (f == null) {
                    return error(ERR_PARAM, "Film not found");
                }
                List<String> genres = new ArrayList<>();
                for (JsonObject g : list(cat.getAsJsonArray("genres"))) {
                    if (hasInt(f, "genres", g.get("id").getAsLong())) {
                        genres.add(str(g, "name"));
                    }
                }
                return obj("film", obj("id", f.get("id").getAsLong(), "name", str(f, "name"), "description", str(f, "description"),
                        "posterlink", poster(f), "country", str(f, "country"), "year", f.get("year").getAsInt(),
                        "genre_str", String.join(", ", genres), "director", str(f, "director"), "actors", str(f, "actors"),
                        "scenario", str(f, "scenario"), "rateImdb", str(f, "rateImdb"), "rateKinopoisk", str(f, "rateKinopoisk"),
                        "length", f.get("length").getAsInt(), "videos", f.get("videos")));
            }
            case "favadd":
            case "favsub": {
                if (byId(films, r.get("id")) == null) {
                    return error(ERR_PARAM, "Film not found");
                }
                if (fn.equals("favadd")) {
                    a.fav(key).add(r.get("id"));
                } else {
                    a.fav(key).remove(r.get("id"));
                }
                return new JsonObject();
            }
            case "geturl": {
                for (JsonObject f : films) {
                    if (byId(list(f.getAsJsonArray("videos")), r.get("fileid")) != null) {
                        return obj("url", base() + "media/" + key + r.get("fileid") + ".m3u8",
                                "adUrl", r.get("ad").equals("1") ? base() + "media/ad_" + key + ".m3u8" : null);
                    }
                }
                return error(ERR_PARAM, "File not found");
            }
            default:
                return error(ERR_FUNCTION, "Unknown API function");
        }
    }

    private String poster(JsonObject f) {
        return base() + "img/film" + str(f, "id") + ".png";
    }
}
