/*
 * Wraps a single three-level nested list of integers; the setter stores and the getter returns
 * that same object, with no copying or checks.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

public class MokaStyleEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<List<List<Integer>>> mokaStyleLists;
	public List<List<List<Integer>>> getMokaStyleLists() {
		return mokaStyleLists;
	}
	public void setMokaStyleLists(List<List<List<Integer>>> mokaStyleLists) {
		this.mokaStyleLists = mokaStyleLists;
	}

}
