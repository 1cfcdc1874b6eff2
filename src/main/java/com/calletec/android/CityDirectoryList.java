package com.calletec.android;

import java.util.ArrayList;

/** The directories found for the search city; element 0 is the main one. */
public class CityDirectoryList extends ArrayList<CityDirectory> {

	/**
	 * ArrayList is Serializable, so this subclass declares its own serial version.
	 */
	private static final long serialVersionUID = 1L;
}
