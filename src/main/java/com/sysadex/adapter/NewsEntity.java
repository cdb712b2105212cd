/*
 * Holds one news item as six string fields and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads
 * them back in that same order into an object built with the no-argument constructor. The
 * five-argument constructor does not fill newsStringForHtml, so that field stays null until its
 * setter or a parcel sets it.
 */
package com.sysadex.adapter;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsEntity implements Parcelable{
	private String photoUrl;

	private String newsTitle;

	private String newsString;

	private String newstype;

	private String newsDate;

	public NewsEntity() {
		super();
	}

	private String newsStringForHtml;
	
	public String getNewsStringForHtml() {
		return newsStringForHtml;
	}

	public void setNewsStringForHtml(String newsStringForHtml) {
		this.newsStringForHtml = newsStringForHtml;
	}

	public NewsEntity(String photoUrl, String newsTitle, String newsString,
			String newstype, String newsDate) {
		super();
		this.photoUrl = photoUrl;
		this.newsTitle = newsTitle;
		this.newsString = newsString;
		this.newstype = newstype;
		this.newsDate = newsDate;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsString() {
		return newsString;
	}

	public void setNewsString(String newsString) {
		this.newsString = newsString;
	}

	public String getNewstype() {
		return newstype;
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public String getNewsDate() {
		return newsDate;
	}

	public void setNewsDate(String newsDate) {
		this.newsDate = newsDate;
	}

	@Override
	public String toString() {
		return "NewsEntity [photoUrl=" + photoUrl + ", newsTitle=" + newsTitle
				+ ", newsString=" + newsString+", newsStringForHtml="+newsStringForHtml + ", newstype=" + newstype + ", newsDate="
				+ newsDate + "]";
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence is the parcel format. createFromParcel reads the same six strings in
		// exactly this order, so adding, removing or reordering a field on one side only would
		// shift every later value into the wrong field.
		dest.writeString(photoUrl);
		dest.writeString(newsTitle);
		dest.writeString(newsString);
		dest.writeString(newstype);
		dest.writeString(newsDate);
		dest.writeString(newsStringForHtml);
		
	}
	
	public static final Parcelable.Creator<NewsEntity> CREATOR = new Creator<NewsEntity>() {

		@Override
		public NewsEntity[] newArray(int size) {
			return new NewsEntity[size];
		}

		@Override
		public NewsEntity createFromParcel(Parcel source) {
			// Starts from the empty constructor and assigns the private fields directly, which the
			// anonymous class can do because it is nested in NewsEntity.
			NewsEntity newsEntityFromParcel=new NewsEntity();
			newsEntityFromParcel.photoUrl=source.readString();
			newsEntityFromParcel.newsTitle=source.readString();
			newsEntityFromParcel.newsString=source.readString();
			newsEntityFromParcel.newstype=source.readString();
			newsEntityFromParcel.newsDate=source.readString();
			newsEntityFromParcel.newsStringForHtml=source.readString();
			return newsEntityFromParcel;
		}
	};
}
