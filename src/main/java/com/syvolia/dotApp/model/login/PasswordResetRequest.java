/*
 * Body of LoginClient.passwordReset; carries only the account email.
 */
package com.syvolia.dotApp.model.login;

public class PasswordResetRequest {

    private String email;

    public PasswordResetRequest(String email) {
        this.email = email;
    }
}
