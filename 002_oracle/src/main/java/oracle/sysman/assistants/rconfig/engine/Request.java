/*
 * Builds the request from parse callbacks in document order. The first element gives the root, the
 * second gives the operation, and a later element whose name matches a known step creates that
 * step. RConfigEngine then reads the operation and the step to run it and to write the result.
 */
package oracle.sysman.assistants.rconfig.engine;

import oracle.sysman.assistants.rconfig.parser.ConfigElement;

import org.xml.sax.Attributes;

/**
 * A parsed request: the root element, the operation (for example ConvertToRAC) and the step that
 * performs it, plus who called.
 */
public class Request implements ConfigElement {
  private String _root;
  private String _operation;
  private ClusterStep _step;
  private String _caller;

  public ConfigElement startChild(String uri, String localName, String qName,
    Attributes attributes, String chData) {
    // The first two callbacks only record names and return this request, whatever the elements are
    // called.
    if (_root == null) {
      _root = localName;
      return this;
    }
    if (_operation == null) {
      _operation = localName;
      return this;
    }
    // Convert is built from the value of the element's first attribute. The check steps get the
    // operation name instead.
    if (localName.equals("Convert")) {
      _step = new Convert(attributes.getValue(0));
    }
    else if (localName.equals("LocalNodeCheck")) {
      _step = new LocalNodeCheck(_operation);
    }
    else if (localName.equals("ClusterCheck")) {
      _step = new ClusterCheck(_operation);
    }
    else if (localName.equals("OptionsCheck")) {
      _step = new OptionsCheck(_operation);
    }
    else if (localName.equals("SharedStorageCheck")) {
      _step = new SharedStorageCheck(_operation);
    }
    // For an element that names no step, _step is left unchanged and returned, which may be null.
    return _step;
  }

  public void endChild(String uri, String localName, String qName, String chData) {
  }

  public String getOperation() {
    return _operation;
  }

  public ClusterStep getStep() {
    return _step;
  }

  /**
   * This must be called after a step element has been parsed, because it also writes the caller
   * into the step.
   */
  public void setCaller(String caller) {
    _caller = caller;
    _step._requester = caller;
  }

  public String toString() {
    return _operation + "/" + _step.getClass().getSimpleName() + " (caller " + _caller + ")";
  }
}
