/*
 * Data holder for one questionnaire question: number, title, the user's answer, description, type,
 * and its choice options.
 */
package com.ys.user.entity;

import core.po.IdEntity;

import java.util.ArrayList;
import java.util.List;

public class QstNaireQuestionJson extends IdEntity {

    public int    number;
    public String title;

    public String userAnswer;
    public String description;
    public String questionType;

    /**
     * Starts empty, so a question without options has no null list.
     */
    public List<QstNaireChoiceJson> choices = new ArrayList<>();

}
