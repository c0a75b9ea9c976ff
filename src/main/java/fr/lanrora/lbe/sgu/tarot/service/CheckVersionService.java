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
				// Dots are removed before comparing, so "1.10" becomes 110 and "1.9" becomes 19;
				// versions with parts of different lengths do not compare by part. A non-numeric
				// reply throws and is caught below, so no broadcast is sent.
				if (Integer.parseInt(newVersion.replace(".", "")) > Integer
						.parseInt(versionActuelle.replace(".", ""))) {
					broadcastIntent.putExtra("retour", true);
				} else {
					broadcastIntent.putExtra("retour", false);
				}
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
