/*
 * Parcelable holder of a hotel entry's id and title. writeToParcel writes id, then title, and
 * ScenicHotelBeanCreator reads them back in that order.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hotel entry of a scenic spot in the list response; the screens only test whether the list is empty.
 */
public class ScenicHotelBean
  implements Parcelable
{
  /**
   * Parcel looks up this public static field by name to rebuild the bean.
   */
  public static final Parcelable.Creator CREATOR = new ScenicHotelBeanCreator();
  public String id;
  public String title;

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.id);
    parcel.writeString(this.title);
  }
}
