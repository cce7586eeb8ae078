package com.norlevel.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Turns a name into the pinyin key used for sorting by sort letter.
 */
public class HanyuToPinyinUtils {
	/**
	 * Shared format set up once: lowercase, no tone marks, ü written as "v".
	 */
	private static final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	static {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * Lowercase pinyin without tones, e.g. "张三A" gives "zhangsana". Other characters are kept,
	 * lowercased; a character with several readings takes the first one.
	 */
	public static String HanyuToPinyin(String name) {
		if (name == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			String[] py = null;
			// Characters up to 127 (ASCII) skip the lookup and are only lowercased.
			if (c > 127) {
				try {
					py = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (Exception e) {
					// A failed lookup counts as no reading, so the character is kept as it is.
					py = null;
				}
			}
			// A null or empty result, as for symbols and non-Chinese letters, falls back to the
			// character.
			if (py != null && py.length > 0) {
				sb.append(py[0]);
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}
}
