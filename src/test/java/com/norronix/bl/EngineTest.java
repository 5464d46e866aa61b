/*
 * Exercises the admin engine, and runs the PublishProducts command line program in a separate JVM
 * whose exit code and output each test checks. The run helper builds the child's command from this
 * JVM's java executable, its class path and two Google URL system properties, so the child reaches
 * the same services as the tests do. The output field holds the merged output of the latest run
 * only, so any assertion on it must follow the run it concerns. Tests that use the engine directly
 * get it from TestSupport, which resets the database before each test.
 */
package com.norronix.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norronix.app.AdminPublishConfig;
import com.norronix.app.KKAdminException;
import com.norronix.appif.KKAdminIf;
import com.norronix.servlet.AdminAppAuthenticationMgr;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The engine and the command line program PublishProducts, run as a new process
 */
public class EngineTest extends TestSupport
{
    /**
     * Merged stdout and stderr of the most recent run call; every run overwrites it, and the
     * exit-code assertions pass it as their failure message.
     */
    private String output;

    /**
     * Returns the child's exit code. Only args[0] is checked for a -D prefix, and args must be
     * non-empty or that check throws.
     */
    private int run(String... args) throws Exception
    {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"),
                "-Dnorronix.google.contentRootUrl=" + System.getProperty("norronix.google.contentRootUrl"),
                "-Dnorronix.google.loginServerUrl=" + System.getProperty("norronix.google.loginServerUrl")));
        if (args[0].startsWith("-D"))
        {
            // A leading -D argument goes before the main class so that the JVM reads it as a
            // system property; a -D in any other position would reach PublishProducts as an
            // ordinary argument.
            cmd.add(args[0]);
            // Dropping the moved argument keeps it out of the program arguments added below.
            args = Arrays.copyOfRange(args, 1, args.length);
        }
        cmd.add(PublishProducts.class.getName());
        cmd.addAll(Arrays.asList(args));
        // Merging stderr into stdout leaves one stream to drain. Reading it to the end before
        // waitFor keeps the child from blocking on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        output = new String(p.getInputStream().readAllBytes());
        return p.waitFor();
    }

    @Test
    public void publishesAndReadsFromTheCommandLine() throws Exception
    {
        // The -l path names another directory, yet the log is read from LOG_DIR under its bare
        // name pub.log, so only the file name of the given path is used.
        assertEquals(output, 0, run("-u", "admin", "-p", "secret", "-l", "/elsewhere/pub.log"));
        assertTrue(output.contains("Products Published successfully"));
        List<String> log = Files.readAllLines(new File(LOG_DIR, "pub.log").toPath());
        // Products 1 and 2 are the publishable rows that TestSupport seeds, and they are logged in
        // id order, numbered from 1.
        assertEquals(Arrays.asList("Publishing Products To Google Shopping",
                "1) Published Laser Printer with Id: '1'", "2) Published Cable with Id: '2'",
                "Published 2 products to Google"), log);

        // With -r 1 at most one product is read back, and the relative log name also ends up in
        // LOG_DIR.
        assertEquals(output, 0, run("-u", "admin", "-p", "secret", "-r", "1", "-l", "read.log"));
        assertTrue(output.contains("Products Read successfully"));
        String read = new String(Files.readAllBytes(new File(LOG_DIR, "read.log").toPath()));
        assertTrue(read, read.startsWith("1 Products Read\n\nGoogle Product: Id:      1  Title = Laser Printer\n"));
    }

    @Test
    public void exitCodesOfTheCommandLine() throws Exception
    {
        // Codes checked below: 0 for help, 2 for bad usage (extra, missing or non-numeric
        // arguments and options that are refused), 3 for a failed login, 4 for the engine's
        // properties file, and 1 for a failure after login.
        assertEquals(0, run("-?"));
        assertTrue(output.startsWith("Usage: PublishProducts"));
        assertEquals(2, run("-u", "admin", "extra"));
        assertEquals(2, run("-u", "admin"));
        assertEquals(2, run("-p", "secret"));
        assertEquals(2, run("-u", "admin", "-p", "secret", "-r", "ten"));
        assertEquals(2, run("-u", "admin", "-p", "secret", "-r"));
        assertEquals(2, run("-u", "admin", "-p", "secret", "-m", "x"));
        assertEquals(2, run("-u", "admin", "-p", "secret", "-t", "x"));
        assertEquals(2, run("-u", "admin", "-p", "secret", "-m"));
        assertEquals(2, run("-u", "admin", "-p", "secret", "-t"));
        assertEquals(2, run("-u", "admin", "-p", "secret", "-ps", "true"));
        assertEquals(2, run("-u", "admin", "-p", "secret", "-c", "true", "-cs", "true"));
        assertEquals(3, run("-u", "admin", "-p", "wrong"));
        // run moves this -D before the main class, so the child loads bad_engine.properties, and
        // with that file the program ends with code 4.
        assertEquals(4, run("-Dnorronix.propertiesFile.3=bad_engine.properties", "-u", "admin",
                "-p", "secret"));
        // An unsupported feed type fails the run after the login
        assertEquals(1, run("-u", "admin", "-p", "secret", "-t", "2"));
        assertTrue(output.contains("Unrecognised Feed Type: 2"));
    }

    @Test
    public void loginAndSessions() throws Exception
    {
        KKAdminIf eng = engine();
        assertNotNull(eng.login("admin", "secret"));
        // A wrong password and an unknown user must both fail with the same message prefix.
        for (String[] bad : new String[][] { { "admin", "wrong" }, { "nobody", "secret" } })
        {
            try
            {
                eng.login(bad[0], bad[1]);
                fail();
            } catch (KKAdminException e)
            {
                assertTrue(e.getMessage().startsWith("Wrong user name or password"));
            }
        }
        // The admin users of a multi-store engine are those of its store
        try
        {
            // A mode 1 engine for store2; TestSupport seeds the admin row for store1 only.
            engine("store2", 1, false, false).login("admin", "secret");
            fail();
        } catch (KKAdminException e)
        {
            assertTrue(e.getMessage().startsWith("Wrong user name or password"));
        }
        try
        {
            // An unknown session id is refused, and the id is quoted in the message.
            eng.publishProducts("no-such-session", new AdminPublishConfig());
            fail();
        } catch (KKAdminException e)
        {
            assertEquals("The session no-such-session is not valid", e.getMessage());
        }
    }

    @Test
    public void defaultAuthenticationHasNoSingleSignOn() throws Exception
    {
        // A manager built with the no-argument constructor answers null both for authenticating a
        // request, even a null one, and for a manual login URL.
        AdminAppAuthenticationMgr mgr = new AdminAppAuthenticationMgr();
        assertNull(mgr.authenticateRequest(null));
        assertNull(mgr.buildManualLoginURL(new URL("http://shop.example.com/admin")));
    }
}
