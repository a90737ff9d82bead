/*
 * Parcelable holder of one forecast day. writeToParcel writes six strings in the order date,
 * weather, wind, temperature, dayPictureUrl, nightPictureUrl, which differs from the field
 * declaration order. WeatherDataBeanCreator reads them in that same order. The fields are plain
 * public strings that the parser fills.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of a city's forecast, an entry of the weather response's weather_data array. temperature reads "high ~ low".
 */
public class WeatherDataBean
  implements Parcelable
{
  /**
   * Parcel finds this static CREATOR by name when it rebuilds the bean.
   */
  public static final Parcelable.Creator CREATOR = new WeatherDataBeanCreator();
  public String date;
  public String dayPictureUrl;
  public String nightPictureUrl;
  public String temperature;
  public String weather;
  public String wind;

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.date);
    parcel.writeString(this.weather);
    parcel.writeString(this.wind);
    parcel.writeString(this.temperature);
    parcel.writeString(this.dayPictureUrl);
    parcel.writeString(this.nightPictureUrl);
  }
}
