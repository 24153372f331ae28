/*
 * Converts Chinese text to pinyin with pinyin4j, either as full lowercase syllables without tones
 * or as the first letter of each syllable. Both methods walk the input one char at a time, keep
 * only the first reading of a character with several readings, and copy chars that have no reading
 * unchanged. Null input throws NullPointerException.
 */
package com.bellalia.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）。多音字取第一个读音；非汉字原样保留。
 */
public class PingYinUtil {

	private static HanyuPinyinOutputFormat format() {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, for example 绿 becomes "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		return format;
	}

	/**
	 * 全拼，小写无声调，如 "北京市" -> "beijingshi"
	 */
	public static String getPingYin(String inputString) {
		HanyuPinyinOutputFormat format = format();
		StringBuilder output = new StringBuilder();
		for (char c : inputString.toCharArray()) {
			String[] temp = null;
			try {
				// pinyin4j returns null for chars that are not Chinese, which the check below
				// handles.
				temp = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// null or empty readings fall back to the original char, so "A1北" becomes "A1bei".
			if (temp != null && temp.length > 0) {
				output.append(temp[0]);
			} else {
				output.append(c);
			}
		}
		return output.toString();
	}

	/**
	 * 每个汉字拼音的首字母，如 "北京市" -> "bjs"；非汉字原样保留
	 */
	public static String converterToFirstSpell(String chines) {
		HanyuPinyinOutputFormat format = format();
		StringBuilder output = new StringBuilder();
		for (char c : chines.toCharArray()) {
			String[] temp = null;
			try {
				temp = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (temp != null && temp.length > 0) {
				// Takes only the first letter of the first reading, so a multi-reading character
				// is always reduced to one letter.
				output.append(temp[0].charAt(0));
			} else {
				output.append(c);
			}
		}
		return output.toString();
	}
}
