/*
 * Parcelable scenic-spot record whose writeToParcel emits seven strings, then the hotel list, then
 * the cater list, in the order ScenicBeanCreator reads them.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;

import java.util.ArrayList;

public class ScenicBean
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new ScenicBeanCreator();
  public JsonElement cater;
  public String cover;
  public String description;
  public JsonElement hotel;
  public String id;
  public ArrayList scenicCaterBeans;
  public ArrayList scenicHotelBeans;
  public String subtitle;
  public String title;
  public String type;
  public String web_url;

  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * The cater and hotel JsonElements are skipped, so after unparcelling they are null and only the
   * two bean lists carry that data. Hotel must stay ahead of cater, both here and in the creator.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.id);
    parcel.writeString(this.title);
    parcel.writeString(this.subtitle);
    parcel.writeString(this.cover);
    parcel.writeString(this.description);
    parcel.writeString(this.type);
    parcel.writeString(this.web_url);
    parcel.writeTypedList(this.scenicHotelBeans);
    parcel.writeTypedList(this.scenicCaterBeans);
  }
}
