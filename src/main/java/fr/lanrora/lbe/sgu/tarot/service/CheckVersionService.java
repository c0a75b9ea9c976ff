package fr.lanrora.lbe.sgu.tarot.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import fr.lanrora.lbe.sgu.tarot.ws.WebService;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * {@link IntentService} qui vérifie la version actuelle du jeu avec celle sur
 * le serveur de jeu
 * 
 * 
 */
public class CheckVersionService extends IntentService {

	public CheckVersionService() {
		super("CheckVersionService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Without an active or connecting network nothing is broadcast at all, so receivers get no
		// reply instead of false.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			HttpClient client = new DefaultHttpClient();

			Uri.Builder builder = WebService.adresseServeur("http://tarot-version.example");
			builder.encodedPath("/tarot/version.html");

			HttpGet get = new HttpGet(builder.build().toString());

			try {
				HttpResponse reponse = client.execute(get);
				String newVersion = EntityUtils.toString(reponse.getEntity());
				String versionActuelle = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionName;

				Intent broadcastIntent = new Intent();
				broadcastIntent.setAction(CheckVersionService.class.getName());
				// The versions are compared part by part, so "2.0" is newer than "1.10" and "1.10"
				// newer than "1.9"; a missing part counts as 0. A non-numeric reply throws and is
				// caught below, so no broadcast is sent.
				String[] nouvelle = newVersion.split("\\.");
				String[] actuelle = versionActuelle.split("\\.");
				int ecart = 0;
				for (int i = 0; ecart == 0 && i < Math.max(nouvelle.length, actuelle.length); i++) {
					ecart = Integer.compare(i < nouvelle.length ? Integer.parseInt(nouvelle[i]) : 0, i < actuelle.length ? Integer.parseInt(actuelle[i]) : 0);
				}
				broadcastIntent.putExtra("retour", ecart > 0);
				sendBroadcast(broadcastIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The network work runs on the service worker thread, and the service stops whether or not
		// the check succeeded.
		stopSelf();
	}
}
