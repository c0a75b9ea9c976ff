/*
 * Drives PartieAndroid from outside, as the table would, with AsyncTableJeu tasks and a receiver
 * on msg.from.partie. tache runs one task, then copies every received bundle into tous, and those
 * whose action is in ATTENTES into the attentes queue. jouerJusqua takes that queue in order and
 * answers each wait with the matching task until a predicate holds, then returns that bundle
 * unanswered. Deals come from creerPartie, or are built by hand with joueurs and donner and
 * started with task 14. Tests clear attentes, and sometimes recus and tous, before a new stage so
 * that earlier waits are not answered again.
 */
package fr.lanrora.lbe.sgu.tarot.jeu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.games.Games;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.Tarot;
import fr.lanrora.lbe.sgu.tarot.activity.Table5JoueursActivity;
import fr.lanrora.lbe.sgu.tarot.async.AsyncTableJeu;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.bean.PliBean;
import fr.lanrora.lbe.sgu.tarot.broadcast.AsyncTableJeuUtils;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.controller.TableJeuController;
import fr.lanrora.lbe.sgu.tarot.debug.PartieData;
import fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard.AnalyseurHautFait;
import fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard.HautFait;
import fr.lanrora.lbe.sgu.tarot.exception.WebServiceException;
import fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard.HfAndLeaderboardToAdd;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.Comportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.parametre.Parametre;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;

import serveur.ServeurTarot;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The engine through PartieAndroid and AsyncTableJeu, the test answering each wait as the table
 * would (the broadcasts of "msg.from.partie" tell which one).
 */
@RunWith(RobolectricTestRunner.class)
public class PartieAndroidTest {

    /** Actions after which the engine waits for the table. */
    private static final List<Integer> ATTENTES = Arrays.asList(0, 7, 8, 14, 15, 16, 18, 21, 22, 42, 44);

    private Table5JoueursActivity vue;
    /**
     * Shared by every game in a test; each new PartieAndroid is set on it, since the game and its
     * controller refer to each other.
     */
    private TableJeuController controller;
    private PartieAndroid partie;
    /**
     * Filled by the receiver and drained by tache after each task.
     */
    private final List<Bundle> recus = new ArrayList<>();
    /**
     * Waits not yet answered, oldest first.
     */
    private final Deque<Bundle> attentes = new ArrayDeque<>();
    /**
     * The bid the human makes whenever it tops the current highest bid; otherwise the human
     * passes.
     */
    private EnumEnchere enchereHumain = EnumEnchere.GARDE;

