/*
 * Stand-in for the app's backend (auth, db, exec and selvario APIs), written from the app's client
 * calls (the Retrofit interfaces and their callers); used because the real server can't be had here.
 * This file is the HTTP side: it binds to 127.0.0.1 only and serves the four APIs under four
 * prefixes of one base (/auth, /db, /exec, /selvario), with the client's wire rules: path, query
 * and form parameters as they are, multipart text parts JSON-encoded, {"success":..,"content":..}
 * envelopes, 401 on a missing or bad X-Auth-User / X-Auth-Token, never 204 or 3xx. The state and
 * game rules are in StubState, the game data in Seed.
 *
 * Tests: StubServer s = StubServer.start(0, null); s.baseUrl(); s.port(); s.state(); s.stop();
 * On its own: java stubs.server.StubServer [port (default 18080, the port of the api_*_pro strings)] [seed file (default stubs/server/seed.json)]
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static stubs.server.Seed.JSON;

/**
 * The constructor binds the socket and fills the route table once, and requests only read that
 * table afterwards. Each request runs on the cached pool, so handlers can run concurrently against
 * the one StubState. Every request passes through serve and then dispatch, which finds the first
 * route matching both path and method, checks its Auth level, fills a Req and runs the handler.
 * serve then writes the handler's Reply, or turns any exception into an error reply. Endpoints
 * that work on one case go through caseCall or taskCall, which look the case up for the logged
 * user and turn a miss into 404.
 */
public final class StubServer {
    /**
     * A relative path, so it is resolved against the working directory.
     */
    public static final File DEFAULT_SEED = new File("stubs/server/seed.json");

    /**
     * NONE checks nothing, LOGGED needs a valid X-Auth-User / X-Auth-Token pair, and TOKEN also
     * accepts a known authToken query parameter in place of the headers.
     */
    private enum Auth { NONE, LOGGED, TOKEN }

    private interface Handler { Reply handle(Req r) throws Exception; }

    private static final class Route {
        final String method; final String[] segs; final Auth auth; final Handler handler;
        Route(String method, String path, Auth auth, Handler handler) {
            // The leading slash is dropped before splitting, and a "{name}" segment is a
            // placeholder that matches any single segment.
            this.method = method; this.segs = path.substring(1).split("/"); this.auth = auth; this.handler = handler;
        }
    }

    private static final class Req {
        final Map<String, String> path = new HashMap<>(), query = new HashMap<>();
        HttpExchange ex; byte[] body; String user;
        String p(String name) { return path.get(name); }
        int num(String name, int def) {
            // A missing or non-numeric value gives def, since Integer.parseInt throws
            // NumberFormatException on null and on bad text.
            try { return Integer.parseInt(query.get(name)); } catch (RuntimeException e) { return def; }
        }
        /**
         * Lowercased, and "" when there is no header, so callers can call startsWith without a
         * null check.
         */
        String type() { String t = ex.getRequestHeaders().getFirst("Content-Type"); return t == null ? "" : t.toLowerCase(); }
    }

    private static final class Reply {
        /**
         * headers holds extra response headers that serve adds after Content-Type.
         */
        final int status; final String type; final byte[] body; final Map<String, String> headers = new LinkedHashMap<>();
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        static Reply json(Object o) throws IOException { return new Reply(200, "application/json;charset=utf-8", JSON.writeValueAsBytes(o)); }
        /**
         * The success envelope: {"success": true, "content": ...}.
         */
        static Reply ok(Object content) throws IOException { return json(JSON.createObjectNode().put("success", true).set("content", JSON.valueToTree(content))); }
        /**
         * Only {"success": b}, with no content.
         */
        static Reply bool(boolean b) throws IOException { return json(JSON.createObjectNode().put("success", b)); }
        static Reply error(int status, String message) { return new Reply(status, "text/plain;charset=utf-8", message.getBytes(UTF_8)); }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final StubState state;
    private final List<Route> routes = new ArrayList<>();

