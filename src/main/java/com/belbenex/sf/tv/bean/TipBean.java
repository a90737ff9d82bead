/*
 * Single-field holder filled by BeanParser.parseTip from the reply's tips key.
 */
package com.belbenex.sf.tv.bean;

/**
 * A scenic spot's tips text.
 */
public class TipBean
{
  public String tips;
}
