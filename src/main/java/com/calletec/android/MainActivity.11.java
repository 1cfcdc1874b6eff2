package com.calletec.android;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.fragment.app.FragmentActivity;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends FragmentActivity implements ScrollViewListener, LocationListener, View.OnTouchListener {
	
	ArrayList<NewsItem> mNewsList;		
	ImageView mWheelNewsImage;
	LinearLayout mNewsMainFragment;
	LinearLayout mNewsItemsFragmantContainer;
	LinearLayout mNewsItemsFragmantContainer2;

	ProgressBar mProgressbar;

	private boolean isRebrandAppOrRefreshing = false;
			
	private Handler mAppDataHandler;
	
	/**
	 * Tells which field element text goes to. IGNORETAG discards the text.
	 */
	private enum RSSXMLTag {		
		TITLE, DATE, LINK, CONTENT, GUID, IMAGE, IGNORETAG		
	}
	
	/**
	 * Fetches the news as a JSON array of objects. Any network or JSON error returns null, which
	 * hides the news views.
	 */
	private class mGetNewsTask extends AsyncTask<String, Void, JSONArray> {
		
        @Override
        protected JSONArray doInBackground(String... urls) {
                    
                try {					
                	// connect
                    URL _url = new URL(urls[0]);
					
					HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
					
					// Both connecting and reading are bounded, so a stalled server ends in an
					// exception and a null result rather than a hang.
					conn.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
					conn.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
					conn.setRequestMethod("GET");
					
					// Starts the query
					conn.connect();
					
					// Convert stream to string
					String result= IP_Methods.convertStreamToString(conn.getInputStream(), "UTF-8") ;
					
					// Creating JSON array
					return new JSONArray(result);
					
                } catch (Exception e) {
					e.printStackTrace();
				}
                return null;
        }
              
		@Override
        protected void onPostExecute(JSONArray result) {   
        	// The list is replaced on every run, so the news views only ever see the latest
        	// result.
        	mNewsList = new ArrayList<NewsItem>();
        	
        	if (result != null && result.length() > 0) {
	        	
	        	try {        	
		        	// Array of News       	
		        	for (int i = 0; i < result.length(); ++i) {
		        		// Every object must have source, url, title, link and description. A
		        		// missing key throws and ends the loop, but the items added before it are
		        		// kept and shown.
		        		JSONObject object = result.getJSONObject(i);
		        		
		        		NewsItem item = new NewsItem(
	        				object.getString("source"),
	        				object.getString("url"),
	        				object.getString("title"),
	        				object.getString("link"),
	        				object.getString("description"),
	        				"",
	        				null
	        			);
		        		
		        		mNewsList.add(item);
		        	}
	        	} catch (Exception e) { e.printStackTrace(); }
	        	
				// Views are shown only when news is enabled and at least one item was read.
				// Otherwise both news containers are hidden as well.
				if (MyGlobalApp.SETTING_ENABLE_NEWS && mNewsList.size() > 0) {
					// show the news views and start the news update task
					mWheelNewsImage.setVisibility(View.VISIBLE);
					mNewsMainFragment.setVisibility(View.VISIBLE);
					// The update task is posted rather than run, so it executes after this
					// callback returns, on the handler's thread.
					mAppDataHandler.post(mPostNewsUpdateTask);
				} else {
					mWheelNewsImage.setVisibility(View.GONE);
					mNewsMainFragment.setVisibility(View.GONE);
					mNewsItemsFragmantContainer.setVisibility(View.GONE);
					mNewsItemsFragmantContainer2.setVisibility(View.GONE);
				}	        
	        } else {
	        	mWheelNewsImage.setVisibility(View.GONE);
	        	mNewsMainFragment.setVisibility(View.GONE);
	        	mNewsItemsFragmantContainer.setVisibility(View.GONE);
				mNewsItemsFragmantContainer2.setVisibility(View.GONE);
	        }
			// During a rebrand or refresh the progress bar stays visible for the other work to
			// hide.
			if (!isRebrandAppOrRefreshing) mProgressbar.setVisibility(View.INVISIBLE);
		}
    }

	/**
	 * Reads an RSS feed with a pull parser into news items, taking the image from an image
	 * enclosure and the link from origLink.
	 */
	private class mGetGuamFoodieNewsTask extends AsyncTask<String, Void, ArrayList<NewsItem>> {

		// The last XML tag encountered, telling where element text goes
		private RSSXMLTag currentTag;
		
		@Override
		protected ArrayList<NewsItem> doInBackground(String... urls) {
            
            try {					                	
            	// connect
                URL _url = new URL(urls[0]);
				
				HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
				
				// Both connecting and reading are bounded, so a stalled server ends in an
				// exception and a null result rather than a hang.
				conn.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
				conn.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
				conn.setRequestMethod("GET");
				
				// Starts the query
				conn.connect();
				
				// Reading the response code sends the request before parsing. For an error status
				// getInputStream throws, the outer catch prints it, and the task returns null, so
				// the news views are hidden.
				conn.getResponseCode();
					
				ArrayList<NewsItem> news_list = new ArrayList<NewsItem>();

		        //Setup the parser
		        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		        parserFactory.setNamespaceAware(true);
		        XmlPullParser xpp = parserFactory.newPullParser();

		        // set the input type to null, so we let the parser 
		        // figure out the encoding
		        xpp.setInput(conn.getInputStream(), null);

		        // We will use this String to hold some data in
		        String elementText = null;

		        // The item currently being read
		        NewsItem item = null;
		        
		        // We will use this variable to hold our event type
		        int eventType = xpp.getEventType();

		        // While we've not reached the end of the document
		        while (eventType != XmlPullParser.END_DOCUMENT)
		        {

		            if(eventType == XmlPullParser.START_TAG)
		            {
		                if (xpp.getName().equals("item")) {
		                        item = new NewsItem(); // Create a new item
		                        // A new item starts with no target, so its text is ignored until a
		                        // known child tag opens.
		                        currentTag = RSSXMLTag.IGNORETAG;
		                }
		                else if (xpp.getName().equals("title"))
		                        currentTag = RSSXMLTag.TITLE;
		                else if (xpp.getName().equals("origLink") && xpp.getPrefix().equals("feedburner"))
		                        currentTag = RSSXMLTag.LINK;
		                else if (xpp.getName().equals("enclosure")) {
		                        currentTag = RSSXMLTag.IMAGE;
					        	// An enclosure that is not a JPEG, PNG or GIF sets the image URL
					        	// to null. A later enclosure in the same item overwrites an
					        	// earlier one.
					        	String mimetype = xpp.getAttributeValue(null, "type");
					        	String media_url = null;
					        	if (mimetype.equalsIgnoreCase("image/jpeg") || mimetype.equalsIgnoreCase("image/png") || mimetype.equalsIgnoreCase("image/gif"))
					        		media_url = xpp.getAttributeValue(null, "url");
				                item.setImageURL(media_url);
		                }
		                else if (xpp.getName().equals("description"))
		                        currentTag = RSSXMLTag.CONTENT;
		                else if (xpp.getName().equals("pubDate"))
                                currentTag = RSSXMLTag.DATE;
		            } else
		            	// At the end of an item, trim its description and
		            	// add it to our list
		            	if(eventType == XmlPullParser.END_TAG) {
	            			if (xpp.getName().equals("item")) {
		            			try {
		            				String contentStr = item.getDescription();
			                        if (contentStr != null && contentStr.length() > 0) {
			                        	// Only the part before the first clear:left div is kept.
			                        	// If that marker is missing, indexOf gives -1, substring
			                        	// throws, and the catch leaves the description as parsed.
			                        	String htmlContent = contentStr.substring(0, contentStr.indexOf("<div style=\"clear:left\">"));
			                        	item.setDescription(htmlContent);
			                        }
		            			} catch (Exception e1) { }
		            			// Items whose title is the feed-deprecated notice, compared
		            			// ignoring case, are not added.
		            			if (!item.getTitle().equalsIgnoreCase("This RSS feed URL is deprecated"))
		            				news_list.add(item);
		            			
		            			// A positive limit stops parsing as soon as that many items are
		            			// kept and returns them early. Zero or less means the whole feed
		            			// is read. Dropped deprecated-notice items do not count toward the
		            			// limit.
		            			if (MyGlobalApp.SETTING_RSS_FEED_LIMIT > 0) {
		            				if (MyGlobalApp.SETTING_RSS_FEED_LIMIT <= news_list.size())
		            					return news_list;
		            			}
		            			
	            			} else { 
	                            // Any closing tag other than item resets the target. Text between
	                            // elements, such as whitespace after a title, then goes nowhere.
	                            currentTag = RSSXMLTag.IGNORETAG;
	            			}
		            } else
		            	// For element text, store it in the right
		            	// variable, according to the last
		            	// XML tag we've encountered (currentTag)
		            	if(eventType == XmlPullParser.TEXT) {	
		                    elementText = xpp.getText();
		                if (elementText != null) elementText = elementText.trim();
			                // Text outside any item, such as the channel title and description, is
			                // dropped because no item exists yet.
			                if (item != null) {
				                switch(currentTag) {
				                        case TITLE:
				                                if (elementText != null && elementText.length() != 0) {
				                                	// A field's text can arrive as several TEXT events.
				                                	// Each chunk is trimmed before joining, so spaces at
				                                	// chunk edges are lost. For example, "Foo " then "
				                                	// bar" gives "Foobar".
				                                	if(item.getTitle() != null)
				                                        item.setTitle(item.getTitle()+elementText);
				                                	else
				                                        item.setTitle(elementText);
				                                }
				                                break;
				                        case LINK:
				                                if (elementText != null && elementText.length() != 0) {
				                                	if(item.getTitleLink() != null)
				                                        item.setTitleLink(item.getTitleLink()+elementText);
				                                	else
				                                        item.setTitleLink(elementText);
				                                }
				                                break;
				                        case CONTENT:
				                                	if (elementText != null && elementText.length() != 0) {
								                        if(item.getDescription() != null) {
				                                            item.setDescription(item.getDescription()+elementText);
								                        } else {
				                                            item.setDescription(elementText);
								                        }			                                	
				                                	}
				                                break;					                                		                        
				                        case DATE:
				                                if (elementText != null && elementText.length() != 0) {			                        	
				                                	try {
								                    	// ZZZ parses a numeric offset like "+1000". Day and
								                    	// month names use the default locale. If parsing
								                    	// fails, the date is left unset.
								                    	SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZZ");
							                            Date date = dateFormat.parse(elementText);
				                                        item.setPubDate(date);
				                                	} catch (Exception e) { }
				                                }
				                                break;
				                        default:
					                        break;
				                }
			                }
		            	}

                    // Get the next event
                    eventType = xpp.next();
		        }
			    
				// When the limit is not reached, every item up to the end of the document is
				// returned.
				return news_list;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
            return null;
		}
		
		@Override
        protected void onPostExecute(ArrayList<NewsItem> result) {
			mNewsList = new ArrayList<NewsItem>();
        	
        	// A null result means the fetch or parse failed, and an empty one means no item was
        	// kept. Both hide the news views.
        	if (result != null && result.size() > 0) {
	        	
	        	try {        	
		        	// Array of News       	
		        	for (int i = 0; i < result.size(); ++i) {
		        		NewsItem item = result.get(i);
		        		
		        		mNewsList.add(item);
		        	}
	        	} catch (Exception e) { e.printStackTrace(); }
	        	
				if (MyGlobalApp.SETTING_ENABLE_NEWS && mNewsList.size() > 0) {
					// show the news views and start the news update task
					mWheelNewsImage.setVisibility(View.VISIBLE);
					mNewsMainFragment.setVisibility(View.VISIBLE);
	        		mAppDataHandler.post(mPostNewsUpdateTask);
				} else {
					mWheelNewsImage.setVisibility(View.GONE);
					mNewsMainFragment.setVisibility(View.GONE);
					mNewsItemsFragmantContainer.setVisibility(View.GONE);
					mNewsItemsFragmantContainer2.setVisibility(View.GONE);
				}	        
	        } else {
	        	mWheelNewsImage.setVisibility(View.GONE);
	        	mNewsMainFragment.setVisibility(View.GONE);
	        	mNewsItemsFragmantContainer.setVisibility(View.GONE);
				mNewsItemsFragmantContainer2.setVisibility(View.GONE);
	        }
			// During a rebrand or refresh the progress bar stays visible for the other work to
			// hide.
			if (!isRebrandAppOrRefreshing) mProgressbar.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Reads an RSS feed whose item descriptions are HTML. The image is taken from the first img
	 * tag, and the text is cut down to the lh div with links removed.
	 */
	private class mGetGoogleNewsTask extends AsyncTask<String, Void, ArrayList<NewsItem>> {

		// The last XML tag encountered, telling where element text goes
		private RSSXMLTag currentTag;
		
		@Override
		protected ArrayList<NewsItem> doInBackground(String... urls) {
            
            try {					                	
            	// connect
                URL _url = new URL(urls[0]);
				
				HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
				
				// Both connecting and reading are bounded, so a stalled server ends in an
				// exception and a null result rather than a hang.
				conn.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
				conn.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
				conn.setRequestMethod("GET");
				
				// Starts the query
				conn.connect();
				
				conn.getResponseCode();
					
				ArrayList<NewsItem> news_list = new ArrayList<NewsItem>();

		        //Setup the parser
		        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		        parserFactory.setNamespaceAware(true);
		        XmlPullParser xpp = parserFactory.newPullParser();

		        // set the input type to null, so we let the parser 
		        // figure out the encoding
		        xpp.setInput(conn.getInputStream(), null);

		        // We will use this String to hold some data in
		        String elementText = null;

		        // The item currently being read
		        NewsItem item = null;
		        
		        // We will use this variable to hold our event type
		        int eventType = xpp.getEventType();

		        // While we've not reached the end of the document
		        while (eventType != XmlPullParser.END_DOCUMENT)
		        {

		            if(eventType == XmlPullParser.START_TAG)
		            {
		                if (xpp.getName().equals("item")) {
		                        item = new NewsItem(); // Create a new item
		                        // A new item starts with no target, so its text is ignored until a
		                        // known child tag opens.
		                        currentTag = RSSXMLTag.IGNORETAG;
		                }
		                else if (xpp.getName().equals("title"))
		                        currentTag = RSSXMLTag.TITLE;
		                else if (xpp.getName().equals("link"))
		                        currentTag = RSSXMLTag.LINK;
		                else if (xpp.getName().equals("description"))
		                        currentTag = RSSXMLTag.CONTENT;
		                else if (xpp.getName().equals("pubDate"))
                                currentTag = RSSXMLTag.DATE;
		            } else
		            	// At the end of an item, take its image from the
		            	// description, clean up the description and
		            	// add the item to our list
		            	if(eventType == XmlPullParser.END_TAG) {
	            			if (xpp.getName().equals("item")) {
		            			try {
		            				String contentStr = item.getDescription();
			                        if (contentStr != null && contentStr.length() > 0) {
				                    	// Only the first img tag's src is used. Single or double
				                    	// quotes are accepted, with optional spaces around the
				                    	// equals sign.
				                    	Pattern pattern = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
				                    	Matcher matcher = pattern.matcher(contentStr);

				                    	if(matcher.find()) {

				                        	String str = matcher.group(1);

				                        	if(str!= null && str.length() > 0) {
				                        		if(str.startsWith("http://") || str.startsWith("https://"))
				                                    item.setImageURL(str);
				                        		else
				                        			if(str.startsWith("//"))                    	
				                                        item.setImageURL(String.format("http:%s", str));
				                        			else
				                                        item.setImageURL(String.format("http://%s", str));
				                        			
				                        	}
				                    	}
			                        	
			                        	String htmlContent = item.getDescription();
			                        	int startIdx = htmlContent.indexOf("<div class=\"lh\">");
			                        	int endIdx = htmlContent.lastIndexOf("</div>");
			                        	// 16 is the length of "<div class=\"lh\">", so the text
			                        	// starts just after that tag and ends before the last
			                        	// closing div. If the opening marker is missing, startIdx
			                        	// is -1 and the cut starts at 15. Any exception here
			                        	// leaves the description as it was, but the image URL set
			                        	// above is kept.
			                        	htmlContent = htmlContent.substring(startIdx + 16, endIdx);
	                        	
			                        	// Links are unwrapped to their inner text. The lazy .*?
			                        	// stops at the first closing tag, and since . does not
			                        	// match a newline, an anchor spread over several lines is
			                        	// left as it is.
			                        	htmlContent = htmlContent.replaceAll("<a[^>]*>(.*?)</a>", "$1");
			                        	item.setDescription(htmlContent);
			                        }
		            			} catch (Exception e1) { }
		            			if (!item.getTitle().equalsIgnoreCase("This RSS feed URL is deprecated"))
		            				news_list.add(item);
	            			} else { 
	                            currentTag = RSSXMLTag.IGNORETAG;
	            			}
		            } else
		            	// For element text, store it in the right
		            	// variable, according to the last
		            	// XML tag we've encountered (currentTag)
		            	if(eventType == XmlPullParser.TEXT) {	
		                    elementText = xpp.getText();
		                if (elementText != null) elementText = elementText.trim();
			                if (item != null) {
				                switch(currentTag) {
				                        case TITLE:
				                                if (elementText != null && elementText.length() != 0) {
				                                	if(item.getTitle() != null)
				                                        item.setTitle(item.getTitle()+elementText);
				                                	else
				                                        item.setTitle(elementText);
				                                }
				                                break;
				                        case LINK:
				                                if (elementText != null && elementText.length() != 0) {
				                                	if(item.getTitleLink() != null)
				                                        item.setTitleLink(item.getTitleLink()+elementText);
				                                	else
				                                        item.setTitleLink(elementText);
				                                }
				                                break;
				                        case CONTENT:
				                                	if (elementText != null && elementText.length() != 0) {
								                        if(item.getDescription() != null) {
				                                            item.setDescription(item.getDescription()+elementText);
								                        } else {
				                                            item.setDescription(elementText);
								                        }			                                	
				                                	}
				                                break;					                                		                        
				                        case DATE:
				                                if (elementText != null && elementText.length() != 0) {			                        	
				                                	try {
								                    	// zzz parses zone names like "GMT" as well as the
								                    	// forms SimpleDateFormat accepts for z. If parsing
								                    	// fails, the date is left unset.
								                    	SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz");
							                            Date date = dateFormat.parse(elementText);
				                                        item.setPubDate(date);
				                                	} catch (Exception e) { }
				                                }
				                                break;
				                        default:
					                        break;
				                }
			                }
		            	}

                    // Get the next event
                    eventType = xpp.next();
		        }
			    
				return news_list;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
            return null;
		}
		
		@Override
        protected void onPostExecute(ArrayList<NewsItem> result) {
			mNewsList = new ArrayList<NewsItem>();
        	
        	// A null result means the fetch or parse failed, and an empty one means no item was
        	// kept. Both hide the news views.
        	if (result != null && result.size() > 0) {
	        	
	        	try {        	
		        	// Array of News       	
		        	for (int i = 0; i < result.size(); ++i) {
		        		NewsItem item = result.get(i);
		        		
		        		mNewsList.add(item);
		        	}
	        	} catch (Exception e) { e.printStackTrace(); }
	        	
				if (MyGlobalApp.SETTING_ENABLE_NEWS && mNewsList.size() > 0) {
					// show the news views and start the news update task
					mWheelNewsImage.setVisibility(View.VISIBLE);
					mNewsMainFragment.setVisibility(View.VISIBLE);
	        		mAppDataHandler.post(mPostNewsUpdateTask);
				} else {
					mWheelNewsImage.setVisibility(View.GONE);
					mNewsMainFragment.setVisibility(View.GONE);
					mNewsItemsFragmantContainer.setVisibility(View.GONE);
					mNewsItemsFragmantContainer2.setVisibility(View.GONE);
				}	        
	        } else {
	        	mWheelNewsImage.setVisibility(View.GONE);
	        	mNewsMainFragment.setVisibility(View.GONE);
	        	mNewsItemsFragmantContainer.setVisibility(View.GONE);
				mNewsItemsFragmantContainer2.setVisibility(View.GONE);
	        }
			// During a rebrand or refresh the progress bar stays visible for the other work to
			// hide.
			if (!isRebrandAppOrRefreshing) mProgressbar.setVisibility(View.INVISIBLE);
		}
		
	}
	
}
