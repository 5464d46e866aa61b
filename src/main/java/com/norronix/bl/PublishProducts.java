/*
 * Publishes products from the command line, or reads a number of them back from the published
 * store. `main` fills local defaults from the flags, checks the required values and the allowed
 * sharing combinations, then hands everything to `publishProducts`. `publishProducts` gets an
 * admin engine from `getEngine`, logs in, and passes a publish configuration to that engine.
 * `getEngine` takes the engine class name from `getKKAdminEngineName`, which loads a properties
 * file through `getConfig` and falls back to a default class name. Problems with the parameters,
 * the engine or the login end the process with separate exit codes; any other exception ends it
 * with the unknown-error code.
 */
package com.norronix.bl;

import com.konakart.app.KKException;
import com.konakart.util.PropertyFileFinder;
import com.konakart.util.PropertyFileNames;
import com.norronix.app.AdminEngineConfig;
import com.norronix.app.AdminPublishConfig;
import com.norronix.app.KKAdminException;
import com.norronix.appif.KKAdminIf;
import com.norronix.ws.KKAdminEngineMgr;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides a command line facility to publish products.
 */
public class PublishProducts
{
    /**
     * Appended to every parameter error message, and printed on its own for `-?` or `?`.
     */
    static final String usage =
            "Usage: PublishProducts   \n" +
            "  -u  user           = KonaKart Admin User\n" +
            " [-s  storeId]       = KonaKart Store Id (default storeId)\n" +
            "  -p  password       = KonaKart Admin Password\n" +
            "  -m  engine mode    = KonaKart Engine Mode (default 0 = Single Store)\n" +
            " [-c  (true|false)]  = Shared Customers (default is false)\n" +
            " [-ps (true|false)]  = Shared Products (default is false)\n" +
            " [-cs (true|false)]  = Shared Categories (default is false)\n" +
            " [-t  feed type]     = Data Feed Type (default 1 = Google)\n" +
            "  -r  max-prods      = read max-prods products from published store\n" +
            " [-l  log file name] = log file name (default PublishProducts.log)\n" +
            "  -d                 = Enable debug mode";

    /**
     * Shared static logger used by the instance methods below for engine-name and properties-file
     * messages.
     */
    public static Log log = LogFactory.getLog(PublishProducts.class);

    /** Normal return */
    private static final int SUCCESSFUL_COMPLETION = 0;
    /** Default return code */
    private static final int UNKNOWN_ERROR = 1;
    /** Illegal command line */
    private static final int PARAMETER_ERROR = 2;
    /** Could not login */
    private static final int LOGIN_ERROR = 3;
    /** Unable to create engine */
    private static final int CREATE_ENGINE_ERROR = 4;
    
    /**
     * Engine class name returned when the properties file can't be loaded, holds no keys, or lacks
     * the engine class key.
     */
    private static final String DEFAULT_NORRONIX_ENGINE = "com.norronix.bl.KKAdmin";

