/*
 * Rewrites the text of a JSON object for signing. removeKey returns compact text without one key.
 * addKey returns text indented by two spaces with one key set. Both go through parse, which turns
 * platform parse errors into the package's checked JSONException.
 */
package com.qihoo.livecloud.tools.jsonSign;

class JSONFormatter {

	/** The platform's JSON object of the text; a text that is not a JSON object throws JSONException. */
	private static org.json.JSONObject parse(String jsonString) throws JSONException {
		try {
			return new org.json.JSONObject(jsonString);
		} catch (org.json.JSONException | NullPointerException e) {
			throw new JSONException(String.valueOf(e.getMessage()));
		}
	}

	public static String removeKey(String jsonString, String keyString) throws JSONException {
		org.json.JSONObject json = parse(jsonString);
		// Removing a key that is absent changes nothing; the output is compact, unlike the
		// indented output of addKey.
		json.remove(keyString);
		return json.toString();
	}

	/**
	 * 写入键值后以两个空格缩进格式化，将 "\/" 还原为 "/"，并转义大于 0xFF 的字符
	 */
	public static String addKey(String jsonString, String keyString, String valueString) throws JSONException {
		org.json.JSONObject json = parse(jsonString);
		try {
			json.put(keyString, valueString);
			// put replaces any earlier value under the same key.
			return escapeUnicode(json.toString(2).replace("\\/", "/"));
		} catch (org.json.JSONException e) {
			throw new JSONException(String.valueOf(e.getMessage()));
		}
	}

	/**
	 * 消除unicode编码
	 *   将大于 0xFF 的字符转换为 &#92;u 加十六进制编码的形式
	 */
	private static String escapeUnicode(String str) {
		if (str == null) return str;
		char[] ca = str.toCharArray();
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < ca.length; i++) {
			if (ca[i] > 255) {
				strBuf.append("\\u").append(Integer.toHexString(0x10000 | ca[i]).substring(1));
			}
			else {
				strBuf.append(ca[i]);
			}
		}
		return strBuf.toString();
	}

	/**
	 * Only the low byte of the char is kept: 'A' (0x41) gives "41", and a char above 0xFF loses
	 * its high byte.
	 */
	public static String CharToHexStr(char c) {
		byte[] bytes = new byte[1];
		bytes[0] = (byte) c;
		char[] mChars = "0123456789ABCDEF".toCharArray();
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < bytes.length; i++) {
			sb.append(mChars[(bytes[i] & 0xF0) >> 4]);
			sb.append(mChars[bytes[i] & 0x0F]).append(" ");
		}
		return sb.toString().trim();
	}

}
