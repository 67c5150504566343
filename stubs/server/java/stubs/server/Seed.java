/*
 * Stand-in for the app's backend (auth, db, exec and selvario APIs), written from the app's client
 * calls; used because the real server can't be had here.
 * This file reads the game data file (stubs/server/seed.json), builds the JSON the client expects
 * for games, tasks and badges (every model object tagged with its "@class"), and draws the
 * placeholder art (one solid coloured shape per PNG, a plain tone per WAV).
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Seed {
    static final ObjectMapper JSON = new ObjectMapper();
    static final String MODEL = "es.bellalia.citius.hmb.model.";
    static final String OPERATOR_BASE = "http://stub.local/operators#";
    /**
     * Only these keys of a seed entry become translations, in this order; any other language key
     * is ignored.
     */
    private static final String[] LANGS = {"gl", "es"};

    /** A game: its descriptor (wire form), execution id and task definitions in seed order. */
    public static final class Workflow {
        public final String id, executionId;
        public final ObjectNode descriptor;
        /**
         * Keyed by task id in seed order; load falls back to the first key as the initial task.
         */
        public final Map<String, TaskDef> tasks = new LinkedHashMap<>();
        /**
         * Ids of the tasks flagged "initial", or else the first task alone; it stays empty only
         * when the workflow has no tasks.
         */
        public final List<String> initial = new ArrayList<>();
        Workflow(String id, String executionId, ObjectNode descriptor) {
            this.id = id; this.executionId = executionId; this.descriptor = descriptor;
        }
    }

    /** A task: wire JSON, operator URI (null for a user choice), where it leads and what it gives. */
    public static final class TaskDef {
        /**
         * badge is null when the seed task has no "badge" key.
         */
        public final String id, operatorUri, badge;
        public final ObjectNode json;
        /**
         * Both lists are unmodifiable, and next is empty when the seed gives none; paths is null
         * for a plain task, which is exactly what isChoice tests.
         */
        public final List<String> next, paths;
        /**
         * Null when the seed has no "points" key, which keeps "no points" apart from 0.
         */
        public final Integer points;
        TaskDef(String id, String operatorUri, ObjectNode json, List<String> next, List<String> paths, Integer points, String badge) {
            this.id = id; this.operatorUri = operatorUri; this.json = json; this.next = next; this.paths = paths;
            this.points = points; this.badge = badge;
        }
        public boolean isChoice() { return paths != null; }
        /** The string value of a task parameter, or null. */
        public String param(String name) {
            // Scans the parameterValue entries for one whose parameter name matches; a match whose
            // value has no stringValue (an IntegerType, say) also gives null.
            for (JsonNode pv : json.path("parameterValue"))
                if (name.equals(pv.path("namedParameter").path("wfontology_Name").asText())) return pv.path("namedParameterValue").path("stringValue").asText(null);
            return null;
        }
    }

    /**
     * Both maps are keyed by the seed id, in seed order.
     */
    public final Map<String, Workflow> workflows = new LinkedHashMap<>();
    public final Map<String, ObjectNode> badges = new LinkedHashMap<>();
    /**
     * Keyed by the full media name including its extension, which is also the id the client is
     * sent and later asks for.
     */
    final Map<String, StubState.Media> media = new LinkedHashMap<>();

    public static Seed load(File file) throws IOException {
        JsonNode root = JSON.readTree(file);
        Seed s = new Seed();
        // Media are loaded first because image() checks badge and workflow images against this
        // map.
        for (Iterator<Map.Entry<String, JsonNode>> it = root.path("media").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            // A key ending in ".wav" becomes a tone (440 Hz by default); any other key becomes a
            // PNG, a grey 96-pixel square when the entry leaves out its fields.
            s.media.put(e.getKey(), e.getKey().endsWith(".wav") ? tone(e.getValue().path("toneHz").asInt(440))
                    : png(e.getValue().path("color").asText("#888888"), e.getValue().path("shape").asText("square"), e.getValue().path("size").asInt(96)));
        }
        for (JsonNode b : root.path("badges")) {
            ObjectNode j = thing("Badge", b.path("id").asText());
            // The name goes in twice, as wfontology_Name and as name.
            j.put("wfontology_Name", b.path("name").asText()).put("name", b.path("name").asText())
                    .put("description", b.path("description").asText()).put("imageId", s.image(b.path("image").asText()));
            // The category becomes one Metadata entry whose uri is the badge id plus "_cat".
            j.putArray("selvario_Metadata").add(metadata(b.path("id").asText() + "_cat", "category", b.path("category").asText()));
            s.badges.put(b.path("id").asText(), j);
        }
        for (JsonNode w : root.path("workflows")) {
            String id = w.path("id").asText();
            ObjectNode d = JSON.createObjectNode().put("uri", id);
            ArrayNode tr = d.putArray("translation");
            for (String lang : LANGS) {
                JsonNode l = w.path(lang);
                // A translation is added only for a language whose key holds an object, and only
                // then is the workflow image checked, so a workflow with no translations passes
                // with any image id.
                if (l.isObject()) tr.addObject().put("@class", "es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptorTranslation")
                        .put("languageCode", lang).put("name", l.path("name").asText()).put("description", l.path("description").asText())
                        .put("longDescription", l.path("longDescription").asText()).put("imageUrl", s.image(w.path("image").asText()));
            }
            ArrayNode md = d.putArray("metadata");
            for (Iterator<Map.Entry<String, JsonNode>> it = w.path("metadata").fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                // Each metadata key becomes one Metadata entry with uri "<workflow id>_<key>".
                md.add(metadata(id + "_" + e.getKey(), e.getKey(), e.getValue().asText()));
            }
            Workflow wf = new Workflow(id, w.path("executionId").asText(), d);
            // Every task is parsed before the initial flags are read and before the links are
            // checked, so a task may lead to one that comes later in the seed.
            for (JsonNode t : w.path("tasks")) wf.tasks.put(t.path("id").asText(), s.task(t));
            for (JsonNode t : w.path("tasks")) if (t.path("initial").asBoolean()) wf.initial.add(t.path("id").asText());
            if (wf.initial.isEmpty() && !wf.tasks.isEmpty()) wf.initial.add(wf.tasks.keySet().iterator().next());
            // Every next and path target must be a task of this same workflow, and every badge
            // must be seeded; otherwise the load fails and no Seed is returned.
            for (TaskDef t : wf.tasks.values()) {
                List<String> targets = new ArrayList<>(t.next);
                if (t.paths != null) targets.addAll(t.paths);
                for (String n : targets) if (!wf.tasks.containsKey(n)) throw new IOException("seed: task " + t.id + " leads to unknown task " + n);
                if (t.badge != null && !s.badges.containsKey(t.badge)) throw new IOException("seed: task " + t.id + " gives unknown badge " + t.badge);
            }
            s.workflows.put(id, wf);
        }
        return s;
    }

    private TaskDef task(JsonNode t) throws IOException {
        String id = t.path("id").asText();
        // A "paths" key alone makes the task a UserChoice, which has no operator.
        boolean choice = t.has("paths");
        ObjectNode j = thing(choice ? "UserChoice" : "Task", id);
        String op = choice ? null : OPERATOR_BASE + t.path("operator").asText();
        // numberOfPaths is the count of path entries; for example, two paths give 2.
        if (choice) j.put("numberOfPaths", t.path("paths").size());
        else j.set("operator", thing("Operator", op));
        ArrayNode tr = j.putArray("translation");
        for (String lang : LANGS) {
            JsonNode l = t.path(lang);
            // Each translation is a TaskTranslation with uri "<task id>_<lang>".
            if (l.isObject()) tr.add(thing("TaskTranslation", id + "_" + lang).put("languageCode", lang)
                    .put("name", l.path("name").asText()).put("description", l.path("description").asText()));
        }
        ArrayNode pv = j.putArray("parameterValue");
        for (Iterator<Map.Entry<String, JsonNode>> it = t.path("parameters").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            // The ParameterValue uri is "<task id>_<name>", while the Parameter's uri is the bare
            // name, so two tasks with the same parameter share that Parameter uri.
            ObjectNode p = thing("ParameterValue", id + "_" + e.getKey());
            p.set("namedParameter", thing("Parameter", e.getKey()).put("wfontology_Name", e.getKey()).put("name", e.getKey()));
            p.set("namedParameterValue", sort(e.getValue()));
            pv.add(p);
        }
        // These three lists are always present and always empty.
        j.putArray("metadata"); j.putArray("tagReference"); j.putArray("user");
        // A missing "next" gives an empty list, and a missing "points" or "badge" gives null.
        return new TaskDef(id, op, j, strings(t.path("next")), choice ? strings(t.path("paths")) : null,
                t.has("points") ? t.path("points").asInt() : null, t.path("badge").asText(null));
    }

    /** Seed value to a Sort: string, integer and boolean to their *Type; objects keep their own "@class". */
    static JsonNode sort(JsonNode v) {
        // Each wrapper has a null uri; for example, 7 becomes {"@class": MODEL + "IntegerType",
        // "uri": null, "integerValue": 7}.
        if (v.isTextual()) return thing("StringType", null).put("stringValue", v.asText());
        if (v.isIntegralNumber()) return thing("IntegerType", null).put("integerValue", v.asInt());
        if (v.isBoolean()) return thing("BooleanType", null).put("booleanValue", v.asBoolean());
        // The copy keeps the parsed seed tree unchanged; any other value, such as 1.5 or an array,
        // also passes through qualify.
        return qualify(v.deepCopy());
    }

    /** Short "@class" names in the seed ("Term") become the client's class names, at any depth. */
    private static JsonNode qualify(JsonNode n) {
        if (n.isObject()) {
            ObjectNode o = (ObjectNode) n;
            String c = o.path("@class").asText("");
            // A name that already contains a dot is kept as it is, so "Term" becomes MODEL +
            // "Term" while a full class name stays.
            if (!c.isEmpty() && !c.contains(".")) o.put("@class", MODEL + c);
            o.fields().forEachRemaining(e -> qualify(e.getValue()));
        } else if (n.isArray()) n.forEach(Seed::qualify);
        return n;
    }

    static ObjectNode thing(String cls, String uri) {
        ObjectNode o = JSON.createObjectNode().put("@class", MODEL + cls);
        return o.put("uri", uri);
    }

    static ObjectNode metadata(String uri, String name, String value) {
        return thing("Metadata", uri).put("wfontology_Name", name).put("metadataValue", value);
    }

    private static List<String> strings(JsonNode arr) {
        List<String> out = new ArrayList<>();
        // Only array elements are read, so a missing key or a single string value gives an empty
        // list.
        arr.forEach(n -> out.add(n.asText()));
        return Collections.unmodifiableList(out);
    }

    /** Image ids in the seed must name seeded art, so every picture the app is sent can be served. */
    private String image(String id) throws IOException {
        // The id comes back unchanged, because it is also the media key that is served later.
        if (!media.containsKey(id)) throw new IOException("seed: no media entry for image " + id);
        return id;
    }

    static StubState.Media png(String color, String shape, int size) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The white fill gives the background around the shape.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size, size);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // A colour string that Color.decode cannot parse throws NumberFormatException and fails
        // Seed.load.
        g.setColor(Color.decode(color));
        // The margin is an eighth of the side; for example, size 96 gives m = 12 and a 72-pixel
        // shape spanning 12 to 84.
        int m = size / 8, w = size - 2 * m;
        // Any shape name not matched here falls back to the square.
        if ("circle".equals(shape)) g.fillOval(m, m, w, w);
        else if ("triangle".equals(shape)) g.fillPolygon(new int[]{size / 2, size - m, m}, new int[]{m, size - m, size - m}, 3);
        else if ("diamond".equals(shape)) g.fillPolygon(new int[]{size / 2, size - m, size / 2, m}, new int[]{m, size / 2, size - m, size / 2}, 4);
        else g.fillRect(m, m, w, w);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            // Writing to an in-memory stream is wrapped as unchecked, so png can be called from
            // load without a checked exception.
            throw new IllegalStateException(e);
        }
        return new StubState.Media(out.toByteArray(), "image/png");
    }

    /** One second of a sine tone, 8 kHz 8-bit mono PCM WAV. */
    static StubState.Media tone(int hz) {
        // One byte per sample at 8000 samples per second, so n = 8000 samples is one second.
        int rate = 8000, n = rate;
        // The standard 44-byte RIFF/WAVE header comes first, followed by the samples.
        byte[] b = new byte[44 + n];
        String hdr = "RIFF....WAVEfmt ";
        for (int i = 0; i < 16; i++) b[i] = (byte) hdr.charAt(i);
        // The fields are the RIFF size (36 + n = 8036), the fmt chunk length 16, PCM format 1, 1
        // channel, an 8000 Hz rate, a byte rate of 8000, a block align of 1 and 8 bits per sample.
        le(b, 4, 36 + n); le(b, 16, 16); b[20] = 1; b[22] = 1; le(b, 24, rate); le(b, 28, rate); b[32] = 1; b[34] = 8;
        b[36] = 'd'; b[37] = 'a'; b[38] = 't'; b[39] = 'a'; le(b, 40, n);
        // 8-bit PCM is unsigned and centred on 128; an amplitude of 60 keeps each sample within 68
        // to 188, and sample 0 is always 128.
        for (int i = 0; i < n; i++) b[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate));
        return new StubState.Media(b, "audio/wav");
    }

    private static void le(byte[] b, int at, int v) {
        // Writes v as 32-bit little-endian; for example, 8000 becomes 0x40, 0x1F, 0, 0.
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >>> (8 * i));
    }
}
