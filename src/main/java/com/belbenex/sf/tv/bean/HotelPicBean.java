/*
 * Parcelable hotel picture record holding eleven strings.
 */
package com.belbenex.sf.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HotelPicBean
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new HotelPicBeanCreator();
  public String aliyun_url;
  public String c_id;
  public String h_id;
  public String id;
  public String p_id;
  public String pic;
  public String pic_date;
  public String pic_info;
  public String pic_type;
  public String pic_url;
  public String upload_date;

  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * The write order, id first and pic last, is the contract with HotelPicBeanCreator and matches
   * CaterPicBean's layout string for string. A field added here must be read at the same position
   * there, or each later value lands in the wrong field.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.id);
    parcel.writeString(this.pic_url);
    parcel.writeString(this.pic_type);
    parcel.writeString(this.pic_date);
    parcel.writeString(this.upload_date);
    parcel.writeString(this.p_id);
    parcel.writeString(this.h_id);
    parcel.writeString(this.c_id);
    parcel.writeString(this.pic_info);
    parcel.writeString(this.aliyun_url);
    parcel.writeString(this.pic);
  }
}
