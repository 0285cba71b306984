/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or null if hashing fails.
 */
package com.meltarix.fivefamily.util;

import java.security.MessageDigest;

/**
 * md5加密
 * 
 */
public class Md5Utils { 
   
    public final static String md5(String s) {  
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',  
                'a', 'b', 'c', 'd', 'e', 'f' }; 
        String result = null;

        try {  
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // it.
            byte[] btInput = s.getBytes();  
            // 获得MD5摘要算法的 MessageDigest 对象  
            MessageDigest mdInst = MessageDigest.getInstance("MD5");  
            // 使用指定的字节更新摘要  
            mdInst.update(btInput);  
            // 获得密文  
            byte[] md = mdInst.digest();  
            // 把密文转换成十六进制的字符串形式  
            int j = md.length; 
            char str[] = new char[j * 2];  
            int k = 0;
            for (int i = 0; i < j; i++) {  
                byte byte0 = md[i];
                // For a negative byte the shift sign-extends, and the mask keeps only the high
                // nibble; for example byte 0xA3 (-93) gives 'a' here and '3' on the next line.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];  
                str[k++] = hexDigits[byte0 & 0xf];  
            } 
            result = new String(str);
        } catch (Exception e) {  
        }
        // A null input throws inside the try block and is caught, so null is returned.
        return result;
    }  
}
