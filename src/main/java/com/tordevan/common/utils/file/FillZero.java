package com.tordevan.common.utils.file;

/**
 * 在字符串前自动添0
 * 
 */
public class FillZero {
	public FillZero() {
	}

	/**
	 * 字符串前自动添0
	 * 
	 * @param src 需要添0的字符串
	 * @param word 添充字符
	 * @param len 总的字符长度
	 * @return 填充后的字符串
	 */
	public static String getZero(String src, String word, int len) {
		int len_str = src.length();
		String str_tag = "";
		// With "aaa", "0", 10, word is added 7 times, giving "0000000aaa". A src of len or longer
		// comes back unchanged.
		int len_word = len - len_str;
		for (int j = 0; j < len_word; j++) {
			str_tag += word;
		}
		System.out.print(str_tag + src);
		return str_tag + src;
	}

	public static void main(String[] args) {
		FillZero fz = new FillZero();
		System.out.print(fz.getZero("aaa", "0", 10));
	}

}
