/*
 * Package-private partner of WeatherIndexBean.CREATOR. It rebuilds beans read by read and sizes
 * arrays of them.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the strings in the order WeatherIndexBean.writeToParcel writes them.
 */
class WeatherIndexBeanCreator
  implements Parcelable.Creator
{
  @Override
  public WeatherIndexBean createFromParcel(Parcel parcel)
  {
    WeatherIndexBean bean = new WeatherIndexBean();
    // The reads must mirror the four writes; an extra or missing one shifts the rest.
    bean.title = parcel.readString();
    bean.zs = parcel.readString();
    bean.tipt = parcel.readString();
    bean.des = parcel.readString();
    return bean;
  }

  @Override
  public WeatherIndexBean[] newArray(int size)
  {
    return new WeatherIndexBean[size];
  }
}
