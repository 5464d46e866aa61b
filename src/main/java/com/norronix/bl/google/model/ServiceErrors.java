package com.norronix.bl.google.model;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * The errors body (gd:errors) that Google sends back when a request fails.
 */
public class ServiceErrors
{
    /**
     * The errors
     */
    @Key("gd:error")
    public List<ServiceError> errors;

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        if (errors != null)
        {
            for (ServiceError error : errors)
            {
                if (sb.length() > 0)
                {
                    sb.append("\n");
                }
                sb.append(error);
            }
        }
        return sb.toString();
    }

    /**
     * One error
     */
    public static class ServiceError
    {
        /**
         * Error domain, e.g. "GData"
         */
        @Key("gd:domain")
        public String domain;

        /**
         * Error code, e.g. "required"
         */
        @Key("gd:code")
        public String code;

        /**
         * Where the error is, e.g. the element name
         */
        @Key("gd:location")
        public String location;

        /**
         * Reason of the error
         */
        @Key("gd:internalReason")
        public String internalReason;

        public String toString()
        {
            return "Error: domain=" + domain + ", code=" + code + ", location=" + location + ", reason="
                    + internalReason;
        }
    }
}
