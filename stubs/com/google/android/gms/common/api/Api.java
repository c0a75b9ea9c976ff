// Stand-in for Google Play services' com.google.android.gms.common.api.Api, not the real library.
// A plain token handed to GoogleApiClient.Builder.addApi; nothing more is needed here.
package com.google.android.gms.common.api;

/**
 * Service demandé au client (jeux, Google+).
 */
public final class Api {
}
