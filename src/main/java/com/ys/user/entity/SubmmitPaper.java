package com.ys.user.entity;

/**
 * One answered question of a questionnaire, as submitted.
 */
public class SubmmitPaper {
    private String id;
    private String answer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
