package com.calletec.android;

import java.io.Serializable;
import java.util.Date;

/**
 * One news article. The JSON feeds give it whole to the constructor; the RSS parsers start from
 * an empty item (all fields null) and fill it piece by piece with the setters. Serializable, so
 * a list of them can go into a fragment's arguments.
 */
public class NewsItem implements Serializable {

	/**
	 * Kept fixed so that adding a field does not by itself make earlier serialized items
	 * unreadable; changing a field's type still can.
	 */
	private static final long serialVersionUID = 1L;

	private String source;
	private String sourceUrl;
	private String title;
	private String titleLink;
	private String description;
	private String imageURL;
	private Date pubDate;

	/**
	 * Leaves every field null, pubDate too, so callers must handle null from every getter.
	 */
	public NewsItem() {
	}

	public NewsItem(String source, String sourceUrl, String title, String titleLink,
			String description, String imageURL, Date pubDate) {
		this.source = source;
		this.sourceUrl = sourceUrl;
		this.title = title;
		this.titleLink = titleLink;
		this.description = description;
		this.imageURL = imageURL;
		// The Date is kept by reference, not copied.
		this.pubDate = pubDate;
	}

	public String getSource() {
		return source;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleLink() {
		return titleLink;
	}

	public void setTitleLink(String titleLink) {
		this.titleLink = titleLink;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public Date getPubDate() {
		return pubDate;
	}

	public void setPubDate(Date pubDate) {
		this.pubDate = pubDate;
	}
}
