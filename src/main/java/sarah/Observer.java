/*
 * Receives update calls, and Model passes itself as the subject.
 */
package sarah;

public interface Observer {

	void update(Object subject);

}