    private StubServer(int port, StubState state) throws IOException {
        this.state = state;
        // Bound to loopback only; port 0 lets the system pick a free port, which port() reads
        // back.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // A single context at "/" sends every path to serve, so all routing happens in dispatch.
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        routes();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the games of seedFile (null = stubs/server/seed.json). */
    public static StubServer start(int port, File seedFile) throws IOException {
        // Set before the seed draws its PNGs with AWT, so the drawing needs no display.
        System.setProperty("java.awt.headless", "true");
        // The seed is loaded before the constructor runs, so a bad seed throws before any socket
        // is bound.
        StubServer s = new StubServer(port, new StubState(Seed.load(seedFile == null ? DEFAULT_SEED : seedFile)));
        s.http.start();
        return s;
    }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }
    public int port() { return http.getAddress().getPort(); }
    public StubState state() { return state; }

    public void stop() {
        // stop(0) waits for no exchanges, and shutdownNow then interrupts any handlers that are
        // still running.
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? new File(args[1]) : null);
        String b = s.baseUrl();
        System.out.println("Backend stand-in on " + b + "  (api_auth " + b + "/auth, api_db " + b + "/db, api_exec " + b
                + "/exec, api_selvario " + b + "/selvario)");
    }

    // ------------------------------------------------------------------------------ endpoints
    private void routes() {
        // AUTH
        route("GET", "/auth/auth/login", Auth.NONE, r -> {
            String token = state.login(r.query.get("username"), r.query.get("password"));
            // A null token from login means the credentials were refused.
            return token == null ? Reply.error(401, "Bad credentials") : Reply.ok(token);
        });
        // SELVARIO user API without login
        String noauth = "/selvario/api_noauth/user/v2/";
        route("GET", noauth + "validate/{username}", Auth.NONE, r -> Reply.bool(state.isNameFree(r.p("username"))));
        route("POST", noauth + "register", Auth.NONE, r -> {
            JsonNode u = JSON.readTree(r.body);
            // The user id is "uri", with "systemontology_Name" used when "uri" is absent.
            String id = u.path("uri").asText(u.path("systemontology_Name").asText(null));
            return Reply.bool(state.register(id, u.path("passwordSHA").asText(null)));
        });
        // SELVARIO client v2
        String v2 = "/selvario/api/client/v2/";
        route("GET", v2 + "allbadges", Auth.LOGGED, r -> page(state.allBadges(), r));
        route("GET", v2 + "badges", Auth.LOGGED, r -> Reply.json(state.userBadges(r.user)));
        route("POST", v2 + "saveimage", Auth.LOGGED, r -> upload(r, "image"));
        route("POST", v2 + "audio", Auth.LOGGED, r -> upload(r, "audio"));
        // Images need no login; audio may also be fetched with an authToken query parameter
        // instead of the headers.
        route("GET", v2 + "image/{id}", Auth.NONE, r -> media(r, false));
        route("GET", v2 + "audio/{id}", Auth.TOKEN, r -> media(r, true));
        // SELVARIO client v3
        String v3 = "/selvario/api/client/v3/";
        route("PUT", v3 + "userinfo/property/{name}", Auth.LOGGED, r -> {
            // While this StubState flag is set, the PUT answers success false and stores nothing.
            if (state.refuseUserProperties) return Reply.bool(false);
            // The raw body text is stored as the value.
            state.setUserProperty(r.user, r.p("name"), new String(r.body, UTF_8));
            return Reply.bool(true);
        });
        route("GET", v3 + "userinfo/property/{name}", Auth.LOGGED, r -> {
            String v = state.getUserProperty(r.user, r.p("name"));
            return v == null ? Reply.error(404, "User property " + r.p("name") + " not set") : Reply.ok(v);
        });
        // The defaults are first = 3 and windowSize = 5 when the query leaves them out or gives
        // non-numbers.
        route("GET", v3 + "ranking/pointranking", Auth.LOGGED, r -> Reply.json(state.ranking(r.user, r.num("first", 3), r.num("windowSize", 5))));
        route("GET", v3 + "execution/{e}/case/{c}/restart", Auth.LOGGED, r -> caseCall(r, c -> { state.reset(c); return Reply.bool(true); }));
        // DB client v2
        route("GET", "/db/client/segmentations", Auth.LOGGED, r -> page(state.segmentations(r.user), r));
        route("GET", "/db/client/tasklist", Auth.LOGGED, r -> page(state.taskLists(r.user), r));
        route("GET", "/db/client/profile", Auth.LOGGED, r -> Reply.json(state.profile(r.user)));
        route("GET", "/db/client/user", Auth.LOGGED, r -> Reply.json(state.userJson(r.user)));
        // EXEC client v4
        String ex = "/exec/engine/execution/{e}/";
        String exCase = ex + "case/{c}/";
        // A false result from accept is reported as 404 for that workflow id.
        route("POST", "/exec/engine/executionByWorkflow/{w}/acceptSegmentation", Auth.LOGGED, r ->
                state.accept(r.user, r.p("w")) ? Reply.bool(true) : Reply.error(404, "No workflow " + r.p("w")));
        route("GET", exCase + "executionStatus", Auth.LOGGED, r -> caseCall(r, c -> Reply.json(state.statuses(c))));
        route("GET", exCase + "task/{t}/pendingLocalProperties", Auth.LOGGED, r -> taskCall(r, c -> Reply.json(state.pending(c, r.p("t")))));
        route("PUT", exCase + "task/{t}/localcaseproperty/{var}", Auth.LOGGED, r -> taskCall(r, c ->
                Reply.bool(state.answer(c, r.p("t"), r.p("var"), sortValues(r)))));
        route("GET", exCase + "task/{t}/localcaseproperty/{var}", Auth.LOGGED, r -> taskCall(r, c -> Reply.json(state.values(c, r.p("t"), r.p("var")))));
        route("GET", exCase + "localcaseproperty/{var}", Auth.LOGGED, r -> caseCall(r, c -> Reply.json(state.valuesOnRootPath(c, r.p("var")))));
        route("GET", exCase + "task/{t}/userChoicePaths", Auth.LOGGED, r -> taskCall(r, c -> {
            ArrayNode paths = state.choicePaths(c, r.p("t"));
            return paths == null ? Reply.error(400, "Task " + r.p("t") + " is not a user choice") : Reply.json(paths);
        }));
        // This only checks that the case exists and then reports success.
        route("GET", ex + "reevaluateCase/{c}", Auth.LOGGED, r -> caseCall(r, c -> Reply.bool(true)));
        // A missing case gives success false here rather than the 404 that caseCall would give.
        route("GET", ex + "loadCase/{c}", Auth.LOGGED, r -> Reply.bool(state.caseOf(r.user, r.p("e"), r.p("c")) != null));
    }

