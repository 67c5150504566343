/*
 * Hands objects between callers through short string ids: saveForLater stores an object under a
 * new id, and getAndRemove returns it at most once, then drops it.
 */
package com.selvario.client.android.app.common.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps track of objects cached by aid
 */
public class ObjectSharingCache {

    private AtomicInteger idCounter = new AtomicInteger();

    private Map<String, Object> cache = new HashMap<>();

    private String genId() {
        // Ids run "id0", "id1" and so on, one for each save.
        return "id" + idCounter.getAndIncrement();
    }

    public String saveForLater(Object object) {
        String id = genId();
        cache.put(id, object);
        return id;
    }

    @SuppressWarnings("all")
    public  <T> T getAndRemove(final String aid) {
        // An unknown or null id gives null, as does a second call with the same id.
        if (aid != null && cache.containsKey(aid)) {
            Object obj = cache.get(aid);
            cache.remove(aid);
            return (T)obj;
        }
        return null;
    }
}
