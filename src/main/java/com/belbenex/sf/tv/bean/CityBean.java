/*
 * Plain holder of a city's id and name; parseCities turns a missing name into an empty string.
 */
package com.belbenex.sf.tv.bean;

/**
 * A city of the cities grid.
 */
public class CityBean
{
  public String id;
  public String name;
}
