// Stand-in for the ivi (REST and JSON-RPC) and Start back ends, part of stubs/server.
package tv.pelrazo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static tv.pelrazo.server.StubServer.Answer;
import static tv.pelrazo.server.StubServer.AccountState;
import static tv.pelrazo.server.StubServer.Req;
import static tv.pelrazo.server.StubServer.arr;
import static tv.pelrazo.server.StubServer.byId;
import static tv.pelrazo.server.StubServer.hasInt;
import static tv.pelrazo.server.StubServer.list;
import static tv.pelrazo.server.StubServer.newId;
import static tv.pelrazo.server.StubServer.obj;
import static tv.pelrazo.server.StubServer.slice;
import static tv.pelrazo.server.StubServer.str;

/**
 * The ivi and Start parts of the stub server. ivi answers are objects with "result" or "error";
 * Start answers are bare arrays or objects, and Start tells errors by HTTP status only, as the
 * app reads them.
 */
final class IviStart {
    /** ivi error codes (the keys of the app's ivi error texts). */
    static final int IVI_UNKNOWN = 1;
    static final int IVI_SESSION = 2;
    static final int IVI_NOT_FOUND = 3;
    static final int IVI_NO_SUBSCRIPTION = 5;

    /** The parameter the Start session goes in; the API key goes in "apikey". */
    static final String START_SID = "session";

    private final StubServer server;
    private final JsonObject ivi;
    private final JsonObject start;
    private final Map<String, AccountState> iviSessions = new HashMap<>();
    private final Map<String, AccountState> startSessions = new HashMap<>();

    IviStart(StubServer server) {
        this.server = server;
        this.ivi = server.data.getAsJsonObject("ivi");
        this.start = server.data.getAsJsonObject("start");
    }

    // ---- ivi ----

    private static Answer iviError(int code, String message) {
        return Answer.json(StubServer.error(code, message));
    }

    private static Answer result(Object value) {
        return Answer.json(obj("result", value));
    }

    /**
     * Answers an ivi call. geo and login need no session; every other call needs the session
     * the login gave (the "session" parameter), which names the account whose favourites count.
     */
    Answer ivi(String fn, Req r) {
        if (fn.equals("geo")) {
            return result(obj("actualAppVersion", str(ivi, "appVersion")));
        }
        if (fn.equals("login")) {
            for (AccountState a : server.accounts.values()) {
                if (a.hasService("ivi") && a.iviId().equals(r.get("verimatrix"))) {
                    String session = newId();
                    iviSessions.put(session, a);
                    return result(session);
                }
            }
            return iviError(IVI_NO_SUBSCRIPTION, "No ivi subscription for this id");
        }
        if (fn.equals("rpc")) {
            return rpc(r);
        }
        AccountState a = iviSessions.get(r.get("session"));
        if (a == null) {
            return iviError(IVI_SESSION, "Session is not valid");
        }
        List<JsonObject> videos = list(ivi.getAsJsonArray("videos"));
        long from = r.num("from", 0);
        long to = r.num("to", 29);
        switch (fn) {
            case "categories": {
                List<JsonObject> cats = new ArrayList<>();
                for (JsonObject c : list(ivi.getAsJsonArray("categories"))) {
                    List<JsonObject> genres = new ArrayList<>();
                    for (JsonObject g : list(c.getAsJsonArray("genres"))) {
                        genres.add(obj("id", g.get("id").getAsInt(), "title", str(g, "title"), "categoryId", c.get("id").getAsInt()));
                    }
                    cats.add(obj("id", c.get("id").getAsInt(), "title", str(c, "title"), "genres", arr(genres)));
                }
                return Answer.json(obj("result", arr(cats)));
            }
            case "videos": {
                long genre = r.num("genre", 0);
                JsonObject cat = byId(list(ivi.getAsJsonArray("categories")), r.get("category"));
                if (genre <= 0 && cat == null) {
                    return iviError(IVI_NOT_FOUND, "Category not found");
                }
                Predicate<JsonObject> keep = v -> genre > 0 ? hasInt(v, "genres", genre) : inCategory(v, cat);
                return videos(videos, keep, r.get("sort").equals("year"), from, to);
            }
            case "favourites": {
                Set<String> films = a.fav("ivi");
                Set<String> comps = a.fav("ivi_compilation");
                return videos(videos, v -> (isCompilation(v) ? comps : films).contains(str(v, "id")), false, from, to);
            }
            case "search": {
                String q = r.get("query").toLowerCase(Locale.ROOT);
                return videos(videos, v -> str(v, "title").toLowerCase(Locale.ROOT).contains(q), false, from, to);
            }
            case "series": {
                JsonObject c = byId(videos, r.get("id"));
                if (c == null || !isCompilation(c)) {
                    return iviError(IVI_NOT_FOUND, "Compilation not found");
                }
                long season = r.num("season", 0);
                List<JsonObject> eps = new ArrayList<>();
                for (JsonObject e : list(c.getAsJsonArray("episodes"))) {
                    if (season <= 0 || e.get("season").getAsLong() == season) {
                        eps.add(obj("id", e.get("id").getAsLong(), "kind", 1, "title", str(e, "title"), "years", new JsonArray(),
                                "seasons", new JsonArray(), "genres", c.get("genres"), "artists", c.get("artists"),
                                "thumbnail", server.base() + "img/ivi" + str(e, "id") + "t.png",
                                "poster", server.base() + "img/ivi" + str(e, "id") + ".png"));
                    }
                }
                return Answer.json(obj("result", arr(slice(eps, from, to))));
            }
            default:
                return favourite(fn, r, a, videos);
        }
    }

