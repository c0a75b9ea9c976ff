/*
 * Exercises GestionnaireBDD on the database the app gets under Robolectric: the seeded parameters
 * and statistics, updates read back, a game saved twice on one row, an announcement saved again,
 * and the string resources that enums and parameters name. Each value written is checked through a
 * fresh read, not through the object that was changed.
 */
package fr.lanrora.lbe.sgu.tarot.bdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import fr.lanrora.lbe.sgu.tarot.debug.PartieData;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.PartieAndroid;
import fr.lanrora.lbe.sgu.tarot.parametre.Parametre;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.EnumStatistiquesJeu;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.StatistiquesJeu;

/**
 * La base créée et remplie par TarotOpenHelper, relue par les repositories, et les textes que le code
 * retrouve par leur nom.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDeDonneesTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void parametresEtStatistiquesInitiaux() {
		GestionnaireBDD bdd = GestionnaireBDD.getInstance();
		// Thirteen parameters are seeded; the last test loops over this same list.
		assertEquals(13, bdd.getAllParametres(ctx).size());
		assertEquals("Vous", bdd.getValeurParametre(ctx, "parametre.joueur.nom"));
		assertEquals("IA2", bdd.getNomIa(ctx, 2));
		// An unknown name yields the empty string rather than null or an exception.
		assertEquals("", bdd.getValeurParametre(ctx, "parametre.inconnu"));

		// A parameter is changed by finding it in the full list, setting its value and writing it
		// back with majParametre.
		for (Parametre lu : bdd.getAllParametres(ctx)) {
			if (lu.getNom().equals("parametre.joueur.nom")) {
				lu.setValue("Marie");
				bdd.majParametre(ctx, lu);
			}
		}
		assertEquals("Marie", bdd.getValeurParametre(ctx, "parametre.joueur.nom"));

		StatistiquesJeu stat = bdd.getStatistiquesJeu(ctx, EnumStatistiquesJeu.NB_PARTIES_A_4.getId());
		assertEquals(0, stat.getValeur());
		// incrementerStat only changes the object; the count reaches the database through
		// majStatistiquesJeu, as the reread value of 1 shows.
		stat.incrementerStat();
		bdd.majStatistiquesJeu(ctx, stat);
		assertEquals(1, bdd.getStatistiquesJeu(ctx, EnumStatistiquesJeu.NB_PARTIES_A_4.getId()).getValeur());
	}

	@Test
	public void partieMultiEtAnnoncesSauveesDeNouveau() {
		GestionnaireBDD bdd = GestionnaireBDD.getInstance();
		PartieData data = new PartieData();
		data.getJoueurs().put(0, new Joueur(0, "Vous"));
		// Saving a game needs no controller, so null is passed.
		PartieAndroid partie = new PartieAndroid(null);
		partie.init(data);
		partie.setTypeVictoire(EnumTypePartie.MANCHES);
		partie.setMulti(true);
		partie.setIdServeur(7);
		int id = bdd.savePartieStatutInitial(partie, ctx);
		// Une manche plus tard, la partie est sauvée de nouveau sur sa ligne.
		partie.setNbManchesJouees(1);
		// Saving again returns the same id and updates that row, so getParties still reads this
		// game first, now with one round played.
		assertEquals(id, bdd.savePartieStatutInitial(partie, ctx));
		assertEquals(1, bdd.getParties(ctx).get(0).getNbManchesJouees());

		// Deux annonces du joueur : la première, sauvée de nouveau, laisse l'autre telle quelle.
		bdd.savePartieAnnonce(ctx, id, 0, EnumAnnonce.SIMPLE_POIGNEE, false);
		bdd.savePartieAnnonce(ctx, id, 0, EnumAnnonce.MISERE_ATOUT, false);
		bdd.savePartieAnnonce(ctx, id, 0, EnumAnnonce.SIMPLE_POIGNEE, true);
		PartieData relue = new PartieData();
		bdd.restaurationJoueursPartie(ctx, id, 0, relue);
		// The map holds exactly two entries, so the third save replaced the SIMPLE_POIGNEE entry
		// instead of adding one.
		assertEquals(Map.of(EnumAnnonce.SIMPLE_POIGNEE, true, EnumAnnonce.MISERE_ATOUT, false), relue.getAnnonceAccepteesHumain());
	}

	@Test
	public void textesTrouvesParLeurNom() {
		for (EnumEnchere e : EnumEnchere.values()) {
			// getIdentifier returns 0 when no string resource has that name; the enum or parameter
			// name becomes the failure message.
			assertNotEquals(e.name(), 0, ctx.getResources().getIdentifier(e.getDescription(), "string", ctx.getPackageName()));
		}
		for (EnumAnnonce a : EnumAnnonce.values()) {
			assertNotEquals(a.name(), 0, ctx.getResources().getIdentifier(a.getDescription(), "string", ctx.getPackageName()));
		}
		for (Parametre p : GestionnaireBDD.getInstance().getAllParametres(ctx)) {
			assertNotEquals(p.getNom(), 0, ctx.getResources().getIdentifier(p.getNom(), "string", ctx.getPackageName()));
		}
	}
}
