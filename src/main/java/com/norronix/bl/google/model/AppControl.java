package com.norronix.bl.google.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * The app:control element of an entry.
 */
public class AppControl
{
    /**
     * Destinations the product must be published to
     */
    @Key("sc:required_destination")
    public List<Destination> requiredDestinations;

    /**
     * Add a required destination
     * 
     * @param dest destination, e.g. "ProductAds"
     */
    public void addRequiredDestination(String dest)
    {
        if (requiredDestinations == null)
        {
            requiredDestinations = new ArrayList<Destination>();
        }
        Destination destination = new Destination();
        destination.dest = dest;
        requiredDestinations.add(destination);
    }

    /**
     * A destination element
     */
    public static class Destination
    {
        /**
         * Name of the destination
         */
        @Key("@dest")
        public String dest;
    }
}
