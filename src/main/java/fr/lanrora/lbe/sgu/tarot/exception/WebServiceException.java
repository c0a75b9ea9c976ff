/*
 * Checked exception carrying a title alongside its message; the title is either given directly or
 * taken from the wrapped cause's class name.
 */
package fr.lanrora.lbe.sgu.tarot.exception;

public class WebServiceException extends Exception {
  /**
   * serialVersionUID.
   */
  private static final long serialVersionUID = 1L;

  private String titre;

  private String message;

  public WebServiceException(final String titre, final String message) {
    super(message);
    this.titre = titre;
    this.message = message;
  }

  public WebServiceException(final String message, final Throwable e) {
    super(message, e);
    this.message = message;
    // A null cause throws NullPointerException here.
    this.titre = e.getClass().getName();
  }

  public String getTitre() {
    return titre;
  }

  @Override
  public String getMessage() {
    return message;
  }
}
