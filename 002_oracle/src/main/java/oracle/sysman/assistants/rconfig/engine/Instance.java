/*
 * Holds a SID, an Oracle home and credentials, filled in by XML parsing. Oracle_Home is handled by
 * this object itself, and its trimmed text becomes the home when the element closes. Credentials
 * is handed to a new Credentials object. getSQLEngine uses all three to open a logged-in session.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.io.File;
import java.io.IOException;

import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.rconfig.util.Log;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

import org.xml.sax.Attributes;

/**
 * A database or ASM instance: its SID, Oracle home and credentials, parsed from the Oracle_Home and
 * Credentials children.
 */
public class Instance implements ConfigElement, Cloneable {
  protected String _sid;
  protected OraHome _oraHome;
  protected Credentials _credentials;

  public Instance(String sid) {
    _sid = sid;
  }

  public ConfigElement startChild(String uri, String localName, String qName,
    Attributes attributes, String chData) {
    if (localName.equals("Oracle_Home")) {
      return this;
    }
    if (localName.equals("Credentials")) {
      _credentials = new Credentials();
      return _credentials;
    }
    // Other elements get no handler here.
    return null;
  }

  public void endChild(String uri, String localName, String qName, String chData) {
    if (localName.equals("Oracle_Home")) {
      _oraHome = new OraHome(chData.trim());
    }
  }

  public String getName() {
    return _sid;
  }

  public OraHome getOraHome() {
    return _oraHome;
  }

  public Credentials getCredentials() {
    return _credentials;
  }

  /**
   * Opens a session on the instance, echoed to sql.log in the logging folder.
   */
  public SQLEngine getSQLEngine() throws SQLFatalErrorException {
    // Needs Oracle_Home and Credentials parsed first; while either field is still null, this
    // method fails with a NullPointerException.
    SQLEngine engine = new SQLEngine(_oraHome.getHome(), _sid);
    engine.setEchoOn();
    try {
      // Every session spools to the same sql.log in the logging folder. An IOException here
      // becomes a SQLFatalErrorException before any connect is tried.
      engine.setSpool(Log.getLoggingFolder() + File.separator + "sql.log");
    }
    catch (IOException e) {
      throw new SQLFatalErrorException(e.getMessage());
    }
    engine.connect(_credentials.getUser(), _credentials.getPassword(), _credentials.getRole());
    return engine;
  }
}
