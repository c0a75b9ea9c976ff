/*
 * Drives the settings screen the way a user would: it opens the screen through the home
 * controller, finds each setting's row by the start of its label, clicks the row to open the edit
 * dialog, changes the editor widget, presses save, and reads the stored value back through
 * GestionnaireBDD. The helpers have to be called in that order, because editer and sauver both act
 * on the latest dialog Robolectric recorded. The second test checks that a new player name takes
 * effect, together with a statistics reset, only when the confirmation is accepted.
 */
package fr.lanrora.lbe.sgu.tarot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.Tarot;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.controller.TarotController;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.EnumStatistiquesJeu;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.StatistiquesJeu;

/**
 * L'écran des paramètres ouvert depuis l'accueil : chaque sorte de paramètre modifiée, enregistrée et
 * relue comme la partie la relit (GestionnaireBDD, comme PartieAndroid).
 */
@RunWith(RobolectricTestRunner.class)
public class ParametreActivityTest {

	/**
	 * Starts the home activity, asks its controller to show the settings, then builds the settings
	 * activity from the intent that the home activity recorded as started, since Robolectric only
	 * records that intent and does not launch it.
	 */
	private ParametreActivity ouvrir() {
		Tarot accueil = Robolectric.buildActivity(Tarot.class).setup().get();
		new TarotController(accueil).afficherParametres();
		return Robolectric.buildActivity(ParametreActivity.class, shadowOf(accueil).getNextStartedActivity()).setup().get();
	}

	/** La ligne qui commence par ce libellé. */
	private TextView ligne(ParametreActivity ecran, String libelle) {
		// Every child of the layout is cast to TextView, so rows are assumed to be text views
		// only; the first row whose text starts with the label wins, so a short label such as
		// "Délai" matches the first row that begins that way.
		LinearLayout layout = (LinearLayout) ecran.findViewById(R.id.parametreLayout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			TextView t = (TextView) layout.getChildAt(i);
			if (t.getText().toString().startsWith(libelle)) {
				return t;
			}
		}
		// A missing row gives null, which the first test uses to check that a row is hidden.
		return null;
	}

	/** Ouvre le dialogue de la ligne et rend son éditeur. */
	private View editer(ParametreActivity ecran, String libelle) {
		// Clicking the row opens the dialog; its editor is child 0 of the modification layout, and
		// callers cast it to the widget of that setting's type (EditText, CheckBox or Spinner).
		ligne(ecran, libelle).performClick();
		Dialog dialogue = ShadowDialog.getLatestDialog();
		return ((LinearLayout) dialogue.findViewById(R.id.parametreModifLayout)).getChildAt(0);
	}

	private void sauver() {
		ShadowDialog.getLatestDialog().findViewById(R.id.parametreButtonSauver).performClick();
		// The save may post work to the main looper, so the looper is drained before any value or
		// row text is read back.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String valeur(Context ctx, String nom) {
		// Reads the raw stored string by key, the same way the game reads it.
		return GestionnaireBDD.getInstance().getValeurParametre(ctx, nom);
	}

	@Test
	public void chaqueSorteDeParametreModifieeEtRelueParLaPartie() {
		ParametreActivity ecran = ouvrir();
		assertNotNull(ligne(ecran, "Joueur"));
		assertNotNull(ligne(ecran, "Intelligence artificielle"));
		// With nothing changed, difficulty shows as Normale, and the row "Proposer de changer la
		// difficulté" is not listed at all.
		assertEquals("Difficulté des IA : Normale", ligne(ecran, "Difficulté des IA").getText().toString());
		assertNull(ligne(ecran, "Proposer de changer la difficulté"));

		// Texte : coupé à R.integer.nbLettreIA lettres
		((EditText) editer(ecran, "Nom de l'IA 1")).setText("Bernadette-Chantal");
		sauver();
		// "Bernadette-Chantal" has 18 characters and only the first 12, "Bernadette-C", are
		// stored, so the limit read from R.integer.nbLettreIA is 12 here.
		assertEquals("Bernadette-C", GestionnaireBDD.getInstance().getNomIa(ecran, 1));

		// Nombre, puis nombre vide : 1
		((EditText) editer(ecran, "Délai")).setText("4");
		sauver();
		assertEquals("4", valeur(ecran, "parametre.delai.affichage"));
		assertEquals("Délai d'affichage des cartes jouées : 4 s", ligne(ecran, "Délai").getText().toString());
		((EditText) editer(ecran, "Délai")).setText("");
		sauver();
		// An empty number is stored as "1", not as an empty string.
		assertEquals("1", valeur(ecran, "parametre.delai.affichage"));

		// Booléen
		((CheckBox) editer(ecran, "Activer les misères")).setChecked(false);
		sauver();
		assertEquals("false", valeur(ecran, "parametre.jeu.activation.miseres"));
		assertEquals("Activer les misères : non", ligne(ecran, "Activer les misères").getText().toString());

		// Difficulté : enregistrée par son coef
		((Spinner) editer(ecran, "Difficulté des IA")).setSelection(2);
		sauver();
		// Spinner position 2 is stored as "3" and its row reads "Difficile", so the stored value
		// is the coefficient, not the position.
		assertEquals("3", valeur(ecran, "parametre.ia.nom.difficulte"));
		assertEquals("Difficulté des IA : Difficile", ligne(ecran, "Difficulté des IA").getText().toString());

		// Risque : enregistré par sa prise de risque
		((Spinner) editer(ecran, "Prise de risque des IA")).setSelection(4);
		sauver();
		// Position 4 is stored as "6": the risk value, not the index, goes to the database.
		assertEquals("6", valeur(ecran, "parametre.ia.nom.risque"));
		assertEquals("Prise de risque des IA : Téméraire", ligne(ecran, "Prise de risque des IA").getText().toString());
	}

	@Test
	public void nouveauNomDuJoueurRemetLesStatistiquesAZeroSiAccepte() {
		ParametreActivity ecran = ouvrir();
		// One win is recorded before the rename so that a reset can be seen on this counter.
		StatistiquesJeu stat = GestionnaireBDD.getInstance().getStatistiquesJeu(ecran, EnumStatistiquesJeu.NB_VICTOIRES.getId());
		stat.incrementerStat();
		GestionnaireBDD.getInstance().majStatistiquesJeu(ecran, stat);

		((EditText) editer(ecran, "Votre nom")).setText("Marie");
		sauver();
		// Refusing the reset cancels the rename too: the name stays "Vous" and the win count stays
		// at 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.razStatsKO).performClick();
		assertEquals("Vous", valeur(ecran, "parametre.joueur.nom"));
		assertEquals(1, GestionnaireBDD.getInstance().getStatistiquesJeu(ecran, EnumStatistiquesJeu.NB_VICTOIRES.getId()).getValeur());

		((EditText) editer(ecran, "Votre nom")).setText("Marie");
		sauver();
		// Accepting stores the name, refreshes the row text and sets the win count back to 0.
		ShadowDialog.getLatestDialog().findViewById(R.id.razStatsOK).performClick();
		assertEquals("Marie", valeur(ecran, "parametre.joueur.nom"));
		assertEquals("Votre nom : Marie", ligne(ecran, "Votre nom").getText().toString());
		assertEquals(0, GestionnaireBDD.getInstance().getStatistiquesJeu(ecran, EnumStatistiquesJeu.NB_VICTOIRES.getId()).getValeur());
	}
}
