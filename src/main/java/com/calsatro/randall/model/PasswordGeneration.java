/*
 * Extends a stored generation with the single password text it produced.
 */
package com.calsatro.randall.model;

public class PasswordGeneration extends Generation {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
