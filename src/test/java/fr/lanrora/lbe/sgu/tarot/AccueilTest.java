/*
 * Tests drive the home screen (Tarot) under Robolectric: they click its buttons or list rows,
 * drain the main looper, and check which dialog, toast or started Intent results. Saved games are
 * written beforehand through the GestionnaireBDD singleton, so the screens read them back from the
 * same database. ListPartieActivity is built on its own, either from the Intent the home screen
 * started or with none. The Intents it starts are still read from the home screen's shadow. The
 * idle and cliquer helpers drain the looper after each click, so posted work and new dialogs exist
 * before any assertion runs.
 */
package fr.lanrora.lbe.sgu.tarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

import fr.lanrora.lbe.sgu.tarot.activity.ListPartieActivity;
import fr.lanrora.lbe.sgu.tarot.activity.MultiJoueurActivity;
import fr.lanrora.lbe.sgu.tarot.activity.ParametreActivity;
import fr.lanrora.lbe.sgu.tarot.activity.StatsJeuActivity;
import fr.lanrora.lbe.sgu.tarot.activity.Table4JoueursActivity;
import fr.lanrora.lbe.sgu.tarot.activity.Table5JoueursActivity;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.bean.PartieBean;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.service.CheckVersionService;
import fr.lanrora.lbe.sgu.tarot.view.dialog.CreationPartieSoloDialog;
import fr.lanrora.lbe.sgu.tarot.view.dialog.EcrasementDialog;
import fr.lanrora.lbe.sgu.tarot.view.dialog.QuestionPartieSoloDialog;
import fr.lanrora.lbe.sgu.tarot.view.dialog.SuppressionPartieDialog;

/**
 * L'accueil lance depuis son Intent de lanceur, chacun de ses boutons, et la liste des parties sauvegardees.
 */
@RunWith(RobolectricTestRunner.class)
public class AccueilTest {

	/**
	 * Application context used by the helpers to reach the database and string resources.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Opens the screen as the launcher would, from the Intent the package manager resolves for
	 * this package. setup() takes it through create, start and resume.
	 */
	private Tarot ouvrirAccueil() {
		Intent lanceur = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		return Robolectric.buildActivity(Tarot.class, lanceur).setup().get();
	}

	/**
	 * Solo game: server id 0 leaves the bean unmarked as multi.
	 */
	private int sauverPartie(String nom, int nbJoueurs) {
		return sauverPartie(nom, nbJoueurs, 0);
	}

	/** Une partie multi porte l'id serveur idServeur (0 : partie solo). */
	private int sauverPartie(String nom, int nbJoueurs, int idServeur) {
		PartieBean p = new PartieBean();
		// The multi flag follows the server id: 77 gives a multi game, 0 a solo one.
		p.setMulti(idServeur != 0);
		p.setIdServeur(idServeur);
		p.setNomPartie(nom);
		// Every saved game is played by rounds, with 10 as its maximum-points value.
		p.setTypeVictoire(EnumTypePartie.MANCHES);
		p.setNbMaxPtsVictoire(10);
		List<Joueur> joueurs = new ArrayList<Joueur>();
		// Players are numbered from 0 to nbJoueurs-1 and named J0, J1 and so on.
		for (int i = 0; i < nbJoueurs; i++) {
			joueurs.add(new Joueur(i, "J" + i));
		}
		// The bean's id is read right after this call, so the call must have assigned it when
		// storing the game.
		GestionnaireBDD.getInstance().recevoirCarteMulti(ctx, p, joueurs);
		return p.getId();
	}

	/**
	 * Runs every task queued on the main looper, because the clicks post their work instead of
	 * running it inline.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * After the click, the looper is drained so the next dialog or started activity is visible to
	 * the assertions.
	 */
	private static void cliquer(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle();
	}

