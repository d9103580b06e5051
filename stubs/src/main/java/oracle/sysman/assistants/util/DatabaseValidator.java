/*
 * Stand-in for the assistants' database validator type: not the real one.
 */
package oracle.sysman.assistants.util;

public interface DatabaseValidator
{
}
