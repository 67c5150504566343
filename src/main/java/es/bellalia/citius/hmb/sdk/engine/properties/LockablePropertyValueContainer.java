package es.bellalia.citius.hmb.sdk.engine.properties;

import java.util.concurrent.locks.Lock;

/**
 * Per-property locking; lock, tryLock and release are deprecated, leaving getPropertyLock as the
 * only non-deprecated way to lock a property.
 */
public interface LockablePropertyValueContainer extends PropertyValueContainer {

    /**
     * Locks the given property. Reentrant lock.
     *
     * @param id
     */
    @Deprecated
    void lock(String id);

    /**
     * Tries to lock the given property. Reentrant lock.
     *
     * @param id
     */
    @Deprecated
    boolean tryLock(String id);

    /**
     * Releases the given property lock.
     *
     * @param id
     */
    @Deprecated
    void release(String id);

    /**
     * Gets the given property lock.
     *
     * @param id
     */
    public Lock getPropertyLock(String id);
}
