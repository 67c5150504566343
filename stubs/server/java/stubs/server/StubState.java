/*
 * Stand-in for the app's backend (auth, db, exec and selvario APIs), written from the app's client
 * calls; used because the real server can't be had here.
 * This file holds the server's state (users, tokens, profiles, game cases, answers, uploads, media)
 * and the game rules: accepting a game, task states, pending properties, storing an answer and
 * moving on (following the chosen path of a user choice), points and badges, finish, restart and
 * the point ranking. Everything is in memory; tests read it through the public getters.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Seed.JSON;

public final class StubState {
    public static final class Media {
        public final byte[] bytes;
        public final String contentType;
        public Media(byte[] bytes, String contentType) { this.bytes = bytes; this.contentType = contentType; }
    }

    public static final class User {
        public final String id;
        final String password;
        /** User info properties (e.g. "completename"). */
        public final Map<String, String> props = new LinkedHashMap<>();
        /** Profile values other than points and badges (e.g. set by a type-info task). */
        public final Map<String, String> profile = new LinkedHashMap<>();
        public int points;
        public final List<String> badges = new ArrayList<>();
        User(String id, String password) { this.id = id; this.password = password; }
    }

    /** One user's run of a game: case id = user id, execution id = the game's. */
    public static final class Case {
        public final Seed.Workflow workflow;
        public final String caseId;
        /** taskId -> waiting | running | finished, in seed order. */
        public final Map<String, String> taskStates = new LinkedHashMap<>();
        /** "taskId/property" -> stored values (answers and give_points_info / give_badge_info). */
        public final Map<String, List<JsonNode>> values = new LinkedHashMap<>();
        public boolean finished;
        Case(Seed.Workflow workflow, String caseId) { this.workflow = workflow; this.caseId = caseId; }
    }

    public static final class Upload {
        public final String id, kind, user, executionId, caseId, wfURI, wfName, contentType;
        public final byte[] bytes;
        Upload(String id, String kind, String user, Map<String, String> fields, String contentType, byte[] bytes) {
            this.id = id; this.kind = kind; this.user = user; this.contentType = contentType; this.bytes = bytes;
            executionId = fields.get("executionId"); caseId = fields.get("caseId"); wfURI = fields.get("wfURI"); wfName = fields.get("wfName");
        }
    }

    /** Property each challenge fragment sends, by the operator subURIs that lead to it (substring match, as the client does). */
    private static final String[][] ANSWER_PROPERTIES = {
            {"information_ok", "SelvarioInformative_Operator", "SelvarioGoToWeb_Operator", "SelvarioWatchAVideo_Operator",
                    "SelvarioDisplayImages_Operator", "SelvarioListenAudio_Operator", "SelvarioInformativeHTML_Operator"},
            {"quest_answer", "Questionnaire_Operator", "Survey_Operator", "SelvarioQuestionnaireImage_Operator", "SelvarioQuestionnaireVideo_Operator"},
            {"response", "SelvarioAudioQuestion_Operator"},
            {"punctuation", "AssignPunctuation_Operator"},
            {"opinion", "SendOpinion_Operator"},
            {"property_value", "SelvarioIntroducePropertyValue_Operator"},
            {"terms_answer", "SelvarioSortTerms_Operator", "SelvarioTermsAndDefinitions", "SelvarioTermsAndImages_Operator"},
            {"image_areas_answer", "SelvarioTermsInImage_Operator", "SelectImageArea_Operator"},
            {"image_selection_index", "SelvarioSelectImage_Operator"},
            {"image_selections_index", "SelvarioSelectImageMultiple_Operator", "SelvarioSelectImageOrder_Operator"},
            {"check_in", "SelvarioGeoCheckIn_Operator"},
            {"geopicture", "SendImage_Operator", "TakeGeoPicture_Operator", "SendSelfie_Operator"},
            {"audio", "SelvarioSendAudio_Operator"}};
    static final String SKIP = "skip", GIVE_POINTS = "give_points_info", GIVE_BADGE = "give_badge_info";

    private final Seed seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Case> cases = new LinkedHashMap<>();
    private final Map<String, Media> media = new HashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /** Set by a test: user property saves are answered false and keep nothing. */
    public volatile boolean refuseUserProperties;

    StubState(Seed seed) {
        this.seed = seed;
        media.putAll(seed.media);
    }

    // ---------------------------------------------------------------- read access for tests
    public Seed getSeed() { return seed; }
    public synchronized Map<String, User> getUsers() { return Collections.unmodifiableMap(new LinkedHashMap<>(users)); }
    public synchronized User getUser(String id) { return users.get(id); }
    public synchronized Case getCase(String executionId, String caseId) { return cases.get(executionId + "/" + caseId); }
    public synchronized List<JsonNode> getValues(String executionId, String caseId, String taskId, String property) {
        Case c = getCase(executionId, caseId);
        return c == null ? null : c.values.get(taskId + "/" + property);
    }
    /** The tokens minted for a user's logins. */
    public synchronized List<String> getTokens(String user) {
        List<String> out = new ArrayList<>();
        tokens.forEach((t, u) -> { if (u.equals(user)) out.add(t); });
        return out;
    }
    public synchronized List<Upload> getUploads() { return new ArrayList<>(uploads); }

    // ---------------------------------------------------------------- users and tokens
    static boolean validName(String id) { return id != null && id.matches("[A-Za-z0-9_.@-]{1,100}"); }

    synchronized boolean isNameFree(String id) { return validName(id) && !users.containsKey(id); }

    public synchronized boolean register(String id, String password) {
        if (!isNameFree(id) || password == null || password.isEmpty()) return false;
        users.put(id, new User(id, password));
        return true;
    }

    /** A new token for good credentials (earlier tokens stay valid), else null. */
    synchronized String login(String id, String password) {
        User u = users.get(id);
        if (u == null || !u.password.equals(password)) return null;
        byte[] b = new byte[18];
        random.nextBytes(b);
        String token = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(token, id);
        return token;
    }

    synchronized boolean tokenValid(String user, String token) { return user != null && token != null && user.equals(tokens.get(token)); }

    synchronized boolean tokenKnown(String token) { return token != null && tokens.containsKey(token); }

    public synchronized void setUserProperty(String user, String name, String value) { users.get(user).props.put(name, value); }

    synchronized String getUserProperty(String user, String name) { return users.get(user).props.get(name); }

    synchronized ObjectNode userJson(String user) {
        User u = users.get(user);
        ObjectNode j = Seed.thing("User", u.id).put("systemontology_Name", u.id).put("completeName", u.props.get("completename"));
        j.putArray("globalTagReference").add("user");
        return j;
    }

    synchronized ArrayNode profile(String user) {
        User u = users.get(user);
        ArrayNode a = JSON.createArrayNode();
        a.addObject().put("propertyName", "points").put("value", u.points);
        // A user with no badge yet has no badges property.
        if (!u.badges.isEmpty()) {
            ArrayNode b = a.addObject().put("propertyName", "badges").putArray("value");
            u.badges.forEach(b::add);
        }
        u.profile.forEach((k, v) -> a.addObject().put("propertyName", k).put("value", v));
        return a;
    }

    /** Users by points (ties keep registration order): the top `first` plus `windowSize` rows around the user. */
    synchronized ArrayNode ranking(String user, int first, int windowSize) {
        List<User> sorted = new ArrayList<>(users.values());
        sorted.sort(Comparator.comparingInt((User u) -> -u.points));
        int me = sorted.indexOf(users.get(user)), n = sorted.size(), w = Math.max(windowSize, 1);
        int start = Math.max(0, Math.min(me - w / 2, n - w));
        ArrayNode a = JSON.createArrayNode();
        for (int i = 0; i < n; i++) {
            if (i >= first && (i < start || i >= start + w)) continue;
            User u = sorted.get(i);
            a.addObject().put("user", u.id).put("position", i + 1).put("completeName", u.props.get("completename")).put("points", u.points);
        }
        return a;
    }

    List<JsonNode> allBadges() { return new ArrayList<>(seed.badges.values()); }

    synchronized ArrayNode userBadges(String user) {
        ArrayNode a = JSON.createArrayNode();
        for (String b : users.get(user).badges) a.add(seed.badges.get(b));
        return a;
    }

    // ---------------------------------------------------------------- games
    synchronized List<JsonNode> segmentations(String user) {
        List<JsonNode> out = new ArrayList<>();
        for (Seed.Workflow w : seed.workflows.values()) {
            Case c = cases.get(w.executionId + "/" + user);
            ObjectNode e = JSON.createObjectNode();
            e.set("workflow", w.descriptor);
            e.put("executionId", w.executionId).put("status", c != null && c.finished ? "finished" : "running").put("accepted", c != null);
            out.add(e);
        }
        return out;
    }

    synchronized List<JsonNode> taskLists(String user) {
        List<JsonNode> out = new ArrayList<>();
        for (Seed.Workflow w : seed.workflows.values()) {
            Case c = cases.get(w.executionId + "/" + user);
            if (c == null) continue;
            ObjectNode e = JSON.createObjectNode().put("executionId", w.executionId).put("caseId", user);
            e.set("workflow", w.descriptor);
            ArrayNode tl = e.putArray("taskList");
            c.taskStates.forEach((t, s) -> { if ("running".equals(s)) tl.add(w.tasks.get(t).json); });
            out.add(e);
        }
        return out;
    }

    /** Joins the user to a game (first time: a new case with its initial tasks running). False for an unknown game. */
    public synchronized boolean accept(String user, String workflowId) {
        Seed.Workflow w = seed.workflows.get(workflowId);
        if (w == null) return false;
        String key = w.executionId + "/" + user;
        if (!cases.containsKey(key)) {
            Case c = new Case(w, user);
            reset(c);
            cases.put(key, c);
        }
        return true;
    }

    /** The user's own case, or null. */
    synchronized Case caseOf(String user, String executionId, String caseId) {
        return user.equals(caseId) ? cases.get(executionId + "/" + caseId) : null;
    }

    synchronized ArrayNode statuses(Case c) {
        ArrayNode a = JSON.createArrayNode();
        c.taskStates.forEach((t, s) -> a.addObject().put("taskId", t).put("status", s));
        return a;
    }

    /** Properties a running task accepts: the one its challenge sends, plus "skip". None when not running. */
    synchronized List<String> pendingNames(Case c, String taskId) {
        Seed.TaskDef t = c.workflow.tasks.get(taskId);
        List<String> out = new ArrayList<>();
        if (t == null || !"running".equals(c.taskStates.get(taskId))) return out;
        if (t.isChoice()) out.add("virtual_select_" + taskId);
        else for (String[] row : ANSWER_PROPERTIES)
            for (int i = 1; i < row.length; i++) if (t.operatorUri.contains(row[i]) && !out.contains(row[0])) out.add(row[0]);
        out.add(SKIP);
        return out;
    }

    synchronized ArrayNode pending(Case c, String taskId) {
        ArrayNode a = JSON.createArrayNode();
        for (String p : pendingNames(c, taskId)) a.add(Seed.thing("Property", taskId + "_" + p).put("wfontology_Name", p).put("name", p));
        return a;
    }

    /**
     * Stores an answer of a running task, finishes it, starts the next task(s) (for a user choice the
     * chosen path's), gives the task's points and badge and finishes the game when nothing runs.
     * False when the task is not running, the property is not pending, or the path index is bad.
     */
    public synchronized boolean answer(Case c, String taskId, String property, List<JsonNode> values) {
        Seed.TaskDef t = c.workflow.tasks.get(taskId);
        if (t == null || values.isEmpty() || !pendingNames(c, taskId).contains(property)) return false;
        List<String> next = t.next;
        if (t.isChoice()) {
            int path = SKIP.equals(property) ? 0 : values.get(0).path("integerValue").asInt(-1);
            if (path < 0 || path >= t.paths.size()) return false;
            next = Collections.singletonList(t.paths.get(path));
        }
        User u = users.get(c.caseId);
        c.values.put(taskId + "/" + property, new ArrayList<>(values));
        if ("property_value".equals(property) && t.param("property_name") != null && values.get(0).path("stringValue").isTextual())
            u.profile.put(t.param("property_name"), values.get(0).path("stringValue").asText());
        c.taskStates.put(taskId, "finished");
        for (String n : next) c.taskStates.put(n, "running");
        if (t.points != null || t.badge != null) {
            int points = t.points == null ? 0 : t.points;
            u.points += points;
            c.values.put(taskId + "/" + GIVE_POINTS, Collections.singletonList(
                    Seed.thing("GivePointsInfo", taskId + "_gp").put("taskId", taskId).put("points", points)));
            if (t.badge != null && !u.badges.contains(t.badge)) {
                u.badges.add(t.badge);
                ObjectNode gb = Seed.thing("GiveBadgeInfo", taskId + "_gb").put("taskId", taskId);
                gb.putArray("badgeId").add(t.badge);
                c.values.put(taskId + "/" + GIVE_BADGE, Collections.singletonList(gb));
            }
        }
        c.finished = !c.taskStates.containsValue("running");
        return true;
    }

    synchronized List<JsonNode> values(Case c, String taskId, String property) {
        List<JsonNode> v = c.values.get(taskId + "/" + property);
        return v == null ? Collections.emptyList() : v;
    }

    /** A case property read without a task: the latest value any task stored under that name. */
    synchronized List<JsonNode> valuesOnRootPath(Case c, String property) {
        List<JsonNode> found = Collections.emptyList();
        for (Map.Entry<String, List<JsonNode>> e : c.values.entrySet())
            if (e.getKey().endsWith("/" + property)) found = e.getValue();
        return found;
    }

    /** The paths of a user choice task, each with its target task, or null when the task is not a choice. */
    synchronized ArrayNode choicePaths(Case c, String taskId) {
        Seed.TaskDef t = c.workflow.tasks.get(taskId);
        if (t == null || !t.isChoice()) return null;
        ArrayNode a = JSON.createArrayNode();
        for (int i = 0; i < t.paths.size(); i++) a.addObject().put("pathIndex", i).put("taskId", t.paths.get(i)).set("task", c.workflow.tasks.get(t.paths.get(i)).json);
        return a;
    }

    /** Back to the start: all tasks waiting, initial ones running, answers and rewards info cleared (points and badges stay). */
    synchronized void reset(Case c) {
        c.values.clear();
        for (String t : c.workflow.tasks.keySet()) c.taskStates.put(t, c.workflow.initial.contains(t) ? "running" : "waiting");
        c.finished = false;
    }

    // ---------------------------------------------------------------- media
    synchronized Media media(String id) { return media.get(id); }

    synchronized String store(String kind, String user, Map<String, String> fields, String contentType, byte[] bytes) {
        String id = kind + "-" + (uploads.size() + 1) + ("image".equals(kind) ? ".jpg" : ".m4a");
        uploads.add(new Upload(id, kind, user, fields, contentType, bytes));
        media.put(id, new Media(bytes, contentType));
        return id;
    }
}
