package com.norronix.bl.google.model;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * An Atom link.
 */
public class Link
{
    /**
     * Relation, e.g. "alternate" or "next"
     */
    @Key("@rel")
    public String rel;

    /**
     * Target URL
     */
    @Key("@href")
    public String href;

    /**
     * Media type of the target, e.g. "text/html"
     */
    @Key("@type")
    public String type;

    /**
     * Find the URL of the first link with the given relation
     * 
     * @param links list of links (may be null)
     * @param rel the relation
     * @return the href of the first link with that relation, or null if there is none
     */
    public static String find(List<Link> links, String rel)
    {
        if (links != null)
        {
            for (Link link : links)
            {
                if (rel.equals(link.rel))
                {
                    return link.href;
                }
            }
        }
        return null;
    }
}
