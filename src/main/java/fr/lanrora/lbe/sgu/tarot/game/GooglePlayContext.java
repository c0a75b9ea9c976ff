/*
 * Holds one shared Google API client for the Plus and Games services and passes its connection
 * callbacks on to the current activity. init must run before getApi returns anything, since it
 * builds the client; setCurrentActivity later changes which activity receives callbacks without
 * rebuilding the client. Only an activity that is a Tarot is told of a connection or failure, and
 * only then is the sign-in flag set.
 */
package fr.lanrora.lbe.sgu.tarot.game;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

import fr.lanrora.lbe.sgu.tarot.Tarot;
import fr.lanrora.lbe.sgu.tarot.utils.Log;

public final class GooglePlayContext implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

  private static GooglePlayContext instance = null;

  private GoogleApiClient mGoogleApiClient;

  private boolean mSignInClicked = false;

  private Activity ctx;

  private GooglePlayContext() {
  }

  public static GooglePlayContext getInstance() {
    if (instance == null) {
      instance = new GooglePlayContext();
    }
    return instance;
  }

  public void setCurrentActivity(final Activity activity) {
    ctx = activity;
  }

  public void init(final Activity context) {
    ctx = context;
    Log.d("tarot-gplay", "ctx" + ctx);
    // Uses the application context, so the client is not tied to the activity passed in.
    mGoogleApiClient = new GoogleApiClient.Builder(ctx.getApplicationContext())
        .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
        .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).addApi(Games.API)
        .addScope(Games.SCOPE_GAMES).useDefaultAccount().build();
  }

  public GoogleApiClient getApi() {
    return mGoogleApiClient;
  }

  @Override
  public void onConnected(final Bundle bundle) {
    if (ctx instanceof Tarot) {
      ((Tarot) ctx).onConnected(bundle);
      mSignInClicked = true;
    }
  }

  public boolean isClicked() {
    return mSignInClicked;
  }

  @Override
  public void onConnectionSuspended(final int cause) {
    // Reconnects at once on any suspension, whatever the cause value.
    mGoogleApiClient.connect();
  }

  @Override
  public void onConnectionFailed(final ConnectionResult connectionResult) {
    if (ctx instanceof Tarot) {
      ((Tarot) ctx).onConnectionFailed(connectionResult);
    }
  }
}
