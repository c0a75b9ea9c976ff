package fr.lanrora.lbe.sgu.tarot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.bean.PartieBean;
import fr.lanrora.lbe.sgu.tarot.game.GooglePlayContext;
import fr.lanrora.lbe.sgu.tarot.view.fragment.ListePartieMultiFragment;
import fr.lanrora.lbe.sgu.tarot.ws.WebService;
import serveur.ServeurTarot;

/**
 * Le salon multijoueur ouvert comme l'accueil l'ouvre, contre le serveur de remplacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiJoueurActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ServeurTarot serveur;

	@Before
	public void demarrer() throws Exception {
		serveur = new ServeurTarot(0, "1.0");
		System.setProperty("tarot.serveur", serveur.getAdresse());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Le joueur connecté aux services Play Jeux, comme depuis l'accueil.
		GooglePlayContext.getInstance().init(Robolectric.buildActivity(Activity.class).get());
		GooglePlayContext.getInstance().getApi().connect();
		idle();
	}

	@After
	public void arreter() {
		System.clearProperty("tarot.serveur");
		serveur.arreter();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MultiJoueurActivity ouvrirSalon() {
		MultiJoueurActivity salon = Robolectric.buildActivity(MultiJoueurActivity.class, new Intent(app, MultiJoueurActivity.class)).setup().get();
		idle();
		return salon;
	}

	/** La liste affichée par l'onglet du type donné. */
	private static ListView liste(MultiJoueurActivity salon, int type) {
		for (Fragment f : salon.getSupportFragmentManager().getFragments()) {
			if (f != null && f.getArguments().getInt("type") == type) {
				return (ListView) f.getView().findViewById(R.id.multiListPartie);
			}
		}
		throw new AssertionError("onglet absent : " + type);
	}

	private static List<String> noms(ListView lv) {
		List<String> noms = new ArrayList<String>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			noms.add(((PartieBean) lv.getAdapter().getItem(i)).getNomPartie());
		}
		return noms;
	}

	@Test
	public void partieCreeeVueParmiLesPartiesRejointes() {
		MultiJoueurActivity salon = ouvrirSalon();
		salon.findViewById(R.id.multiCreerPartie).performClick();
		Dialog creation = ShadowDialog.getLatestDialog();
		((EditText) creation.findViewById(R.id.editNom)).setText("Partie du soir");
		((EditText) creation.findViewById(R.id.editPassword)).setText("été");
		((Spinner) creation.findViewById(R.id.spinnerNbJoueurs)).setSelection(1);
		creation.findViewById(R.id.multicreer).performClick();
		idle();

		ListView rejointes = liste(salon, ListePartieMultiFragment.REJOINTE);
		assertEquals(List.of("Partie du soir"), noms(rejointes));
		PartieBean p = (PartieBean) rejointes.getAdapter().getItem(0);
		assertEquals(4, p.getNbJoueurs());
		assertEquals(1, p.getNbInscrits());
		assertTrue(noms(liste(salon, ListePartieMultiFragment.A_REJOINDRE)).isEmpty());
	}

	private void rejoindre(ListView aRejoindre, String mdp) {
		shadowOf(aRejoindre).performItemClick(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.rejoindrePassword)).setText(mdp);
		dialog.findViewById(R.id.multirejoindrevalider).performClick();
		idle();
	}

	@Test
	public void partieDUnAutreJoueurRejointeAvecSonMotDePasse() throws Exception {
		WebService.creerPartie("Partie de Bob", "3", "secret", "idBob", "Bob");
		MultiJoueurActivity salon = ouvrirSalon();
		ListView aRejoindre = liste(salon, ListePartieMultiFragment.A_REJOINDRE);
		assertEquals(List.of("Partie de Bob"), noms(aRejoindre));
		assertTrue(noms(liste(salon, ListePartieMultiFragment.REJOINTE)).isEmpty());

		rejoindre(aRejoindre, "faux");
		assertEquals(app.getString(R.string.multi_partie_refusee), ShadowToast.getTextOfLatestToast());
		assertTrue(noms(liste(salon, ListePartieMultiFragment.REJOINTE)).isEmpty());

		rejoindre(aRejoindre, "secret");
		assertEquals(app.getString(R.string.multi_partie_rejointe), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Partie de Bob"), noms(liste(salon, ListePartieMultiFragment.REJOINTE)));
		assertEquals(2, ((PartieBean) liste(salon, ListePartieMultiFragment.REJOINTE).getAdapter().getItem(0)).getNbInscrits());
		assertTrue(noms(aRejoindre).isEmpty());
	}

	@Test
	public void partieRejointeRepriseSuitLeServeur() throws Exception {
		String moi = Games.Players.getCurrentPlayerId(GooglePlayContext.getInstance().getApi());
		WebService.creerPartie("Partie à trois", "3", "", moi, "Vous");
		MultiJoueurActivity salon = ouvrirSalon();
		shadowOf(liste(salon, ListePartieMultiFragment.REJOINTE)).performItemClick(0);
		Intent lancement = shadowOf(salon).getNextStartedActivity();
		assertEquals(Table3JoueursActivity.class.getName(), lancement.getComponent().getClassName());

		AbstractTableJeuActivity table = Robolectric.buildActivity(Table3JoueursActivity.class, lancement).setup().get();
		idle();
		TextView explication = (TextView) table.findViewById(R.id.explication);
		assertEquals("En attente de 2 joueur(s)", explication.getText().toString());

		// Les deux autres joueurs arrivent : le serveur donne, la table reçoit la main du joueur puis son tour d'enchérir.
		WebService.rejoindrePartie("1", "", "idBob", "Bob");
		WebService.rejoindrePartie("1", "", "idCy", "Cy");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(24, table.getMainLayout().getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(24, table.getMainLayout().getChildCount());
		assertEquals(app.getString(R.string.explication_enchere), explication.getText().toString());
	}

	@Test
	public void sansReseauErreurDeConnexion() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ouvrirSalon();
		AlertDialog erreur = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connexion", shadowOf(erreur).getTitle());
		assertEquals("Impossible de se connecter à internet", shadowOf(erreur).getMessage());
	}
}
