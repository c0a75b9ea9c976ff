/*
 * Runs the version check and log services against a local ServeurTarot, which they reach through
 * the tarot.serveur system property. demarrer starts the server with the version it reports and
 * points the property at its address. arreter clears the property and stops the server after each
 * test. Version checks are read back as broadcasts captured by Robolectric, and logs are read back
 * from the server's logs list.
 */
package fr.lanrora.lbe.sgu.tarot.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import serveur.ServeurTarot;

/**
 * Les services du jeu, pointés par la propriété tarot.serveur sur le serveur de remplacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesServeurTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ServeurTarot serveur;

	private void demarrer(String version) throws Exception {
		serveur = new ServeurTarot(0, version);
		System.setProperty("tarot.serveur", serveur.getAdresse());
	}

	@After
	public void arreter() {
		System.clearProperty("tarot.serveur");
		// Every test calls demarrer first, so serveur is set here.
		serveur.arreter();
	}

	/** Lance la vérification de version comme l'application et rend les réponses diffusées. */
	private List<Intent> verifierVersion() {
		// onHandleIntent is called directly on the test thread, so its broadcasts are already
		// captured when the call returns.
		Robolectric.buildIntentService(CheckVersionService.class).create().get().onHandleIntent(new Intent(app, CheckVersionService.class));
		return shadowOf(app).getBroadcastIntents();
	}

	private void envoyerLog(String log) {
		Intent intent = new Intent(app, LogService.class).putExtra(LogService.PARAM_LOG, log);
		Robolectric.buildIntentService(LogService.class, intent).create().get().onHandleIntent(intent);
	}

	@Test
	public void versionPlusRecenteSurLeServeur() throws Exception {
		demarrer("1.1");
		List<Intent> diffuses = verifierVersion();
		assertEquals(1, diffuses.size());
		assertEquals(CheckVersionService.class.getName(), diffuses.get(0).getAction());
		// A server version of 1.1 gives retour true, while 1.0 in the next test gives false.
		assertTrue(diffuses.get(0).getBooleanExtra("retour", false));
	}

	@Test
	public void versionPasPlusRecente() throws Exception {
		demarrer("1.0");
		List<Intent> diffuses = verifierVersion();
		assertEquals(1, diffuses.size());
		assertEquals(false, diffuses.get(0).getBooleanExtra("retour", true));
	}

	@Test
	public void logEnvoyeEtGardeParLeServeur() throws Exception {
		demarrer("1.0");
		// The accented and typographic characters check that the text reaches the server
		// unchanged.
		envoyerLog("Pli 1 : Vous joue 7:Pi, « été »");
		assertEquals(List.of("Pli 1 : Vous joue 7:Pi, « été »"), serveur.logs);
	}

	@Test
	public void sansReseauAucunAppel() throws Exception {
		demarrer("2.0");
		// With no active network, neither service calls the server: nothing is broadcast and no
		// log is kept.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		envoyerLog("perdu");
		assertTrue(verifierVersion().isEmpty());
		assertTrue(serveur.logs.isEmpty());
	}
}
