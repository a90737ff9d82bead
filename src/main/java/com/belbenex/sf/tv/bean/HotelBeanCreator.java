/*
 * Reads a HotelBean back in the order HotelBean.writeToParcel writes it, rebuilding the picture
 * list with HotelPicBean.CREATOR. Both methods must change together, or fields will receive each
 * other's values.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

class HotelBeanCreator
  implements Parcelable.Creator
{
  @Override
  public HotelBean createFromParcel(Parcel parcel)
  {
    HotelBean bean = new HotelBean();
    bean.id = parcel.readString();
    bean.p_id = parcel.readString();
    bean.hotel_name = parcel.readString();
    bean.hotel_fee = parcel.readString();
    bean.checkin_date = parcel.readString();
    bean.comment = parcel.readString();
    bean.hotelPicBeans = parcel.createTypedArrayList(HotelPicBean.CREATOR);
    return bean;
  }

  @Override
  public HotelBean[] newArray(int size)
  {
    return new HotelBean[size];
  }
}
