/*
 * Holds the room id and the push, accelerate and flv play addresses of a created live room.
 */
package com.ys.user.entity;

public class EXPCreateLiveRoom {
    public String accelerateURL;
    public String pushURL;
    public String room_id;
    public String play_flv;

}
