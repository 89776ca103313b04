/*
 * Decodes a message with JsonUtil, then picks the listener by the decoded object's class: the two
 * request kinds go to the request listener, whose return value becomes the reply, and the
 * compatible-list response goes to the response listener. A decoding failure is not thrown but
 * reported through protocolError, while CoreTerminatedException passes out to the caller.
 */
package jp.garsaza.garuda.platform.gadget.handler;

import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.protocol.ProtocolBase;
import jp.garsaza.garuda.platform.commons.protocol.c2g.LoadDataRequest;
import jp.garsaza.garuda.platform.commons.protocol.c2g.LoadGadgetRequest;
import jp.garsaza.garuda.platform.commons.protocol.g2c.GetCompatibleGadgetListResponse;
import jp.garsaza.garuda.platform.commons.util.CoreTerminatedException;
import jp.garsaza.garuda.platform.commons.util.JsonUtil;

/**
 * Decodes one message text from the core and hands it to the listener for its kind.
 */
public class GadgetMessageHandler {

	private final GadgetRequestListener requestListener;

	private final GadgetResponseListener responseListener;

	public GadgetMessageHandler(GadgetRequestListener requestListener, GadgetResponseListener responseListener) {
		this.requestListener = requestListener;
		this.responseListener = responseListener;
	}

	/**
	 * Returns the reply code for a request, and null for a response or a text that could not be
	 * read, which goes to protocolError.
	 */
	public String handle(String message) throws CoreTerminatedException {
		ProtocolBase protocol;
		try {
			protocol = JsonUtil.decode(message);
		} catch (NetworkException e) {
			// NetworkException builds its message from its cause, so the text begins with the
			// cause's class name.
			responseListener.protocolError(e.getMessage());
			return null;
		}
		if (protocol instanceof LoadDataRequest) {
			return requestListener.loadData((LoadDataRequest) protocol);
		}
		if (protocol instanceof LoadGadgetRequest) {
			return requestListener.loadGadget((LoadGadgetRequest) protocol);
		}
		if (protocol instanceof GetCompatibleGadgetListResponse) {
			responseListener.getCompatibleGadgetList((GetCompatibleGadgetListResponse) protocol);
		}
		// Any other decoded kind gets no reply and reaches neither listener.
		return null;
	}
}
