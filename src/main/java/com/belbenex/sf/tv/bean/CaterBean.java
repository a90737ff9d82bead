/*
 * Parcelable record whose strings and picture-bean list are written in a fixed order that
 * CaterBeanCreator reads back. The pics JsonElement is not written, so a copy read from a parcel
 * has pics null.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;

import java.util.ArrayList;

public class CaterBean
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new CaterBeanCreator();

  public ArrayList caterPicBeans;
  public String cater_date;
  public String cater_fee;
  public String cater_name;
  public String comment;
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
    parcel.writeString(this.cater_name);
    parcel.writeString(this.cater_fee);
    parcel.writeString(this.cater_date);
    parcel.writeString(this.comment);
    parcel.writeTypedList(this.caterPicBeans);
  }
}
