/*
 * Same fields as EXPVoteActivityUser plus a url string.
 */
package com.ys.user.entity;

import core.po.IdEntity;

public class EXPVoteActivityUserDetail extends IdEntity   {

    public String nickName;
    public String avatar;
    public String description;
    public int  votingCount;
    public Boolean voted;
    public String url;

}
