/*
 * Plays real tables from start to end in Robolectric by touching views like a person. jouerJusqua
 * drains the main looper, stops once its condition holds and otherwise calls agir, which handles
 * in turn the open dialog, the choice grid, the validate button and finally the first playable
 * card. The fields table and activite follow the current table and are replaced by demarrer and by
 * the recreation step; bilan is written by jouerJusquAuBilan's condition and derniereManche by
 * finirApresCetteManche. setUp sets the card display delay to 0 before any table starts, and the
 * 120 s and 60 s deadlines turn a stuck table into a failed test.
 */
package fr.lanrora.lbe.sgu.tarot.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.Tarot;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.broadcast.AsyncTableJeuUtils;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.controller.TableJeuController;
import fr.lanrora.lbe.sgu.tarot.controller.TarotController;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.parametre.Parametre;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;
import fr.lanrora.lbe.sgu.tarot.utils.displayImages.BitmapCache;
import fr.lanrora.lbe.sgu.tarot.view.CustomImageView;
import fr.lanrora.lbe.sgu.tarot.view.GridForChoixView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * La table telle que l'accueil la lance : le test y joue comme une personne, en touchant les vues.
 */
@RunWith(RobolectricTestRunner.class)
public class TableJeuActivityTest {

    private Tarot accueil;
    private AbstractTableJeuActivity table;
    /** Le joueur a pris (chien fait à 3 et 4, roi appelé à 5) après la première manche : la partie finit avec celle-ci. */
    private boolean derniereManche;

    @Before
    public void setUp() {
        // The home activity is only built, not set up: it serves as context for the database and
        // controllers and records the intents they start.
        accueil = Robolectric.buildActivity(Tarot.class).get();
        // A zero display delay keeps the played card from holding up each step of the loops.
        parametre("parametre.delai.affichage", "0");
    }

    @Test
    public void uneMancheA3Joueurs() {
        jouerUneManchePrise(3);
    }

    @Test
    public void uneMancheA4Joueurs() {
        jouerUneManchePrise(4);
    }

    @Test
    public void uneMancheA5Joueurs() {
        jouerUneManchePrise(5);
    }

    /**
     * Manches jouées jusqu'à ce que le joueur prenne (chien à 3 et 4, roi appelé à 5) : après chaque
     * bilan la table donne de nouveau ; la manche où il a pris, passé la première, finit la partie
     * et la table montre alors la victoire ou la défaite.
     */
    private void jouerUneManchePrise(int nbJoueurs) {
        // A game of MANCHES capped at 10 rounds, the same bound as the loop below.
        new TarotController(accueil).lancerPartie(EnumTypePartie.MANCHES, 10, nbJoueurs);
        demarrer(shadowOf(accueil).getNextStartedActivity());
        for (int manche = 1; manche <= 10; manche++) {
            // Each pass plays until the table asks for the summary with APPEL_BILAN; the summary
            // must carry the player count.
            Intent bilan = jouerJusquAuBilan();
            assertEquals(BilanActivity.class.getName(), bilan.getComponent().getClassName());
            assertEquals(nbJoueurs, bilan.getIntExtra("nbJoueurs", 0));
            // Toutes les cartes ont été jouées, celles du joueur depuis sa main à l'écran.
            for (Joueur joueur : table.controller.getPartie().getPartieData().getJoueurs().values()) {
                assertTrue(joueur.getMain().isEmpty());
            }
            // After the summary no card is left in any hand, and the hand layout on screen is
            // empty as well.
            assertEquals(0, table.getMainLayout().getChildCount());
            // Handing RESULT_OK back to the table is what makes it deal again or end the game.
            retourDuBilan(bilan);
            // Set once the player took after the first round; the game ends with this round, so
            // the victory or defeat screen has to be started.
            if (derniereManche) {
                attendre(() -> demarree(VictoireActivity.class));
                return;
            }
            // While the game goes on, the round counter equals the loop index.
            assertEquals(manche, table.controller.getPartie().getNbManchesJouees());
        }
        fail("le joueur n'a jamais pris");
    }

