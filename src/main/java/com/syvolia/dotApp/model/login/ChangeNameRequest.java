/*
 * Body of LoginClient.changeUserName: the new first and last name, fixed at construction.
 */
package com.syvolia.dotApp.model.login;

public class ChangeNameRequest {

    private String first_name;
    private String last_name;

    public ChangeNameRequest(String first_name, String last_name) {
        this.first_name = first_name;
        this.last_name = last_name;
    }
}
