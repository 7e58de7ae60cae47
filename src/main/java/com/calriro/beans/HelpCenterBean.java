/*
 * Holds one help-center message with its list of Answer objects. The nested Answer type carries
 * each reply's content and creation date, which AdapterHelpCenterAnswer displays.
 */
package com.calriro.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心留言bean (User/GetMessageList): the user's message with its answers.
 */
public class HelpCenterBean {

    private String id = "";
    private String content = "";
    private String createddate = "";
    /**
     * Initialized empty, so a freshly built bean returns an empty list from getAnswer rather than
     * null.
     */
    private List<Answer> answer = new ArrayList<Answer>();

    public String getContent() {
        return content;
    }

    public List<Answer> getAnswer() {
        return answer;
    }

    /**
     * One answer to a message.
     */
    public static class Answer {

        private String content = "";
        private String createddate = "";

        public String getContent() {
            return content;
        }

        public String getCreateddate() {
            return createddate;
        }
    }
}
