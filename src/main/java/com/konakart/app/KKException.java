package com.konakart.app;

/**
 * Exception thrown by the utility classes of the application
 */
public class KKException extends Exception
{
    private static final long serialVersionUID = 1L;

    public KKException(String message)
    {
        super(message);
    }

    public KKException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
