/*
 * Holds a sort key and a direction, where isAsc true means ascending; neither field changes after
 * construction.
 */
package com.brivario.astron.sdk.services.contents.modelv2;

public class AstronSortModel {
	private String key = null;
	private boolean isAsc = true;

	public AstronSortModel(String key, boolean isAsc) {
		this.key = key;
		this.isAsc = isAsc;
	}
	
	public String getKey() {
		return this.key;
	}
	
	public boolean isAsc() {
		return this.isAsc;
	}
}
