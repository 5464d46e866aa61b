package com.konakart;

/**
 * The version of the application
 */
public class KonaKartVersion
{
    /** The application version number */
    public static final String KKAPP_VERSION_NUMBER = "1.0";
}
