package com.norronix.bl.google.utils;

/**
 * The Google account details used to connect to the Content API for Shopping.
 */
public class UserInformation
{
    /**
     * Google account id
     */
    private final String accountId;

    /**
     * Base URL of the shop
     */
    private final String homepage;

    /**
     * ClientLogin username and password
     */
    private final ClientLoginCredentials clientLoginCredentials;

    /**
     * Constructor
     * 
     * @param accountId Google account id
     * @param homepage base URL of the shop
     * @param username ClientLogin username
     * @param password ClientLogin password
     */
    public UserInformation(String accountId, String homepage, String username, String password)
    {
        this.accountId = accountId;
        this.homepage = homepage;
        this.clientLoginCredentials = new ClientLoginCredentials(username, password);
    }

    /**
     * @return the ClientLogin username and password
     */
    public ClientLoginCredentials getClientLoginCredentials()
    {
        return clientLoginCredentials;
    }

    public String toString()
    {
        return "UserInformation: accountId=" + accountId + ", homepage=" + homepage + ", username="
                + clientLoginCredentials.getUsername();
    }

    /**
     * A ClientLogin username and password
     */
    public static class ClientLoginCredentials
    {
        /**
         * Username
         */
        private final String username;

        /**
         * Password
         */
        private final String password;

        /**
         * Constructor
         * 
         * @param username ClientLogin username
         * @param password ClientLogin password
         */
        public ClientLoginCredentials(String username, String password)
        {
            this.username = username;
            this.password = password;
        }

        /**
         * @return the username
         */
        public String getUsername()
        {
            return username;
        }

        /**
         * @return the password
         */
        public String getPassword()
        {
            return password;
        }
    }
}
