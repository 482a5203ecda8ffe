/*
 * Mutable result of an operation: a success flag and a message, set through either constructor or
 * the setters.
 */
package com.app.ffcs.model;

public class RetModel {
    private boolean success;
    private String message;

    public RetModel() {

    }

    public RetModel(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
