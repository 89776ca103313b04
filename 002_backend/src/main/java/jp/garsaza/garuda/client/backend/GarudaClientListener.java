/*
 * Turns Garuda protocol callbacks into actions on the owning GarudaClientBackend. Protocol errors
 * and load requests become property-change events, and the compatible-gadget list is handed to the
 * backend to store. Each load request first brings the parent window forward, then builds a gadget
 * description from the request body and answers with the success code string.
 */
package jp.garsaza.garuda.client.backend;

import jp.garsaza.garuda.platform.commons.Gadget;
import jp.garsaza.garuda.platform.commons.LoadableGadget;
import jp.garsaza.garuda.platform.commons.ResponseCode;
import jp.garsaza.garuda.platform.commons.protocol.c2g.LoadDataRequest;
import jp.garsaza.garuda.platform.commons.protocol.c2g.LoadGadgetRequest;
import jp.garsaza.garuda.platform.commons.protocol.g2c.GetCompatibleGadgetListResponse;
import jp.garsaza.garuda.platform.gadget.handler.GadgetRequestListener;
import jp.garsaza.garuda.platform.gadget.handler.GadgetResponseListener;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Internally used protocol listener for GarudaClientBackend class.
 *
 */
class GarudaClientListener implements GadgetRequestListener, GadgetResponseListener {
	/**
	 * Log4j
	 */
	private static final Logger LOG = Logger.getLogger(GarudaClientBackend.class);
	
	/**
	 * Relevant ClientBackend accessor
	 */
	private GarudaClientBackend garudaBackend;
	
	/**
	 * Constructor
	 */
	protected GarudaClientListener(GarudaClientBackend parent) {
		// Every callback works through this parent, so it must be set before any protocol message
		// arrives.
		this.garudaBackend = parent;
	}

	//
	// Callbacks
	//
	
	public void protocolError(String error) {
		LOG.debug("Received Protocol Error.\n" + error);
		// The error text goes out as the new value with null in the preceding slot.
		garudaBackend.fireDualPropertyChange("jp.garsaza.garuda.client.backend.gotErrors", null, error);
	}

	public void getCompatibleGadgetList(GetCompatibleGadgetListResponse response) {
		LOG.debug("Got compatible software List.\n" + response.toString());
		// The backend receives only the gadget collection from the response body.
		garudaBackend.assignCompatibleSoftwareList(response.body.gadgets);
	}

	public String loadData(LoadDataRequest request) {
		LOG.debug("Got load file request.\n" + request.toString());
		// The sending gadget is described by its ID and name alone.
		Gadget originSoftware = new Gadget();
		originSoftware.setID(request.body.originGadgetID);
		originSoftware.setName(request.body.originGadgetName);
		garudaBackend.bringParentWindowToFront();
		// When isStream is false, the data string is forwarded unchanged as a file event.
		// Otherwise it is wrapped in an InputStream, which IOUtils encodes with the platform
		// default charset.
		if (!request.body.isStream) {
			// File
			garudaBackend.fireDualPropertyChange(
				"jp.garsaza.garuda.client.backend.loadFile", originSoftware, request.body.data);
		} else {
			// Stream
			garudaBackend.fireDualPropertyChange(
				"jp.garsaza.garuda.client.backend.loadStream", originSoftware, IOUtils.toInputStream(request.body.data));
		}
		// Success is returned once the event has been fired, whichever branch ran.
		return ResponseCode.SUCCESS.getReturnCodeAsString();
	}
	
	public String loadGadget(LoadGadgetRequest request) {
		LOG.debug("Got load gadget request.\n" + request.toString());
		LoadableGadget loadableGadget = new LoadableGadget();
		loadableGadget.setID(request.body.loadableGadgetID);
		loadableGadget.setName(request.body.loadableGadgetName);
		loadableGadget.setEntryPoint(request.body.loadableGadgetEntryPoint);
		garudaBackend.bringParentWindowToFront();
		// The source path travels beside the gadget rather than inside it.
		garudaBackend.fireDualPropertyChange(
				"jp.garsaza.garuda.client.backend.loadGadget", loadableGadget, request.body.loadableGadgetSourcePath);
		return ResponseCode.SUCCESS.getReturnCodeAsString();
	}

}
