/*
 * Holds a notice's text and type; type has a setter but no getter, so readers use the field.
 */
package com.beldelin.model;

public class NoticeBean {
    public String message, type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }
}
