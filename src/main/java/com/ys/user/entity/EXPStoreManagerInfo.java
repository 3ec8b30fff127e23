/*
 * Serializable summary for a store manager: pending apply count, attention user count, and the
 * store's name and id.
 */
package com.ys.user.entity;

import java.io.Serializable;

public class EXPStoreManagerInfo  implements Serializable {

    public int waitConfirmApply;
    public int attentionUser;
    public String storeName;
    public String storeId;

}
