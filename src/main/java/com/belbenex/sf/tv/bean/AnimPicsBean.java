/*
 * Holds one frame address; the tag parser puts these, in order, into TagBean.animPicsBeanList.
 */
package com.belbenex.sf.tv.bean;

/**
 * One frame of a tag's animation.
 */
public class AnimPicsBean
{
  public String url;
}
