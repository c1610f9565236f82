package com.zenvimex.util;

/**
 * A list row: made with a title alone it is a group header, with a title and a key an item.
 */
public class ListDataModel {

	private final String title;
	private final String key;
	private final boolean isGroupHeader;

	/**
	 * A header has a null key, so callers check isGroupHeader before using getKey.
	 */
	public ListDataModel(String title) {
		this.title = title;
		this.key = null;
		this.isGroupHeader = true;
	}

	public ListDataModel(String title, String key) {
		this.title = title;
		this.key = key;
		this.isGroupHeader = false;
	}

	public String getTitle() {
		return title;
	}

	public String getKey() {
		return key;
	}

	public boolean isGroupHeader() {
		return isGroupHeader;
	}
}
