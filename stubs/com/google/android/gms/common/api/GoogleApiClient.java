// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient, not the real library.
// Only the members this app calls. There is no Google account here: connect() signs in a local
// player, whose id is made once and kept in the app's preferences, then calls onConnected back
// on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Client de connexion aux services Google.
 */
public final class GoogleApiClient {

	/** Préférences où est gardé l'identifiant du joueur local. */
	private static final String PREFERENCES_COMPTE = "gms.compte";
	private static final String CLE_ID_JOUEUR = "idJoueur";

	private final Context context;
	private final List<ConnectionCallbacks> callbacks;

	/** Identifiant du joueur connecté, null tant que la connexion n'est pas faite. */
	private volatile String idJoueur;

	private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	/**
	 * Connecte le joueur local puis prévient les écouteurs, sur le fil principal.
	 * Sans effet si le client est déjà connecté.
	 */
	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (idJoueur != null) {
					return;
				}
				SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_COMPTE, Context.MODE_PRIVATE);
				String id = prefs.getString(CLE_ID_JOUEUR, null);
				if (id == null) {
					id = UUID.randomUUID().toString().replace("-", "");
					prefs.edit().putString(CLE_ID_JOUEUR, id).apply();
				}
				idJoueur = id;
				for (ConnectionCallbacks c : callbacks) {
					c.onConnected(null);
				}
			}
		});
	}

	public boolean isConnected() {
		return idJoueur != null;
	}

	/**
	 * @return l'identifiant du joueur connecté, null si le client n'est pas connecté
	 */
	public String getIdJoueur() {
		return idJoueur;
	}

	/**
	 * Prévenu quand la connexion est faite ou suspendue.
	 */
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	/**
	 * Prévenu quand la connexion échoue.
	 */
	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	/**
	 * Construit un client.
	 */
	public static final class Builder {

		private final Context context;
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.add(callback);
			return this;
		}

		/** La connexion locale n'échoue jamais : l'écouteur n'a rien à recevoir. */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		/** Tous les services du remplaçant sont toujours disponibles. */
		public Builder addApi(Api api) {
			return this;
		}

		/** Toutes les autorisations sont accordées au joueur local. */
		public Builder addScope(Scope scope) {
			return this;
		}

		/** Le seul compte est celui du joueur local. */
		public Builder useDefaultAccount() {
			return this;
		}

		/**
		 * Does not check that an API was added, whereas the library's build() throws without one.
		 */
		public GoogleApiClient build() {
			return new GoogleApiClient(context, new ArrayList<ConnectionCallbacks>(callbacks));
		}
	}
}