    @Test
    public void unePartieSauveeReprendEnCoursDeManche() {
        new TarotController(accueil).lancerPartie(EnumTypePartie.POINTS, 1000, 3);
        demarrer(shadowOf(accueil).getNextStartedActivity());
        // Stops on the player's turn from the second trick on, so some cards have already been
        // played.
        jouerJusqua(() -> table.controller.getJouable() && table.controller.getPartie().getPartieData().getPliEnCours().getNumTour() >= 2);
        List<String> main = enTexte(table.controller.getPartie().getJoueurById(0).getMain());
        int id = table.controller.getPartie().getId();

        // L'activité recréée (rotation) garde la manche : son état passe par un Parcel.
        Bundle etat = new Bundle();
        // Saves the state into a Bundle, then tears the activity down as a rotation would.
        activite.saveInstanceState(etat).pause().stop().destroy();
        // Writing the Bundle to a Parcel and reading it back puts every saved value through real
        // parceling, as across a recreation.
        Parcel parcel = Parcel.obtain();
        etat.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle relu = parcel.readBundle(getClass().getClassLoader());
        // The same intent and the reread state rebuild a three-player table, which must show the
        // same hand once it is playable again.
        activite = Robolectric.buildActivity(Table3JoueursActivity.class, table.getIntent()).setup(relu);
        table = activite.get();
        attendre(() -> table.controller.getJouable());
        assertEquals(main, cartesAffichees());

        // Reprise depuis la liste des parties : la table relit la base.
        activite.destroy();
        // Started from the home controller with the saved game id, the table reloads the game from
        // the database, and both the screen and the model must hold the hand seen before.
        new TarotController(accueil).reprendrePartie(id, false);
        Intent reprise = shadowOf(accueil).getNextStartedActivity();
        assertEquals(Table3JoueursActivity.class.getName(), reprise.getComponent().getClassName());
        demarrer(reprise);
        attendre(() -> table.controller.getJouable());
        assertEquals(main, cartesAffichees());
        assertEquals(main, enTexte(table.controller.getPartie().getJoueurById(0).getMain()));
    }

