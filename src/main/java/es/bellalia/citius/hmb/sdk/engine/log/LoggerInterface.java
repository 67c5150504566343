/*
 * Declares four log levels, each with a message-only form and a form that also carries a
 * Throwable.
 */
package es.bellalia.citius.hmb.sdk.engine.log;

public interface LoggerInterface {

    public void info(String message);

    public void debug(String message);

    public void warn(String message);

    public void error(String message);

    public void info(String message, Throwable t);

    public void debug(String message, Throwable t);

    public void warn(String message, Throwable t);

    public void error(String message, Throwable t);

}
