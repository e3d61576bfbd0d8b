package com.velsanex.atom.store.common.util;

public class StringUtil {
	
	/**
	 * 문자열이 비어있는지 여부 체크 (공백 또는 NULL 여부)
	 * @param str
	 * @return
	 */
	public static boolean isNullSpace(Object str){
		// A null argument or one whose toString() is empty after trim returns true; for example, "
		// " is true and " a" is false.
		boolean ret = false;
		
		if(str != null){
			if("".equals(str.toString().trim())){
				ret = true;
			}
		}
		else{
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * NULL 값을 공백으로 변환한다.
	 * @param str
	 * @return
	 */
	public static String getNullToSpace(Object str){
		
		// Only null becomes ""; whitespace is returned unchanged.
		if(str == null){
			return "";
		}
		
		return str.toString();
	}
	
}
