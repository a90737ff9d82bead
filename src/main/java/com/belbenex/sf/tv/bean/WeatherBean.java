/*
 * Parcelable weather record whose date, city and pm25 strings and its index and data bean lists
 * are written in an order that WeatherBeanCreator repeats. The index and weather_data JsonElements
 * are not written, so they come back null.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;

import java.util.ArrayList;

public class WeatherBean
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new WeatherBeanCreator();
  public String currentCity;
  public String date;
  public JsonElement index;
  public String pm25;
  public ArrayList weatherDataBeans;
  public ArrayList weatherIndexBeans;
  public JsonElement weather_data;

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.date);
    parcel.writeString(this.currentCity);
    parcel.writeString(this.pm25);
    parcel.writeTypedList(this.weatherIndexBeans);
    parcel.writeTypedList(this.weatherDataBeans);
  }
}