    @Test
    public void rejouerLaMancheDepuisLeMenu() {
        // Four players, three rounds; the hand shown when the bidding grid first appears is the
        // deal to compare against.
        new TarotController(accueil).lancerPartie(EnumTypePartie.MANCHES, 3, 4);
        demarrer(shadowOf(accueil).getNextStartedActivity());
        jouerJusqua(() -> grille().getVisibility() == View.VISIBLE);
        List<String> donne = cartesAffichees();
        jouerJusqua(() -> table.controller.getJouable() && table.controller.getPartie().getPartieData().getPliEnCours().getNumTour() >= 2);
        assertFalse(table.controller.getPartie().isRejeuPartie());

        // Menu item 1 opens the dialog whose rejouer button restarts the round.
        assertTrue(shadowOf(table).clickMenuItem(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonrejouer).performClick();
        // 18 cards is a full four-player hand ((78 minus a 6-card dog) / 4), so the wait ends on a
        // fresh deal at bidding time.
        jouerJusqua(() -> grille().getVisibility() == View.VISIBLE && table.getMainLayout().getChildCount() == 18);
        assertTrue(table.controller.getPartie().isRejeuPartie());
        // The replayed deal is the same hand, and no card lies on the table yet.
        assertEquals(donne, cartesAffichees());
        assertEquals(0, table.getTableLayout().getChildCount());
    }

    /**
     * Règles tenues par la vue : carte jouable seulement, chien vérifié, poignée de N atouts.
     */
    @Test
    public void reglesDeLaVue() {
        new TarotController(accueil).lancerPartie(EnumTypePartie.POINTS, 1000, 3);
        demarrer(shadowOf(accueil).getNextStartedActivity());
        // Waits for the player's turn while the hand holds at least one card that may not be
        // played.
        jouerJusqua(() -> table.controller.getJouable() && premiereCarte(false) != null);
        CustomImageView interdite = premiereCarte(false);
        int avant = table.getMainLayout().getChildCount();
        // Clicking a card that may not be played leaves the turn open, the hand size unchanged and
        // that card down; the first playable card is expected raised.
        interdite.performClick();
        assertTrue(table.controller.getJouable());
        assertEquals(avant, table.getMainLayout().getChildCount());
        assertFalse(interdite.isLever());
        assertTrue(premiereCarte(true).isLever());
        // The turn is closed by hand before the dog view is forced.
        table.controller.disableJouable();

        // Le chien : le bon nombre de cartes, puis ni roi ni bout, ni atout quand il reste des
        // cartes basses.
        AsyncTableJeuUtils.getInstance().vueAttenteChien();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(table.controller.getJouableChien());
        assertEquals(avant + 6, table.getMainLayout().getChildCount());
        // Five low cards are one short of the 6 required, so validating shows the invalid-dog
        // toast.
        assertEquals(5, lever(5, false));
        valider();
        assertEquals(table.getString(R.string.chien_invalide, 6), ShadowToast.getTextOfLatestToast());
        // A sixth card that is a trump or a king makes the count right, yet the discard is still
        // refused because low cards remain.
        carte(c -> c.getCouleur() == EnumCouleur.ATOUT || c.getValeur() == 14).performClick();
        // The toast is cleared so the next assertion sees a new toast, not the one left over from
        // the first validation.
        ShadowToast.reset();
        valider();
        assertEquals(table.getString(R.string.chien_invalide, 6), ShadowToast.getTextOfLatestToast());
        assertTrue(table.controller.getJouableChien());
        table.controller.disableJouableChien();

        // La poignée : seuls les atouts se lèvent, et il en faut le nombre demandé (13 à 3 joueurs).
        AsyncTableJeuUtils.getInstance().vueAttenteCarteAnnonce(EnumAnnonce.SIMPLE_POIGNEE);
        shadowOf(Looper.getMainLooper()).idle();
        CustomImageView couleur = carte(c -> c.getCouleur() != EnumCouleur.ATOUT);
        couleur.performClick();
        assertFalse(couleur.isLever());
        lever(9, true);
        ShadowToast.reset();
        valider();
        assertEquals(table.getString(R.string.annonce_nombre_atouts, 13), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, table.findViewById(R.id.boutonValider).getVisibility());
    }

    /**
     * Ce que la table montre en cours de manche : l'annonce d'un joueur remplacée par la suivante sans
     * arrêter la vue, les images des cartes refaites, la popup du pli que seul son bouton ferme.
     */
    @Test
    public void bullesImagesEtPopupDuPli() {
        // Turns on the trick popup before the table starts, so every finished trick opens it.
        parametre("parametre.affichage.popup.pli", "true");
        new TarotController(accueil).lancerPartie(EnumTypePartie.POINTS, 1000, 3);
        demarrer(shadowOf(accueil).getNextStartedActivity());
        jouerJusqua(() -> table.controller.getJouable());
        ViewGroup bulles = (ViewGroup) table.findViewById(R.id.tooltipframelayoutJ1);
        // A PASSE bubble for player 1 is followed by GARDE; the second call must return within 1
        // s, and after 1 s more exactly one bubble remains, holding the garde text.
        AsyncTableJeuUtils.getInstance().afficherMessageJoueur(1, EnumEnchere.PASSE, Color.DKGRAY);
        shadowOf(Looper.getMainLooper()).idle();
        long debut = System.nanoTime();
        AsyncTableJeuUtils.getInstance().afficherMessageJoueur(1, EnumEnchere.GARDE, Color.DKGRAY);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(System.nanoTime() - debut < 1000000000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, bulles.getChildCount());
        assertEquals(table.getString(R.string.enchere_garde),
                ((TextView) bulles.getChildAt(0).findViewById(R.id.tooltip_contenttv)).getText().toString());

        // Rebuilds the bitmap cache from a full new deck; every card's image key must then give a
        // bitmap.
        List<Carte> jeu = TarotUtils.creerJeuTarot(table);
        BitmapCache.getInstance().reInit(jeu, table);
        for (Carte c : jeu) {
            assertNotNull(BitmapCache.getInstance().getBitmap(String.valueOf(c.getImage())));
        }

        // Plays on until the trick popup with its pick-up button is showing.
        jouerJusqua(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ramasserPliButton) != null);
        Dialog pli = ShadowDialog.getLatestDialog();
        // The back key leaves the popup open; only its button closes it.
        pli.onBackPressed();
        assertTrue(pli.isShowing());
        pli.findViewById(R.id.ramasserPliButton).performClick();
        assertFalse(pli.isShowing());
    }

    /* ------------------------------------------------------------------------------------------ */

    private ActivityController<? extends AbstractTableJeuActivity> activite;

