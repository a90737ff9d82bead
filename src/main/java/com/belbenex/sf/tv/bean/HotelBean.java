/*
 * Parcelable hotel record whose writeToParcel emits six strings and then the hotelPicBeans list,
 * the sequence HotelBeanCreator reads. The pics JsonElement is not written, so an unparcelled copy
 * has pics null, and a null list is restored as null.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;

import java.util.ArrayList;

public class HotelBean
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new HotelBeanCreator();
  public String checkin_date;
  public String comment;
  public ArrayList hotelPicBeans;
  public String hotel_fee;
  public String hotel_name;
  public String id;
  public String p_id;
  public JsonElement pics;

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.id);
    parcel.writeString(this.p_id);
    parcel.writeString(this.hotel_name);
    parcel.writeString(this.hotel_fee);
    parcel.writeString(this.checkin_date);
    parcel.writeString(this.comment);
    parcel.writeTypedList(this.hotelPicBeans);
  }
}
