// Stand-in for Google Play services' com.google.android.gms.common.api.Scope, not the real library.
// A plain token handed to GoogleApiClient.Builder.addScope; nothing more is needed here.
package com.google.android.gms.common.api;

/**
 * Autorisation demandée au client.
 */
public final class Scope {
}
