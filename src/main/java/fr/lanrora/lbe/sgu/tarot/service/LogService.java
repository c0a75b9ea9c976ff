/*
 * Posts the log text from the starting intent to the game server as a JSON saveLog request, and
 * does nothing when no network is active or connecting.
 */
package fr.lanrora.lbe.sgu.tarot.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import fr.lanrora.lbe.sgu.tarot.ws.WebService;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * {@link IntentService} servant à envoyer les logs de la partie en cours au serveur
 * 
 */
public class LogService extends IntentService {
	public static final String PARAM_LOG = "log";

	public LogService() {
		super("LogService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The log arrives as a string extra under PARAM_LOG; a null value makes org.json drop the
		// log key from the request body.
		String logs = intent.getStringExtra(PARAM_LOG);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			HttpClient client = new DefaultHttpClient();

			// The base address comes from WebService.adresseServeur, and the path is set as
			// already encoded.
			Uri.Builder builder = WebService.adresseServeur("http://tarot-logs.example");
			builder.encodedPath("/tarot/serveur/serviceSolo.php");

			HttpPost post = new HttpPost(builder.build().toString());

			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("operation", "saveLog");
				jsonObject.put("log", logs);
				// The body is the JSON text encoded as UTF-8; the response is not read, and any
				// failure is only printed.
				StringEntity params = new StringEntity(jsonObject.toString(), "UTF-8");
				post.setEntity(params);
				client.execute(post);
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		stopSelf();
	}
}
