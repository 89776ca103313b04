/*
 * Gives a gadget one object for its traffic with the core: handleMessage passes each text to a
 * GadgetMessageHandler whose request and response listener is a single GarudaClientListener bound
 * to this backend, and the package-private methods let that side fire events, store the compatible
 * list and raise the window. Gadget code adds property change listeners here and reads the list
 * afterwards.
 */
package jp.garsaza.garuda.client.backend;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import jp.garsaza.garuda.platform.commons.util.CoreTerminatedException;
import jp.garsaza.garuda.platform.gadget.handler.GadgetMessageHandler;

/**
 * A gadget's way to the core: the core's messages become property change events, fired to the
 * listeners the gadget adds.
 */
public class GarudaClientBackend {

	/**
	 * Events fired through it carry this backend as their source.
	 */
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * The gadget's window, or null for a gadget without one.
	 */
	private final Window parentWindow;

	private final GadgetMessageHandler handler;

	/**
	 * Null until a compatible-list response arrives; the getter returns the stored list itself,
	 * not a copy.
	 */
	private List compatibleSoftwareList;

	public GarudaClientBackend(Window parentWindow) {
		this.parentWindow = parentWindow;
		// One object serves as both request and response listener.
		GarudaClientListener listener = new GarudaClientListener(this);
		this.handler = new GadgetMessageHandler(listener, listener);
	}

	/**
	 * Handles one message text from the core and returns the reply for it, or null when none goes
	 * back.
	 */
	public String handleMessage(String message) throws CoreTerminatedException {
		return handler.handle(message);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Fires an event whose old value is first and new value second.
	 */
	void fireDualPropertyChange(String name, Object first, Object second) {
		// PropertyChangeSupport delivers nothing when old and new values are equal and non-null.
		changeSupport.firePropertyChange(new PropertyChangeEvent(this, name, first, second));
	}

	void assignCompatibleSoftwareList(List list) {
		this.compatibleSoftwareList = list;
	}

	public List getCompatibleSoftwareList() {
		return compatibleSoftwareList;
	}

	void bringParentWindowToFront() {
		// Null for a windowless gadget, so there is nothing to raise.
		if (parentWindow != null) {
			parentWindow.toFront();
		}
	}
}
