/*
 * Checked, with no message or cause: being thrown is the whole signal.
 */
package jp.garsaza.garuda.platform.commons.util;

/**
 * The core has sent "stop": no more messages follow.
 */
public class CoreTerminatedException extends Exception {

	private static final long serialVersionUID = 1L;
}
