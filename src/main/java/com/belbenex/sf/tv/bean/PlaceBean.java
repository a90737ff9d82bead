/*
 * Parcelable place record with a toString for logging.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;

import java.util.ArrayList;

public class PlaceBean
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new PlaceBeanCreator();
  public String comment;
  public String id;
  public String p_id;
  public JsonElement pics;
  public ArrayList placePicBeans;
  public String place_name;

  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * Includes pics and placePicBeans, so the output grows with every attached picture.
   */
  @Override
  public String toString()
  {
    return "PlaceBean [id=" + this.id + ", p_id=" + this.p_id + ", place_name=" + this.place_name + ", comment=" + this.comment + ", pics=" + this.pics + ", placePicBeans=" + this.placePicBeans + "]";
  }

  /**
   * Writes id, p_id, place_name and comment, then the picture list, in the order PlaceBeanCreator
   * reads them. pics is left out, so it is null after a round trip.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.id);
    parcel.writeString(this.p_id);
    parcel.writeString(this.place_name);
    parcel.writeString(this.comment);
    parcel.writeTypedList(this.placePicBeans);
  }
}
