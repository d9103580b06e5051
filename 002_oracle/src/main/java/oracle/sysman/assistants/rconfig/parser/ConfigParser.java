package oracle.sysman.assistants.rconfig.parser;

import java.io.File;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import oracle.sysman.assistants.rconfig.engine.InvalidConfigurationException;
import oracle.sysman.assistants.rconfig.engine.Request;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the input XML into a Request through the chain of ConfigElement handlers. Elements are
 * matched by local name, so namespace prefixes do not matter.
 */
public class ConfigParser extends DefaultHandler {
  private final Request _request = new Request();
  private final Stack<ConfigElement> _handlers = new Stack<ConfigElement>();
  private final Stack<StringBuffer> _text = new Stack<StringBuffer>();

  /**
   * @param inFile Name of the input XML file; null reads standard input.
   * @return The parsed request.
   */
  public static Request parse(String inFile) throws Exception {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    ConfigParser parser = new ConfigParser();
    if (inFile == null) {
      factory.newSAXParser().parse(System.in, parser);
    }
    else {
      factory.newSAXParser().parse(new File(inFile), parser);
    }
    if (parser._request.getStep() == null) {
      throw new InvalidConfigurationException("No operation in " + (inFile == null ? "the input" : inFile));
    }
    return parser._request;
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    ConfigElement parent = _handlers.isEmpty() ? _request : _handlers.peek();
    String chData = _text.isEmpty() ? "" : _text.peek().toString();
    _handlers.push(parent == null ? null : parent.startChild(uri, localName, qName, attributes, chData));
    _text.push(new StringBuffer());
  }

  public void characters(char[] ch, int start, int length) {
    _text.peek().append(ch, start, length);
  }

  public void endElement(String uri, String localName, String qName) {
    ConfigElement handler = _handlers.pop();
    String chData = _text.pop().toString();
    if (handler != null) {
      handler.endChild(uri, localName, qName, chData);
    }
  }
}
