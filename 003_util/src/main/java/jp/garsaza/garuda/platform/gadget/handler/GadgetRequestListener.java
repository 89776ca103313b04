/*
 * Two callbacks, one per request type, let a handler act on typed request objects rather than on
 * raw message text.
 */
package jp.garsaza.garuda.platform.gadget.handler;

import jp.garsaza.garuda.platform.commons.protocol.c2g.LoadDataRequest;
import jp.garsaza.garuda.platform.commons.protocol.c2g.LoadGadgetRequest;

/**
 * Receives the core's requests; each returns the reply code for the core.
 */
public interface GadgetRequestListener {

	String loadData(LoadDataRequest request);

	String loadGadget(LoadGadgetRequest request);
}
