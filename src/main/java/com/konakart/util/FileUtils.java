package com.konakart.util;

import java.io.File;

/**
 * File utilities
 */
public class FileUtils
{
    /** The separator between directories and file names on this platform */
    public static final String FILE_SEPARATOR = File.separator;
}
