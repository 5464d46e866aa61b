package com.norronix.solr;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.solr.core.CoreContainer;
import org.apache.solr.embedded.JettyConfig;
import org.apache.solr.embedded.JettySolrRunner;

/**
 * Starts a Solr server on 127.0.0.1 for the store's product index and keeps it running.
 * <p>
 * The Solr home shipped in solr/home is copied to solr/target/solr-home-PORT, so every start
 * begins with an empty index. When the core is up and answers queries, one line is printed:
 * "Solr ready at http://127.0.0.1:PORT/solr/products". If the core fails to load, the reason is
 * printed and the program exits with status 1.
 * <p>
 * Arguments: [port], 8983 by default. The system property solr.launcher.base names the folder
 * holding home/ and target/ (the launcher's pom sets it; the current folder by default).
 */
public class SolrLauncher
{
    /** Name of the one core */
    private static final String CORE = "products";

    /** How long to wait for the core to answer once Jetty has started */
    private static final long READY_TIMEOUT_MS = 60000;

    /**
     * Starts Solr
     * 
     * @param args
     *            [port]
     */
    public static void main(String[] args)
    {
        JettySolrRunner jetty = null;
        try
        {
            int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8983;
            Path base = Paths.get(System.getProperty("solr.launcher.base", ".")).toAbsolutePath();
            Path home = base.resolve("home");
            Path work = base.resolve("target").resolve("solr-home-" + port);

            if (!Files.isRegularFile(home.resolve("solr.xml")))
            {
                fail("No solr.xml in " + home);
            }
            checkPortFree(port);
            delete(work);
            copy(home, work);

            long start = System.currentTimeMillis();
            jetty = new JettySolrRunner(work.toString(),
                    JettyConfig.builder().setPort(port).setContext("/solr").build());
            jetty.start();

            // A core that fails to load does not stop Jetty from starting
            CoreContainer cc = jetty.getCoreContainer();
            Map<String, CoreContainer.CoreLoadFailure> failures = cc.getCoreInitFailures();
            if (!failures.isEmpty())
            {
                for (Map.Entry<String, CoreContainer.CoreLoadFailure> f : failures.entrySet())
                {
                    System.err.println("Core " + f.getKey() + " failed to load:");
                    f.getValue().exception.printStackTrace();
                }
                stopAndFail(jetty, "Solr core failed to load");
            }
            if (!cc.getLoadedCoreNames().contains(CORE))
            {
                stopAndFail(jetty, "Core " + CORE + " is not loaded; loaded: "
                        + cc.getLoadedCoreNames());
            }

            String url = "http://127.0.0.1:" + jetty.getLocalPort() + "/solr/" + CORE;
            waitUntilAnswers(jetty, url + "/select?q=*:*&rows=0");

            Runtime.getRuntime().addShutdownHook(new Thread(new Stopper(jetty)));
            System.out.println("Solr ready at " + url);
            System.err.println("Started in " + (System.currentTimeMillis() - start) + " ms");
            System.out.flush();

            // Keep running until the process is stopped
            Thread.currentThread().join();
        } catch (InterruptedException e)
        {
            // Stopped
        } catch (Exception e)
        {
            e.printStackTrace();
            stopAndFail(jetty, "Solr did not start: " + e);
        }
    }

    /**
     * Fails unless the port can be bound on 127.0.0.1
     */
    private static void checkPortFree(int port)
    {
        try (ServerSocket s = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1")))
        {
            // Free: closed again at once
        } catch (IOException e)
        {
            fail("Port " + port + " on 127.0.0.1 is in use: " + e.getMessage());
        }
    }

    /**
     * Polls a URL of the core until it answers HTTP 200
     */
    private static void waitUntilAnswers(JettySolrRunner jetty, String url) throws Exception
    {
        long end = System.currentTimeMillis() + READY_TIMEOUT_MS;
        String last = null;
        while (System.currentTimeMillis() < end)
        {
            try
            {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(5000);
                int code = conn.getResponseCode();
                conn.disconnect();
                if (code == 200)
                {
                    return;
                }
                last = "HTTP " + code;
            } catch (IOException e)
            {
                last = e.toString();
            }
            Thread.sleep(100);
        }
        stopAndFail(jetty, url + " did not answer within " + READY_TIMEOUT_MS + " ms: " + last);
    }

    /**
     * Stops Jetty if it was created, prints the reason and exits with status 1
     */
    private static void stopAndFail(JettySolrRunner jetty, String msg)
    {
        if (jetty != null)
        {
            new Stopper(jetty).run();
        }
        fail(msg);
    }

    /**
     * Prints the reason and exits with status 1
     */
    private static void fail(String msg)
    {
        System.err.println("ERROR: " + msg);
        System.err.flush();
        Runtime.getRuntime().halt(1);
    }

    /**
     * Deletes a folder and everything in it, if it exists
     */
    private static void delete(Path dir) throws IOException
    {
        if (!Files.exists(dir))
        {
            return;
        }
        try (Stream<Path> paths = Files.walk(dir))
        {
            for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator)
            {
                Files.delete(p);
            }
        }
    }

    /**
     * Copies a folder tree
     */
    private static void copy(final Path from, final Path to) throws IOException
    {
        Files.walkFileTree(from, new SimpleFileVisitor<Path>()
        {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
                    throws IOException
            {
                Files.createDirectories(to.resolve(from.relativize(dir).toString()));
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
                    throws IOException
            {
                Files.copy(file, to.resolve(from.relativize(file).toString()));
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /**
     * Stops Jetty, ignoring errors
     */
    private static class Stopper implements Runnable
    {
        private final JettySolrRunner jetty;

        Stopper(JettySolrRunner jetty)
        {
            this.jetty = jetty;
        }

        public void run()
        {
            try
            {
                if (!jetty.isStopped())
                {
                    jetty.stop();
                }
            } catch (Exception e)
            {
                System.err.println("Stopping Solr: " + e);
            }
        }
    }
}
