package com.calletec.android;

import java.io.Serializable;
import java.util.Date;

/**
 * One movie or cinema entry: its source and source URL, title, link, description, image and
 * date. Serializable, so a list of them can go into a fragment's arguments.
 */
public class MovieItem implements Serializable {

	/**
	 * Fixed, so items serialized into arguments still read back after the class is rebuilt, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private final String source;
	private final String sourceUrl;
	private final String title;
	private final String titleLink;
	private final String description;
	private final String imageURL;
	/**
	 * The Date is stored as given, not copied, so a caller changing it changes this item's date.
	 */
	private final Date pubDate;

	public MovieItem(String source, String sourceUrl, String title, String titleLink,
			String description, String imageURL, Date pubDate) {
		this.source = source;
		this.sourceUrl = sourceUrl;
		this.title = title;
		this.titleLink = titleLink;
		this.description = description;
		this.imageURL = imageURL;
		this.pubDate = pubDate;
	}

	public String getSource() {
		return source;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleLink() {
		return titleLink;
	}

	public String getDescription() {
		return description;
	}

	public String getImageURL() {
		return imageURL;
	}

	public Date getPubDate() {
		return pubDate;
	}
}
