/*
 * Data holder for one questionnaire answer option with a tag and display name.
 */
package com.ys.user.entity;

import core.po.IdEntity;

public class QstNaireChoiceJson extends IdEntity {

    public String optionTag;
    public String optionName;


}
