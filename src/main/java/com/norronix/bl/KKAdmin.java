/*
 * Logs admin users in by comparing a SHA-256 hash of the given password with the stored hash, and
 * keeps each issued session id in an in-memory set. publishProducts checks a session against that
 * set before doing any work, then hands the job to a publish manager from the factory, chosen by
 * the config's command. Nothing in this class removes a session, so sessions last as long as this
 * engine object.
 */
package com.norronix.bl;

import com.konakart.bl.KKCriteria;
import com.norronix.app.AdminEngineConfig;
import com.norronix.app.AdminPublishConfig;
import com.norronix.app.KKAdminException;
import com.norronix.appif.KKAdminIf;
import com.norronix.blif.AdminPublishProductMgrIf;
import com.workingdogs.village.Record;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.torque.util.BasePeer;

/**
 * The admin engine. Its admin users are the rows of the administrators table, whose password
 * column holds the SHA-256 of the password in hex.
 */
public class KKAdmin extends KKAdminBase implements KKAdminIf
{
    /**
     * Synchronized so that concurrent logins and session checks can share the set.
     */
    private Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());

    /**
     * @param engConf
     * @throws Exception
     */
    public KKAdmin(AdminEngineConfig engConf) throws Exception
    {
        super(engConf);
    }

    public String login(String user, String password) throws KKAdminException
    {
        try
        {
            KKCriteria crit = new KKCriteria();
            // Scoped like getNewCriteria: in mode 0 the criteria has no store id.
            if (getEngConf().getMode() != 0)
            {
                crit.setStoreId(getEngConf().getStoreId());
            }
            crit.addSelectColumn("administrators.password");
            crit.add("administrators.user_name", user);
            List<?> rows = BasePeer.doSelect(crit);
            // The %064x format pads the hex to 64 lowercase digits, because BigInteger drops
            // leading zeros; a digest whose first byte is 0x00 would otherwise give only 62
            // digits. The comparison is case-sensitive, so the stored hash must be lowercase.
            String hash = String.format("%064x", new BigInteger(1, MessageDigest.getInstance(
                    "SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))));
            // If several rows share the user name, only the first is checked. An unknown user and
            // a wrong password give the same message.
            if (rows.isEmpty() || !hash.equals(((Record) rows.get(0)).getValue(1).asString()))
            {
                throw new KKAdminException("Wrong user name or password for user " + user);
            }
        } catch (KKAdminException e)
        {
            // Rethrown as is, so that it is not wrapped a second time below.
            throw e;
        } catch (Exception e)
        {
            throw new KKAdminException(e);
        }
        // A session id is created only after a successful check.
        String sessionId = UUID.randomUUID().toString();
        sessions.add(sessionId);
        return sessionId;
    }

    public void publishProducts(String sessionId, AdminPublishConfig config)
            throws KKAdminException
    {
        if (sessionId == null || !sessions.contains(sessionId))
        {
            throw new KKAdminException("The session " + sessionId + " is not valid");
        }
        try
        {
            // Passing true makes a failure to create the manager raise KKAdminException instead of
            // returning null.
            AdminPublishProductMgrIf mgr = new AdminMgrFactory(this).getAdminPublishProdMgr(true);
            // Commands are compared exactly and case-sensitively; any other command, or a null
            // command, does nothing and returns normally.
            if ("Publish".equals(config.getCommand()))
            {
                mgr.publishAllProducts(config);
            } else if ("Read".equals(config.getCommand()))
            {
                mgr.readProducts(config);
            }
        } catch (KKAdminException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new KKAdminException(e);
        }
    }
}
