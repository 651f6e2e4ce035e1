/*
 * Body of LoginClient.changeUserPassword, carrying the new password and its confirmation, both
 * fixed at construction.
 */
package com.syvolia.dotApp.model.login;

public class ChangePasswordRequest {

    private String password;
    private String confirm_password;

    public ChangePasswordRequest(String password, String confirm_password) {
        this.password = password;
        this.confirm_password = confirm_password;
    }
}
