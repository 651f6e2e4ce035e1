/*
 * detail is never assigned here, so getDetail returns whatever a reflective reader stored, or
 * null.
 */
package com.syvolia.dotApp.model.login;

/**
 * Reply of auth/password_reset/: the server's message.
 */
public class PasswordResetResponse {

    private String detail;

    public String getDetail() {
        return detail;
    }
}
