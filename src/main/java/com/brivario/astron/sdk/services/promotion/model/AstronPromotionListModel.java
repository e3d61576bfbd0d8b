/*
 * Reads a promotion-list response from the inherited resultBody and splits its promotion array
 * into one AstronPromotionModel per entry. Each child gets a fresh resultBody holding only its own
 * entry and the list's rootDomain, so its image paths resolve the same way as in a
 * single-promotion response.
 */
package com.brivario.astron.sdk.services.promotion.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AstronPromotionListModel extends AstronRespBaseModel {

	public String getRootDomain() 
	{
		String ret = null;
		
		if( this.resultBody!=null && this.resultBody.get("rootDomain")!=null ) {
			ret = this.resultBody.get("rootDomain").toString();
		}
		return ret;
	}
	
	public long getPromotionCount() {
		Long ret = null;
		
		if( this.resultBody!=null && this.resultBody.get("count")!=null ) {
			ret = Long.parseLong( this.resultBody.get("count").toString() );
		}
		// A missing count yields -1. A non-numeric count throws NumberFormatException from
		// Long.parseLong.
		return ret==null?-1:ret;
	}
	
	@SuppressWarnings("unchecked")
	public List<Map<String,Object>> getPromotionListObject() {
		List<Map<String,Object>> ret = null; 
		
		if( this.resultBody!=null && this.resultBody.get("promotion")!=null ) {
			ret = (List<Map<String, Object>>) this.resultBody.get("promotion");
		}
		return ret;
	}
	
	public List<AstronPromotionModel> getPromotionList() {
		List<AstronPromotionModel> ret = new ArrayList<AstronPromotionModel>();
		
		// With no promotion array the result is an empty list, never null.
		if( getPromotionListObject() != null ) {
			// 각 아이템에 대해 모델 클래스로 변환
			for(int ii=0; ii<getPromotionListObject().size(); ii++) {
				AstronPromotionModel model = new AstronPromotionModel();
				
				Map<String, Object> resultBody = new HashMap<String, Object>();
				resultBody.put("promotion", getPromotionListObject().get(ii));
				resultBody.put("rootDomain", this.getRootDomain());
				
				model.setResultBody(resultBody);
				
				ret.add(model);
			}
			
		} else {
			return ret;
		}
		
		return ret;
	}

}
