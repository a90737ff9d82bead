/*
 * Package-private partner of WeatherDataBean.CREATOR. It turns parcel data back into
 * WeatherDataBean objects and allocates arrays of them.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the strings in the order WeatherDataBean.writeToParcel writes them.
 */
class WeatherDataBeanCreator
  implements Parcelable.Creator
{
  @Override
  public WeatherDataBean createFromParcel(Parcel parcel)
  {
    WeatherDataBean bean = new WeatherDataBean();
    // These six reads pair one-to-one with the six writes; dropping or reordering one would, for
    // example, put the wind text into weather.
    bean.date = parcel.readString();
    bean.weather = parcel.readString();
    bean.wind = parcel.readString();
    bean.temperature = parcel.readString();
    bean.dayPictureUrl = parcel.readString();
    bean.nightPictureUrl = parcel.readString();
    return bean;
  }

  @Override
  public WeatherDataBean[] newArray(int size)
  {
    return new WeatherDataBean[size];
  }
}
