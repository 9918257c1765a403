/*
 * Callback that receives a RejectedOperationEvent for an operation that was rejected.
 */
package sarah;

public interface RejectedOperationListener {

	void operationRejected(RejectedOperationEvent rejectedOperationEvent);

}
