/*
 * Checked exception that keeps a message together with the underlying cause given at construction.
 */
package fr.lanrora.lbe.sgu.tarot.exception;

public class JSONParsingException extends Exception {
	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	public JSONParsingException(String message, Throwable e) {
		super(message, e);
	}
}
