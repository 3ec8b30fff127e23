package core.po;

import com.lidroid.xutils.db.annotation.Column;

import java.io.Serializable;

/**
 * Base of the server's entities: the record id (also the key of the local tables) and its time.
 */
public class IdEntity implements Serializable {
    @Column(name = "id", isId = true)
    public String id;
    public String addTime;
}
