/*
 * Gives typed getters over one promotion response, in which resultBody holds a promotion map and
 * an optional rootDomain. The field getters all read through getPromotionObject, and the link
 * getters go one level deeper into typeAndLinkMap. When the promotion map is absent, String and
 * map getters return null, long getters return -1 and getPromotionImageList returns an empty list.
 */
package com.brivario.astron.sdk.services.promotion.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AstronPromotionModel extends AstronRespBaseModel {
	
	public String getRootDomain() 
	{
		String ret = null;
		
		if( this.resultBody!=null && this.resultBody.get("rootDomain")!=null ) {
			ret = this.resultBody.get("rootDomain").toString();
		}
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	public Map<String,Object> getPromotionObject() {
		Map<String,Object> ret = null; 
		
		if( this.resultBody!=null && this.resultBody.get("promotion")!=null ) {
			ret = (Map<String,Object>) this.resultBody.get("promotion");
		}
		return ret;
	}
	
	/**
	 * Only the map is null-checked here: a present map that lacks serviceId makes toString throw
	 * NullPointerException. The same holds for the other String and long field getters except
	 * getPromotionLink.
	 */
	public String getServiceId() {
		String ret = null;
		
		if( this.getPromotionObject() != null ) {
			ret = this.getPromotionObject().get("serviceId").toString();
		}
		
		return ret;
	}
	
	public String getPromotionId() {
		String ret = null;
		
		if( this.getPromotionObject() != null ) {
			ret = this.getPromotionObject().get("_id").toString();
		}
		
		return ret;
	}
	
	public long getPromotionIndex() {
		Long ret = null;
		
		if( this.getPromotionObject() != null ) {
			// Both a numeric 42 and the string "42" parse to 42, while a decimal such as 42.0
			// throws NumberFormatException.
			ret = Long.parseLong( this.getPromotionObject().get("idx").toString() );
		}
		
		// -1 also marks absence, so a stored -1 cannot be told apart from a missing promotion.
		return ret==null?-1:ret;
	}

	@SuppressWarnings("unchecked")
	public Map<String,Object> getPromotionLinkTypeObject() {
		Map<String,Object> ret = null;
		
		if( this.getPromotionObject() != null ) {
			ret = (Map<String,Object>) this.getPromotionObject().get("typeAndLinkMap");
		}
		
		return ret;
	}
	
	public String getPromotionLinkType() {
		String ret = null;
		
		if( this.getPromotionLinkTypeObject() != null ) {
			ret = this.getPromotionLinkTypeObject().get("type").toString();
		}
		
		return ret;
	}
	
	public String getPromotionLink() {
		String ret = null;
		
		// This is the only getter that null-checks its key, so a missing link returns null instead
		// of throwing.
		if( this.getPromotionLinkTypeObject() != null && this.getPromotionLinkTypeObject().get("link")!=null ) {
			ret = this.getPromotionLinkTypeObject().get("link").toString();
		}
		
		return ret;
	}
	
	public String getPromotionTitle() {
		String ret = null;
		
		if( this.getPromotionObject() != null ) {
			ret = this.getPromotionObject().get("title").toString();
		}
		
		return ret;
	}
	
	public long getPromotionStartDate() {
		Long ret = null;
		
		if( this.getPromotionObject() != null ) {
			ret = Long.parseLong( this.getPromotionObject().get("startDate").toString() );
		}
		
		return ret==null?-1:ret;
	}
	
	public long getPromotionEndDate() {
		Long ret = null;
		
		if( this.getPromotionObject() != null ) {
			ret = Long.parseLong( this.getPromotionObject().get("endDate").toString() );
		}
		
		return ret==null?-1:ret;
	}
	
	public String getPromotionDescription() {
		String ret = null;
		
		if( this.getPromotionObject() != null ) {
			ret = this.getPromotionObject().get("description").toString();
		}
		
		return ret;
	}
	
	// 이미지 리스트 반환
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getPromotionImageListObject() {
		List<Map<String, Object>> ret = null;
		
		if (this.getPromotionObject() != null) {
			ret = (List<Map<String, Object>>) this.getPromotionObject().get("imageList");
		}
		
		return ret;
	}
	
	/**
	 * Each image entry must carry fileName, filePath, fileSize and defaultImageFlag, otherwise
	 * toString or parseLong throws for that entry.
	 */
	public List<AstronPromotionFileModel> getPromotionImageList() {
		List<AstronPromotionFileModel> ret = new ArrayList<AstronPromotionFileModel>();
		
		if (getPromotionImageListObject() != null) {
			// 각 아이템에 대해 모델 클래스로 변환
			for (int ii = 0; ii < getPromotionImageListObject().size(); ii++) {
				AstronPromotionFileModel fileModel = new AstronPromotionFileModel();
				fileModel.setFileName( getPromotionImageListObject().get(ii).get("fileName").toString() );
				
				String rootDomain = this.getRootDomain();
				// The rootDomain is prepended with no separator added: "abc" and "/p.png" give
				// "abc/p.png"; a null rootDomain leaves the path as stored.
				fileModel.setFilePath( (rootDomain!=null)?(rootDomain + getPromotionImageListObject().get(ii).get("filePath").toString()):getPromotionImageListObject().get(ii).get("filePath").toString() );
				fileModel.setFileSize( Long.parseLong(getPromotionImageListObject().get(ii).get("fileSize").toString()) );
				// Upper-casing first makes "y" and "Y" both mark the default image; any other
				// value does not.
				fileModel.setDefaultImage( "Y".equals(getPromotionImageListObject().get(ii).get("defaultImageFlag").toString().toUpperCase()) );

				ret.add(fileModel);
			}
		} else {
			return ret;
		}
		
		return ret;
	}
	
	public long getPromotionRegisterDate() {
		Long ret = null;
		
		if( this.getPromotionObject() != null ) {
			ret = Long.parseLong( this.getPromotionObject().get("registerDate").toString() );
		}
		
		return ret==null?-1:ret;
	}
	
	public long getPromotionModifyDate() {
		Long ret = null;
		
		if( this.getPromotionObject() != null ) {
			ret = Long.parseLong( this.getPromotionObject().get("modifyDate").toString() );
		}
		
		return ret==null?-1:ret;
	}
	
	public String getPromotionApplyFlag() {
		String ret = null;
		
		if( this.getPromotionObject() != null ) {
			ret = this.getPromotionObject().get("applyFlag").toString();
		}
		
		return ret;
	}
	
	public String getPromotionDeleteFlag() {
		String ret = null;
		
		if( this.getPromotionObject() != null ) {
			ret = this.getPromotionObject().get("deleteFlag").toString();
		}
		
		return ret;
	}
	
}
