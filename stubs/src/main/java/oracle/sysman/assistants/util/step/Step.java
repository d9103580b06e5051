/*
 * Stand-in for the assistants' step base class: not the real one.
 */
package oracle.sysman.assistants.util.step;

public abstract class Step
{
}
