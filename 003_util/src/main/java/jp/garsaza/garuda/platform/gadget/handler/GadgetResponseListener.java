/*
 * Responses and unreadable input arrive on separate callbacks, so an implementation handles the
 * gadget list and failures independently.
 */
package jp.garsaza.garuda.platform.gadget.handler;

import jp.garsaza.garuda.platform.commons.protocol.g2c.GetCompatibleGadgetListResponse;

/**
 * Receives the core's responses and the messages that could not be read.
 */
public interface GadgetResponseListener {

	void getCompatibleGadgetList(GetCompatibleGadgetListResponse response);

	void protocolError(String error);
}
