package com.fenvoria.utils;

public class ParamsUtils {

    // SDK 本地文件的 AES 密钥（16位）
    public static String getAesKey() {
        return "fenvoriaLocalKey";
    }
}