	@Test
	public void accueilSOuvreEtAnnonceUneNouvelleVersion() {
		Tarot accueil = ouvrirAccueil();
		// All nine home buttons must be displayed once setup has run.
		for (int id : new int[] { R.id.accueilJouer, R.id.accueilReprendre, R.id.accueilMulti, R.id.accueilParametres,
				R.id.accueilStats, R.id.accueilScenarios, R.id.accueilHautsFaits, R.id.accueilClassements,
				R.id.accueilConnexion }) {
			assertTrue(accueil.findViewById(id).isShown());
		}
		// Opening the screen starts the version check service before any button is clicked.
		assertEquals(CheckVersionService.class.getName(),
				shadowOf(accueil).getNextStartedService().getComponent().getClassName());
		// Parallel arrays: the button at index i must start the screen at index i. Each
		// getNextStartedActivity call consumes one Intent, so each check must follow its own
		// click.
		int[] boutons = { R.id.accueilMulti, R.id.accueilParametres, R.id.accueilStats };
		Class<?>[] ecrans = { MultiJoueurActivity.class, ParametreActivity.class, StatsJeuActivity.class };
		for (int i = 0; i < boutons.length; i++) {
			accueil.findViewById(boutons[i]).performClick();
			assertEquals(ecrans[i].getName(), shadowOf(accueil).getNextStartedActivity().getComponent().getClassName());
		}

		// The screen reacts to a broadcast whose action is the service class name. With "retour"
		// false no alert appears; with true the new-version message appears.
		ctx.sendBroadcast(new Intent(CheckVersionService.class.getName()).putExtra("retour", false));
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ctx.sendBroadcast(new Intent(CheckVersionService.class.getName()).putExtra("retour", true));
		idle();
		assertEquals(ctx.getString(R.string.accueil_nouvelle_version),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void jouerSansPartieOuvreLaCreationPuisLaTable() {
		Tarot accueil = ouvrirAccueil();
		accueil.findViewById(R.id.accueilJouer).performClick();
		idle();

		Dialog creation = ShadowDialog.getLatestDialog();
		assertTrue(creation instanceof CreationPartieSoloDialog);
		((Spinner) creation.findViewById(R.id.typePartieChoix)).setSelection(EnumTypePartie.POINTS.ordinal());
		((EditText) creation.findViewById(R.id.typePartieNb)).setText("500");
		((RadioButton) creation.findViewById(R.id.radio5Joueurs)).setChecked(true);
		cliquer(creation, R.id.creerPartieOK);

		assertFalse(creation.isShowing());
		Intent table = shadowOf(accueil).getNextStartedActivity();
		assertEquals(Table5JoueursActivity.class.getName(), table.getComponent().getClassName());
		assertEquals(EnumTypePartie.POINTS, table.getSerializableExtra("typePartie"));
		assertEquals(500, table.getIntExtra("nbTypePartie", 0));
	}

	@Test
	public void jouerAvecUnePartieDeMemeTailleDemandeLEcrasement() {
		// A saved four-player game makes Jouer ask first. Choosing to create, then picking four
		// players, leads to an overwrite confirmation instead of a table.
		sauverPartie("Partie à 4", 4);
		Tarot accueil = ouvrirAccueil();
		accueil.findViewById(R.id.accueilJouer).performClick();
		idle();

		Dialog question = ShadowDialog.getLatestDialog();
		assertTrue(question instanceof QuestionPartieSoloDialog);
		cliquer(question, R.id.buttonCreerPartie);
		assertFalse(question.isShowing());

		Dialog creation = ShadowDialog.getLatestDialog();
		assertTrue(creation instanceof CreationPartieSoloDialog);
		((RadioButton) creation.findViewById(R.id.radio4Joueurs)).setChecked(true);
		cliquer(creation, R.id.creerPartieOK);

		Dialog ecrasement = ShadowDialog.getLatestDialog();
		assertTrue(ecrasement instanceof EcrasementDialog);
		// No table starts until the overwrite is confirmed.
		assertNull(shadowOf(accueil).getNextStartedActivity());
		cliquer(ecrasement, R.id.ecraserPartieOK);

		// Confirming deletes the saved four-player game. Since no type was chosen in the dialog,
		// the new table receives MANCHES.
		assertEquals(0, GestionnaireBDD.getInstance().getPartiesNbJoueurs(ctx, 4).size());
		Intent table = shadowOf(accueil).getNextStartedActivity();
		assertEquals(Table4JoueursActivity.class.getName(), table.getComponent().getClassName());
		assertEquals(EnumTypePartie.MANCHES, table.getSerializableExtra("typePartie"));
	}

	@Test
	public void reprendreListeLesPartiesEtEnRepriseUne() {
		int id = sauverPartie("Partie du mardi", 4);
		Tarot accueil = ouvrirAccueil();
		accueil.findViewById(R.id.accueilReprendre).performClick();
		idle();

		Intent versListe = shadowOf(accueil).getNextStartedActivity();
		assertEquals(ListPartieActivity.class.getName(), versListe.getComponent().getClassName());
		ListPartieActivity liste = Robolectric.buildActivity(ListPartieActivity.class, versListe).setup().get();
		ListView vue = (ListView) liste.findViewById(R.id.listePartie);
		// Each list row starts with the game's name, then a newline and the player count, e.g. "4
		// joueurs".
		assertTrue(vue.getItemAtPosition(0).toString().startsWith("Partie du mardi\n4 joueurs"));

		// Tapping the row finishes the list and starts the four-player table with "type" 1 and
		// "idpartie" equal to the saved id.
		vue.performItemClick(null, 0, 0);
		idle();
		assertTrue(liste.isFinishing());
		Intent table = shadowOf(accueil).getNextStartedActivity();
		assertEquals(Table4JoueursActivity.class.getName(), table.getComponent().getClassName());
		assertEquals(1, table.getIntExtra("type", 0));
		assertEquals(id, table.getIntExtra("idpartie", 0));
	}

	@Test
	public void reprendreUnePartieMultiOuvreSaTableAvecSonIdServeur() {
		// Server id 77 makes this a multi game. The table then receives "type" 2 and
		// "idpartiemulti" 77.
		sauverPartie("Partie en ligne", 5, 77);
		Tarot accueil = ouvrirAccueil();
		ListPartieActivity liste = Robolectric.buildActivity(ListPartieActivity.class).setup().get();
		((ListView) liste.findViewById(R.id.listePartie)).performItemClick(null, 0, 0);
		idle();
		Intent table = shadowOf(accueil).getNextStartedActivity();
		assertEquals(Table5JoueursActivity.class.getName(), table.getComponent().getClassName());
		assertEquals(2, table.getIntExtra("type", 0));
		assertEquals(77, table.getIntExtra("idpartiemulti", 0));
	}

	@Test
	public void renommerPuisSupprimerLesParties() {
		// Two games, with 3 and 5 players. The list order is not assumed, so the position of
		// "Ancienne" is computed.
		int id = sauverPartie("Ancienne", 3);
		sauverPartie("Autre", 5);
		ListPartieActivity liste = Robolectric.buildActivity(ListPartieActivity.class).setup().get();
		ListView vue = (ListView) liste.findViewById(R.id.listePartie);
		assertEquals(2, vue.getCount());

		int position = vue.getItemAtPosition(0).toString().startsWith("Ancienne") ? 0 : 1;
		// A long click opens SuppressionPartieDialog, which handles both renaming and deleting.
		vue.getOnItemLongClickListener().onItemLongClick(vue, null, position, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof SuppressionPartieDialog);
		((EditText) d.findViewById(R.id.renamePartie)).setText("Nouvelle");
		cliquer(d, R.id.buttonrenommer);
		// The rename reaches the database, and the same list row shows the new name.
		assertEquals("Nouvelle", nomPartie(id));
		assertTrue(vue.getItemAtPosition(position).toString().startsWith("Nouvelle\n3 joueurs"));

		vue.getOnItemLongClickListener().onItemLongClick(vue, null, position, 0);
		cliquer(ShadowDialog.getLatestDialog(), R.id.buttonsupprimer);
		// Deleting one of two games leaves the list open with one row. Deleting the last one
		// finishes the activity.
		assertEquals(1, GestionnaireBDD.getInstance().getParties(ctx).size());
		assertEquals(1, vue.getCount());
		assertFalse(liste.isFinishing());

		vue.getOnItemLongClickListener().onItemLongClick(vue, null, 0, 0);
		cliquer(ShadowDialog.getLatestDialog(), R.id.buttonsupprimer);
		assertEquals(0, GestionnaireBDD.getInstance().getParties(ctx).size());
		assertTrue(liste.isFinishing());
	}

	/**
	 * Scans every saved game for the id and returns null when none matches.
	 */
	private String nomPartie(int id) {
		for (PartieBean p : GestionnaireBDD.getInstance().getParties(ctx)) {
			if (p.getId() == id) {
				return p.getNomPartie();
			}
		}
		return null;
	}

	@Test
	public void reprendreSansPartieAfficheUnToast() {
		Tarot accueil = ouvrirAccueil();
		accueil.findViewById(R.id.accueilReprendre).performClick();
		idle();
		assertEquals(ctx.getString(R.string.reprise_aucune_partie), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(accueil).getNextStartedActivity());
	}

	@Test
	public void hautsFaitsEtClassementsAvantEtApresConnexion() {
		Tarot accueil = ouvrirAccueil();
		ShadowActivity ombre = shadowOf(accueil);
		for (int id : new int[] { R.id.accueilHautsFaits, R.id.accueilClassements }) {
			accueil.findViewById(id).performClick();
			assertEquals("SignIn first..", ShadowToast.getTextOfLatestToast());
		}
		assertNull(ombre.getNextStartedActivity());

		Button connexion = (Button) accueil.findViewById(R.id.accueilConnexion);
		connexion.performClick();
		idle();
		assertEquals(ctx.getString(R.string.accueil_connecte), connexion.getText().toString());
		assertFalse(connexion.isEnabled());

		accueil.findViewById(R.id.accueilHautsFaits).performClick();
		// getNextStartedActivityForResult consumes one entry, so each click is checked immediately
		// after it.
		ShadowActivity.IntentForResult hautsFaits = ombre.getNextStartedActivityForResult();
		assertEquals(Games.Achievements.ACTION_AFFICHER, hautsFaits.intent.getAction());
		assertEquals(404, hautsFaits.requestCode);
		accueil.findViewById(R.id.accueilClassements).performClick();
		ShadowActivity.IntentForResult classements = ombre.getNextStartedActivityForResult();
		assertEquals(Games.Leaderboards.ACTION_AFFICHER, classements.intent.getAction());
		assertEquals(405, classements.requestCode);
	}
}
