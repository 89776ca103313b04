/*
 * Turns an incoming JSON message into a typed protocol object: the text is parsed once as a
 * generic map to read the class name at header.id, then parsed again into that class. A literal
 * "stop" message raises CoreTerminatedException instead.
 */
package jp.garsaza.garuda.platform.commons.util;

import java.util.Map;

import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.protocol.ProtocolBase;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

public class JsonUtil {

	/**
	 * Names with the listed prefixes map to the c2g package and all others to g2c, e.g.
	 * "LoadDataReq" becomes the c2g LoadDataReq class.
	 */
	private static String getClassName(String cname) {
		String result = null;

		if (cname.startsWith("LoadDataRe") || cname.startsWith("LoadGadgetRe") || cname.startsWith("ShowDashboardRe")
				|| cname.startsWith("SendMessageToDashboardRe") || cname.startsWith("SendNotificationToGadgetRe")
				|| cname.startsWith("SetGadgetStatusRe") || cname.startsWith("UpdateGadgetReq")) {
			result = "jp.garsaza.garuda.platform.commons.protocol.c2g." + cname;
		} else {
			result = "jp.garsaza.garuda.platform.commons.protocol.g2c." + cname;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public static ProtocolBase decode(String message) throws NetworkException, CoreTerminatedException {
		// デバグ出力
		System.out.println("======================================");
		System.out.println("Incoming<= " + message);
		System.out.println("======================================");

		try {
			if (message.equals("stop")) {
				throw new CoreTerminatedException();
			}
			// This first pass only reads the header; a message lacking header or id throws
			// NullPointerException, which is not caught here.
			Map<String, Map<String, String>> map = (Map<String, Map<String, String>>) JSON.decode(message);

			String cname = map.get("header").get("id").toString();

			return JSON.decode(message, (Class<ProtocolBase>) Class.forName(getClassName(cname)));
		} catch (JSONException e) {
			e.printStackTrace();
			// Parse and class-lookup failures both reach callers as NetworkException wrapping the
			// cause.
			throw new NetworkException(e);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new NetworkException(e);
		}
	}
}
