/*
 * Its body names the gadget to load by ID and name, gives its entry point, and the source path it
 * is loaded from.
 */
package jp.garsaza.garuda.platform.commons.protocol.c2g;

import jp.garsaza.garuda.platform.commons.protocol.ProtocolBase;

/**
 * The core asks the gadget to load another gadget.
 */
public class LoadGadgetRequest extends ProtocolBase {

	public Body body;

	public static class Body {
		public String loadableGadgetID;
		public String loadableGadgetName;
		public String loadableGadgetEntryPoint;
		public String loadableGadgetSourcePath;
	}
}