    /**
     * Registration order matters: dispatch runs the first route whose pattern and method both
     * match.
     */
    private void route(String method, String path, Auth auth, Handler h) { routes.add(new Route(method, path, auth, h)); }

    private interface CaseHandler { Reply handle(StubState.Case c) throws Exception; }

    private Reply caseCall(Req r, CaseHandler h) throws Exception {
        StubState.Case c = state.caseOf(r.user, r.p("e"), r.p("c"));
        return c == null ? Reply.error(404, "Case " + r.p("c") + " not deployed for execution id " + r.p("e")) : h.handle(c);
    }

    private Reply taskCall(Req r, CaseHandler h) throws Exception {
        // The case is checked first, so an unknown case gives the case 404 before the task is
        // looked at; the task must belong to the case's workflow.
        return caseCall(r, c -> c.workflow.tasks.containsKey(r.p("t")) ? h.handle(c) : Reply.error(404, "No task " + r.p("t") + " in execution " + r.p("e")));
    }

    private static Reply page(List<JsonNode> all, Req r) throws IOException {
        // For example, 7 items with page 1 and pageSize 3 give items 3 to 5 and numberOfPages 3.
        int page = Math.max(r.num("page", 0), 0), size = r.num("pageSize", 0);
        // A missing or non-positive pageSize puts the whole list on one page; the minimum of 1
        // avoids division by zero, so an empty list gives numberOfPages 0.
        if (size <= 0) size = Math.max(all.size(), 1);
        // The long product keeps a huge page number from overflowing, and a page past the end
        // gives an empty result.
        int from = (int) Math.min(all.size(), (long) page * size), to = Math.min(all.size(), from + size);
        ObjectNode c = JSON.createObjectNode();
        c.putArray("result").addAll(all.subList(from, to));
        c.put("numberOfPages", (all.size() + size - 1) / size);
        return Reply.ok(c);
    }

