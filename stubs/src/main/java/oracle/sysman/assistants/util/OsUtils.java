/*
 * Stand-in for the assistants' OS utilities of the local node: not the real one. Files are this
 * machine's files; the state of a SID's service is kept in the example world's registry
 * (node.N.service.SID, see oracle.ops.mgmt.world.World).
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import oracle.ops.mgmt.world.World;

public class OsUtils
{
  public void copyFile(String from, String to)
  {
    try
    {
      Files.createDirectories(Paths.get(to).toAbsolutePath().getParent());
      Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  public void deleteFile(String file)
  {
    new File(file).delete();
  }

  /** The name followed by the first number that no file has yet. */
  public String getUniqueFileName(String file)
  {
    int n = 1;
    while (new File(file + n).exists())
      n++;
    return file + n;
  }

  /** Runs the program and waits for it; a failure exit code is an error. */
  public void execProg(String[] cmd) throws IOException, InterruptedException
  {
    int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
    if (rc != 0)
      throw new IOException(String.join(" ", cmd) + " exited with " + rc);
  }

  public void startSidService(String sid)
  {
    World.put(serviceKey(sid), "started");
  }

  public void stopSidService(String sid)
  {
    World.put(serviceKey(sid), "stopped");
  }

  public boolean isSidServiceStarted(String sid)
  {
    return "started".equals(World.get(serviceKey(sid)));
  }

  public boolean isSidServiceStopped(String sid)
  {
    return !isSidServiceStarted(sid);
  }

  private static String serviceKey(String sid)
  {
    return "node." + World.localNode() + ".service." + sid;
  }
}
