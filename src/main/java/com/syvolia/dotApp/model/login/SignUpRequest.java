/*
 * Holds two fields that are set once by the constructor, with no getters or setters.
 */
package com.syvolia.dotApp.model.login;

/**
 * Body for users/; the new account's email and password.
 */
public class SignUpRequest {

    private String email;
    private String password;

    public SignUpRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
