package com.norronix.bl.google.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the items feed of the Google Content API for Shopping.
 */
public class ProductFeed
{
    /**
     * The products on this page
     */
    @Key("entry")
    public List<Product> entries = new ArrayList<Product>();

    /**
     * Atom links of the feed, e.g. the "next" page
     */
    @Key("link")
    public List<Link> links = new ArrayList<Link>();

    /**
     * @return the products on this page
     */
    public List<Product> getEntries()
    {
        return entries;
    }
}