    @Before
    public void setUp() {
        vue = Robolectric.buildActivity(Table5JoueursActivity.class).get();
        AsyncTableJeuUtils.getInstance().init(vue);
        vue.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                recus.add(intent.getExtras());
            }
        }, new IntentFilter("msg.from.partie"));
        // Zero display delay, and no pli or difficulty pop-up by default; the first test turns the
        // difficulty pop-up back on.
        parametre("parametre.delai.affichage", "0");
        parametre("parametre.affichage.popup.pli", "false");
        parametre("parametre.montrer.popup.difficulte", "false");
        controller = new TableJeuController(vue);
        // Reset because it is a singleton reached through a static getter, and one test reads the
        // turn number from it.
        StatistiquePartie.getStatistiquePartie().reinitStat();
    }

    @Test
    public void uneMancheVaDeLaDonneAuBilanEtSeRejoueALIdentiqueDepuisLaBase() {
        parametre("parametre.montrer.popup.difficulte", "true");
        // Four players and MANCHES with 3, so the game is not over after one round and the bilan
        // carries no victory.
        nouvellePartie(4, EnumTypePartie.MANCHES, 3);
        tache(1);
        // The difficulty pop-up holds the first deal back until it is validated.
        assertTrue(attendu(42));
        assertTrue(humain().getMain().isEmpty());
        attentes.clear();
        tache(16);
        // At four players, 4 × 18 = 72 dealt cards plus a chien of 6 make the full 78, which
        // cardesDistinctes confirms has no duplicates.
        assertEquals(18, humain().getMain().size());
        assertEquals(6, partie.getPartieData().getChienInitial().size());
        assertEquals(78, cartesDistinctes(partie.getPartieData()));

        Bundle bilan = jouerJusqua(b -> b.getInt("action") == 8);
        assertNull(bilan.getSerializable("victoire"));
        assertEquals(1, partie.getNbManchesJouees());
        int[] scores = scoresManche();
        // The round's scores balance to zero across the players.
        assertEquals(0, Arrays.stream(scores).sum());
        assertNotNull(partie.getBilan());

        // The saved round is replayed headless by PartieWeb and scored again.
        partie = GestionnaireBDD.getInstance().getPartieAndroidGlobale(vue, partie.getId(), controller);
        controller.setPartie(partie);
        tache(14);
        jouerJusqua(b -> b.getInt("action") == 8);
        // The replay reproduces the saved scores without counting an extra round.
        assertEquals(Arrays.toString(scores), Arrays.toString(scoresManche()));
        assertEquals(1, partie.getNbManchesJouees());
    }

    @Test
    public void unePartieSauveeEnCoursDeMancheReprendAuMemePoint() {
        enchereHumain = EnumEnchere.PASSE;
        nouvellePartie(3, EnumTypePartie.POINTS, 1000);
        tache(1);
        // Stops on the human's turn to play (action 0) once StatistiquePartie reports turn 4, in
        // the middle of a round.
        jouerJusqua(b -> b.getInt("action") == 0 && StatistiquePartie.getStatistiquePartie().getNumeroTour() == 4);
        // The hand and the current trick are kept as text because the reloaded game has its own
        // card objects.
        List<String> main = enTexte(humain().getMain());
        List<String> pli = enTexte(partie.getPartieData().getPliEnCours().getListeCarte());

        partie = GestionnaireBDD.getInstance().getPartieAndroidGlobale(vue, partie.getId(), controller);
        controller.setPartie(partie);
        // Cleared so that only what the reloaded game sends is examined.
        attentes.clear();
        recus.clear();
        tache(14);
        // Right after resuming, the engine again waits for the human's card on the same turn.
        assertTrue(attendu(0));
        assertEquals(4, StatistiquePartie.getStatistiquePartie().getNumeroTour());
        assertEquals(main, enTexte(humain().getMain()));
        assertEquals(pli, enTexte(partie.getPartieData().getPliEnCours().getListeCarte()));
    }

    @Test
    public void encheresDansLOrdreApresLeDonneurPuisPreneurOuNouvelleDonne() {
        // Dealer 1: players 2, 3, 0 and 1 bid in this order; the IA hold no trump and pass.
        partieDistribuee(donneSansAtoutPourLesIA(), 1, EnumTypePartie.MANCHES, 5);
        // Action 15 is where the human, as taker, makes the chien, which faireChien would answer;
        // stopping there leaves the discard undone.
        jouerJusqua(b -> b.getInt("action") == 15);
        List<Integer> ordre = new ArrayList<>();
        // Each action 40 bundle carries the id of the player who just bid.
        for (Bundle b : tous) {
            if (b.getInt("action") == 40) {
                ordre.add(b.getInt("id"));
            }
        }
        assertEquals(Arrays.asList(2, 3, 0, 1), ordre);
        assertEquals(0, partie.getPartieData().getNumeroPreneur().intValue());
        assertEquals(EnumEnchere.GARDE, partie.getPartieData().getEnchereMax());
        assertTrue(humain().isPreneur());

        // Nobody takes: the chien is shown, then the next dealer deals again.
        attentes.clear();
        tous.clear();
        // With the human passing as well, nobody takes.
        enchereHumain = EnumEnchere.PASSE;
        partieDistribuee(donneSansAtoutPourLesIA(), 1, EnumTypePartie.MANCHES, 5);
        jouerJusqua(b -> b.getInt("action") == 44);
        assertEquals(-1, partie.getPartieData().getNumeroPreneur().intValue());
        attentes.clear();
        // Task 18 answers the chien shown by action 44 with a new deal; the dealer moves from 1 to
        // 2 and every hand is full again.
        tache(18);
        PartieData data = partie.getPartieData();
        assertEquals(2, data.getNumeroDonneur().intValue());
        for (Joueur joueur : data.getJoueurs().values()) {
            assertEquals(18, joueur.getMain().size());
        }
        assertEquals(6, data.getChienInitial().size());
        assertEquals(78, cartesDistinctes(data));
    }

    @Test
    public void a5JoueursLaCarteAppeleeRevelePartenaireEtLaPartieSeFinitEnUneManche() {
        // Five players: the human holds trumps 1 to 15, the chien holds trumps 16 to 18, and each
        // IA holds a whole plain suit of 14 plus one of 19, 20, 21 or the excuse (value 0), which
        // gives 5 × 15 + 3 = 78.
        PartieData data = joueurs(5);
        donner(data.getJoueurs().get(0), EnumCouleur.ATOUT, 1, 15);
        for (int v = 16; v <= 18; v++) {
            data.getChienInitial().add(carte(EnumCouleur.ATOUT, v));
        }
        EnumCouleur[] couleurs = {EnumCouleur.COEUR, EnumCouleur.CARREAU, EnumCouleur.PIQUE, EnumCouleur.TREFLE};
        int[] atouts = {19, 20, 21, 0};
        for (int i = 1; i <= 4; i++) {
            donner(data.getJoueurs().get(i), couleurs[i - 1], 1, 14);
            data.getJoueurs().get(i).addCarte(carte(EnumCouleur.ATOUT, atouts[i - 1]));
        }
        // Dealer 4, with a single round to play.
        partieDistribuee(data, 4, EnumTypePartie.MANCHES, 1);

        Bundle bilan = jouerJusqua(b -> b.getInt("action") == 8);
        // At five players the chien has 3 cards.
        assertEquals(3, partie.getPartieData().getChienModifie().size());
        // Player 1 is the partner because the human answers action 14 with the heart of the
        // bundle's value, 14 by default, and player 1 holds every heart.
        assertEquals(1, partie.getPartieData().getNumeroPartenairePreneur().intValue());
        assertTrue(partie.getJoueurById(1).isEquipePreneur());
        assertFalse(partie.getJoueurById(2).isEquipePreneur());
        boolean partenaireMontre = false;
        for (Bundle b : tous) {
            // Action 13 with id 1 is taken as the partner being shown.
            partenaireMontre |= b.getInt("action") == 13 && b.getInt("id") == 1;
        }
        assertTrue(partenaireMontre);
        // One round of one: the game is over, won by the best score.
        assertEquals(finAttendue(), bilan.getSerializable("victoire"));
    }

    @Test
    public void lIATakerEcarteUnChienValide() {
        enchereHumain = EnumEnchere.PASSE;
        // The human passes, and the large point target keeps the game going past this round.
        nouvellePartie(3, EnumTypePartie.POINTS, 100000);
        tache(1);
        // Waits for an action 18 without finpartie, drops the other waits, then answers it with
        // task 6 directly.
        jouerJusqua(b -> b.getInt("action") == 18 && !b.getBoolean("finpartie"));
        attentes.clear();
        tache(6);
        PartieData data = partie.getPartieData();
        Joueur preneur = partie.getJoueurById(data.getNumeroPreneur());
        assertEquals(6, data.getChienModifie().size());
        // The taker may already have led the first trick when it sits right after the dealer.
        int posees = 0;
        for (Carte carte : data.getPliEnCours().getListeCarte()) {
            posees += carte.getJoueur() == preneur ? 1 : 0;
        }
        // At three players, (78 − 6) / 3 = 24 cards per hand after the discard, counting any the
        // taker has already put into the current trick.
        assertEquals(24, preneur.getMain().size() + posees);
        assertTrue(TarotUtils.verifierCartesChien(data.getChienModifie(), preneur.getMain()));
    }

    @Test
    public void lExcuseRevientASonJoueurQuiRembourseEtLePliVaALaPlusForteCarte() {
        PartieData data = donneSansAtoutPourLesIA();
        Joueur humain = data.getJoueurs().get(0);
        // The excuse comes first in the hand, so it is the human's first card.
        humain.getMain().remove(humain.getMain().size() - 1);
        humain.getMain().add(0, data.getChienInitial().remove(3));
        humain.getMain().get(0).setJoueur(humain);
        data.getChienInitial().add(carte(EnumCouleur.ATOUT, 18));
        // Signed in from the home screen, the first victory already earned on Play Games.
        Games.Achievements.DEBLOQUES.add(vue.getString(R.string.achievement_at_least_one));
        Robolectric.buildActivity(Tarot.class).setup().get().findViewById(R.id.accueilConnexion).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dealer 3, so player 0 speaks first, with a target of 1 point.
        partieDistribuee(data, 3, EnumTypePartie.POINTS, 1);

        Bundle bilan = jouerJusqua(b -> b.getInt("action") == 8);
        List<Bundle> cartes = new ArrayList<>();
        int gagnant = -1;
        for (Bundle b : tous) {
            int action = b.getInt("action");
            // Card bundles (actions 17 and 3 to 6) are kept until the first action 2, whose equipe
            // field names the trick winner.
            if (gagnant < 0 && (action == 17 || (action >= 3 && action <= 6))) {
                cartes.add(b);
            } else if (gagnant < 0 && action == 2) {
                gagnant = b.getInt("equipe");
            }
        }
        // The excuse leads; the second card gives the suit and its highest card takes the trick.
        assertEquals(0, cartes.get(0).getInt("valeur"));
        Bundle meilleure = cartes.get(1);
        for (Bundle b : cartes) {
            if (b.getSerializable("couleur") == meilleure.getSerializable("couleur") && b.getInt("valeur") > meilleure.getInt("valeur")) {
                meilleure = b;
            }
        }
        // The position of the best card's action in 17, 3, 4, 5 must equal the winner, which maps
        // those actions to players 0 to 3.
        assertEquals(Arrays.asList(17, 3, 4, 5).indexOf(meilleure.getInt("action")), gagnant);
        Pli pliExcuse = partie.getJoueurById(0).getListePli().get(0);
        // The excuse sits alone in a pli kept by player 0.
        assertEquals(1, pliExcuse.getListeCarte().size());
        assertTrue(TarotUtils.isExcuse(pliExcuse.getListeCarte().get(0)));
        boolean rembourse = false;
        for (Pli p : partie.getJoueurById(gagnant).getListePli()) {
            // The test takes a pli with numTour 10000 in the winner's list as the repayment for
            // the excuse.
            rembourse |= p.getNumTour() == 10000;
        }
        assertTrue(rembourse);
        // Relus des PliBean que reçoit le bilan, les plis gardent l'excuse posée et remboursée.
        boolean posee = false;
        boolean remboursee = false;
        for (Joueur joueur : partie.getPartieData().getJoueurs().values()) {
            for (Pli p : joueur.getListePli()) {
                // Each pli is converted to PliBean and back, to check that the excuse flags
                // survive the conversion.
                Pli relu = new PliBean(p).toPli(vue);
                posee |= relu.isPoseExcuse();
                remboursee |= relu.isRemboursementExcuse();
            }
        }
        assertTrue(posee && remboursee);
        // Points to reach: 1, the taker with every trump wins the game at once.
        assertEquals(EnumFinPartie.VICTOIRE, bilan.getSerializable("victoire"));
        // The win counts toward the victory step after the one already earned.
        assertTrue(HfAndLeaderboardToAdd.getInstance().getListHfAIncrementes().contains(vue.getString(R.string.next_achievement_at_least_one)));
    }

    @Test
    public void leRejeuSansChienModifieNiCartesDeLHumainSArreteSansErreur() {
        // Garde de l'humain sans chien modifié : le rejeu s'arrête au chien.
        PartieData data = donneSansAtoutPourLesIA();
        data.setNumeroDonneur(0);
        data.setEnchereHumain(EnumEnchere.GARDE);
        // PartieWeb replays in its constructor; the human stays taker and keeps its 18 cards.
        data.setChienModifie(null);
        new PartieWeb(data);
        assertEquals(0, data.getNumeroPreneur().intValue());
        assertEquals(18, data.getJoueurs().get(0).getMain().size());

        // Sans cartes jouées de l'humain, il s'arrête au premier pli, entamé par une IA ou par l'humain.
        for (int donneur : new int[]{0, 3}) {
            // Dealer 0 puts player 1 first and dealer 3 puts the human first, so the first trick
            // is started both ways.
            data = donneSansAtoutPourLesIA();
            data.setNumeroDonneur(donneur);
            data.setEnchereHumain(EnumEnchere.GARDE_SANS);
            // Key 0 holds the human's played cards; removing it leaves nothing for the human to
            // play.
            data.getCartesJoueesParJoueurEtParTour().remove(0);
            new PartieWeb(data);
            assertEquals(0, data.getNumeroPreneur().intValue());
            assertTrue(data.getPliEnCours().getListeCarte().isEmpty());
        }
    }

    @Test
    public void laDerniereVictoireDUnPalierFaitCompterLesSuivantesAuPalierSuivant() {
        // From Play Games: the first victory earned, one victory left on the 5-victories step.
        String cinq = vue.getString(R.string.next_achievement_at_least_one);
        AnalyseurHautFait.getAnalyseurHautFait(vue).initHFDejaRealise(Arrays.asList(
                new HautFait(vue.getString(R.string.achievement_at_least_one), 0, 0), new HautFait(cinq, 1, 5, 4, 1)));
        HfAndLeaderboardToAdd.getInstance().getListHfAIncrementes().clear();
        // Two wins in a row: the first is the last one of the 5-victories step, and the second
        // counts toward the next step.
        for (int partieGagnee = 0; partieGagnee < 2; partieGagnee++) {
            partieDistribuee(donneSansAtoutPourLesIA(), 3, EnumTypePartie.POINTS, 1);
            assertEquals(EnumFinPartie.VICTOIRE, jouerJusqua(b -> b.getInt("action") == 8).getSerializable("victoire"));
            attentes.clear();
        }
        // Exactly two increments, in this order.
        assertEquals(Arrays.asList(cinq, vue.getString(R.string.next_achievement_5_wins)),
                HfAndLeaderboardToAdd.getInstance().getListHfAIncrementes());
    }

    @Test
    public void enMultiLeChienQueLeServeurNeRecoitPasEstUneErreurDeLaPartie() throws Exception {
        // A ServeurTarot is created, its address put in tarot.serveur, then stopped, so sending
        // the chien finds no server.
        ServeurTarot serveur = new ServeurTarot(0, "1.0");
        System.setProperty("tarot.serveur", serveur.getAdresse());
        serveur.arreter();
        PartieData data = donneSansAtoutPourLesIA();
        partie = new PartieAndroidMulti(controller);
        controller.setPartie(partie);
        partie.init(data);
        partie.setMulti(true);
        try {
            partie.actionChoisirChien(new ArrayList<>(data.getChienInitial()), humain().getMain());
            fail("chien sent to no server");
        } catch (RuntimeException e) {
            // The WebServiceException is expected as the cause of a RuntimeException; the property
            // is cleared in finally so that later tests do not see it.
            assertTrue(e.getCause() instanceof WebServiceException);
        } finally {
            System.clearProperty("tarot.serveur");
        }
    }

    /* ------------------------------------------------------------------ */

    private final List<Bundle> tous = new ArrayList<>();

    /**
     * Creates a game with the test's controller, links the controller back, then hands creerPartie
     * the player count, victory type and target.
     */
    private void nouvellePartie(int nbJoueurs, EnumTypePartie type, int nb) {
        partie = new PartieAndroid(controller);
        controller.setPartie(partie);
        partie.creerPartie(nbJoueurs, type, nb);
    }

    /** Starts a game on the given hands, as a scenario does. */
    private void partieDistribuee(PartieData data, int donneur, EnumTypePartie type, int nb) {
        // The dealer is set before init so that play follows from it; task 14 then starts the game
        // on the given hands.
        data.setNumeroDonneur(donneur);
        partie = new PartieAndroid(controller);
        controller.setPartie(partie);
        partie.init(data);
        partie.setTypeVictoire(type);
        partie.setNbMaxPtsVictoire(nb);
        tache(14);
    }

    /** 4 players: the human holds trumps 1 to 18, the chien 19, 20, 21, the excuse and two kings. */
    private PartieData donneSansAtoutPourLesIA() {
        // IA 1 gets spades 1 to 13 and hearts 1 to 5, IA 2 hearts 6 to 14 and diamonds 1 to 9, IA
        // 3 diamonds 10 to 14 and clubs 1 to 13, which gives 18 cards each and 78 in all.
        PartieData data = joueurs(4);
        donner(data.getJoueurs().get(0), EnumCouleur.ATOUT, 1, 18);
        for (int v : new int[]{19, 20, 21, 0}) {
            data.getChienInitial().add(carte(EnumCouleur.ATOUT, v));
        }
        data.getChienInitial().add(carte(EnumCouleur.TREFLE, 14));
        data.getChienInitial().add(carte(EnumCouleur.PIQUE, 14));
        donner(data.getJoueurs().get(1), EnumCouleur.PIQUE, 1, 13);
        donner(data.getJoueurs().get(1), EnumCouleur.COEUR, 1, 5);
        donner(data.getJoueurs().get(2), EnumCouleur.COEUR, 6, 14);
        donner(data.getJoueurs().get(2), EnumCouleur.CARREAU, 1, 9);
        donner(data.getJoueurs().get(3), EnumCouleur.CARREAU, 10, 14);
        donner(data.getJoueurs().get(3), EnumCouleur.TREFLE, 1, 13);
        return data;
    }

    private PartieData joueurs(int nb) {
        PartieData data = new PartieData();
        data.getJoueurs().put(0, new Joueur(0, "humain"));
        for (int i = 1; i < nb; i++) {
            // Player 0 is the human; every other id gets a NORMALE IA with its own Comportement.
            data.getJoueurs().put(i, new Joueur(EnumDifficulteIA.NORMALE, i, "ia" + i, new Comportement()));
        }
        return data;
    }

    private void donner(Joueur joueur, EnumCouleur couleur, int de, int a) {
        for (int v = de; v <= a; v++) {
            joueur.addCarte(carte(couleur, v));
        }
    }

    private Carte carte(EnumCouleur couleur, int valeur) {
        return TarotUtils.genererCarte(couleur, valeur, vue);
    }

    /** Runs one task of the table and lets the broadcasts arrive. */
    private void tache(int code, Object... params) {
        AsyncTableJeu tache = new AsyncTableJeu(partie, code);
        tache.execute(params);
        // The spin gives up after 60 seconds; the extra idle after it delivers broadcasts sent at
        // the task's end.
        long fin = System.currentTimeMillis() + 60000;
        while (tache.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Every bundle goes to tous; those whose action is in ATTENTES also join the wait queue.
        for (Bundle b : recus) {
            tous.add(b);
            if (ATTENTES.contains(b.getInt("action"))) {
                attentes.add(b);
            }
        }
        recus.clear();
    }

    /**
     * Looks for a pending wait without removing it.
     */
    private boolean attendu(int action) {
        for (Bundle b : attentes) {
            if (b.getInt("action") == action) {
                return true;
            }
        }
        return false;
    }

    /** Answers every wait as the table would, until one matches (it is left unanswered). */
    private Bundle jouerJusqua(Predicate<Bundle> arret) {
        // Answers at most 2000 waits. An empty queue means the engine stopped without waiting, and
        // the matching bundle is removed from the queue and returned.
        for (int i = 0; i < 2000; i++) {
            Bundle b = attentes.poll();
            assertNotNull("the engine stopped without waiting for the table", b);
            if (arret.test(b)) {
                return b;
            }
            switch (b.getInt("action")) {
                case 42:
                    tache(16);
                    break;
                case 7:
                    EnumEnchere max = partie.getPartieData().getEnchereMax();
                    // The human outbids only when the coefficient of enchereHumain is above that
                    // of the current maximum; otherwise it passes.
                    tache(3, enchereHumain.getCoefMultiplicateur() > max.getCoefMultiplicateur() ? enchereHumain : EnumEnchere.PASSE);
                    break;
                case 14:
                    tache(4, EnumCouleur.COEUR, b.getInt("valeur", 14));
                    break;
                case 18:
                    tache(b.getBoolean("finpartie") ? 11 : 6);
                    break;
                case 15:
                    faireChien();
                    break;
                case 16:
                    tache(7, Boolean.TRUE, b.getSerializable("annonce"));
                    break;
                case 21:
                    tache(8, humain().getAtout(), b.getSerializable("annonce"));
                    break;
                case 22:
                    tache(9, b.getSerializable("annonce"));
                    break;
                case 0:
                    Carte jouable = null;
                    for (Carte c : humain().getMain()) {
                        if (c.isJouable() && jouable == null) {
                            jouable = c;
                        }
                    }
                    tache(2, jouable);
                    break;
                case 44:
                    tache(18);
                    break;
                case 8:
                    // After the bilan, task 13 moves the game on.
                    tache(13);
                    break;
                default:
                    // Any wait that has no answer here fails the test.
                    fail("unexpected wait " + b.getInt("action"));
            }
        }
        fail("too many waits");
        return null;
    }

    /** The human discards the lowest cards that are neither kings nor bouts, plain suits first. */
    private void faireChien() {
        List<Carte> main = new ArrayList<>(humain().getMain());
        main.addAll(partie.getPartieData().getChienInitial());
        List<Carte> tri = new ArrayList<>(main);
        // Sort key: bouts and plain-suit kings rank 2, other trumps 1 and plain cards 0, then
        // cards sort by value. In the deal from donneSansAtoutPourLesIA the only plain cards are
        // two kings, so the 6 discarded are the lowest trumps that isBout does not flag.
        tri.sort(Comparator.comparingInt((Carte c) -> TarotUtils.isBout(c) || (c.getValeur() == 14 && c.getCouleur() != EnumCouleur.ATOUT) ? 2
                : c.getCouleur() == EnumCouleur.ATOUT ? 1 : 0).thenComparingInt(Carte::getValeur));
        List<Carte> chien = new ArrayList<>(tri.subList(0, TarotUtils.getTailleChien(partie.getPartieData().getNbJoueurs())));
        // What is left after removing the chien is sent along with it as the new hand.
        main.removeAll(chien);
        tache(5, chien, main);
    }

    private Joueur humain() {
        return partie.getJoueurById(0);
    }

    private int[] scoresManche() {
        PartieData data = partie.getPartieData();
        int[] scores = new int[data.getNbJoueurs()];
        for (int i = 0; i < scores.length; i++) {
            // Reads ids 0 to n − 1, so players must be numbered from 0 without gaps.
            scores[i] = data.getJoueurs().get(i).getScoreDernierePartie();
        }
        return scores;
    }

    private EnumFinPartie finAttendue() {
        int meilleur = Integer.MIN_VALUE;
        for (Joueur joueur : partie.getPartieData().getJoueurs().values()) {
            if (joueur.getIdJoueur() != 0) {
                meilleur = Math.max(meilleur, joueur.getScore());
            }
        }
        int score = humain().getScore();
        // Compares the human's total with the best IA total: higher is a victory, equal is a draw,
        // lower is a defeat.
        return score > meilleur ? EnumFinPartie.VICTOIRE : score == meilleur ? EnumFinPartie.EGALITE : EnumFinPartie.DEFAITE;
    }

    private static int cartesDistinctes(PartieData data) {
        // Cards are compared by toString, and duplicates collapse, so a count of 78 means every
        // card is distinct.
        Set<String> cartes = new HashSet<>(enTexte(data.getChienInitial()));
        for (Joueur joueur : data.getJoueurs().values()) {
            cartes.addAll(enTexte(joueur.getMain()));
        }
        return cartes.size();
    }

    private static List<String> enTexte(List<Carte> cartes) {
        List<String> texte = new ArrayList<>();
        for (Carte c : cartes) {
            texte.add(c.toString());
        }
        return texte;
    }

    private void parametre(String nom, String valeur) {
        // Reads the parameter, changes it and writes it back, since it is stored in the database.
        Parametre p = GestionnaireBDD.getInstance().getParametre(vue, nom);
        p.setValue(valeur);
        GestionnaireBDD.getInstance().majParametre(vue, p);
    }
}
