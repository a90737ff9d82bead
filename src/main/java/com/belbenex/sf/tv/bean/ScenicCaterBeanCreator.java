/*
 * Package-private, so it is reached only through ScenicCaterBean.CREATOR. It rebuilds beans and
 * sizes arrays of them.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the strings in the order ScenicCaterBean.writeToParcel writes them.
 */
class ScenicCaterBeanCreator
  implements Parcelable.Creator
{
  @Override
  public ScenicCaterBean createFromParcel(Parcel parcel)
  {
    // A field added to the bean needs a read here at the same position as its write, or every
    // later field is read shifted.
    ScenicCaterBean bean = new ScenicCaterBean();
    bean.id = parcel.readString();
    bean.title = parcel.readString();
    return bean;
  }

  @Override
  public ScenicCaterBean[] newArray(int size)
  {
    return new ScenicCaterBean[size];
  }
}
