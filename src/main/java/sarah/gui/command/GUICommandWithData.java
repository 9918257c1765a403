package sarah.gui.command;

/**
 * A command that carries one value. The caller sets it with setData before execute, which reads it
 * with getData.
 */
public class GUICommandWithData<T> extends GUICommand {
	private T data;

	public GUICommandWithData() {
		super();
	}

	public void setData(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}
}
