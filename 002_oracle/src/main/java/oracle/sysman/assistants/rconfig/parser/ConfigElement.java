package oracle.sysman.assistants.rconfig.parser;

import org.xml.sax.Attributes;

/**
 * An element of the request that handles its own children. The parser offers each child to the
 * element that handles its parent; the element returned handles the child, and its endChild gets
 * the child's text. null leaves the child and its children unhandled.
 */
public interface ConfigElement {
  ConfigElement startChild(String uri, String localName, String qName, Attributes attributes,
    String chData);

  void endChild(String uri, String localName, String qName, String chData);
}
