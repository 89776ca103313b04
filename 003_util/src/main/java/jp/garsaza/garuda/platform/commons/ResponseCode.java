/*
 * Each constant wraps an int code; getReturnCodeAsString gives it as decimal text, so SUCCESS
 * yields "0".
 */
package jp.garsaza.garuda.platform.commons;

/**
 * Reply codes a gadget sends back to the core.
 */
public enum ResponseCode {
	SUCCESS(0);

	private final int code;

	private ResponseCode(int code) {
		this.code = code;
	}

	public String getReturnCodeAsString() {
		return String.valueOf(code);
	}
}
