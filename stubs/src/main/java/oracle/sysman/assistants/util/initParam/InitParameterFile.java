/*
 * Stand-in for the assistants' parameter file (pfile): not the real one. A text file of lines
 * "SID.name=value", where SID "*" stands for every instance.
 */
package oracle.sysman.assistants.util.initParam;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class InitParameterFile
{
  private final String m_name;
  private final List<String> m_lines;

  /** The file's parameters, or none when there is no such file yet. */
  public InitParameterFile(String name) throws IOException
  {
    m_name = name;
    m_lines = new File(name).exists() ? new ArrayList<>(Files.readAllLines(Paths.get(name))) : new ArrayList<>();
  }

  public String getName()
  {
    return m_name;
  }

  public void addParameter(String sid, String name, String value)
  {
    m_lines.add(sid + "." + name + "=" + value);
  }

  public void deleteParameter(String sid, String name)
  {
    m_lines.removeIf(line -> line.split("=", 2)[0].trim().equalsIgnoreCase(sid + "." + name));
  }

  public void save(boolean overwrite) throws IOException
  {
    if (!overwrite && new File(m_name).exists())
      throw new IOException("Parameter file " + m_name + " exists");
    Files.createDirectories(Paths.get(m_name).toAbsolutePath().getParent());
    Files.write(Paths.get(m_name), m_lines);
  }
}
