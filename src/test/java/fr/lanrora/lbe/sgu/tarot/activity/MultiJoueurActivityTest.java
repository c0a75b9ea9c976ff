/*
 * Opens the multiplayer lobby against a ServeurTarot created for each test, whose address is
 * published in the tarot.serveur system property. WebService calls act as the other players on
 * that server. Before each test, AsyncTasks are made to run inline, the card image cache is reset
 * and Play Games is connected; after each test the property is cleared and the server stopped.
 * Tabs are found by their fragment's "type" argument. Table tests advance the looper clock one
 * second at a time so the table polls the server.
 */
package fr.lanrora.lbe.sgu.tarot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.bean.PartieBean;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.game.GooglePlayContext;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.utils.displayImages.BitmapCache;
import fr.lanrora.lbe.sgu.tarot.view.CustomImageView;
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
		// Fresh server per test. Its address is set before any screen opens.
		serveur = new ServeurTarot(0, "1.0");
		System.setProperty("tarot.serveur", serveur.getAdresse());
		// AsyncTasks run on the calling thread, so each web call finishes within the click that
		// starts it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Aucune partie solo n'a encore chargé les images des cartes.
		Field cache = BitmapCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		cache.set(null, null);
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
		// Built from an explicit Intent.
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

	/**
	 * Returns an empty list when the adapter is still null.
	 */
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
		((EditText) creation.findViewById(R.id.editNom)).setText("Partie de Noël");
		((EditText) creation.findViewById(R.id.editPassword)).setText("été");
		((Spinner) creation.findViewById(R.id.spinnerNbJoueurs)).setSelection(1);
		creation.findViewById(R.id.multicreer).performClick();
		idle();

		ListView rejointes = liste(salon, ListePartieMultiFragment.REJOINTE);
		assertEquals(List.of("Partie de Noël"), noms(rejointes));
		PartieBean p = (PartieBean) rejointes.getAdapter().getItem(0);
		assertEquals(4, p.getNbJoueurs());
		assertEquals(1, p.getNbInscrits());
		assertTrue(noms(liste(salon, ListePartieMultiFragment.A_REJOINDRE)).isEmpty());
	}

	/**
	 * Clicks the first row of the to-join tab, types the password in the join dialog and
	 * validates.
	 */
	private void rejoindre(ListView aRejoindre, String mdp) {
		shadowOf(aRejoindre).performItemClick(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.rejoindrePassword)).setText(mdp);
		dialog.findViewById(R.id.multirejoindrevalider).performClick();
		idle();
	}

	@Test
	public void partieDUnAutreJoueurRejointeAvecSonMotDePasse() throws Exception {
		// A wrong password gives the refused toast, no joined game, and "unknown" for server id 1
		// in the local database. The right password moves the game to the joined tab with 2
		// players and stores its name.
		WebService.creerPartie("Partie de Bob", "3", "secret", "idBob", "Bob");
		MultiJoueurActivity salon = ouvrirSalon();
		ListView aRejoindre = liste(salon, ListePartieMultiFragment.A_REJOINDRE);
		assertEquals(List.of("Partie de Bob"), noms(aRejoindre));
		assertTrue(noms(liste(salon, ListePartieMultiFragment.REJOINTE)).isEmpty());

		rejoindre(aRejoindre, "faux");
		assertEquals(app.getString(R.string.multi_partie_refusee), ShadowToast.getTextOfLatestToast());
		assertTrue(noms(liste(salon, ListePartieMultiFragment.REJOINTE)).isEmpty());
		assertEquals("unknown", GestionnaireBDD.getInstance().getPartieNameByIdServeur(app, 1));

		rejoindre(aRejoindre, "secret");
		assertEquals(app.getString(R.string.multi_partie_rejointe), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Partie de Bob"), noms(liste(salon, ListePartieMultiFragment.REJOINTE)));
		assertEquals(2, ((PartieBean) liste(salon, ListePartieMultiFragment.REJOINTE).getAdapter().getItem(0)).getNbInscrits());
		assertTrue(noms(aRejoindre).isEmpty());
		assertEquals("Partie de Bob", GestionnaireBDD.getInstance().getPartieNameByIdServeur(app, 1));
	}

	/** Laisse la table demander ses actions au serveur, une toutes les trois secondes, jusqu'à ce qu'elle montre ce qui est attendu. */
	private static void attendre(BooleanSupplier attendu) {
		// Up to 20 passes, each advancing the looper clock by one second, then asserts the
		// condition.
		for (int i = 0; i < 20 && !attendu.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertTrue(attendu.getAsBoolean());
	}

	/** Attend son tour, puis joue la première carte permise de la main. */
	private static CustomImageView jouerUneCartePermise(AbstractTableJeuActivity table) {
		attendre(() -> table.controller.getJouable());
		// Takes the first hand card marked playable, in layout order.
		CustomImageView jouee = null;
		for (int i = 0; jouee == null; i++) {
			CustomImageView vue = (CustomImageView) table.getMainLayout().getChildAt(i);
			jouee = vue.getCarte().isJouable() ? vue : null;
		}
		jouee.performClick();
		idle();
		return jouee;
	}

	@Test
	public void partieRejointeRepriseSuitLeServeur() throws Exception {
		// The Play Games player id is used to register the player in the server game.
		String moi = Games.Players.getCurrentPlayerId(GooglePlayContext.getInstance().getApi());
		WebService.creerPartie("Partie à trois", "3", "", "idBob", "Bob");
		WebService.rejoindrePartie("1", "", moi, "Vous");
		MultiJoueurActivity salon = ouvrirSalon();
		shadowOf(liste(salon, ListePartieMultiFragment.REJOINTE)).performItemClick(0);
		Intent lancement = shadowOf(salon).getNextStartedActivity();
		assertEquals(Table3JoueursActivity.class.getName(), lancement.getComponent().getClassName());

		AbstractTableJeuActivity table = Robolectric.buildActivity(Table3JoueursActivity.class, lancement).setup().get();
		idle();
		TextView explication = (TextView) table.findViewById(R.id.explication);
		// With two of three seats taken, the table waits for one more player.
		assertEquals("En attente de 1 joueur(s)", explication.getText().toString());

		// Cy arrive : le serveur donne les trois mains, la table garde et dessine celle du joueur (serveur : siège 1),
		// assis en bas ; Cy et Bob suivent autour de la table. Bob enchérit le premier.
		WebService.rejoindrePartie("1", "", "idCy", "Cy");
		attendre(() -> explication.getText().toString().equals("En attente de Bob"));
		assertEquals(24, table.getMainLayout().getChildCount());
		assertNotNull(((BitmapDrawable) ((CustomImageView) table.getMainLayout().getChildAt(0)).getDrawable()).getBitmap());
		assertEquals(List.of("Vous", "Cy", "Bob"), List.of(titre(table, R.id.j0Titre), titre(table, R.id.j1Titre), titre(table, R.id.j2Titre)));
		// Once this PRISE bid reaches the table, it prompts the player to bid and shows one
		// tooltip in the J2 frame.
		WebService.encherir(EnumEnchere.PRISE, 1, 0);
		attendre(() -> explication.getText().toString().equals(app.getString(R.string.explication_enchere)));
		assertEquals(1, ((ViewGroup) table.findViewById(R.id.tooltipframelayoutJ2)).getChildCount());
		// La prise de Bob compte : une prise est refusée, la garde acceptée.
		GridView grille = (GridView) table.findViewById(R.id.gridViewChoix);
		grille.performItemClick(null, EnumEnchere.PRISE.ordinal(), 0);
		// The grid staying visible is how the refused bid shows.
		assertEquals(View.VISIBLE, grille.getVisibility());
		grille.performItemClick(null, EnumEnchere.GARDE.ordinal(), 0);
		WebService.encherir(EnumEnchere.PASSE, 1, 2);

		// Le joueur prend : il voit le chien puis écarte six cartes ni rois ni atouts.
		attendre(() -> table.findViewById(R.id.boutonValider).getVisibility() == View.VISIBLE);
		table.findViewById(R.id.boutonValider).performClick();
		idle();
		// Selects, in layout order, the first six cards that are neither trumps nor value 14. The
		// hand grows to 30 with the dog and drops back to 24 after validating.
		for (int i = 0, levees = 0; levees < 6; i++) {
			CustomImageView vue = (CustomImageView) table.getMainLayout().getChildAt(i);
			if (vue.getCarte().getCouleur() != EnumCouleur.ATOUT && vue.getCarte().getValeur() != 14) {
				vue.performClick();
				levees++;
			}
		}
		table.findViewById(R.id.boutonValider).performClick();
		assertEquals(24, table.getMainLayout().getChildCount());

		// Bob entame ; le joueur joue une carte permise, que le serveur reçoit.
		attendre(() -> explication.getText().toString().equals("En attente de Bob"));
		WebService.jouerCarte(new Carte(EnumCouleur.COEUR, 1, 0), 1, 0, false);
		CustomImageView jouee = jouerUneCartePermise(table);
		// Two cards on the table: the opening lead and the player's card.
		assertEquals(2, table.getTableLayout().getChildCount());
		// La carte de Bob est posée à gauche du centre, devant son siège.
		assertTrue(((ViewGroup.MarginLayoutParams) table.getTableLayout().getChildAt(0).getLayoutParams()).leftMargin
				< table.getTableLayout().getWidth() / 2 - table.getLongueurCarte());
		// The server's action log must hold the player's card encoded as value, colon, then the
		// colour's server code.
		assertTrue(WebService.recupActionFromServeur(1).contains("\"idJoueur\":1,\"nomJoueur\":\"Vous\",\"idServeur\":1,\"cartes\":\""
				+ jouee.getCarte().getValeur() + ":" + jouee.getCarte().getCouleur().getCodeServeur() + "\""));

		// Cy finit le pli ; quand Bob entame le suivant, la table est débarrassée du premier.
		WebService.jouerCarte(new Carte(EnumCouleur.COEUR, 2, 0), 1, 2, false);
		// The third card brings the count to 3. The next lead clears the trick, leaving 1.
		attendre(() -> table.getTableLayout().getChildCount() == 3);
		WebService.jouerCarte(new Carte(EnumCouleur.PIQUE, 1, 0), 1, 0, false);
		attendre(() -> table.getTableLayout().getChildCount() == 1);

		// Les autres plis jusqu'à la fin de la manche ; sa dernière carte jouée, le serveur redonne et la table suit.
		for (int pli = 2; pli <= 24; pli++) {
			jouerUneCartePermise(table);
			WebService.jouerCarte(new Carte(EnumCouleur.PIQUE, 2, 0), 1, 2, false);
			if (pli < 24) {
				WebService.jouerCarte(new Carte(EnumCouleur.PIQUE, 1, 0), 1, 0, false);
			}
		}
		// After the 24th trick the server deals again: full hand and empty table.
		attendre(() -> table.getMainLayout().getChildCount() == 24 && table.getTableLayout().getChildCount() == 0);
		attendre(() -> explication.getText().toString().equals("En attente de Bob"));
	}

	private static String titre(Activity table, int id) {
		return ((TextView) table.findViewById(id)).getText().toString();
	}

	@Test
	public void tableRouverteRetrouveLaMainGardee() throws Exception {
		String moi = Games.Players.getCurrentPlayerId(GooglePlayContext.getInstance().getApi());
		WebService.creerPartie("Partie à trois", "3", "", moi, "Vous");
		WebService.rejoindrePartie("1", "", "idBob", "Bob");
		WebService.rejoindrePartie("1", "", "idCy", "Cy");
		MultiJoueurActivity salon = ouvrirSalon();
		shadowOf(liste(salon, ListePartieMultiFragment.REJOINTE)).performItemClick(0);
		Intent lancement = shadowOf(salon).getNextStartedActivity();
		AbstractTableJeuActivity table = Robolectric.buildActivity(Table3JoueursActivity.class, lancement).setup().get();
		attendre(() -> table.getMainLayout().getChildCount() == 24);
		table.finish();

		// Le serveur ne redonne pas les cartes : la table rouverte reprend les joueurs et la main gardés.
		AbstractTableJeuActivity rouverte = Robolectric.buildActivity(Table3JoueursActivity.class, lancement).setup().get();
		attendre(() -> rouverte.getMainLayout().getChildCount() == 24);
		assertEquals("Bob", ((TextView) rouverte.findViewById(R.id.j1Titre)).getText().toString());
		assertEquals(((CustomImageView) table.getMainLayout().getChildAt(0)).getCarte().toString(),
				((CustomImageView) rouverte.getMainLayout().getChildAt(0)).getCarte().toString());
	}

	@Test
	public void sansReseauErreurDeConnexion() {
		// With no active network, opening the lobby shows the connection error alert.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ouvrirSalon();
		AlertDialog erreur = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connexion", shadowOf(erreur).getTitle());
		assertEquals("Impossible de se connecter à internet", shadowOf(erreur).getMessage());
	}
}