    @SuppressWarnings("unchecked")
    private void demarrer(Intent intent) {
        try {
            // The table class comes from the started intent, so the same helper starts tables for
            // three, four or five players.
            activite = Robolectric.buildActivity(
                    (Class<? extends AbstractTableJeuActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded becomes a test failure.
            throw new AssertionError(e);
        }
        table = activite.get();
    }

    private GridForChoixView grille() {
        return (GridForChoixView) table.findViewById(R.id.gridViewChoix);
    }

    private void valider() {
        table.findViewById(R.id.boutonValider).performClick();
    }

    private boolean demarree(Class<?> classe) {
        // Consumes the table's started intents one by one until the wanted class is found; the
        // ones passed over are dropped.
        for (Intent i = shadowOf(table).getNextStartedActivity(); i != null; i = shadowOf(table).getNextStartedActivity()) {
            if (i.getComponent().getClassName().equals(classe.getName())) {
                return true;
            }
        }
        return false;
    }

    private void retourDuBilan(Intent bilan) {
        // Returns the summary as a RESULT_OK result with no data.
        shadowOf(table).receiveResult(bilan, Activity.RESULT_OK, null);
    }

    /**
     * Written from inside the lambda in jouerJusquAuBilan, which cannot assign a local variable.
     */
    private Intent bilan;

    private Intent jouerJusquAuBilan() {
        jouerJusqua(() -> {
            // Drains intents started for a result and keeps the one with the summary request code;
            // the others are dropped.
            for (ShadowActivity.IntentForResult i = shadowOf(table).getNextStartedActivityForResult(); i != null;
                    i = shadowOf(table).getNextStartedActivityForResult()) {
                if (i.requestCode == TableJeuController.APPEL_BILAN) {
                    bilan = i.intent;
                    return true;
                }
            }
            return false;
        });
        return bilan;
    }

    /** Joue comme une personne jusqu'à ce que la condition soit vraie. */
    private void jouerJusqua(BooleanSupplier arret) {
        // 120 s of wall-clock time; in each pass the looper is drained before the condition is
        // tested, so posted UI work is seen.
        long fin = System.currentTimeMillis() + 120000;
        while (System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            if (arret.getAsBoolean()) {
                return;
            }
            // Sleeps only when agir found nothing to do, so active play is not slowed down.
            if (!agir()) {
                pause();
            }
        }
        fail("la table n'avance plus");
    }

    private void attendre(BooleanSupplier condition) {
        long fin = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            pause();
        }
        fail("condition jamais atteinte");
    }

    private static void pause() {
        try {
            // A 5 ms sleep lets wall-clock time pass between polls, which draining the looper
            // alone does not do.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // The interrupt flag is set again rather than lost.
            Thread.currentThread().interrupt();
        }
    }

    /** Fait ce qu'une personne ferait de ce que la table montre ; false s'il n'y a rien à faire. */
    private boolean agir() {
        // An open dialog comes first: the positive button of an AlertDialog, otherwise
        // annonceValidationKO, annonceIAOK or buttonvalider, in that order; a dialog without any
        // of these makes the call report nothing done.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            if (dialog instanceof AlertDialog) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (dialog.findViewById(R.id.annonceValidationKO) != null) {
                dialog.findViewById(R.id.annonceValidationKO).performClick();
            } else if (dialog.findViewById(R.id.annonceIAOK) != null) {
                dialog.findViewById(R.id.annonceIAOK).performClick();
            } else if (dialog.findViewById(R.id.buttonvalider) != null) {
                dialog.findViewById(R.id.buttonvalider).performClick();
            } else {
                return false;
            }
            return true;
        }
        GridForChoixView grid = grille();
        if (grid.getVisibility() == View.VISIBLE) {
            // With the radio group shown the test first ends the game after this round, then picks
            // item 0.
            int position = 0;
            if (table.findViewById(R.id.tablejeu_radiogroupchoix).getVisibility() == View.VISIBLE) {
                finirApresCetteManche();
            } else {
                // La garde la plus basse encore possible.
                EnumEnchere max = table.controller.getPartie().getPartieData().getEnchereMax();
                // Otherwise it bids the lowest of GARDE and the one above the current highest bid;
                // if the highest bid is the last value, ordinal + 1 equals the count of values and
                // the modulo wraps the choice to 0.
                position = Math.max(EnumEnchere.GARDE.ordinal(), max.ordinal() + 1) % EnumEnchere.values().length;
            }
            grid.performItemClick(null, position, 0);
            return true;
        }
        View valider = table.findViewById(R.id.boutonValider);
        if (valider.getVisibility() == View.VISIBLE) {
            // During the dog the test discards first; with fewer than five players taking the dog
            // means the player took, so the game is set to end with this round.
            if (table.controller.getJouableChien()) {
                ecarter();
                if (table.controller.getPartie().getPartieData().getJoueurs().size() < 5) {
                    finirApresCetteManche();
                }
            }
            valider.performClick();
            return true;
        }
        if (table.controller.getJouable()) {
            // The first playable card is clicked and the turn must close right away.
            premiereCarte(true).performClick();
            assertFalse(table.controller.getJouable());
            return true;
        }
        return false;
    }

    /** Passé la première manche, la partie se termine avec celle en cours (le moteur attend le joueur). */
    private void finirApresCetteManche() {
        // From the second round on, the victory target is set to one more than the rounds played,
        // e.g. 2 played gives 3, so the round in progress is the last; derniereManche tells
        // jouerUneManchePrise to expect the end screen.
        int jouees = table.controller.getPartie().getNbManchesJouees();
        if (jouees > 0) {
            table.controller.getPartie().setNbMaxPtsVictoire(jouees + 1);
            derniereManche = true;
        }
    }

    /** Lève les cartes à écarter : ni roi ni atout. */
    private void ecarter() {
        // Three cards to discard at five players, six otherwise; all of them must be found among
        // the non-king, non-trump cards.
        int taille = table.controller.getPartie().getPartieData().getJoueurs().size() == 5 ? 3 : 6;
        assertEquals(taille, lever(taille, false));
    }

    /** Lève jusqu'à n cartes : des atouts (sauf bouts) ou bien des cartes ni roi ni atout. */
    private int lever(int n, boolean atouts) {
        // Scans the hand from left to right, clicks each matching card, stops at n and returns how
        // many were raised, which can be fewer than n.
        int levees = 0;
        LinearLayout main = table.getMainLayout();
        for (int i = 0; i < main.getChildCount() && levees < n; i++) {
            CustomImageView vue = (CustomImageView) main.getChildAt(i);
            Carte c = vue.getCarte();
            boolean atout = c.getCouleur() == EnumCouleur.ATOUT;
            // In trump mode any trump counts; otherwise the card must be neither a trump nor of
            // value 14.
            if (atouts ? atout : (!atout && c.getValeur() != 14)) {
                vue.performClick();
                levees++;
            }
        }
        return levees;
    }

    private CustomImageView premiereCarte(boolean jouable) {
        // The first card whose playable flag equals the argument, or null when none matches.
        return carte(c -> c.isJouable() == jouable);
    }

    private CustomImageView carte(java.util.function.Predicate<Carte> filtre) {
        LinearLayout main = table.getMainLayout();
        // The first view whose card passes the filter, or null when none does.
        for (int i = 0; i < main.getChildCount(); i++) {
            CustomImageView vue = (CustomImageView) main.getChildAt(i);
            if (filtre.test(vue.getCarte())) {
                return vue;
            }
        }
        return null;
    }

    private List<String> cartesAffichees() {
        // The cards in the hand layout as sorted text, for comparison regardless of order.
        List<Carte> cartes = new ArrayList<>();
        for (int i = 0; i < table.getMainLayout().getChildCount(); i++) {
            cartes.add(((CustomImageView) table.getMainLayout().getChildAt(i)).getCarte());
        }
        return enTexte(cartes);
    }

    private static List<String> enTexte(List<Carte> cartes) {
        List<String> texte = new ArrayList<>();
        for (Carte c : cartes) {
            texte.add(c.toString());
        }
        java.util.Collections.sort(texte);
        return texte;
    }

    private void parametre(String nom, String valeur) {
        // The setting is read with an unstarted three-player table as context and saved through
        // the home activity; it has to run before the table whose behaviour it changes is started.
        Parametre p = GestionnaireBDD.getInstance().getParametre(Robolectric.buildActivity(Table3JoueursActivity.class).get(), nom);
        p.setValue(valeur);
        GestionnaireBDD.getInstance().majParametre(accueil, p);
    }
}
