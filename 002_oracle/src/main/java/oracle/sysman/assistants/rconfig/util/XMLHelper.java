/*
 * Builds XML fragments as plain strings: the declaration line, start and end tags that each end in
 * a newline, and quoted values. Names and values are joined exactly as given, with no escaping, so
 * callers must pass text that is already valid XML.
 */
package oracle.sysman.assistants.rconfig.util;

/**
* This class is started to centralize common helper functions
* 
*/
public class XMLHelper
{

   public static String replaceNullValue(String strVal)
   {
	   // Maps null to an empty string so that concatenation does not insert the text "null".
	   return (strVal == null ? "" : strVal);
   }

   public static String createEndNode(String strNode)
   {
       
    return "</" + strNode + ">" + "\n";     
   }

   public static String createStartNode(String strNode)
   {
     return "<" + strNode + ">" + "\n";
   }

   public static String createStartNode(String strNode, String attributes[], String attributeValues[])
   {

	String strNodeStart = "<" + strNode + " ";
	   	   
	// Attributes and values are paired by index, so attributeValues needs at least as many entries
	// as attributes; ("db", {"name"}, {"x"}) gives <db name="x"  > followed by a newline.
	for(int i=0; i<attributes.length; i++)
	{
		strNodeStart = strNodeStart + attributes[i] +"=" + getDoubleQuotedValue(attributeValues[i]) + " "; 
	}

	strNodeStart = strNodeStart + " >" + "\n";
	  
	return strNodeStart;
	  
   }

   public static String createStartNode(String strNode, String strName, String strAttr)
   {
        return "<" + strNode + " " + strName + "=\"" + strAttr + "\" >" + "\n";
   }

   /**
    * Creates the XML header string
   * @return the XML header string
    */
   public static String createXMLHeader ()
   {
       StringBuffer buf = new StringBuffer(8192);
       buf = buf.append("<?xml version=\"1.0\" ?>" + "\n");
       
       return(buf.toString());
   }

	public static String getQuotedValue(String strVal)
	{
	// Wraps the value in single quotes with a space on each side, so "a" becomes " 'a' ".
	return " '" + strVal + "' ";
	}
	
	public static String getDoubleQuotedValue(String strVal)
	{
	   return "\"" + strVal + "\"";
	}

}
