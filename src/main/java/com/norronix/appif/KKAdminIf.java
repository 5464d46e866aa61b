package com.norronix.appif;

import com.norronix.app.AdminEngineConfig;
import com.norronix.app.AdminPublishConfig;
import com.norronix.app.KKAdminException;

/**
 * The admin engine
 */
public interface KKAdminIf
{
    /**
     * Logs an admin user in
     * 
     * @param user
     * @param password
     * @return Returns the id of the new session
     * @throws KKAdminException
     *             when the user or the password is wrong
     */
    public String login(String user, String password) throws KKAdminException;

    /**
     * Publishes the products of the store, or reads the published ones, as the command of the
     * config says ("Publish" or "Read")
     * 
     * @param sessionId
     * @param config
     * @throws KKAdminException
     */
    public void publishProducts(String sessionId, AdminPublishConfig config)
            throws KKAdminException;

    /**
     * @return Returns the configuration the engine was created with
     */
    public AdminEngineConfig getEngConf();
}
