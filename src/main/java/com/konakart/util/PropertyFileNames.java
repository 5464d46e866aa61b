package com.konakart.util;

/**
 * Gives the names of the properties files. The file with a given index can be renamed with the
 * Java system property norronix.propertiesFile.INDEX.
 */
public class PropertyFileNames
{
    /**
     * @param index
     *            the index of the properties file
     * @param defaultName
     *            the name used when no other is set for the index
     * @return Returns the name of the properties file
     */
    public String getFileName(int index, String defaultName)
    {
        return System.getProperty("norronix.propertiesFile." + index, defaultName);
    }
}
