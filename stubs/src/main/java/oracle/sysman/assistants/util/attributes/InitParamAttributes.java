/*
 * Stand-in for the assistants' initialization parameter attributes: not the real one. Holds the
 * database's parameters as the assistant read them, and the parameter file being edited.
 */
package oracle.sysman.assistants.util.attributes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.assistants.util.initParam.InitParameterFile;

public class InitParamAttributes
{
  private final List<DBParameter> m_params = new ArrayList<>();
  private String m_initFile;
  private InitParameterFile m_paramFile;
  private boolean m_useSPFile;
  private boolean m_archiveMode;

  public void addDBParameter(DBParameter param)
  {
    m_params.add(param);
  }

  /** The parameter as set for that instance alone, or null. */
  public DBParameter getDBParameter(String sid, String name)
  {
    for (DBParameter p : m_params)
      if (p.getSID().equalsIgnoreCase(sid) && p.getName().equalsIgnoreCase(name))
        return p;
    return null;
  }

  public DBParameter[] getInstanceSpecificParams(String sid)
  {
    return m_params.stream().filter(p -> p.getSID().equalsIgnoreCase(sid)).toArray(DBParameter[]::new);
  }

  public boolean getUndoManagement()
  {
    DBParameter p = getDBParameter("*", "undo_management");
    return p != null && "AUTO".equalsIgnoreCase(p.getStringValue());
  }

  public void setArchiveMode(boolean archiveMode)
  {
    m_archiveMode = archiveMode;
  }

  public boolean hasArchiveMode()
  {
    return m_archiveMode;
  }

  public void setUseSPFile(boolean useSPFile)
  {
    m_useSPFile = useSPFile;
  }

  public boolean useSPFile()
  {
    return m_useSPFile;
  }

  /** The parameter file's path; it may hold {NAME} variables of the common attributes. */
  public void setInitFile(String initFile)
  {
    m_initFile = initFile;
  }

  public String getInitFile()
  {
    return m_initFile;
  }

  public InitParameterFile getInitParameterFile()
  {
    return m_paramFile;
  }

  public void loadInitFile(String file) throws IOException
  {
    m_paramFile = new InitParameterFile(file);
  }

  /** A new parameter file holding the parameters, their values' variables replaced. */
  public void createInitFile(String file, CommonAttributes comnAttr)
    throws IOException, VariableNotFoundException, VariableFormatException
  {
    m_paramFile = new InitParameterFile(file);
    for (DBParameter p : m_params)
      m_paramFile.addParameter(p.getSID(), p.getName(), comnAttr.replaceVariables(p.getStringValue()));
    m_paramFile.save(false);
  }
}
