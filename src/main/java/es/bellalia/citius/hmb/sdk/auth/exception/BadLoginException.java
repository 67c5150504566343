package es.bellalia.citius.hmb.sdk.auth.exception;

/**
 * Thrown by AuthenticationService.login when the credentials are rejected.
 */
public class BadLoginException extends Exception {

    private static final long serialVersionUID = 1L;

    public BadLoginException() {
        super();
    }

    public BadLoginException(String message) {
        super(message);
    }
}