    /** favourite/check, /add, /remove and their compilation/ forms. */
    private Answer favourite(String fn, Req r, AccountState a, List<JsonObject> videos) {
        if (!fn.startsWith("favourite/")) {
            return iviError(IVI_UNKNOWN, "Unknown method");
        }
        boolean comp = fn.startsWith("favourite/compilation/");
        String op = fn.substring(fn.lastIndexOf('/') + 1);
        JsonObject v = byId(videos, r.get("id"));
        if (v == null || isCompilation(v) != comp) {
            return iviError(IVI_NOT_FOUND, "Content not found");
        }
        Set<String> fav = a.fav(comp ? "ivi_compilation" : "ivi");
        switch (op) {
            case "check": return result(fav.contains(r.get("id")));
            case "add": fav.add(r.get("id")); return Answer.json(new JsonObject());
            case "remove": fav.remove(r.get("id")); return Answer.json(new JsonObject());
            default: return iviError(IVI_UNKNOWN, "Unknown method");
        }
    }

    private static boolean isCompilation(JsonObject v) {
        return v.get("kind").getAsInt() == 2;
    }

    private static boolean inCategory(JsonObject v, JsonObject cat) {
        for (JsonObject g : list(cat.getAsJsonArray("genres"))) {
            if (hasInt(v, "genres", g.get("id").getAsLong())) {
                return true;
            }
        }
        return false;
    }

    private Answer videos(List<JsonObject> all, Predicate<JsonObject> keep, boolean byYear, long from, long to) {
        List<JsonObject> found = new ArrayList<>();
        all.stream().filter(keep).sorted(byYear ? Comparator.comparingInt((JsonObject v) -> -year(v)) : (x, y) -> 0)
                .forEach(v -> found.add(video(v)));
        return Answer.json(obj("result", arr(slice(found, from, to))));
    }

    private static int year(JsonObject v) {
        return v.has("year") ? v.get("year").getAsInt() : v.getAsJsonArray("years").get(0).getAsInt();
    }

