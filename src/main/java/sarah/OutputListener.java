/*
 * Callback for OutputEvent notifications about the operations a scheduler emitted.
 */
package sarah;

public interface OutputListener {

	void operationOutput(OutputEvent outputEvent);

}
