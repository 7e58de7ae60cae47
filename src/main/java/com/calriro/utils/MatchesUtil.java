/*
 * Returns the four characters after 验证码【 in an SMS text, or an empty string if the marker is
 * absent or the text is null.
 */
package com.calriro.utils;

public class MatchesUtil {
	
	
	/**截取短信中“验证码【”之后的4位验证码*/
    public static String getDynamicPassword(String str) {
        String dynamicPassword="";
        if (str!=null&&str.contains("验证码【")) {
        	int statr=str.indexOf("验证码【");
        	// The end index works out to statr+8, e.g. "您的验证码【1234】" gives substring(6, 10) =
        	// "1234".
        	dynamicPassword=str.substring(statr+4, str.length()-str.substring(statr+ 8).length());
        }
        return dynamicPassword;
    }

    public interface DynamicCodeInterface {
        void setDynamicCode(String code);
    }
}
