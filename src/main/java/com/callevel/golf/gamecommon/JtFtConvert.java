package com.callevel.golf.gamecommon;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * Simplified/traditional Chinese conversion (opencc4j). Mode 0 gives simplified, the script of
 * the app's texts; any other mode gives traditional.
 */
public class JtFtConvert {
	public String convert(String text, int mode) {
		return mode == 0 ? ZhConverterUtil.toSimple(text) : ZhConverterUtil.toTraditional(text);
	}
}
