/*
 * isStream chooses how data is read: false means data holds a file path, true means it holds the
 * text itself.
 */
package jp.garsaza.garuda.platform.commons.protocol.c2g;

import jp.garsaza.garuda.platform.commons.protocol.ProtocolBase;

/**
 * The core asks the gadget to load data sent by another gadget, as a file path or as stream text.
 */
public class LoadDataRequest extends ProtocolBase {

	public Body body;

	public static class Body {
		public String originGadgetID;
		public String originGadgetName;
		public boolean isStream;
		public String data;
	}
}
