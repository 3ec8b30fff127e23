/*
 * Data holder for a vote activity participant: nickname, avatar, description, vote count and a
 * voted flag.
 */
package com.ys.user.entity;

import core.po.IdEntity;

public class EXPVoteActivityUser extends IdEntity   {

    public String nickName;
    public String avatar;
    public String description;
    public int  votingCount;
    public Boolean voted;

}
