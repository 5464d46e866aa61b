package com.norronix.app;

/**
 * The settings that a publisher of products uses
 */
public class PublishData
{
    private int feedType;

    private String username;

    private String password;

    private String accountId;

    private String apiKey;

    private String storeAddress;

    private String kkProductLink;

    private String kkBaseUrl;

    private String imageBaseUrl;

    private String currencyCode;

    private int defLanguageId;

    private String defLanguageCode;

    private String storeCountry;

    /**
     * @return the feedType
     */
    public int getFeedType()
    {
        return feedType;
    }

    /**
     * @param feedType
     */
    public void setFeedType(int feedType)
    {
        this.feedType = feedType;
    }

    /**
     * @return the username
     */
    public String getUsername()
    {
        return username;
    }

    /**
     * @param username
     */
    public void setUsername(String username)
    {
        this.username = username;
    }

    /**
     * @return the password
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * @param password
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * @return the accountId
     */
    public String getAccountId()
    {
        return accountId;
    }

    /**
     * @param accountId
     */
    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    /**
     * @return the apiKey
     */
    public String getApiKey()
    {
        return apiKey;
    }

    /**
     * @param apiKey
     */
    public void setApiKey(String apiKey)
    {
        this.apiKey = apiKey;
    }

    /**
     * @return the storeAddress
     */
    public String getStoreAddress()
    {
        return storeAddress;
    }

    /**
     * @param storeAddress
     */
    public void setStoreAddress(String storeAddress)
    {
        this.storeAddress = storeAddress;
    }

    /**
     * @return the kkProductLink
     */
    public String getKkProductLink()
    {
        return kkProductLink;
    }

    /**
     * @param kkProductLink
     */
    public void setKkProductLink(String kkProductLink)
    {
        this.kkProductLink = kkProductLink;
    }

    /**
     * @return the kkBaseUrl
     */
    public String getKkBaseUrl()
    {
        return kkBaseUrl;
    }

    /**
     * @param kkBaseUrl
     */
    public void setKkBaseUrl(String kkBaseUrl)
    {
        this.kkBaseUrl = kkBaseUrl;
    }

    /**
     * @return the imageBaseUrl
     */
    public String getImageBaseUrl()
    {
        return imageBaseUrl;
    }

    /**
     * @param imageBaseUrl
     */
    public void setImageBaseUrl(String imageBaseUrl)
    {
        this.imageBaseUrl = imageBaseUrl;
    }

    /**
     * @return the currencyCode
     */
    public String getCurrencyCode()
    {
        return currencyCode;
    }

    /**
     * @param currencyCode
     */
    public void setCurrencyCode(String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    /**
     * @return the defLanguageId
     */
    public int getDefLanguageId()
    {
        return defLanguageId;
    }

    /**
     * @param defLanguageId
     */
    public void setDefLanguageId(int defLanguageId)
    {
        this.defLanguageId = defLanguageId;
    }

    /**
     * @return the defLanguageCode
     */
    public String getDefLanguageCode()
    {
        return defLanguageCode;
    }

    /**
     * @param defLanguageCode
     */
    public void setDefLanguageCode(String defLanguageCode)
    {
        this.defLanguageCode = defLanguageCode;
    }

    /**
     * @return the storeCountry
     */
    public String getStoreCountry()
    {
        return storeCountry;
    }

    /**
     * @param storeCountry
     */
    public void setStoreCountry(String storeCountry)
    {
        this.storeCountry = storeCountry;
    }
}
