/*
 * Reads a WeatherBean in the order WeatherBean.writeToParcel writes it, restoring the index list
 * with WeatherIndexBean.CREATOR before the data list with WeatherDataBean.CREATOR.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

class WeatherBeanCreator
  implements Parcelable.Creator
{
  @Override
  public WeatherBean createFromParcel(Parcel parcel)
  {
    WeatherBean bean = new WeatherBean();
    bean.date = parcel.readString();
    bean.currentCity = parcel.readString();
    bean.pm25 = parcel.readString();
    bean.weatherIndexBeans = parcel.createTypedArrayList(WeatherIndexBean.CREATOR);
    bean.weatherDataBeans = parcel.createTypedArrayList(WeatherDataBean.CREATOR);
    return bean;
  }

  @Override
  public WeatherBean[] newArray(int size)
  {
    return new WeatherBean[size];
  }
}
