package com.norronix.bl;

import com.konakart.om.KKMapBuilder;
import com.konakart.util.PropertyFileFinder;
import com.norronix.app.AdminEngineConfig;
import com.norronix.app.KKAdminException;

import java.net.URL;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.torque.Torque;

/**
 * The base of the admin engine: it reads the engine's properties file and sets up the database
 * access (Torque) from the torque keys in it
 */
public class KKAdminBase
{
    private AdminEngineConfig engConf;

    private PropertiesConfiguration props;

    /**
     * @param engConf
     * @throws Exception
     */
    public KKAdminBase(AdminEngineConfig engConf) throws Exception
    {
        this.engConf = engConf;
        URL url = PropertyFileFinder.findPropertiesURL(engConf.getPropertiesFileName());
        if (url == null)
        {
            throw new KKAdminException("Could not find " + engConf.getPropertiesFileName()
                    + " on the classpath");
        }
        props = new PropertiesConfiguration();
        props.setDelimiterParsingDisabled(true);
        props.load(url);
        synchronized (Torque.class)
        {
            if (!Torque.isInit())
            {
                Torque.init(props);
                Torque.getMapBuilder(KKMapBuilder.class.getName());
            }
        }
    }

    /**
     * @param name
     *            the prefix of the key, e.g. "torque"
     * @param key
     *            the rest of the key, e.g. "database.default"
     * @return Returns the value of the property name.key, or null if there is none
     */
    public String getKonakartPropertyValue(String name, String key)
    {
        return props.getString(name + "." + key);
    }

    /**
     * @return the configuration the engine was created with
     */
    public AdminEngineConfig getEngConf()
    {
        return engConf;
    }
}
