// Stand-in for Google Play services' com.google.android.gms.plus.Plus, not the real library.
// Only the members this app calls.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/**
 * Service Google+.
 */
public final class Plus {

	public static final Api API = new Api();

	public static final Scope SCOPE_PLUS_LOGIN = new Scope();

	private Plus() {
	}
}
