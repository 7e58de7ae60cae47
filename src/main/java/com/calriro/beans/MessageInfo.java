/*
 * Holds a message's title, content and time as text for AdapterMessage. Each setter returns the
 * bean, so a message can be built in one chained expression, e.g. new
 * MessageInfo().setTitle(t).setTime(s).
 */
package com.calriro.beans;

/**
 * 消息bean of ActivityMessage and AdapterMessage.
 */
public class MessageInfo {

    private String title = "";
    private String messagecontent = "";
    private String time = "";

    public String getTitle() {
        return title;
    }

    public String getMessagecontent() {
        return messagecontent;
    }

    public String getTime() {
        return time;
    }

    public MessageInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageInfo setMessagecontent(String messagecontent) {
        this.messagecontent = messagecontent;
        return this;
    }

    public MessageInfo setTime(String time) {
        this.time = time;
        return this;
    }
}
