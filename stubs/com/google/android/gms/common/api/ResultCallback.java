// Stand-in for Google Play services' com.google.android.gms.common.api.ResultCallback, not the real library.
// Only the member this app calls: receives the result of a PendingResult.
package com.google.android.gms.common.api;

/**
 * Reçoit le résultat d'une demande faite au client.
 */
public interface ResultCallback<R> {
	void onResult(R result);
}
