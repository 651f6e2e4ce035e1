/*
 * Body for LoginClient.tokenLogin: the account email paired with its token.
 */
package com.syvolia.dotApp.model.login;

public class TokenLoginRequest {

    private String email;
    private String token;

    public TokenLoginRequest(String email, String token) {
        this.email = email;
        this.token = token;
    }
}
