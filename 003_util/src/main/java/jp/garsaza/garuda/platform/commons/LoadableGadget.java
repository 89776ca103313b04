/*
 * Adds to the gadget's ID and name an entry point, null until setEntryPoint is called.
 */
package jp.garsaza.garuda.platform.commons;

/**
 * A gadget that can be started through its entry point.
 */
public class LoadableGadget extends Gadget {

	private String entryPoint;

	public String getEntryPoint() {
		return entryPoint;
	}

	public void setEntryPoint(String entryPoint) {
		this.entryPoint = entryPoint;
	}
}
