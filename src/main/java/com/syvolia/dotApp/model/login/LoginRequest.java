/*
 * Both fields are set once in the constructor and have no getters or setters.
 */
package com.syvolia.dotApp.model.login;

/**
 * Body for auth/login/; the account's email and password.
 */
public class LoginRequest {

    private String email;
    private String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
