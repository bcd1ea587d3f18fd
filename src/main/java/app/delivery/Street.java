package app.delivery;

/**
 * A street of a city in the delivery directory.
 */
public class Street {
	private final String id;
	private final String name;

	public Street(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
