/*
 * Keeps the failure as its cause, so getMessage gives the cause's toString, class name first.
 */
package jp.garsaza.garuda.platform.commons.exception;

/**
 * A message from the core that could not be read.
 */
public class NetworkException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetworkException(Throwable cause) {
		super(cause);
	}
}
