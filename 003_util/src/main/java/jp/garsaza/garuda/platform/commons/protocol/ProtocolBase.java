/*
 * Subclasses add their own public body beside this public header.
 */
package jp.garsaza.garuda.platform.commons.protocol;

/**
 * What every message shares: a header whose id is the simple name of the message's class.
 */
public class ProtocolBase {

	public Header header;

	public static class Header {
		public String id;
	}
}
