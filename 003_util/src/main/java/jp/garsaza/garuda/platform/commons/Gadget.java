/*
 * A mutable holder for a gadget's ID and name, both null until set.
 */
package jp.garsaza.garuda.platform.commons;

/**
 * A gadget known to the core, by its ID and name.
 */
public class Gadget {

	private String id;

	private String name;

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
