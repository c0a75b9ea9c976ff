// Stand-in for Google Play services' com.google.android.gms.common.api.Status, not the real library.
// Only the member this app calls: whether a request made to the client succeeded.
package com.google.android.gms.common.api;

/**
 * Issue d'une demande faite au client.
 */
public final class Status {

	private final boolean succes;

	public Status(boolean succes) {
		this.succes = succes;
	}

	public boolean isSuccess() {
		return succes;
	}
}
