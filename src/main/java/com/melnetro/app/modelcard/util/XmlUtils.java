package com.melnetro.app.modelcard.util;

/**
 * Text helpers for values that are stored in XML.
 */
public class XmlUtils {

    /**
     * Drops the characters that XML 1.0 does not allow (control characters other than tab, line
     * feed and carriage return, unpaired surrogates, U+FFFE and U+FFFF). Null stays null.
     */
    public static String removeInvalidXmlChars(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isHighSurrogate(c) && i + 1 < text.length() && Character.isLowSurrogate(text.charAt(i + 1))) {
                out.append(c).append(text.charAt(++i));
            } else if (c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD)) {
                out.append(c);
            }
        }
        return out.toString();
    }
}
