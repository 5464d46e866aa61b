package com.konakart.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Utilities for exceptions
 */
public class ExceptionUtils
{
    /**
     * @param e
     * @return Returns the exception with its stack trace as a String
     */
    public static String exceptionToString(Throwable e)
    {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
