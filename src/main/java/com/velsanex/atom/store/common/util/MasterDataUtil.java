/*
 * Keeps category names keyed by string code and tag names keyed by numeric id in static maps
 * supplied from outside; lookups return an empty string when the map is unset or the key is
 * absent.
 */
package com.velsanex.atom.store.common.util;

import java.util.Map;

public class MasterDataUtil {
	
	//카테고리 정보 
	private static Map<String,String> CATEGORY_MAP = null;
	
	public static void setCategoryMap(Map<String,String> map){
		
		if(CATEGORY_MAP != null){
			// This empties the old map object in place, so any other holder of that map instance
			// sees it empty afterwards.
			CATEGORY_MAP.clear();
			CATEGORY_MAP = null;
		}
		CATEGORY_MAP = map;
		
	}
	
	public static String getCategoryName(String code){
		
		String name = "";
		
		if(null != CATEGORY_MAP){
			name = StringUtil.getNullToSpace(CATEGORY_MAP.get(code));
		}

		return name;
	}
	
	//태그 정보 
	private static Map<Long,String> TAG_MAP = null;
	
	public static void setTagMap(Map<Long,String> map){
		
		if(TAG_MAP != null){
			TAG_MAP.clear();
			TAG_MAP = null;
		}
		TAG_MAP = map;
		
	}
	
	public static String getTagName(long tagId){
		
		String name = "";
		
		if(null != TAG_MAP){
			name = StringUtil.getNullToSpace(TAG_MAP.get(tagId));
		}

		return name;
	}
	
}
