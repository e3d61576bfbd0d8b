/*
 * Extends the generic file model with a flag that marks a promotion's default image;
 * AstronPromotionModel sets it from defaultImageFlag.
 */
package com.brivario.astron.sdk.services.promotion.model;

import com.brivario.astron.sdk.services.contents.model.AstronFileModel;

public class AstronPromotionFileModel extends AstronFileModel {

	private boolean isDefault = false;
	
	public boolean isDefaultImage() {
		return isDefault;
	}
	
	public void setDefaultImage(boolean isDefault) {
		this.isDefault = isDefault;
	}
	
}
