package com.rechme.model;

/**
 * One notice from the login reply: its message and its type.
 */
public class NoticeBean {


    public String message;
    public String type;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
