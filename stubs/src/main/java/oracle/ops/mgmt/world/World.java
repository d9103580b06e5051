/*
 * Stand-in support, not outside code: the example world that the cluster, ASM, OS and database
 * stand-ins read and write. One root folder, given by the system property "oracle.world" (or the
 * environment variable ORACLE_WORLD), holds registry.properties (the cluster facts), a folder per
 * node (nodes/NODE, that node's file system) and shared/ (the storage that every node sees under
 * the paths listed in the registry key shared.mounts).
 */
package oracle.ops.mgmt.world;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Properties;

public class World
{
  public static File root()
  {
    String root = System.getProperty("oracle.world", System.getenv("ORACLE_WORLD"));
    if (root == null)
      throw new IllegalStateException("Set the example world's root folder: -Doracle.world=DIR");
    return new File(root);
  }

  public static synchronized Properties registry()
  {
    Properties p = new Properties();
    File f = new File(root(), "registry.properties");
    if (f.exists())
    {
      try (Reader r = new FileReader(f))
      {
        p.load(r);
      }
      catch (IOException e)
      {
        throw new UncheckedIOException(e);
      }
    }
    return p;
  }

  public static String get(String key)
  {
    return registry().getProperty(key);
  }

  /** A comma-separated registry value as a list; empty when the key is missing. */
  public static String[] list(String key)
  {
    String v = get(key);
    return v == null || v.trim().isEmpty() ? new String[0] : v.trim().split("\\s*,\\s*");
  }

  public static synchronized void put(String key, String value)
  {
    Properties p = registry();
    p.setProperty(key, value);
    store(p);
  }

  private static void store(Properties p)
  {
    try (Writer w = new FileWriter(new File(root(), "registry.properties")))
    {
      p.store(w, "example world: cluster registry");
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  public static synchronized void remove(String key)
  {
    Properties p = registry();
    p.remove(key);
    store(p);
  }

  public static String localNode()
  {
    return get("local.node");
  }

  /** The shared mount that holds the path, or null when the path is local to each node. */
  public static String sharedMount(String path)
  {
    for (String m : list("shared.mounts"))
      if (path.equals(m) || path.startsWith(m + "/"))
        return m;
    return null;
  }

  /** The path that a file of the local node stands for: the inverse of file(localNode(), path). */
  public static String path(String localFile)
  {
    String f = new File(localFile).getAbsolutePath();
    for (File dir : new File[] { new File(new File(root(), "nodes"), localNode()), new File(root(), "shared") })
      if (f.startsWith(dir.getAbsolutePath() + File.separator))
        return f.substring(dir.getAbsolutePath().length()).replace(File.separatorChar, '/');
    return localFile;
  }

  /** The file that a path names on a node. */
  public static File file(String node, String path)
  {
    if (sharedMount(path) != null)
      return new File(new File(root(), "shared"), path);
    return new File(new File(new File(root(), "nodes"), node), path);
  }
}