    /**
     * Options are:
     * 
     * <pre>
     *  -u username
     *  -p password
     *  -s store Id 
     *  -m engine mode
     *  -c shared customers option 
     *  -cs shared categories option
     *  -ps shared products option
     *  -t feed type
     *  -r read max-prods products from published store
     *  -l log file name
     *  -d specifies that the test runs in debug mode
     * </pre>
     * 
     * @param args
     */
    public static void main(String[] args)
    {
        // Defaults used when a flag is absent. The command stays `Publish` unless `-r` appears,
        // and `maxProducts` stays 10 unless `-r` gives a number.
        String storeId = "store1";
        String username = null;
        String password = null;
        int maxProducts = 10;
        String command = "Publish";

        boolean sharedCustomersOption = false;
        boolean sharedProductsOption = false;
        boolean sharedCategoriesOption = false;
        int engineMode = 0;

        String logFileName = "PublishProducts.log";
        int feedType = 1;

        boolean debug = false;

        // A flag that takes a value reads `args[i + 1]` and then increments `i`, so the value is
        // not parsed again as a flag. Later repeats of a flag overwrite earlier ones.
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals("-s"))
            {
                storeId = args[i + 1];
                i++;
            }
            else if (args[i].equals("-u"))
            {
                username = args[i + 1];
                i++;
            }
            else if (args[i].equals("-p"))
            {
                password = args[i + 1];
                i++;
            }
            else if (args[i].equals("-c"))
            {
                // Compared case-insensitively against `true`. Any other text, for example `yes`,
                // silently gives false rather than an error.
                sharedCustomersOption = args[i + 1].equalsIgnoreCase("true");
                i++;
            }
            else if (args[i].equals("-cs"))
            {
                sharedCategoriesOption = args[i + 1].equalsIgnoreCase("true");
                i++;
            }
            else if (args[i].equals("-ps"))
            {
                sharedProductsOption = args[i + 1].equalsIgnoreCase("true");
                i++;
            }
            else if (args[i].equals("-l"))
            {
                logFileName = args[i + 1];
                i++;
            }
            else if (args[i].equals("-r"))
            {
                // The command switches to `Read` before the number is parsed. If parsing fails the
                // process exits anyway, so the switch has no effect then.
                command = "Read";
                try
                {
                    // A non-numeric value such as `abc`, or a missing value at the end of `args`,
                    // throws into the catch. `i` is only advanced after a successful parse.
                    maxProducts = new Integer(args[i + 1]).intValue();
                    i++;
                }
                catch (java.lang.Exception e)
                {
                    // The bounds check stops the error message itself from failing when `-r` is
                    // the last argument; empty quotes are printed instead.
                    System.out.println("Illegal max-prods (-r) argument: '"
                                       + (i + 1 < args.length ? args[i + 1] : "") + "'\n"
                                       + usage);
                    System.exit(PARAMETER_ERROR);
                }
            }
            else if (args[i].equals("-m"))
            {
                try
                {
                    // Same parse-and-skip pattern as `-r`: a bad or missing mode exits with
                    // `PARAMETER_ERROR`.
                    engineMode = new Integer(args[i + 1]).intValue();
                    i++;
                }
                catch (java.lang.Exception e)
                {
                    System.out.println("Illegal engine mode (-m) argument: '"
                                       + (i + 1 < args.length ? args[i + 1] : "") + "'\n" + usage);
                    System.exit(PARAMETER_ERROR);
                }
            }
            else if (args[i].equals("-t"))
            {
                try
                {
                    // The feed type is only parsed here. Its meaning is resolved by
                    // `AdminPublishProductMgr` and the engine.
                    feedType = (new Integer(args[i + 1])).intValue();
                    i++;
                }
                catch (java.lang.Exception e)
                {
                    System.out.println("Illegal feed type (-t) argument: '"
                                       + (i + 1 < args.length ? args[i + 1] : "") + "'\n" + usage);
                    System.exit(PARAMETER_ERROR);
                }
            }
            else if (args[i].equals("-d"))
            {
                // `-d` takes no value, so `i` is not advanced.
                debug = true;
            }
            else if (args[i].equals("-?") || args[i].equals("?"))
            {
                // Help exits at once with the success code, ignoring any arguments after it.
                System.out.println(usage);
                System.exit(SUCCESSFUL_COMPLETION);
            }
            else
            // Undefined flag 
            {
                // Any unrecognised token, for example `-x` or a value given without its flag,
                // stops the run with `PARAMETER_ERROR`.
                System.out.println("Unknown argument: " + args[i] + "\n" + usage);
                System.exit(PARAMETER_ERROR);
            }
        }

        // Required values are checked only after the loop, so flags may come in any order.
        if (username == null)
        {
            System.out.println("No username specified.\n" + usage);
            System.exit(PARAMETER_ERROR);
        }
        if (password == null)
        {
            System.out.println("No password specified.\n" + usage);
            System.exit(PARAMETER_ERROR);
        }

        // Sharing must nest: shared products need shared customers, and shared categories need
        // shared products. So `-cs true` needs all three set. For example, `-cs true -ps true`
        // without `-c true` fails at this first check.
        if (sharedProductsOption && !sharedCustomersOption)
        {
            System.out
                    .println("Illegal Mode Specified.  If you specify shared products you must also specify shared customers\n"
                             + usage);
            System.exit(PARAMETER_ERROR);
        }
        if (sharedCategoriesOption && !sharedProductsOption)
        {
            System.out
                    .println("Illegal Mode Specified.  If you specify shared categories you must also specify shared products\n"
                             + usage);
            System.exit(PARAMETER_ERROR);
        }
        // Exceptions that escape `publishProducts`, including the `KKAdminException` for a null
        // engine or errors from the engine's publish call, print a stack trace and exit with
        // `UNKNOWN_ERROR`. Engine-creation and login failures exit earlier inside
        // `publishProducts`.
        try
        {
            PublishProducts publisher = new PublishProducts();
            publisher.publishProducts(storeId, engineMode, sharedCustomersOption,
                                    sharedProductsOption, sharedCategoriesOption, feedType,
                                    username, password, logFileName, command, maxProducts, debug);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.exit(UNKNOWN_ERROR);
        }
        // The process exits with the success code only after `publishProducts` returns normally.
        System.exit(SUCCESSFUL_COMPLETION);
    }

    /**
     * Publishes or reads products for the specified store
     * 
     * @param storeId
     *            - target store id as defined in the norronix.properties file
     * @param engineMode
     * @param sharedCustomersOption
     * @param sharedProductsOption
     * @param sharedCategoriesOption
     * @param feedType
     * @param username
     * @param password
     * @param logFileName
     * @param command
     * @param maxProducts
     * @param debug
     * @throws IllegalArgumentException
     * @throws KKAdminException
     */
    public void publishProducts(String storeId, int engineMode, boolean sharedCustomersOption,
                                boolean sharedProductsOption, boolean sharedCategoriesOption,
                                int feedType, String username, String password,
                                String logFileName, String command, int maxProducts, boolean debug)
            throws IllegalArgumentException, KKAdminException
    {
        // Debug output shows the command and the feed type's display name before any engine work
        // starts.
        if (debug)
        {
            System.out.println(command + " products");
            System.out.println("PublishProducts(" + storeId + ", "
                               + AdminPublishProductMgr.getFeedTypeString(feedType) + ")");
        }

        KKAdminIf kkai = null;
        // Any exception while creating the engine ends the process with `CREATE_ENGINE_ERROR`, so
        // the null check below only catches a `getEngine` call that returns null.
        try
        {
            // Get a BL object
            kkai = getEngine(storeId, engineMode, sharedCustomersOption, sharedProductsOption,
                             sharedCategoriesOption);
        }
        catch (java.lang.Exception e)
        {
            System.out.println("Problems creating an engine:\n");
            e.printStackTrace();
            System.exit(CREATE_ENGINE_ERROR);
        }

        // A null engine becomes a `KKAdminException`, which `main` turns into `UNKNOWN_ERROR`.
        if (kkai == null)
        {
            throw new KKAdminException("Could not create a KonaKart engine");
        }

        // Log on to the KonaKart Engine
        String sessionId = null;
        try
        {
            // The session id returned by `login` is required by the later `publishProducts` call
            // on the engine. A failed login exits with `LOGIN_ERROR` before any publishing.
            sessionId = kkai.login(username, password);
        }
        catch (java.lang.Exception e)
        {
            System.out.println("Problems logging on to the engine with user " + username + ":\n");
            e.printStackTrace();
            System.exit(LOGIN_ERROR);
        }
        if (debug)
        {
            System.out.println(username + " logged in successfully");
        }

        // Publish using parameters
        AdminPublishConfig config = new AdminPublishConfig();
        // Every run passes the feed type, store, log file name, command and maxProducts to the
        // engine. This includes `maxProducts` when the command is `Publish`.
        config.setFeedType(feedType);
        config.setStoreId(storeId);
        config.setLogFileName(logFileName);
        config.setCommand(command);
        config.setMaxProducts(maxProducts);

        // Exceptions from the engine are not caught here; they propagate to the caller.
        kkai.publishProducts(sessionId, config);

        // The success message depends on the command string. A command other than `Publish` or
        // `Read` prints nothing, but `main` only ever passes those two.
        if (command.equals("Publish"))
        {
            System.out.println("Products Published successfully");
        }
        else if (command.equals("Read"))
        {
            System.out.println("Products Read successfully");
        }
    }

    /**
     * Gets the engine by name, its storeId and engine parameters
     * 
     * @param storeId
     *            - target store id as defined in the norronix.properties file
     * @param engineMode
     * @param sharedCustomersOption
     * @param sharedProductsOption
     * @param sharedCategoriesOption
     * @return Returns a KKAdminIf object
     * @throws IllegalArgumentException 
     * @throws ClassNotFoundException 
     * @throws IllegalAccessException 
     * @throws InstantiationException 
     * @throws InvocationTargetException 
     * @throws KKException 
     * 
     */
    private KKAdminIf getEngine(String storeId, int engineMode, boolean sharedCustomersOption,
            boolean sharedProductsOption, boolean sharedCategoriesOption)
            throws IllegalArgumentException, InstantiationException, IllegalAccessException,
            ClassNotFoundException, InvocationTargetException, KKException
    {
        // The class name is resolved before the engine configuration is built, so the info log can
        // report which engine and store are used.
        String kkAdminEngineName = getKKAdminEngineName();
        
        if (log.isInfoEnabled())
        {
            log.info("Using Admin Engine called " + kkAdminEngineName + " for storeId = " + storeId);
        }

        // The engine properties file name is fixed. The store id, mode and sharing flags come
        // straight from the command line, and `getKKAdminByName` builds the engine from the class
        // name plus this configuration.
        AdminEngineConfig config = new AdminEngineConfig();
        config.setMode(engineMode);
        config.setPropertiesFileName("norronix.properties");
        config.setStoreId(storeId);
        config.setCustomersShared(sharedCustomersOption);
        config.setProductsShared(sharedProductsOption);
        config.setCategoriesShared(sharedCategoriesOption);
        return new KKAdminEngineMgr().getKKAdminByName(kkAdminEngineName, config);
    }
    
    /**
     * Get the name of the KonaKart Admin Engine class from norronix_gwt.properties if it
     * exists
     * 
     * @return returns the engine name
     * @throws KKException
     */
    private String getKKAdminEngineName() throws KKException
    {
        // The actual file name to load comes from `PropertyFileNames`, given
        // `norronix_gwt.properties` as the name to look up.
        String filename = new PropertyFileNames().getFileName(3, "norronix_gwt.properties");

        Configuration config = null;

        // A `ConfigurationException` from loading is treated as "file not available": the default
        // engine is returned instead of failing.
        try
        {
            config = getConfig(filename);
        }
        catch (ConfigurationException e)
        {
            if (log.isInfoEnabled())
            {
                log.info("Could not find " + filename  +
                        " on classpath so using " +
                        DEFAULT_NORRONIX_ENGINE + " as the KonaKart Admin Engine by default");
            }
            return DEFAULT_NORRONIX_ENGINE;
        }
        
        // An empty file falls back to the default without the missing-key warning; `getConfig` has
        // already warned that it holds no keys.
        if (config.isEmpty())
        {
            return DEFAULT_NORRONIX_ENGINE;
        }
            
        // The property value is cast to `String`. A missing key gives null and falls through to
        // the default.
        String engineName = (String)config.getProperty("norronix.gwt.engineclass");

        if (engineName != null)
        {
            return engineName;
        } else
        {
            if (log.isWarnEnabled())
            {
                log.warn(filename + " file does not contain the"
                        + " norronix.gwt.engineclass key - default engine will be used");
            }
        }

        // Reached only when the file has keys but none named `norronix.gwt.engineclass`.
        return DEFAULT_NORRONIX_ENGINE;
    }
    
    /**
     * Finds the file's URL with `PropertyFileFinder` and loads it as properties. An empty result
     * is logged as a warning but still returned, leaving the fallback decision to
     * `getKKAdminEngineName`.
     */
    private Configuration getConfig(String filename) throws ConfigurationException, KKException
    {
        URL url = PropertyFileFinder.findPropertiesURL(filename);
        Configuration config = new PropertiesConfiguration(url);
        if (config.isEmpty())
        {
            if (log.isWarnEnabled())
            {
                log.warn(filename + " does not contain any keys");
            }
        }
        return config;
    }

}
