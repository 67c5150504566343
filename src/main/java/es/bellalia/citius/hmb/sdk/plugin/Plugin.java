package es.bellalia.citius.hmb.sdk.plugin;

/**
 * Base of every plugin of the SDK.
 */
public interface Plugin {

}
