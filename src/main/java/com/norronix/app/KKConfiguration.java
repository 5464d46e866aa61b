package com.norronix.app;

/**
 * A configuration value of the store
 */
public class KKConfiguration
{
    private String configurationKey;

    private String configurationValue;

    /**
     * @return the configurationKey
     */
    public String getConfigurationKey()
    {
        return configurationKey;
    }

    /**
     * @param configurationKey
     */
    public void setConfigurationKey(String configurationKey)
    {
        this.configurationKey = configurationKey;
    }

    /**
     * @return the configurationValue
     */
    public String getConfigurationValue()
    {
        return configurationValue;
    }

    /**
     * @param configurationValue
     */
    public void setConfigurationValue(String configurationValue)
    {
        this.configurationValue = configurationValue;
    }
}
