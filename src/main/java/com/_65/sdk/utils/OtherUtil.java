package com._65.sdk.utils;

public class OtherUtil {
    /** True when the text holds a CJK ideograph. */
    public static boolean isChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Goes by char index; an ideograph outside the BMP is seen at its high surrogate. A
            // null text gives false.
            if (Character.isIdeographic(text.codePointAt(i))) {
                return true;
            }
        }
        return false;
    }
}
