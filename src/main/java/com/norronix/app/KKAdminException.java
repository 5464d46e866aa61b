package com.norronix.app;

/**
 * Exception thrown by the admin engine and its managers
 */
public class KKAdminException extends Exception
{
    private static final long serialVersionUID = 1L;

    public KKAdminException(String message)
    {
        super(message);
    }

    public KKAdminException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public KKAdminException(Throwable cause)
    {
        super(cause);
    }
}
