package com.konakart.util;

/**
 * General utilities
 */
public class Utils
{
    /**
     * Pads a string on the left with spaces up to the given length. A longer string is returned
     * unchanged.
     * 
     * @param str
     * @param length
     * @return Returns the padded string
     */
    public static String padLeft(String str, int length)
    {
        return String.format("%" + length + "s", str);
    }
}
