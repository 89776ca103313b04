/*
 * Its body holds the compatible gadgets in the order the core lists them, each with only an ID and
 * a name.
 */
package jp.garsaza.garuda.platform.commons.protocol.g2c;

import java.util.List;

import jp.garsaza.garuda.platform.commons.Gadget;
import jp.garsaza.garuda.platform.commons.protocol.ProtocolBase;

/**
 * The core's answer to a gadget's request for the gadgets compatible with it.
 */
public class GetCompatibleGadgetListResponse extends ProtocolBase {

	public Body body;

	public static class Body {
		public List<Gadget> gadgets;
	}
}
