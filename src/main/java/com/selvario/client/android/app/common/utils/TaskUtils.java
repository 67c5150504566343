package com.selvario.client.android.app.common.utils;

import java.util.List;

import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.Task;

/**
 * Lookups of a task's parameters and of metadata by name.
 */
public class TaskUtils {

    /**
     * The task's parameter value with that name, or null.
     */
    public static ParameterValue getParameterByName(Task task, String name) {
        return task == null ? null : ModelUtilsKt.getParameterByName(task, name);
    }

    /**
     * The first metadata entry with that name, or null (also for a null list).
     */
    public static Metadata getMetadata(List<Metadata> metadata, String name) {
        if (metadata == null) return null;
        for (Metadata m : metadata) {
            if (m != null && name.equals(m.getWfontology_Name())) return m;
        }
        return null;
    }

    /**
     * The value of the first metadata entry with that name, or null.
     */
    public static String getMetadataValue(List<Metadata> metadata, String name) {
        Metadata m = getMetadata(metadata, name);
        return m == null ? null : m.getMetadataValue();
    }
}
