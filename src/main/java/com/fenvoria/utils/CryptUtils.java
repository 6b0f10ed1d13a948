/*
 * Hashing and AES helpers. md5(String) returns uppercase hex, while the private md5(byte[]) used
 * by signature returns lowercase hex, so their outputs only match after case folding. The AES pair
 * uses AES/ECB/PKCS5Padding with the key string's raw bytes and Base64 text. Both AES methods
 * return "" on any failure instead of throwing.
 */
package com.fenvoria.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtils {

    /**
     * 采用md5加密
     *
     * @param inputStr 加密
     * @return String
     */
    public static String md5(String inputStr) {
        // 定义一个字节数组
        byte[] inputByteArray;

        // 16进制数字
        char[] hex = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // 把字符串转为字节数组
            inputByteArray = inputStr.getBytes();
            // 初始化 MessageDigest
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 把字节数组添加到 MessageDigest
            mdInst.update(inputByteArray);
            // 把字节数组转换为加密的字节数组
            byte[] md5Bytes = mdInst.digest();
            // 创建一个字符数组，用来存放加密后的字节数组
            // 每个字节对应两个16进制字符
            char str[] = new char[md5Bytes.length * 2];
            int k = 0;
            // 把加密后的字节数组转换为字符串（16进制）
            for (byte md5Byte : md5Bytes) {
                // The byte widens to a sign-extended int, so the mask after the shift is what
                // isolates the high nibble. Byte 0xA7 becomes 0xFFFFFFA7, shifts to 0x0FFFFFFA,
                // and & 0xf gives 'A'; the low nibble then gives '7'.
                str[k++] = hex[md5Byte >>> 4 & 0xf];
                str[k++] = hex[md5Byte & 0xf];
            }
            // 返回加密后的字符串
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns "" rather than a 32-character digest.
            return "";
        }
    }

    /**
     * aes加密
     *
     * @param content 参数
     * @param key           key
     * @return String
     */
    public static String aesEncrypt(String content, String key) {
        byte[] encrypted = null;
        try {
            // The key string's bytes are used as the AES key as they are, so they must total 16,
            // 24 or 32 bytes. Other lengths throw, the error is printed, and the method returns
            // "".
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");   //"算法/模式/补码方式"
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypted = cipher.doFinal(content.getBytes());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline, so the output
        // can contain line breaks.
        return encrypted == null ? "" : Base64.encodeToString(encrypted,Base64.DEFAULT);
    }

    /**
     * aes解密
     *
     * @param content 参数
     * @param key           key
     * @return String
     */
    public static String aesDecrypt(String content,String key) {
        Cipher cipher = null;
        byte[] results = null;
        try {
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // Input must be Base64 of the ciphertext. A bad key, bad padding or bad Base64 is
            // swallowed, and the method returns "", the same as for an empty plaintext.
            results = cipher.doFinal(Base64.decode(content,Base64.DEFAULT));
        } catch (Exception ignored) {
        }
        return results == null ? "" : new String(results);
    }

    /**
     * 获取签名
     *
     * @param ctx ctx
     * @return String
     */
    public static String signature(Context ctx) {
        try {

            PackageManager pm = ctx.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);

            //应用程序信息包括签名信息
            Signature[] signatures = pi.signatures;
            // Only the first signing certificate is hashed.
            return md5(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * md5加密
     *
     * @param byteStr 参数
     * @return String
     */
    private static String md5(byte[] byteStr) {
        MessageDigest messageDigest = null;
        StringBuffer sb = new StringBuffer();

        try {
            messageDigest = MessageDigest.getInstance("MD5");//获得MD5摘要对象
            messageDigest.reset();//重置摘要
            messageDigest.update(byteStr);
            byte[] byteArray = messageDigest.digest(); //获得摘要
            for (int i = 0; i < byteArray.length; i++) {
                // Pads single-digit bytes: 0x0B prints as "b" and is written as "0b", keeping two
                // characters per byte.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If MD5 is unavailable the buffer is still empty and "" is returned.
        return sb.toString();
    }

}
