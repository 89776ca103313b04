/*
 * Checks how JsonUtil.decode treats special and malformed input; each test passes only if decode
 * throws the named exception.
 */
package jp.garsaza.garuda.platform.commons.util;

import jp.garsaza.garuda.platform.commons.exception.NetworkException;

import org.junit.Test;

public class JsonUtilTest {

	@Test(expected = CoreTerminatedException.class)
	public void stopEndsTheCore() throws Exception {
		JsonUtil.decode("stop");
	}

	@Test(expected = NetworkException.class)
	public void textThatIsNotJsonIsRejected() throws Exception {
		JsonUtil.decode("not json");
	}

	/**
	 * Well-formed JSON still fails when header.id names no known message type.
	 */
	@Test(expected = NetworkException.class)
	public void unknownHeaderIdIsRejected() throws Exception {
		JsonUtil.decode("{\"header\":{\"id\":\"NoSuchRequest\"},\"body\":{}}");
	}
}
