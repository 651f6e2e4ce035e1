/*
 * Body for facebookLogin and googleLogin, carrying the provider's token.
 */
package com.syvolia.dotApp.model.login;

public class SocialTokenRequest {
    private String token;

    public SocialTokenRequest(String token) {
        this.token = token;
    }
}
