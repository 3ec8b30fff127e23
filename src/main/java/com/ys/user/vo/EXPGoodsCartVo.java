/*
 * Serializable value object for one cart entry: its id, a goods id, a property id and a quantity,
 * set through either constructor or directly.
 */
package com.ys.user.vo;

import java.io.Serializable;

public class EXPGoodsCartVo implements Serializable {
  public String id;
  public String goodId;
  public String propertyId;
  public int count;

  public EXPGoodsCartVo() {
  }

  public EXPGoodsCartVo(String id, String goodId, String propertyId, int count) {
    this.id = id;
    this.goodId = goodId;
    this.propertyId = propertyId;
    this.count = count;
  }


}
