/*
 * Serves as a base for cluster steps and as an XML parse handler. startChild chooses which object
 * handles each element: it collects Node names, and hands SourceDB and ASMInfo to new DBInstance
 * and ASMInstance objects. When NodeList closes, endChild turns the collected names into
 * _nodeList; when TargetOracle_Home closes, its text becomes the new Oracle home. _isParsed
 * reflects only the latest startChild: it is true for the elements handled here and false for any
 * other.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;

import org.xml.sax.Attributes;

/**
 * Base of the cluster steps. Parses the children every step shares: NodeList (Node elements, the
 * local node first), SourceDB (the single-instance database: SID, Oracle home, credentials),
 * TargetOracle_Home and ASMInfo.
 */
public abstract class ClusterStep extends Step implements ConfigElement {
  protected boolean _isParsed;
  protected List _nodes = new ArrayList();
  protected String[] _nodeList = new String[0];
  protected String _localNode;
  protected DBInstance _dbinstance;
  protected ASMInstance _asminstance;
  protected OraHome _newOrahome;
  protected String _requestName;
  protected String _requester;

  public ClusterStep(String requestName) {
    _requestName = requestName;
    // The local node is fetched from the cluster once, when the step is built.
    _localNode = new ClusterCmd().getLocalNode();
  }

  public ConfigElement startChild(String uri, String localName, String qName,
    Attributes attributes, String chData) {
    _isParsed = true;
    if (localName.equals("NodeList") || localName.equals("TargetOracle_Home")) {
      return this;
    }
    if (localName.equals("Node")) {
      // Takes the first attribute whatever its name, trimmed; Node gets no handler for children.
      _nodes.add(attributes.getValue(0).trim());
      return null;
    }
    if (localName.equals("SourceDB")) {
      _dbinstance = new DBInstance(attributes.getValue(0).trim());
      return _dbinstance;
    }
    if (localName.equals("ASMInfo")) {
      _asminstance = new ASMInstance(attributes.getValue(0).trim());
      return _asminstance;
    }
    _isParsed = false;
    return null;
  }

  public void endChild(String uri, String localName, String qName, String chData) {
    if (localName.equals("NodeList")) {
      // Until NodeList closes, _nodeList stays the empty array it started as.
      _nodeList = (String[]) _nodes.toArray(new String[0]);
    }
    if (localName.equals("TargetOracle_Home")) {
      _newOrahome = new OraHome(chData.trim());
    }
  }

  public void setParsed(boolean parsed) {
    _isParsed = parsed;
  }

  public boolean isParsed() {
    return _isParsed;
  }
}