    /**
     * An ivi video or compilation as the app reads it: a film has its year, a compilation the
     * years it ran, its seasons and its episode count.
     */
    private JsonObject video(JsonObject v) {
        JsonObject o = obj("id", v.get("id").getAsLong(), "title", str(v, "title"), "description", str(v, "description"),
                "seasons", new JsonArray(),
                "poster", server.base() + "img/ivi" + str(v, "id") + ".png",
                "thumbnail", server.base() + "img/ivi" + str(v, "id") + "t.png",
                "kind", v.get("kind").getAsInt(), "year", v.get("year"), "years", v.has("years") ? v.get("years") : new JsonArray(),
                "genres", v.get("genres"),
                "country", v.get("country").getAsInt(), "artists", v.get("artists"), "imdbRating", v.get("imdbRating"),
                "kpRating", v.get("kpRating"), "iviRating", v.get("iviRating"));
        if (isCompilation(v)) {
            JsonArray seasons = new JsonArray();
            JsonArray eps = v.getAsJsonArray("episodes");
            for (JsonObject e : list(eps)) {
                if (!seasons.contains(e.get("season"))) {
                    seasons.add(e.get("season"));
                }
            }
            o.add("seasons", seasons);
            o.addProperty("totalContents", eps.size());
        }
        return o;
    }

    /**
     * The JSON-RPC call da.content.get: params are [content id, {session, app_version, uid, ...}];
     * the result lists the content's files, one per format of the data.
     */
    private Answer rpc(Req r) {
        JsonObject call = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        JsonElement id = call.has("id") ? call.get("id") : null;
        JsonArray params = call.has("params") && call.get("params").isJsonArray() ? call.getAsJsonArray("params") : new JsonArray();
        if (!"da.content.get".equals(str(call, "method"))) {
            return rpcAnswer(id, null, IVI_UNKNOWN, "Unknown method");
        }
        JsonObject opts = params.size() > 1 && params.get(1).isJsonObject() ? params.get(1).getAsJsonObject() : new JsonObject();
        if (!iviSessions.containsKey(str(opts, "session"))) {
            return rpcAnswer(id, null, IVI_SESSION, "Session is not valid");
        }
        String content = params.size() > 0 ? params.get(0).getAsString() : "";
        if (!hasContent(content)) {
            return rpcAnswer(id, null, IVI_NOT_FOUND, "Content not found");
        }
        List<JsonObject> files = new ArrayList<>();
        for (JsonElement f : ivi.getAsJsonArray("formats")) {
            files.add(obj("contentFormat", f.getAsString(),
                    "url", server.base() + "media/ivi" + content + "_" + f.getAsString().toLowerCase(Locale.ROOT) + ".m3u8"));
        }
        return rpcAnswer(id, obj("files", arr(files)), 0, null);
    }

    /** Whether the content id is an ivi film or an episode of a compilation. */
    private boolean hasContent(String content) {
        for (JsonObject v : list(ivi.getAsJsonArray("videos"))) {
            if (isCompilation(v) ? byId(list(v.getAsJsonArray("episodes")), content) != null : str(v, "id").equals(content)) {
                return true;
            }
        }
        return false;
    }

    /** Whether ivi has a file of the content in the format, lower-cased as the files' URLs name it. */
    boolean hasFile(String content, String format) {
        for (JsonElement f : ivi.getAsJsonArray("formats")) {
            if (f.getAsString().toLowerCase(Locale.ROOT).equals(format)) {
                return hasContent(content);
            }
        }
        return false;
    }

    private static Answer rpcAnswer(JsonElement id, JsonObject result, int code, String message) {
        return Answer.json(obj("jsonrpc", "2.0", "id", id, "result", result,
                "error", result == null ? obj("code", code, "message", message) : null));
    }

    // ---- Start ----

