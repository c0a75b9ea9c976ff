/*
 * Checked exception pairing a message with the cause that triggered it, both set at construction.
 */
package fr.lanrora.lbe.sgu.tarot.exception;

public class StringException extends Exception {
	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	public StringException(String message, Throwable e) {
		super(message, e);
	}
}
