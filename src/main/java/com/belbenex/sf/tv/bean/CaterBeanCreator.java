/*
 * Rebuilds a CaterBean by reading the six strings and then the picture list in the order
 * CaterBean.writeToParcel writes them, so any change to one side must be mirrored in the other.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

class CaterBeanCreator
  implements Parcelable.Creator
{
  @Override
  public CaterBean createFromParcel(Parcel parcel)
  {
    CaterBean bean = new CaterBean();
    bean.id = parcel.readString();
    bean.p_id = parcel.readString();
    bean.cater_name = parcel.readString();
    bean.cater_fee = parcel.readString();
    bean.cater_date = parcel.readString();
    bean.comment = parcel.readString();
    bean.caterPicBeans = parcel.createTypedArrayList(CaterPicBean.CREATOR);
    return bean;
  }

  @Override
  public CaterBean[] newArray(int size)
  {
    return new CaterBean[size];
  }
}
