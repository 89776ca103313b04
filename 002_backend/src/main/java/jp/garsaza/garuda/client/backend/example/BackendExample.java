/*
 * Feeds a fixed series of core messages to a windowless backend and prints each reply and each
 * event it fires. The listener turns a stream value into its text and a gadget old value into its
 * ID and name before printing. After the fourth message the kept compatible list is printed, and
 * the loop goes on past a CoreTerminatedException, printing a marker instead of a reply.
 */
package jp.garsaza.garuda.client.backend.example;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;

import jp.garsaza.garuda.client.backend.GarudaClientBackend;
import jp.garsaza.garuda.platform.commons.Gadget;
import jp.garsaza.garuda.platform.commons.util.CoreTerminatedException;

import org.apache.commons.io.IOUtils;

/**
 * A gadget without a window. The message texts stand where the core would send them.
 */
public class BackendExample {

	public static void main(String[] args) throws Exception {
		GarudaClientBackend backend = new GarudaClientBackend(null);
		backend.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				Object value = event.getNewValue();
				if (value instanceof InputStream) {
					try {
						// Reads the stream to its end with the platform charset, so this listener
						// consumes it.
						value = "stream: " + IOUtils.toString((InputStream) value, Charset.defaultCharset());
					} catch (IOException e) {
						// propertyChange cannot throw a checked exception, so the IOException is
						// wrapped.
						throw new RuntimeException(e);
					}
				}
				Object old = event.getOldValue();
				if (old instanceof Gadget) {
					// The old value carries the origin gadget for data requests and the gadget
					// itself for gadget loads.
					old = "gadget " + ((Gadget) old).getID() + " " + ((Gadget) old).getName();
				}
				System.out.println("EVENT " + event.getPropertyName() + ": " + old + " -> " + value);
			}
		});
		String[] messages = {
				"{\"header\":{\"id\":\"LoadDataRequest\"},\"body\":{\"originGadgetID\":\"g1\",\"originGadgetName\":\"Viewer\","
						+ "\"isStream\":false,\"data\":\"/tmp/sample.csv\"}}",
				"{\"header\":{\"id\":\"LoadDataRequest\"},\"body\":{\"originGadgetID\":\"g1\",\"originGadgetName\":\"Viewer\","
						+ "\"isStream\":true,\"data\":\"a,b\\n1,2\"}}",
				"{\"header\":{\"id\":\"LoadGadgetRequest\"},\"body\":{\"loadableGadgetID\":\"g2\",\"loadableGadgetName\":\"Plotter\","
						+ "\"loadableGadgetEntryPoint\":\"plot.Main\",\"loadableGadgetSourcePath\":\"/opt/gadgets/plotter.jar\"}}",
				"{\"header\":{\"id\":\"GetCompatibleGadgetListResponse\"},\"body\":{\"gadgets\":["
						+ "{\"ID\":\"g3\",\"name\":\"Table\"},{\"ID\":\"g4\",\"name\":\"Chart\"}]}}",
				"this is not JSON",
				"stop" };
		for (int i = 0; i < messages.length; i++) {
			try {
				// The reply is printed even when null, as it is for a response or unreadable text.
				System.out.println("REPLY " + backend.handleMessage(messages[i]));
			} catch (CoreTerminatedException e) {
				System.out.println("CORE TERMINATED");
			}
			// Index 3 is the compatible-list response, after which the list has been set.
			if (i == 3) {
				for (Iterator it = backend.getCompatibleSoftwareList().iterator(); it.hasNext();) {
					Gadget gadget = (Gadget) it.next();
					System.out.println("KEPT " + gadget.getID() + " " + gadget.getName());
				}
			}
		}
	}
}