    /** The values of a property PUT: a JSON array (or one object) of Sorts, or form fields "value" each holding one. */
    private static List<JsonNode> sortValues(Req r) throws IOException {
        List<JsonNode> out = new ArrayList<>();
        if (r.type().startsWith("application/x-www-form-urlencoded")) {
            // Each "value" form field holds one Sort as JSON text, and other fields are ignored.
            for (String[] kv : pairs(new String(r.body, UTF_8))) if ("value".equals(kv[0])) out.add(JSON.readTree(kv[1]));
        } else {
            JsonNode n = JSON.readTree(r.body);
            // An empty or scalar JSON body gives no values.
            if (n != null && n.isArray()) n.forEach(out::add);
            else if (n != null && n.isObject()) out.add(n);
        }
        // Non-objects, such as bare strings or nulls, are dropped, so only Sort objects reach the
        // state.
        out.removeIf(v -> !v.isObject());
        return out;
    }

    private Reply upload(Req r, String kind) throws IOException {
        Map<String, String> fields = new HashMap<>();
        Part file = null;
        for (Part p : multipart(r)) {
            // The part named after kind is the file, and every other part becomes a text field;
            // with duplicate names, the last part wins.
            if (kind.equals(p.name)) file = p;
            else fields.put(p.name, unquote(new String(p.data, UTF_8)));
        }
        if (file == null || file.data.length == 0) return Reply.error(400, "Missing multipart part " + kind);
        // A file part without its own Content-Type is taken as image/jpeg or audio/mp4.
        String type = file.type != null ? file.type : "image".equals(kind) ? "image/jpeg" : "audio/mp4";
        // audio/m4a is stored as audio/mp4.
        return Reply.ok(state.store(kind, r.user, fields, type.equals("audio/m4a") ? "audio/mp4" : type, file.data));
    }

