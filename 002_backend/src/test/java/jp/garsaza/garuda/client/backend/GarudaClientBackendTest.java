/*
 * Sends single core messages, built as JSON text, to a windowless backend and checks the reply and
 * the one property change event each fires. Event names are the package name plus the kind of
 * event; the old value carries the gadget and the new value the path or the data.
 */
package jp.garsaza.garuda.client.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import jp.garsaza.garuda.platform.commons.Gadget;
import jp.garsaza.garuda.platform.commons.LoadableGadget;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;

public class GarudaClientBackendTest {

	private static final String PREFIX = "jp.garsaza.garuda.client.backend.";

	private GarudaClientBackend backend;

	/**
	 * Filled by the listener added in setUp; JUnit builds a new instance per test, so each test
	 * starts with it empty.
	 */
	private final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();

	@Before
	public void setUp() {
		backend = new GarudaClientBackend(null);
		backend.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				events.add(event);
			}
		});
	}

	private PropertyChangeEvent send(String id, String body, String expectedReply) throws Exception {
		// Wraps id and body into a full message, then requires the reply and exactly one event.
		assertEquals(expectedReply, backend.handleMessage("{\"header\":{\"id\":\"" + id + "\"},\"body\":{" + body + "}}"));
		assertEquals(1, events.size());
		return events.get(0);
	}

	@Test
	public void loadFileFiresTheOriginAndThePath() throws Exception {
		PropertyChangeEvent event = send("LoadDataRequest",
				"\"originGadgetID\":\"g1\",\"originGadgetName\":\"Viewer\",\"isStream\":false,\"data\":\"/tmp/a.csv\"", "0");
		assertEquals(PREFIX + "loadFile", event.getPropertyName());
		Gadget origin = (Gadget) event.getOldValue();
		assertEquals("g1", origin.getID());
		assertEquals("Viewer", origin.getName());
		// For a file the new value is the path string itself.
		assertEquals("/tmp/a.csv", event.getNewValue());
	}

	@Test
	public void loadStreamFiresTheDataAsAStream() throws Exception {
		PropertyChangeEvent event = send("LoadDataRequest",
				"\"originGadgetID\":\"g1\",\"originGadgetName\":\"Viewer\",\"isStream\":true,\"data\":\"a,b\\n1,2\"", "0");
		assertEquals(PREFIX + "loadStream", event.getPropertyName());
		assertEquals("a,b\n1,2", IOUtils.toString((InputStream) event.getNewValue(), Charset.defaultCharset()));
	}

	@Test
	public void loadGadgetFiresTheGadgetAndItsSource() throws Exception {
		PropertyChangeEvent event = send("LoadGadgetRequest", "\"loadableGadgetID\":\"g2\",\"loadableGadgetName\":\"Plotter\","
				+ "\"loadableGadgetEntryPoint\":\"plot.Main\",\"loadableGadgetSourcePath\":\"/opt/plotter.jar\"", "0");
		assertEquals(PREFIX + "loadGadget", event.getPropertyName());
		// The old value is a LoadableGadget carrying ID, name and entry point; the source path
		// goes in the new value.
		LoadableGadget gadget = (LoadableGadget) event.getOldValue();
		assertEquals("g2", gadget.getID());
		assertEquals("Plotter", gadget.getName());
		assertEquals("plot.Main", gadget.getEntryPoint());
		assertEquals("/opt/plotter.jar", event.getNewValue());
	}

	@Test
	public void compatibleGadgetListIsKept() throws Exception {
		// A response gets no reply, so handleMessage returns null.
		assertNull(backend.handleMessage("{\"header\":{\"id\":\"GetCompatibleGadgetListResponse\"},"
				+ "\"body\":{\"gadgets\":[{\"ID\":\"g3\",\"name\":\"Table\"},{\"ID\":\"g4\",\"name\":\"Chart\"}]}}"));
		List list = backend.getCompatibleSoftwareList();
		assertEquals(2, list.size());
		// Order is kept: the second gadget in the message is the second in the list.
		assertEquals("g4", ((Gadget) list.get(1)).getID());
		assertEquals("Chart", ((Gadget) list.get(1)).getName());
		// Storing the list fires no event.
		assertTrue(events.isEmpty());
	}

	@Test
	public void unreadableTextFiresAProtocolError() throws Exception {
		// Text that does not parse returns null rather than throwing.
		assertNull(backend.handleMessage("not json"));
		assertEquals(1, events.size());
		assertEquals(PREFIX + "gotErrors", events.get(0).getPropertyName());
		// NetworkException takes its message from its cause's toString, which begins with the
		// cause's class name.
		assertTrue(((String) events.get(0).getNewValue()).contains("JSONException"));
	}
}
