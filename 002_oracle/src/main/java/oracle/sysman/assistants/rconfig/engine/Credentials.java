/*
 * Collects an instance's login from XML. It handles every child itself, and as each User, Password
 * or Role element closes, it stores that element's trimmed text. Other elements are ignored.
 */
package oracle.sysman.assistants.rconfig.engine;

import oracle.sysman.assistants.rconfig.parser.ConfigElement;

import org.xml.sax.Attributes;

/**
 * The user, password and role of an instance, from the User, Password and Role children of
 * Credentials.
 */
public class Credentials implements ConfigElement {
  private String _user;
  private String _password;
  private String _role;

  public ConfigElement startChild(String uri, String localName, String qName,
    Attributes attributes, String chData) {
    // Returning itself for any child routes nested elements here too.
    return this;
  }

  public void endChild(String uri, String localName, String qName, String chData) {
    if (localName.equals("User")) {
      _user = chData.trim();
    }
    else if (localName.equals("Password")) {
      _password = chData.trim();
    }
    else if (localName.equals("Role")) {
      _role = chData.trim();
    }
  }

  /**
   * Each value stays null until its element has closed.
   */
  public String getUser() {
    return _user;
  }

  public String getPassword() {
    return _password;
  }

  public String getRole() {
    return _role;
  }
}