    private Reply media(Req r, boolean audio) {
        StubState.Media m = state.media(r.p("id"));
        // The endpoint must match the stored type, so an image id asked for on the audio path
        // gives 404.
        if (m == null || m.contentType.startsWith("audio") != audio) return Reply.error(404, "No " + (audio ? "audio " : "image ") + r.p("id"));
        Reply reply = new Reply(200, m.contentType, m.bytes);
        reply.headers.put("Accept-Ranges", "bytes");
        String range = r.ex.getRequestHeaders().getFirst("Range");
        // Only audio honours Range, in the single-range forms "bytes=a-b", "bytes=a-" and
        // "bytes=-k"; anything else, multiple ranges included, gets the whole body with 200.
        if (audio && range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
            String[] se = range.substring(6).split("-", -1);
            int n = m.bytes.length;
            // For a suffix range on a 8044-byte tone, "bytes=-100" gives start 7944 and end 8043;
            // "bytes=0-99999" has its end clamped to 8043.
            int start = se[0].isEmpty() ? Math.max(0, n - Integer.parseInt(se[1])) : Integer.parseInt(se[0]);
            int end = se[0].isEmpty() || se[1].isEmpty() ? n - 1 : Math.min(n - 1, Integer.parseInt(se[1]));
            if (start >= n || start > end) return Reply.error(416, "Range not satisfiable");
            reply = new Reply(206, m.contentType, Arrays.copyOfRange(m.bytes, start, end + 1));
            reply.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + n);
        }
        return reply;
    }

    // ------------------------------------------------------------------------------ HTTP plumbing
    private void serve(HttpExchange ex) {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            // An IOException, which includes Jackson's parse errors and malformed multipart
            // bodies, becomes 400; any other exception becomes 500.
            reply = Reply.error(e instanceof IOException ? 400 : 500, e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            // Extra headers are set after Content-Type, so one of them could replace it.
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.sendResponseHeaders(reply.status, reply.body.length);
            ex.getResponseBody().write(reply.body);
        } catch (IOException ignored) {
            // the client went away
        } finally {
            // The exchange is closed even when writing fails.
            ex.close();
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        List<String> segs = new ArrayList<>();
        for (String s : ex.getRequestURI().getRawPath().split("/"))
            if (!s.isEmpty()) segs.add(URLDecoder.decode(s.replace("+", "%2B"), UTF_8));
        // Tracks whether any route's path matched, to tell 405 apart from 404.
        boolean pathKnown = false;
        for (Route route : routes) {
            // Each route gets a fresh Req because matches can store placeholders before a later
            // segment fails.
            Req r = new Req();
            if (!matches(route, segs, r.path)) continue;
            pathKnown = true;
            if (!route.method.equals(ex.getRequestMethod())) continue;
            r.ex = ex;
            // The body is read only after a route matches both path and method.
            r.body = ex.getRequestBody().readAllBytes();
            // With duplicate query keys, the last one wins.
            for (String[] kv : pairs(ex.getRequestURI().getRawQuery())) r.query.put(kv[0], kv[1]);
            String user = ex.getRequestHeaders().getFirst("X-Auth-User"), token = ex.getRequestHeaders().getFirst("X-Auth-Token");
            // This is checked for every route, so even on a NONE route r.user is set when valid
            // headers come.
            boolean logged = state.tokenValid(user, token);
            if (route.auth == Auth.LOGGED && !logged || route.auth == Auth.TOKEN && !logged && !state.tokenKnown(r.query.get("authToken")))
                return Reply.error(401, "Not logged: missing or bad X-Auth-User / X-Auth-Token");
            if (logged) r.user = user;
            return route.handler.handle(r);
        }
        return pathKnown ? Reply.error(405, "Method not allowed") : Reply.error(404, "No such endpoint");
    }

    /**
     * The segment count must be equal, and each placeholder captures the decoded segment at its
     * position.
     */
    private static boolean matches(Route route, List<String> segs, Map<String, String> params) {
        if (route.segs.length != segs.size()) return false;
        for (int i = 0; i < route.segs.length; i++) {
            String t = route.segs[i];
            if (t.startsWith("{")) params.put(t.substring(1, t.length() - 1), segs.get(i));
            else if (!t.equals(segs.get(i))) return false;
        }
        return true;
    }

    /** "a=1&b=x%20y" -> [a,1],[b,x y]: URL-decoded. */
    private static List<String[]> pairs(String raw) {
        List<String[]> out = new ArrayList<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            // A key with no "=" gets the value ""; unlike the path, "+" here decodes to a space.
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), UTF_8), v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), UTF_8);
            out.add(new String[]{k, v});
        }
        return out;
    }

    /** The client's request-body converter JSON-encodes multipart text parts ("abc" arrives as "\"abc\""); take the string back out. */
    private static String unquote(String s) {
        // Only text of at least two characters that is wrapped in quotes is JSON-decoded; for
        // example, "\"abc\"" becomes abc, and text that does not parse is returned as it is.
        if (s.length() < 2 || s.charAt(0) != '"' || s.charAt(s.length() - 1) != '"') return s;
        try {
            return JSON.readValue(s, String.class);
        } catch (IOException e) {
            return s;
        }
    }

    private static final class Part { String name, type; byte[] data; }

    /** multipart/form-data body -> parts (name from Content-Disposition, optional Content-Type, raw bytes). */
    private static List<Part> multipart(Req r) throws IOException {
        String ct = r.ex.getRequestHeaders().getFirst("Content-Type");
        int bi = ct == null ? -1 : ct.toLowerCase().indexOf("boundary=");
        if (bi < 0) throw new IOException("Not a multipart request");
        // The boundary is the text after "boundary=" up to the next ';', with any quotes removed.
        String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        // ISO-8859-1 maps each character to one byte, so the delimiter can be matched byte for
        // byte.
        byte[] b = r.body, delim = ("--" + boundary).getBytes(ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // "--" right after a delimiter marks the closing delimiter.
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            int next = indexOf(b, delim, start), headEnd = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
            // Each part must have its blank line before the next delimiter.
            if (next < 0 || headEnd < 0 || headEnd > next) throw new IOException("Malformed multipart body");
            Part p = new Part();
            for (String line : new String(b, start, headEnd - start, UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-type:")) p.type = line.substring(13).trim();
                // The leading space keeps "filename=\"" from matching as the name.
                int n = lower.startsWith("content-disposition:") ? line.indexOf(" name=\"") : -1;
                if (n >= 0) p.name = line.substring(n + 7, line.indexOf('"', n + 7));
            }
            // The data runs from after the blank line to just before the CRLF that precedes the
            // next delimiter; the max keeps the range valid for an empty part.
            p.data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            // Parts without a name are dropped.
            if (p.name != null) parts.add(p);
            pos = next;
        }
        return parts;
    }

    /**
     * A plain byte-by-byte search that gives -1 when the needle is absent or longer than the
     * remaining bytes.
     */
    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