    /**
     * Answers a Start call. login needs the Start credentials the account's start_entry gave;
     * every other call needs the session from that login under START_SID and the API key.
     */
    Answer start(String path, Req r) {
        if (path.equals("login")) {
            for (AccountState a : server.accounts.values()) {
                if (a.hasService("start_film") && a.kartinaId().equals(r.get("kartina_id"))
                        && str(start, "apiKey").equals(r.get("apikey"))) {
                    String session = newId();
                    startSessions.put(session, a);
                    // Start's subscription is paid, and no payment can be made here: it is never active.
                    return Answer.json(obj("session", session, "profileId", profile(a), "subscriptionActive", false));
                }
            }
            return Answer.status(401);
        }
        AccountState a = startSessions.get(r.get(START_SID));
        if (a == null || !str(start, "apiKey").equals(r.get("apikey"))) {
            return Answer.status(401);
        }
        List<JsonObject> items = list(start.getAsJsonArray("items"));
        String[] parts = path.split("/");
        switch (parts[0]) {
            case "genres":
                if (parts.length == 1) {
                    List<JsonObject> genres = new ArrayList<>();
                    for (JsonObject g : list(start.getAsJsonArray("genres"))) {
                        genres.add(obj("id", g.get("id").getAsInt(), "title", str(g, "title")));
                    }
                    return Answer.json(arr(genres));
                }
                JsonObject genre = byId(list(start.getAsJsonArray("genres")), parts[1]);
                if (genre == null) {
                    return Answer.status(404);
                }
                long gid = genre.get("id").getAsLong();
                return Answer.json(obj("items", arr(rows(items, v -> hasInt(v, "genres", gid), a))));
            case "items":
                return Answer.json(arr(pick(items, start.getAsJsonArray("gallery"), a)));
            case "main": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject row : list(start.getAsJsonArray("rows"))) {
                    rows.add(obj("title", str(row, "title"), "items", arr(pick(items, row.getAsJsonArray("items"), a))));
                }
                return Answer.json(arr(rows));
            }
            case "search": {
                String q = r.get("query").toLowerCase(Locale.ROOT);
                return Answer.json(arr(rows(items, v -> str(v, "title").toLowerCase(Locale.ROOT).contains(q), a)));
            }
            case "profiles":
                return parts.length == 3 && parts[1].equals(profile(a)) && parts[2].equals("favorites")
                        ? favorites(r, a, items) : Answer.status(403);
            case "films":
            case "serials":
            case "episodes":
                return parts.length == 1 && !parts[0].equals("episodes") ? page(parts[0], r, items, a) : content(parts, items, a);
            default:
                return Answer.status(404);
        }
    }

    private static String profile(AccountState a) {
        return "p" + a.login;
    }

    private static boolean isFilm(JsonObject v) {
        return str(v, "type").equals("film");
    }

    /** The items of the type (films or serials) as one titled list, paged by page and limit when given. */
    private Answer page(String type, Req r, List<JsonObject> items, AccountState a) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : items) {
            if (isFilm(v) == type.equals("films")) {
                found.add(item(v, a));
            }
        }
        long limit = r.num("limit", found.size());
        long page = Math.max(1, r.num("page", 1));
        return Answer.json(obj("title", type.equals("films") ? "Films" : "Serials",
                "items", arr(slice(found, (page - 1) * limit, page * limit - 1))));
    }

    /** Matching items as rows of films and of serials; empty rows are left out. */
    private List<JsonObject> rows(List<JsonObject> items, Predicate<JsonObject> keep, AccountState a) {
        List<JsonObject> films = new ArrayList<>();
        List<JsonObject> serials = new ArrayList<>();
        for (JsonObject v : items) {
            if (keep.test(v)) {
                (isFilm(v) ? films : serials).add(item(v, a));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        if (!films.isEmpty()) {
            rows.add(obj("title", "Films", "items", arr(films)));
        }
        if (!serials.isEmpty()) {
            rows.add(obj("title", "Serials", "items", arr(serials)));
        }
        return rows;
    }

    private List<JsonObject> pick(List<JsonObject> items, JsonArray ids, AccountState a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : ids) {
            out.add(item(byId(items, id.getAsString()), a));
        }
        return out;
    }

    /** A Start item as the lists give it: its info and playback paths are relative to the Start base. */
    private JsonObject item(JsonObject v, AccountState a) {
        String id = str(v, "id");
        return obj("id", v.get("id").getAsLong(), "title", str(v, "title"), "description", str(v, "description"),
                "url", (isFilm(v) ? "films/" : "serials/") + id,
                "playbackOptions", isFilm(v) ? "films/" + id + "/playback_options" : null,
                "contentId", id, "vertical", obj("image1x", "img/sv" + id + ".png", "image15x", "img/sv" + id + "x.png"),
                "thumbnail", obj("image1x", "img/st" + id + ".png", "image15x", "img/st" + id + "x.png"), "poster", "img/sp" + id + ".png",
                "background", "img/sb" + id + ".png", "year", v.get("year").getAsInt(),
                "durationMinutes", str(v, "durationMinutes"), "ratingAge", str(v, "ratingAge"),
                "preview", v.get("preview").getAsBoolean(), "inFavoritelist", a.fav("start").contains(id),
                "items", new JsonArray());
    }

    /** GET lists the profile's favourites, POST adds product_id, DELETE removes it. */
    private Answer favorites(Req r, AccountState a, List<JsonObject> items) {
        Set<String> fav = a.fav("start");
        if (r.method.equals("GET")) {
            List<JsonObject> out = new ArrayList<>();
            for (String id : fav) {
                out.add(item(byId(items, id), a));
            }
            return Answer.json(arr(out));
        }
        String id = r.get("product_id");
        if (byId(items, id) == null) {
            return Answer.status(404);
        }
        if (r.method.equals("POST")) {
            fav.add(id);
        } else if (r.method.equals("DELETE")) {
            fav.remove(id);
        } else {
            return Answer.status(405);
        }
        return Answer.json(new JsonObject());
    }

    /**
     * films/<id> and serials/<id>: the item's info with genres, cast, trailer and seasons;
     * films/<id>/playback_options and episodes/<id>/playback_options: the streams, which only a
     * Start subscription opens (no account has one, so there are no playlists).
     */
    private Answer content(String[] parts, List<JsonObject> items, AccountState a) {
        if (parts.length < 2) {
            return Answer.status(404);
        }
        boolean options = parts.length == 3 && parts[2].equals("playback_options");
        if (parts.length > 3 || parts.length == 3 && !options) {
            return Answer.status(404);
        }
        if (parts[0].equals("episodes")) {
            return options && episode(items, parts[1]) != null ? playback() : Answer.status(404);
        }
        JsonObject v = byId(items, parts[1]);
        if (v == null || isFilm(v) != parts[0].equals("films")) {
            return Answer.status(404);
        }
        if (options) {
            return playback();
        }
        JsonObject info = item(v, a);
        List<JsonObject> genres = new ArrayList<>();
        for (JsonObject g : list(start.getAsJsonArray("genres"))) {
            if (hasInt(v, "genres", g.get("id").getAsLong())) {
                genres.add(obj("title", str(g, "title")));
            }
        }
        List<JsonObject> cast = new ArrayList<>();
        for (JsonElement c : v.getAsJsonArray("cast")) {
            cast.add(obj("name", c.getAsString()));
        }
        List<JsonObject> seasons = new ArrayList<>();
        if (v.has("seasons")) {
            for (JsonObject s : list(v.getAsJsonArray("seasons"))) {
                List<JsonObject> eps = new ArrayList<>();
                for (JsonObject e : list(s.getAsJsonArray("episodes"))) {
                    eps.add(obj("id", e.get("id").getAsInt(), "title", str(e, "title"),
                            "playbackOptions", "episodes/" + str(e, "id") + "/playback_options",
                            "packshot", obj("image15x", "img/se" + str(e, "id") + ".png")));
                }
                seasons.add(obj("title", str(s, "title"), "items", arr(eps)));
            }
        }
        info.add("genres", arr(genres));
        info.add("cast", arr(cast));
        info.addProperty("trailerSrc", "media/trailer" + parts[1] + ".m3u8");
        info.add("items", arr(seasons));
        return Answer.json(info);
    }

    private static JsonObject episode(List<JsonObject> items, String id) {
        for (JsonObject v : items) {
            if (v.has("seasons")) {
                for (JsonObject s : list(v.getAsJsonArray("seasons"))) {
                    JsonObject e = byId(list(s.getAsJsonArray("episodes")), id);
                    if (e != null) {
                        return e;
                    }
                }
            }
        }
        return null;
    }

    /** The playlists of a film or episode: none, as without a subscription. */
    private static Answer playback() {
        return Answer.json(obj("playlists", new JsonArray()));
    }
}
