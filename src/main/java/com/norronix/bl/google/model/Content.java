package com.norronix.bl.google.model;

import com.google.api.client.util.Key;

/**
 * The Atom content of an entry. Google may put the errors found in the entry inside it.
 */
public class Content
{
    /**
     * Content type, e.g. "text"
     */
    @Key("@type")
    public String type;

    /**
     * The text
     */
    @Key("text()")
    public String value;

    /**
     * Errors reported by Google for the entry (null if none)
     */
    @Key("gd:errors")
    public ServiceErrors errors;

    /**
     * Constructor
     */
    public Content()
    {
    }

    /**
     * Constructor
     * 
     * @param type content type, e.g. "text"
     * @param value the text
     */
    public Content(String type, String value)
    {
        this.type = type;
        this.value = value;
    }

    public String toString()
    {
        return "(" + type + ") " + value;
    }
}
