package com.norronix.ws;

import com.konakart.app.KKException;
import com.norronix.app.AdminEngineConfig;
import com.norronix.appif.KKAdminIf;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Creates admin engines
 */
public class KKAdminEngineMgr
{
    /**
     * Creates the engine class of the given name through its constructor that takes an
     * AdminEngineConfig
     * 
     * @param className
     * @param config
     * @return Returns the new engine
     * @throws IllegalArgumentException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     * @throws InvocationTargetException
     *             when the engine's constructor fails
     * @throws KKException
     *             when the class has no such constructor
     */
    public KKAdminIf getKKAdminByName(String className, AdminEngineConfig config)
            throws IllegalArgumentException, InstantiationException, IllegalAccessException,
            ClassNotFoundException, InvocationTargetException, KKException
    {
        for (Constructor<?> c : Class.forName(className).getConstructors())
        {
            Class<?>[] params = c.getParameterTypes();
            if (params.length == 1 && params[0] == AdminEngineConfig.class)
            {
                return (KKAdminIf) c.newInstance(config);
            }
        }
        throw new KKException(className + " has no public constructor taking an AdminEngineConfig");
    }
}
