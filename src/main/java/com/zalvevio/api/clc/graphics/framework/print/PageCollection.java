/*
 * Keeps PageView pages in the order they are added and returns them by zero-based index; getPage
 * throws IndexOutOfBoundsException outside 0 to getPageCount() - 1.
 */
package com.zalvevio.api.clc.graphics.framework.print;

import java.util.ArrayList;
import java.util.List;

public class PageCollection {

	private List<PageView> pages = new ArrayList<PageView>();

	public PageCollection() {
	}

	public int getPageCount() {
		return pages.size();
	}

	public void addPage(final PageView page) {
		this.pages.add(page);
	}

	public PageView getPage(final int index) {
		return this.pages.get(index);
	}

}
