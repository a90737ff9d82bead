/*
 * Restores a HotelPicBean by reading eleven strings in exactly the order
 * HotelPicBean.writeToParcel writes them. The stream carries no tags, so the position of each read
 * alone decides which field gets which value.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

class HotelPicBeanCreator
  implements Parcelable.Creator
{
  @Override
  public HotelPicBean createFromParcel(Parcel parcel)
  {
    HotelPicBean bean = new HotelPicBean();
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
  public HotelPicBean[] newArray(int size)
  {
    return new HotelPicBean[size];
  }
}
