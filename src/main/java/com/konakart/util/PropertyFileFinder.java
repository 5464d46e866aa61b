package com.konakart.util;

import java.net.URL;

/**
 * Finds properties files on the classpath
 */
public class PropertyFileFinder
{
    /**
     * @param fileName
     * @return Returns the URL of the named file on the classpath, or null when it isn't there
     */
    public static URL findPropertiesURL(String fileName)
    {
        return Thread.currentThread().getContextClassLoader().getResource(fileName);
    }
}
