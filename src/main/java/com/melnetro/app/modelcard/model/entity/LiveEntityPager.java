/*
 * Carries one page of LiveEntry items with the nextpage and marker strings that came with it. The
 * fields have package access, so classes in this package can bypass the accessors.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

public class LiveEntityPager implements Serializable{

	private static final long serialVersionUID = 1L;
	
	List<LiveEntry>  data;
	
	String    nextpage;
	
	String    marker;

	public List<LiveEntry> getData() {
		return data;
	}

	public void setData(List<LiveEntry> data) {
		this.data = data;
	}

	public String getNextpage() {
		return nextpage;
	}

	public void setNextpage(String nextpage) {
		this.nextpage = nextpage;
	}

	public String getMarker() {
		return marker;
	}

	public void setMarker(String marker) {
		this.marker = marker;
	}
}
