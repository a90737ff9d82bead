/*
 * Package-private, so it is reached only through ScenicHotelBean.CREATOR. It rebuilds beans and
 * sizes arrays of them.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the strings in the order ScenicHotelBean.writeToParcel writes them.
 */
class ScenicHotelBeanCreator
  implements Parcelable.Creator
{
  @Override
  public ScenicHotelBean createFromParcel(Parcel parcel)
  {
    // A field added to the bean needs a read here at the same position as its write, or every
    // later field is read shifted.
    ScenicHotelBean bean = new ScenicHotelBean();
    bean.id = parcel.readString();
    bean.title = parcel.readString();
    return bean;
  }

  @Override
  public ScenicHotelBean[] newArray(int size)
  {
    return new ScenicHotelBean[size];
  }
}
