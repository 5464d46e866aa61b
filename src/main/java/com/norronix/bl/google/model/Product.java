package com.norronix.bl.google.model;

import com.google.api.client.util.DateTime;
import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * A product entry of the items feed of the Google Content API for Shopping (Atom format).
 */
public class Product
{
    /**
     * Atom id: the full URL of the item, set by Google
     */
    @Key("id")
    public String atomId;

    /**
     * Title of the product
     */
    @Key
    public String title;

    /**
     * Description of the product (and the errors that Google reports for the entry)
     */
    @Key
    public Content content;

    /**
     * Atom links of the entry
     */
    @Key("link")
    public List<Link> links = new ArrayList<Link>();

    /**
     * Our own id of the product
     */
    @Key("sc:id")
    public String externalId;

    /**
     * Language of the content, e.g. "en"
     */
    @Key("sc:content_language")
    public String lang;

    /**
     * Target country, e.g. "US"
     */
    @Key("sc:target_country")
    public String country;

    /**
     * Brand
     */
    @Key("scp:brand")
    public String brand;

    /**
     * Product type (the category path)
     */
    @Key("scp:product_type")
    public String productType;

    /**
     * Expiration date
     */
    @Key("sc:expiration_date")
    public DateTime expirationDate;

    /**
     * Quantity in stock
     */
    @Key("scp:quantity")
    public Integer quantity;

    /**
     * Manufacturer's part number
     */
    @Key("scp:mpn")
    public String mpn;

    /**
     * Condition, e.g. "new"
     */
    @Key("scp:condition")
    public String condition;

    /**
     * Price
     */
    @Key("scp:price")
    public Price price;

    /**
     * Links to the images of the product
     */
    @Key("sc:image_link")
    public List<String> imageLinks;

    /**
     * Publishing control, e.g. the required destinations
     */
    @Key("app:control")
    public AppControl appControl;
}
