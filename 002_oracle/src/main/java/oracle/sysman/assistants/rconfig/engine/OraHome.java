package oracle.sysman.assistants.rconfig.engine;

/**
 * An Oracle home, by its path.
 */
public class OraHome {
  private final String _home;

  public OraHome(String home) {
    _home = home;
  }

  public String getHome() {
    return _home;
  }

  public String getOracleHome() {
    return _home;
  }
}
