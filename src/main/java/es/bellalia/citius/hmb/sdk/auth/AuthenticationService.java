/*
 * Contract for password login that returns a token string, plus calls to check, refresh and end
 * that token and to map it to a user id.
 */
package es.bellalia.citius.hmb.sdk.auth;

import es.bellalia.citius.hmb.sdk.auth.exception.BadLoginException;

public interface AuthenticationService {

    String login(String username, String password) throws BadLoginException;

    boolean checkAuthenticationToken(String authenticationToken);

    boolean updateAuthenticationToken(String authenticationToken);

    boolean logout(String authenticationToken);

    String getUserIdForToken(String authenticationToken);

}
