package com.caltaren.smp.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * Text checks and the password digest.
 */
public class StringUtil {
    /** Mainland mobile number: 11 digits starting 13-19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** A person's name: 2-20 Chinese characters, letters, digits, "·" or spaces inside. */
    private static final Pattern USERNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9·][\\u4e00-\\u9fa5A-Za-z0-9· ]{0,18}[\\u4e00-\\u9fa5A-Za-z0-9·]$");
    /** Password: 6-20 printable ASCII characters without spaces. */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,20}$");
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领";
    /**
     * Mainland plate, upper case: province, letter, then 5 letters/digits (I and O not used), the
     * last one also 挂学警港澳; or a new-energy plate with D/F in front of or after 5 more.
     */
    private static final Pattern PLATE = Pattern.compile("^[" + PROVINCES + "][A-Z]"
            + "(?:[A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳]|[DF][A-HJ-NP-Z0-9]{5}|[0-9]{5}[DF])$");

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits (passwords are sent this way).
     */
    public static String getMD5String(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 not available", e);
        }
    }

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isUsername(String s) {
        return s != null && USERNAME.matcher(s).matches();
    }

    public static boolean isPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    public static boolean isPlate(String s) {
        return s != null && PLATE.matcher(s).matches();
    }

    /**
     * The part before the first separator, or the whole text when it has none.
     */
    public static String substringBefore(String s, String separator) {
        if (s == null || separator == null) {
            return s;
        }
        int index = s.indexOf(separator);
        return index < 0 ? s : s.substring(0, index);
    }
}
