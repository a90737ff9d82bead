/*
 * Builds a CaterPicBean from a parcel by reading its eleven strings in the sequence
 * CaterPicBean.writeToParcel writes them, from id to pic. newArray supplies the typed array that
 * Parcelable.Creator requires.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

class CaterPicBeanCreator
  implements Parcelable.Creator
{
  @Override
  public CaterPicBean createFromParcel(Parcel parcel)
  {
    CaterPicBean bean = new CaterPicBean();
    bean.id = parcel.readString();
    bean.pic_url = parcel.readString();
    bean.pic_type = parcel.readString();
    bean.pic_date = parcel.readString();
    bean.upload_date = parcel.readString();
    bean.p_id = parcel.readString();
    bean.h_id = parcel.readString();
    bean.c_id = parcel.readString();
    bean.pic_info = parcel.readString();
    bean.aliyun_url = parcel.readString();
    bean.pic = parcel.readString();
    return bean;
  }

  @Override
  public CaterPicBean[] newArray(int size)
  {
    return new CaterPicBean[size];
  }
}
