/*
 * Parcelable holder of one index entry. writeToParcel writes title, zs, tipt, des, not the
 * declaration order, and WeatherIndexBeanCreator reads them in that same order.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One living index of the weather response's index array (title, grade, tip title, description).
 */
public class WeatherIndexBean
  implements Parcelable
{
  /**
   * Parcel finds this static CREATOR by name when it rebuilds the bean.
   */
  public static final Parcelable.Creator CREATOR = new WeatherIndexBeanCreator();
  public String des;
  public String tipt;
  public String title;
  public String zs;

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.title);
    parcel.writeString(this.zs);
    parcel.writeString(this.tipt);
    parcel.writeString(this.des);
  }
}
