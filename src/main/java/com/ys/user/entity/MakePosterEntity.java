/*
 * Holds one poster image and whether it is checked; the constructor sets both.
 */
package com.ys.user.entity;

public class MakePosterEntity {

  public String image;
  public Boolean checked = false;

  public MakePosterEntity(String img, Boolean flag) {
     this.checked = flag;
     this.image = img;
  }
}
