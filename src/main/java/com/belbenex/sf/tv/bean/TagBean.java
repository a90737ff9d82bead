/*
 * Plain holder for one home tag: its id, type, image address and animation frames.
 */
package com.belbenex.sf.tv.bean;

import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * A home-screen tag. animPics is read as raw JSON and turned into animPicsBeanList by the parser.
 */
public class TagBean
{
  public JsonElement animPics;
  /**
   * A raw list of AnimPicsBean, cast on each read.
   */
  public ArrayList animPicsBeanList;
  public String id;
  public String tag_image;
  public String type;
}
