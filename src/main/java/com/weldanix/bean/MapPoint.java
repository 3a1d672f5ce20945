/*
 * Holds one map location as six strings plus two coordinate pairs, and moves it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must read and write the
 * fields in the same order, six strings followed by four doubles. Otherwise the values land in the
 * wrong fields when the object is rebuilt.
 */
package com.weldanix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MapPoint implements Parcelable {
	private String name;
	private String detail_address;
	private String telphone;
	private String open_time;
	private String point_icon;
	private String point_id;
	/**
	 * Boxed Doubles, while the parcel code writes primitive doubles. A null coordinate therefore
	 * throws NullPointerException when unboxed in writeToParcel.
	 */
	private Double lat;
	private Double lng;
	/**
	 * A second coordinate pair kept next to lat/lng; this class does no conversion between the two
	 * pairs.
	 */
	private Double baidu_lat;
	private Double baidu_lng;

	public MapPoint(String name, String detail_address, String telphone,
					String open_time, String point_icon, String point_id, Double lat,
					Double lng, Double baidu_lat, Double baidu_lng) {
		super();
		this.name = name;
		this.detail_address = detail_address;
		this.telphone = telphone;
		this.open_time = open_time;
		this.point_icon = point_icon;
		this.point_id = point_id;
		this.lat = lat;
		this.lng = lng;
		this.baidu_lat = baidu_lat;
		this.baidu_lng = baidu_lng;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail_address() {
		return detail_address;
	}

	public void setDetail_address(String detail_address) {
		this.detail_address = detail_address;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getOpen_time() {
		return open_time;
	}

	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}

	public String getPoint_icon() {
		return point_icon;
	}

	public void setPoint_icon(String point_icon) {
		this.point_icon = point_icon;
	}

	public String getPoint_id() {
		return point_id;
	}

	public void setPoint_id(String point_id) {
		this.point_id = point_id;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public Double getBaidu_lat() {
		return baidu_lat;
	}

	public void setBaidu_lat(Double baidu_lat) {
		this.baidu_lat = baidu_lat;
	}

	public Double getBaidu_lng() {
		return baidu_lng;
	}

	public void setBaidu_lng(Double baidu_lng) {
		this.baidu_lng = baidu_lng;
	}

	/**
	 * Zero means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here, name through point_id and then lat, lng, baidu_lat, baidu_lng, is the
	 * contract that MapPoint(Parcel) reads back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(detail_address);
		dest.writeString(telphone);
		dest.writeString(open_time);
		dest.writeString(point_icon);
		dest.writeString(point_id);
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		dest.writeDouble(baidu_lat);
		dest.writeDouble(baidu_lng);
	}

	/**
	 * Android looks this field up by the name CREATOR to rebuild MapPoint objects and arrays from
	 * a parcel.
	 */
	public static final Parcelable.Creator<MapPoint> CREATOR = new Creator<MapPoint>() {

		@Override
		public MapPoint[] newArray(int size) {
			return new MapPoint[size];
		}

		@Override
		public MapPoint createFromParcel(Parcel source) {
			return new MapPoint(source);
		}
	};

	/**
	 * Reads in exactly the order writeToParcel writes. Swapping two reads would silently shift
	 * values between fields, because a parcel stores no field names.
	 */
	public MapPoint(Parcel in) {
		name = in.readString();
		detail_address = in.readString();
		telphone = in.readString();
		open_time = in.readString();
		point_icon = in.readString();
		point_id = in.readString();
		lat = in.readDouble();
		lng = in.readDouble();
		baidu_lat = in.readDouble();
		baidu_lng = in.readDouble();
	}

}
