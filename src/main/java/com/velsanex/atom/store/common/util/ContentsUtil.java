package com.velsanex.atom.store.common.util;

import java.util.Map;

/**
 * Helpers for the contents maps the Astron backend serves.
 */
public class ContentsUtil {

	/**
	 * Reads a per-language value, such as themeName {"en": ..., "ko": ...}. The user's language
	 * comes first, then "en", then the first non-blank value of any language.
	 * @param langMap 언어별 값 Map
	 * @return the value, or null when the map is null or holds no non-blank value
	 */
	public static String getLangValue(Map<String, Object> langMap) {
		if (langMap == null) {
			return null;
		}

		// Example: {"ko": "", "en": "Blue"} on a Korean device gives "Blue".
		Object value = langMap.get(CommonUtil.getUserLocaleLanguage());
		if (StringUtil.isNullSpace(value)) {
			value = langMap.get("en");
		}
		if (StringUtil.isNullSpace(value)) {
			// Which language wins here follows the map's iteration order, which a HashMap does not
			// fix.
			for (Object langValue : langMap.values()) {
				if (!StringUtil.isNullSpace(langValue)) {
					return langValue.toString();
				}
			}
			return null;
		}

		return value.toString();
	}
}
