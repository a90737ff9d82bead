/*
 * Reads a ScenicBean back in writeToParcel's order, rebuilding the hotel list with
 * ScenicHotelBean.CREATOR before the cater list with ScenicCaterBean.CREATOR. Swapping those two
 * reads would hand each list's bytes to the other creator.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

class ScenicBeanCreator
  implements Parcelable.Creator
{
  @Override
  public ScenicBean createFromParcel(Parcel parcel)
  {
    ScenicBean bean = new ScenicBean();
    bean.id = parcel.readString();
    bean.title = parcel.readString();
    bean.subtitle = parcel.readString();
    bean.cover = parcel.readString();
    bean.description = parcel.readString();
    bean.type = parcel.readString();
    bean.web_url = parcel.readString();
    bean.scenicHotelBeans = parcel.createTypedArrayList(ScenicHotelBean.CREATOR);
    bean.scenicCaterBeans = parcel.createTypedArrayList(ScenicCaterBean.CREATOR);
    return bean;
  }

  @Override
  public ScenicBean[] newArray(int size)
  {
    return new ScenicBean[size];
  }
}
