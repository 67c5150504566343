/*
 * Callback pair for receiving either a result value or a failure.
 */
package es.bellalia.citius.hmb.sdk.async;

public interface Future<T> {

    void onSuccess(T value);

    void onFailure(Throwable error);

}
