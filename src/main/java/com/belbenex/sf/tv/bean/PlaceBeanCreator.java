/*
 * Recreates a PlaceBean by reading the four strings and then the typed picture list in the order
 * PlaceBean.writeToParcel wrote them.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

class PlaceBeanCreator
  implements Parcelable.Creator
{
  @Override
  public PlaceBean createFromParcel(Parcel parcel)
  {
    PlaceBean bean = new PlaceBean();
    bean.id = parcel.readString();
    bean.p_id = parcel.readString();
    bean.place_name = parcel.readString();
    bean.comment = parcel.readString();
    bean.placePicBeans = parcel.createTypedArrayList(CaterPicBean.CREATOR);
    return bean;
  }

  @Override
  public PlaceBean[] newArray(int size)
  {
    return new PlaceBean[size];
  }
}
