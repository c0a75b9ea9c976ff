/*
 * Connects the tarot game engine (Partie) to Android. Each display hook goes to the
 * AsyncTableJeuUtils singleton, and each save, parameter read or statistic update goes to the
 * GestionnaireBDD singleton, using the controller's view. A saved or replayed round is resumed by
 * reading PartieData and choosing the phase to restart: bidding, king call, dog, announcements,
 * dealing or trick play. Win and loss counters are updated twice, once in a global set and once in
 * a set for the player count. The Parcelable part writes only a few scalar fields and the deck, so
 * a rebuilt object needs setContexte before any method that reads controller. Most save hooks
 * check isRejeuPartie, so a replayed round does not overwrite stored data.
 */
package fr.lanrora.lbe.sgu.tarot.jeu;

import android.os.Parcel;
import android.os.Parcelable;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.broadcast.AsyncTableJeuUtils;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.controller.TableJeuController;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.debug.PartieData;
import fr.lanrora.lbe.sgu.tarot.debug.PartieDebug;
import fr.lanrora.lbe.sgu.tarot.exception.WebServiceException;
import fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard.AnalyseurHautFait;
import fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard.AnalyseurLeaderboard;
import fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard.HfAndLeaderboardToAdd;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.parametre.Parametre;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.EnumStatistiquesJeu;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.StatistiquesJeu;
import fr.lanrora.lbe.sgu.tarot.utils.Log;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;
import fr.lanrora.lbe.sgu.tarot.utils.displayImages.BitmapCache;
import fr.lanrora.lbe.sgu.tarot.ws.WebService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartieAndroid extends Partie implements Parcelable
{
    /**
     * Log tag used when attendre is interrupted and when the multiplayer web service call in
     * jouerCarte fails.
     */
    private static final String TAG = "tarot-Partie-Android";
    private static final String TAG_REPRISEBDD = "Tarot:restaurationFromBDD";
    private static final String TAG_REPRISEBDD_PARTIEDATA = TAG_REPRISEBDD + "-PartieData";

    /**
     * Android uses this creator to rebuild the game from a Parcel through the private Parcel
     * constructor; newArray only allocates a typed array of the requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public Partie createFromParcel(Parcel in)
        {
            return new PartieAndroid(in);
        }

        public Partie[] newArray(int size)
        {
            return new PartieAndroid[size];
        }
    };

    /**
     * Supplies the view used for database access, resource strings and card images, and the id of
     * the human player. It is null after the no-argument or Parcel constructor until setContexte
     * is called.
     */
    private TableJeuController controller;
    /**
     * Turns on Android logging, keeps the controller, and takes the shared StatistiquePartie
     * singleton (the same object rejouerManche and restaurationFromBdd reach through
     * getStatistiquePartie). It gives the game a fresh PartieData. Unlike the no-argument
     * constructor, it does not create paquetCarte or mapEnchere here.
     */
    public PartieAndroid(TableJeuController controller)
    {
        Log.setMessageAndroid(true);
        this.controller = controller;
        statPartie = StatistiquePartie.getStatistiquePartie();
        partieData = new PartieData();
    }

    /**
     * Restarts the current round from the stored PartieData. isRejeuPartie is set before
     * restaurationFromPartieData runs, so every guarded save hook reached during the restart skips
     * its database write and the stored game keeps its data. The view redraws the hand only after
     * that restart.
     */
    public void rejouerManche()
    {
        partieData.reinitFinPartie(false);
        StatistiquePartie.getStatistiquePartie().reinitStat();
        this.isRejeuPartie = true;
        restaurationFromPartieData();
        Log.messageForDebug("Reset", "");
        AsyncTableJeuUtils.getInstance().afficherMain();
    }


    /**
     * Constructeur permettant de recréer partie depuis parcel
     * @param in Objet Parcel
     */
    private PartieAndroid(Parcel in)
    {
        // this() must run first so that paquetCarte is an existing list; readFromParcel fills that
        // list through readTypedList and cannot create it.
        this();
        readFromParcel(in);
    }

    /**
     * Creates only an empty deck and an empty bid map. controller stays null, so any method that
     * uses the view fails until setContexte is called.
     */
    public PartieAndroid()
    {
        paquetCarte = new ArrayList<>();
        mapEnchere = new HashMap<>();
    }

    protected void initJeuTarot()
    {
        // Replaces the deck with freshly built cards, because TarotUtils needs the controller's
        // view to create them.
        this.paquetCarte = TarotUtils.creerJeuTarot(controller.getView());
    }

    /**
     * The display hooks from here on forward to the AsyncTableJeuUtils singleton and pass player
     * ids rather than Joueur objects.
     */
    protected void afficherNomJoueur(Joueur aJoueur)
    {
        AsyncTableJeuUtils.getInstance().nommerJoueur(aJoueur.getIdJoueur(), aJoueur.getNomJoueur());
    }

    protected void afficherDonneur(int indexDonneur)
    {
        AsyncTableJeuUtils.getInstance().afficherDonneur(indexDonneur);
    }

    protected void afficherMessagePetitSec()
    {
        // The message text is read from the app resources through the controller's view at call
        // time.
        AsyncTableJeuUtils.getInstance().afficherPopUp(controller.getView().getString(R.string.message_petit_sec));
    }

    protected void afficherEnchere(Joueur joueur, EnumEnchere enchere, int color)
    {
        AsyncTableJeuUtils.getInstance().afficherMessageJoueur(joueur.getIdJoueur(), enchere, color);
    }

    protected void attenteEnchereHumain()
    {
        AsyncTableJeuUtils.getInstance().vueAttenteEnchere();
    }

    protected void afficherPreneur(int indexPreneur)
    {
        AsyncTableJeuUtils.getInstance().afficherPreneur(indexPreneur);
    }

    protected void afficherMessagePasDePreneur()
    {
        AsyncTableJeuUtils.getInstance().afficherPopUp(controller.getView().getString(R.string.message_aucune_prise));
    }

    void afficherMessageDifficulteIA()
    {
        AsyncTableJeuUtils.getInstance().afficherPopUpDifficulteIA();
    }

    /**
     * Stores "false" in the difficulty popup parameter so that getParametreMontrerDifficulte,
     * which accepts only "true", stops asking for the popup. If the parameter row does not exist,
     * nothing is written.
     */
    void miseAJourParametrePopupDifficulteIA()
    {
        Parametre param = GestionnaireBDD.getInstance()
                .getParametre(controller.getView(), "parametre.montrer.popup.difficulte");

        if (param != null) {
            param.setValue("false");
            GestionnaireBDD.getInstance()
                    .majParametre(controller.getView(), param);
        }
    }

    protected void afficherRoiChoisi(Carte carteAppelee, int indexPreneur)
    {
        AsyncTableJeuUtils.getInstance().afficherRoiChoisi(carteAppelee, indexPreneur);
    }

    protected void attenteChoixRoi()
    {
        // Reads the human's hand (keyed by the controller's player id) and lets TarotUtils derive
        // which card value the human may call. The view receives that value when it asks for the
        // king choice.
        Integer valeurCarteAAppeler = TarotUtils.determinerValeurCarteAAppeler(partieData.getJoueurs().get(getIdJoueur()).getMain());
        AsyncTableJeuUtils.getInstance().vueAttenteRoi(valeurCarteAAppeler);
    }

    protected void afficherChienInitial()
    {
        // Passes false, where afficherChienFinPartie passes true for the dog shown at the end of
        // the round.
        AsyncTableJeuUtils.getInstance().afficherChien(false);
    }

    void afficherChienAucunePrise()
    {
        AsyncTableJeuUtils.getInstance().afficherChienAucunPrise();
    }

    protected void attenteConstitutionChien()
    {
        AsyncTableJeuUtils.getInstance().vueAttenteChien();
    }

    protected void effacerTableJeu(int idJoueur)
    {
        AsyncTableJeuUtils.getInstance().effacerTableJeu(idJoueur);
    }

    protected void ramasserPli(int idJoueur)
    {
        AsyncTableJeuUtils.getInstance().ramasserPli(idJoueur);
    }

    protected void attenteChoixAnnonce(EnumAnnonce typeAnnonce)
    {
        AsyncTableJeuUtils.getInstance().vueAttenteChoixAnnonce(typeAnnonce);
    }

    protected void afficherAnnonce(Joueur aJoueur, EnumAnnonce typeAnnonce)
    {
        AsyncTableJeuUtils.getInstance().afficherAnnonce(aJoueur.getIdJoueur(), typeAnnonce);
    }

    protected void afficherBilanManche(EnumFinPartie finPartie)
    {
        AsyncTableJeuUtils.getInstance().afficherBilanManche(finPartie);
    }

    protected void attenteCarteAnnonce(EnumAnnonce annonce)
    {
        AsyncTableJeuUtils.getInstance().vueAttenteCarteAnnonce(annonce);
    }

    protected void validerAnnonceIA(EnumAnnonce annonce, int idJoueur)
    {
        AsyncTableJeuUtils.getInstance().vueValiderAnnonceAutreJoueur(annonce,idJoueur);
    }

    protected void afficherCarteJoueur(int idJoueur, int nbJoueur, Carte carteJoue)
    {
        AsyncTableJeuUtils.getInstance().afficherCarteJoueur(idJoueur, nbJoueur, carteJoue);
    }

    /**
     * Hands the turn to the view and returns false in every case.
     */
    protected boolean faireJouerJoueur()
    {
        AsyncTableJeuUtils.getInstance().faireJouerJoueur();
        return false;
    }

    protected void afficherEquipierPreneur(int idEquipierPreneur)
    {
        AsyncTableJeuUtils.getInstance().afficherEquipierPreneur(idEquipierPreneur);
    }

    /**
     * Blocks the calling thread for delai milliseconds. If the thread is interrupted, the wait
     * ends early and only an error is logged.
     */
    protected void attendre(long delai)
    {

        try {
            Thread.sleep(delai);
        } catch (InterruptedException e) {
            Log.e(TAG, "Erreur lors de l'attente");
        }
    }

    /**
     * Stores the round's initial state and keeps the database id it returns as this.id. Every
     * later save and update call sends that id. A replay skips this so the round keeps its first
     * id.
     */
    protected void sauvegarderPartieInitiale()
    {
        if (!this.isRejeuPartie) {
            int idPartie = GestionnaireBDD.getInstance().savePartieStatutInitial(this, controller.getView());
            this.setId(idPartie);
        }
    }

    protected void effacerToolTip()
    {
        AsyncTableJeuUtils.getInstance().effacerTooltips();
    }

    /**
     * After the superclass has recorded the card, a multiplayer game reports it to the server, and
     * a solo game drives the next step locally through continuerPli.
     */
    public void jouerCarte(Carte carte)
    {
        super.jouerCarte(carte);

        if (this.isMulti())
        {
            boolean finManche = false;

            try
            {
                // The round ends with this card when the trick in progress holds one card per
                // player and the human has no cards left. For example, in a 4-player game a trick
                // of 4 cards with an empty hand gives finManche = true.
                if (partieData.getPliEnCours().getListeCarte().size() == partieData.getJoueurs().size() && partieData.getJoueurs().get(this.getIdJoueur()).getMain().size()== 0)
                {
                    finManche = true;
                }
                // A WebServiceException is only logged here, so the local game carries on whether
                // or not the server accepted the card.
                WebService.jouerCarte(carte, idServeur, this.getIdJoueur(), finManche);
            }
            catch (WebServiceException e)
            {
                android.util.Log.e(TAG, "Erreur appel Webservice.", e);
            }
        }
        else
        {
            continuerPli();
        }
    }

    /**
     * Wraps any exception, checked or not, in a RuntimeException so it propagates unchecked to the
     * caller.
     */
    protected void traiterException(Exception e)
    {
        throw new RuntimeException(e);
    }

    /**
     * Handles the announcement step for every player. For the taker, MainUtils.controlerMain is
     * called with the table size. An AI's announcements are accepted and displayed at once. Each
     * announcement a human holds opens a prompt in the view and clears fin, so play goes on to
     * avantDebutPli here only when no human has any announcement. Example: one human announcement
     * sets fin to false, and the pli does not start from this method.
     */
    private void choixAnnonce()
    {
        boolean fin = true;
        for (Map.Entry<Integer, Joueur> entry : partieData.getJoueurs().entrySet()) {
            if (entry.getValue().isPreneur()) {
                MainUtils.controlerMain(entry.getValue(), partieData.getJoueurs().size());
            }
            if (entry.getValue().isHuman()) {
                for (Annonce annonce : entry.getValue().getListeAnnonce()) {
                    AsyncTableJeuUtils.getInstance().vueAttenteChoixAnnonce(annonce.getTypeAnnonce());
                    fin = false;
                }
            } else {
                for (Annonce annonce : entry.getValue().getListeAnnonce()) {
                    annonce.setAccepteParJoueur(true);
                    AsyncTableJeuUtils.getInstance().afficherAnnonce(entry.getValue().getIdJoueur(), annonce.getTypeAnnonce());
                }
            }
        }
        if (fin) {
            this.avantDebutPli();
        }
    }

    /**
     * Resumes a game that is still in memory. It rebuilds the cards if the bitmap cache is empty,
     * shows names, the taker and, with 5 players, the taker's partner. It then restarts at the
     * first phase that is not complete. The checks must stay in this order, because each later
     * test assumes the earlier phases are finished.
     */
    public void restaurationPartie()
    {
        if (BitmapCache.getInstance().size() == 0) {
            // The deck returned here is not kept; the call is made only when the bitmap cache
            // holds no entries.
            TarotUtils.creerJeuTarot(controller.getView());
        }
        for (Map.Entry<Integer, Joueur> entry : partieData.getJoueurs().entrySet()) {
            afficherNomJoueur(entry.getValue());
            if (entry.getValue().isPreneur()) {
                afficherPreneur(entry.getValue().getIdJoueur());
            }
            if (entry.getValue().isEquipePreneur() && partieData.getJoueurs().size() == 5) {
                afficherEquipierPreneur(entry.getValue().getIdJoueur());
            }
        }

        // Fewer bids than players means bidding is not over. For example, 2 entries in mapEnchere
        // at a 4-player table go back to choixEnchere.
        if (this.mapEnchere.size() != partieData.getJoueurs().size()) {
            choixEnchere();
        } else if ((partieData.getCarteAppelee() == null) && (partieData.getJoueurs().size() == 5)) {
            // Falls back to 0 if no player is flagged as taker. If several were flagged, the last
            // one in map iteration order would win.
            int idPreneur = 0;
            for (Map.Entry<Integer, Joueur> entry : partieData.getJoueurs().entrySet()) {
                if (entry.getValue().isPreneur()) {
                    idPreneur = entry.getValue().getIdJoueur();
                }
            }
            choixRoi(idPreneur);
        } else if ((partieData.getChienModifie() == null) || (partieData.getChienModifie().size() == 0)) {
            int idPreneur = 0;
            for (Map.Entry<Integer, Joueur> entry : partieData.getJoueurs().entrySet()) {
                if (entry.getValue().isPreneur()) {
                    idPreneur = entry.getValue().getIdJoueur();
                }
            }
            choixChien(idPreneur, false);
        } else if ((StatistiquePartie.getStatistiquePartie().getNumeroTour() == 0) && (partieData.getPliEnCours().getListeCarte().size() == 0)) {
            // The trick is empty in this branch, so no card is drawn here.
            restaurationPliEnCours();
            choixAnnonce();
        } else if (this.paquetCarte.size() == ConstantesJeu.NB_CARTES_TOTAL) {
            initialiserManche();
        } else {
            // Otherwise the game is mid-play: the cards of the trick in progress are redrawn, and
            // play resumes through avantDebutPli.
            restaurationPliEnCours();
            avantDebutPli();
        }
    }

    /**
     * Cards in the trick are stored in play order starting from the initiator, so the i-th card
     * belongs to the seat TarotUtils.designerJoueur derives from idInit + i and the table size.
     * For example, initiator 3 and the third card (i = 2) at 4 players pass 5 and 4.
     */
    private void restaurationPliEnCours() {
        int idInit = partieData.getPliEnCours().getJoueurInitiateur();
        for (int i = 0; i < partieData.getPliEnCours().getListeCarte().size(); i++) {
            int idJoueur = TarotUtils.designerJoueur(idInit + i,partieData.getJoueurs().size());
            AsyncTableJeuUtils.getInstance().afficherCarteJoueur(idJoueur, partieData.getJoueurs().size(), partieData.getPliEnCours().getListeCarte().get(i));
        }
    }

    /**
     * Resumes a game loaded from the database. It ensures card images exist, gives the loaded
     * players to the shared StatistiquePartie and shows every name before the phase logic in
     * restaurationFromPartieData runs.
     */
    public void restaurationFromBdd()
    {
        if (BitmapCache.getInstance().size() == 0) {
            TarotUtils.creerJeuTarot(controller.getView());
        }
        StatistiquePartie.getStatistiquePartie().setJoueurs(partieData.getJoueurs());

        for (Map.Entry<Integer, Joueur> entry : partieData.getJoueurs().entrySet()) {
            afficherNomJoueur(entry.getValue());
        }

        restaurationFromPartieData();
    }

    public void restaurationFromPartieData()
    {
        // A taker number of -1 means no taker was recorded, so the round is dealt again from the
        // recorded dealer. numeroPreneur is compared with equals, so it is a boxed Integer.
        if (partieData.getNumeroPreneur().equals(-1))
        {
            initialiserManche(partieData.getNumeroDonneur());
        }
        else
        {
            PartieDebug.writeLogsFromPartieData(this.partieData);
            // In the other case the data is written to the debug logs first, then resumed through
            // the same path as a web game.
            restaurationFromPartieWeb();
        }
    }

     /**
      * Copies each human announcement's shown flag into annonceMontreeHumain, keyed by
      * announcement type, before PartieWeb processes the data.
      */
     public void restaurationFromPartieWeb()
     {
         for (Annonce annonce : partieData.getJoueurs().get(getIdJoueur()).getListeAnnonce()) {
             partieData.getAnnonceMontreeHumain().put(annonce.getTypeAnnonce(), annonce.isMontre());
         }

        PartieWeb pw = new PartieWeb(this.partieData);
        // The PartieData returned by PartieWeb replaces the current one, so every check below
        // reads the processed data.
        this.partieData = pw.getPartieData();

        afficherDonneur(partieData.getNumeroDonneur());

        afficherPreneur(partieData.getNumeroPreneur());

        // With 5 players, a known partner is shown; otherwise the called card is shown if there is
        // one. A known partner therefore hides the king display.
        if (partieData.getNumeroPartenairePreneur() != -1 && partieData.getJoueurs().size() == 5) {
            afficherEquipierPreneur(partieData.getNumeroPartenairePreneur());
        } else if (partieData.getCarteAppelee() != null) {
            afficherRoiChoisi(partieData.getCarteAppelee(), partieData.getNumeroPreneur());
        }

        //Partie terminée ?
        if (partieData.getNumeroPreneur().equals(-1)) {
            // When there is no taker, a missing trick or a trick with fewer cards than players
            // starts a new round from the dealer. A full trick means the last trick was complete,
            // so the end of round is run again.
            if (partieData.getPliEnCours() == null || partieData.getPliEnCours().getListeCarte().size() != partieData.getJoueurs().size()) {
                initialiserManche(partieData.getNumeroDonneur());
            }
            else
            {
                //On repasse en fin de manche
                finManche();
            }
        }
        else if ((partieData.getJoueurs().size() == 5) && (partieData.getCarteAppelee() == null))
        {
            choixRoi(partieData.getNumeroPreneur());
        }
        else if (partieData.getChienModifie() == null || partieData.getChienModifie().size() == 0)
        {
            choixChien(partieData.getNumeroPreneur(), false);
        }
        else
        {
            continuerPli();
        }
     }

    @Deprecated
    public void reinitialiserPartieFromBDD() {
        // Pools every player's tricks and hand into two lists, empties the players, rebuilds the
        // deck from those lists and resets the players. Only then does it start a new round.
        List<Pli> listPli = new ArrayList<>();
        List<Carte> listMains = new ArrayList<>();

        for (Map.Entry<Integer, Joueur> entry : partieData.getJoueurs().entrySet()) {
            listPli.addAll(entry.getValue().getListePli());
            // removeAll with the list itself empties it. The addAll just above must run first, or
            // those tricks would be lost.
            entry.getValue().getListePli().removeAll(entry.getValue().getListePli());

            listMains.addAll(entry.getValue().getMain());
            entry.getValue().getMain().removeAll(entry.getValue().getMain());

            afficherNomJoueur(entry.getValue());
        }

        reconstructionPaquet(listPli, listMains);
        reinitJoueur();
        statPartie.setJoueurs(partieData.getJoueurs());

        initialiserManche();
    }

    protected void afficherChienFinPartie()
    {
        boolean preneur;
        // preneur is true only when the human took with GARDE_CONTRE or GARDE_SANS.
        if (partieData.getJoueurs().get(getIdJoueur()).isPreneur() &&
                (partieData.getEnchereMax() == EnumEnchere.GARDE_CONTRE || partieData.getEnchereMax() == EnumEnchere.GARDE_SANS))
        {
            preneur = true;
        }
        else
        {
            preneur = false;
        }

        boolean nonPreneur;
        if (!partieData.getJoueurs().get(getIdJoueur()).isPreneur())
        {
            nonPreneur = true;
        }
        else
        {
            nonPreneur = false;
        }

        // The view shows the dog when the human is not the taker, or took with GARDE_CONTRE or
        // GARDE_SANS. A human taker with any other bid goes straight to actionChienFinPartie.
        if (preneur || nonPreneur)
        {
            AsyncTableJeuUtils.getInstance().afficherChien(true);
        }
        else
        {
            actionChienFinPartie();
        }
    }

    protected void calculHF(BilanManche bilanManche)
    {
        // The analyser works from the round's result and the dog as the taker left it.
        AnalyseurHautFait analyseurHautFait = AnalyseurHautFait.getAnalyseurHautFait(controller.getView());
        analyseurHautFait.calculerHautFaitFinPartie(bilanManche, this.partieData.getChienModifie());
        // The three result lists are appended, not replaced, to the HfAndLeaderboardToAdd
        // singleton. Results from several rounds therefore pile up there until another part of the
        // program takes them.
        HfAndLeaderboardToAdd.getInstance().getListHfAIncrementes().addAll(analyseurHautFait.getHfAIncrementer());
        HfAndLeaderboardToAdd.getInstance().getListHfValides().addAll(analyseurHautFait.getHfRealise());
        HfAndLeaderboardToAdd.getInstance().getListHfARendreVisibles().addAll(analyseurHautFait.getHfToUnhide());
        // reinit is called only after the three lists have been copied out, so the next round
        // starts from an empty analyser.
        analyseurHautFait.reinit();
    }

    /**
     * Builds two leaderboard updates for the human: the round update uses the score of the last
     * round, and the game update uses the running total. Both also get the victory type, the point
     * cap and the rounds played. They are merged into the HfAndLeaderboardToAdd singleton with
     * putAll, so a key that is already present is overwritten.
     */
    void calculClassement(BilanManche bilanManche)
    {
        AnalyseurLeaderboard analyseurLeaderboard = AnalyseurLeaderboard.getAnalyseurLeaderboard(controller.getView());
        analyseurLeaderboard.initClassements();

        int scoreDernierePartieJoueur = partieData.getJoueurs().get(this.getIdJoueur()).getScoreDernierePartie();
        Map<String, Long> classementMancheASoumettre =
                analyseurLeaderboard.calculerMAJClassementManche(bilanManche, this.typeVictoire, this.nbMaxPtsVictoire, this.nbManchesJouees, scoreDernierePartieJoueur);

        int scoreJoueur = partieData.getJoueurs().get(this.getIdJoueur()).getScore();
        Map<String, Long> classementPartieASoumettre =
                analyseurLeaderboard.calculerMAJClassementPartie(bilanManche, this.typeVictoire, this.nbMaxPtsVictoire, this.nbManchesJouees, scoreJoueur);

        HfAndLeaderboardToAdd.getInstance().getMapClassementManche().putAll(classementMancheASoumettre);
        HfAndLeaderboardToAdd.getInstance().getMapClassementPartie().putAll(classementPartieASoumettre);
    }

    protected String getNomJoueurHumain()
    {
        return getParametre("parametre.joueur.nom");
    }

    boolean getParametreMontrerDifficulte()
    {
        // True only when the stored value is exactly "true".
        return getParametre("parametre.montrer.popup.difficulte").equals("true");
    }

    String getNomIa(int idJoueur)
    {
        return GestionnaireBDD.getInstance().getNomIa(controller.getView(), idJoueur);
    }

    protected void sauvegarderPartieChienFinal()
    {
        if (!this.isRejeuPartie) {
            GestionnaireBDD.getInstance().savePartieChienFinal(this.getController().getView(), this.id, this.partieData.getChienModifie());
        }
    }

    protected void sauvegarderIdJoueurChienInitial(Joueur preneur)
    {
        if (!this.isRejeuPartie) {
            GestionnaireBDD.getInstance().updateIdJoueurChienInitial(this.getController().getView(), this.id, this.partieData.getChienInitial(), preneur);
        }
    }

    void sauvegarderPartieAnnonce(int idJoueur, EnumAnnonce annonce, boolean isAccepted)
    {
        GestionnaireBDD.getInstance().savePartieAnnonce(this.getController().getView(), this.id, idJoueur, annonce, isAccepted);
    }

    void updatePartieAnnonceIsAccepted(int idJoueur, EnumAnnonce annonce, boolean isAccepted)
    {
        if (!this.isRejeuPartie) {
            GestionnaireBDD.getInstance().updatePartieAnnonceIsAcceptee(this.getController().getView(), this.id, idJoueur, annonce, isAccepted);
        }
    }

    void updatePartieAnnonceIsMontree(int idJoueur, EnumAnnonce annonce, boolean isMontree, List<Carte> cartesPoignee)
    {
        // Sends the human player, looked up by the controller's id, with the announcement and its
        // shown flag.
        GestionnaireBDD.getInstance().updatePartieAnnonceIsMontree(this.getController().getView(), this.id, annonce, isMontree, this.getJoueurById(this.getIdJoueur()));
    }

    protected void sauvegarderPartieEnchere()
    {
        if (!this.isRejeuPartie) {
            GestionnaireBDD.getInstance().savePartieEnchere(this.getController().getView(), this.id, this.partieData.getEnchereHumain(), this.partieData.getNumeroPreneur());
        }
    }

    protected void sauvegarderPartieRoi()
    {
        if (!this.isRejeuPartie) {
            GestionnaireBDD.getInstance().savePartieRoi(this.getController().getView(), this.id, this.partieData.getCarteAppelee());
        }
    }

    protected void sauvegarderCarteJoueur(Carte carte, int numPli)
    {
        if (!this.isRejeuPartie) {
            GestionnaireBDD.getInstance().saveCarteNumPli(this.getController().getView(), this.id, carte, numPli);
        }
    }

    String getDifficulte()
    {
        return getParametre("parametre.ia.nom.difficulte");
    }

    String getRisque()
    {
        return getParametre("parametre.ia.nom.risque");
    }

    String getActivationAnnonce()
    {
        return getParametre("parametre.jeu.activation.annonces");
    }

    String getActivationMisere()
    {
        return getParametre("parametre.jeu.activation.miseres");
    }

    TableJeuController getController()
    {
        return this.controller;
    }

    /**
     * Every parameter read in this class goes through here, always through the controller's view.
     */
    protected String getParametre(String parametre)
    {
        return GestionnaireBDD.getInstance().getValeurParametre(controller.getView(), parametre);
    }

    /**
     * Reads one statistic row, adds one and writes it back. A missing row is skipped, and nothing
     * happens during a replay.
     */
    protected void incrementerStat(EnumStatistiquesJeu enumStat)
    {
        if (!this.isRejeuPartie) {
            StatistiquesJeu stat = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), enumStat.getId());
            if (stat != null) {
                stat.incrementerStat();
                GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), stat);
            }
        }
    }

    void generateJSON()
    {
        partieJson = "";
    }

    /**
     * Méthode à redéfinir (Du à l'implémentation du parcelable) : retournera la description du contenu du Parcelable
     * @return description du contenu
     */
    @Override
    public int describeContents()
    {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Méthode permettant de sérialiser l'objet dans un parcel
     * @param parcel Objet retour
     * @param flags  flags à redefinir
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(id);
        parcel.writeInt(idServeur);
        parcel.writeString(name);
        // The boolean is written as 1 or 0, and readFromParcel treats only 1 as true.
        parcel.writeInt(this.isMulti ? 1 : 0);
        parcel.writeTypedList(paquetCarte);
        // These values go through Java serialization, so BilanManche, the two dates and
        // EnumTypePartie must be Serializable.
        parcel.writeSerializable(bilan);
        parcel.writeSerializable(dateCreation);
        parcel.writeSerializable(dateDerniereMaj);
        parcel.writeSerializable(typeVictoire);
        parcel.writeInt(nbMaxPtsVictoire);
        parcel.writeInt(nbManchesJouees);
    }

    /**
     * Methode permettant de destructuré un Parcel pour en recréer l'objet
     * @param in Objet Parcel
     */
    private void readFromParcel(Parcel in)
    {
        this.id = in.readInt();
        this.idServeur = in.readInt();
        this.name = in.readString();
        int multi = in.readInt();
        this.isMulti = multi == 1;
        // Fills the deck list created by the no-argument constructor, building each card through
        // Carte.CREATOR.
        in.readTypedList(this.paquetCarte, Carte.CREATOR);
        this.bilan = (BilanManche) in.readSerializable();
        this.dateCreation = (Date) in.readSerializable();
        this.dateDerniereMaj = (Date) in.readSerializable();
        this.typeVictoire = (EnumTypePartie) in.readSerializable();
        this.nbMaxPtsVictoire = in.readInt();
        this.nbManchesJouees = in.readInt();
    }

    //Régénère les cartes avec le contexte courant du contrôleur
    public List<Carte> regenererCartePartie(List<Carte> listeCartes)
    {

        return TarotUtils.regenererCarteTarot(listeCartes, this.controller.getView());
    }

    /**
     * Must be called after a Parcel restore, and whenever the table controller changes, before any
     * method that uses the view or the human's id.
     */
    public void setContexte(TableJeuController controller)
    {
        this.controller = controller;
    }

    void setMainMulti()
    {
        // Replaces the human's hand with cards rebuilt for the current view; the id comes from the
        // controller, as in getIdJoueur.
        int idJoueur = controller.getIdJoueur();
        partieData.getJoueurs().get(idJoueur).setMain(regenererCartePartie(partieData.getJoueurs().get(idJoueur).getMain()));
    }

    /**
     * Records a win unless the round is a replay. For a finished game, the global counters change:
     * wins and finished games each +1, the win streak +1, and the loss streak reset. The
     * per-player-count set is then updated for 3, 4 or 5 players only. It uses game counters when
     * isPartieTerminee is true and round counters otherwise.
     */
    @Override
    protected void majStatsVictoire(boolean isPartieTerminee)
    {
        if (!this.isRejeuPartie) {
            if (isPartieTerminee) {
                // Stats individuelles
                StatistiquesJeu statNbVictoires = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES.getId());
                StatistiquesJeu statNbPartiesTerminees = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_PARTIES_TERMINEES.getId());
                StatistiquesJeu statNbVictoiresCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES.getId());
                StatistiquesJeu statNbVictoiresConsMax = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_MAX.getId());
                StatistiquesJeu statNbDefaitesCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES.getId());

                if (statNbVictoires != null) {
                    statNbVictoires.incrementerStat();
                    GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoires);
                }
                if (statNbPartiesTerminees != null) {
                    statNbPartiesTerminees.incrementerStat();
                    GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbPartiesTerminees);
                }
                if (statNbVictoiresCons != null) {
                    statNbVictoiresCons.incrementerStat();
                    GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoiresCons);
                }
                // The maximum rises by one only when the new streak exceeds it. For example,
                // streak 4 and max 4: the streak becomes 5, 5 > 4, so the max becomes 5. The max
                // thus follows the streak one step at a time.
                if (statNbVictoiresConsMax != null && statNbVictoiresCons.getValeur() > statNbVictoiresConsMax.getValeur()) {
                    statNbVictoiresConsMax.incrementerStat();
                    GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoiresConsMax);
                }
                if (statNbDefaitesCons != null) {
                    statNbDefaitesCons.reinitStat();
                    GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaitesCons);
                }
            }

            // Stats par nombre de joueurs
            if(partieData.getJoueurs().size() == 3) {
                majStatsVictoireA3j(isPartieTerminee);
            } else if(partieData.getJoueurs().size() == 4) {
                majStatsVictoireA4j(isPartieTerminee);
            } else if(partieData.getJoueurs().size() == 5) {
                majStatsVictoireA5j(isPartieTerminee);
            }
        }
    }

    /**
     * Chooses five 3-player counters: game counters for a finished game, round counters
     * (NB_MANCHES_*) otherwise. It then applies the win update: wins and finished count +1, win
     * streak +1, max raised when exceeded, loss streak reset.
     */
    protected void majStatsVictoireA3j(boolean isPartieTerminee) {
        StatistiquesJeu statNbVictoires;
        StatistiquesJeu statNbPartiesTerminees;
        StatistiquesJeu statNbVictoiresCons;
        StatistiquesJeu statNbVictoiresConsMax;
        StatistiquesJeu statNbDefaitesCons;

        if (isPartieTerminee) {
            statNbVictoires = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES_A_3.getId());
            statNbPartiesTerminees = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_PARTIES_TERMINEES_A_3.getId());
            statNbVictoiresCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_A_3.getId());
            statNbVictoiresConsMax = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_MAX_A_3.getId());
            statNbDefaitesCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_A_3.getId());
        } else {
            statNbVictoires = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_A_3.getId());
            statNbPartiesTerminees = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_TERMINEES_A_3.getId());
            statNbVictoiresCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_CONSECUTIVES_A_3.getId());
            statNbVictoiresConsMax = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_CONSECUTIVES_MAX_A_3.getId());
            statNbDefaitesCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_DEFAITES_CONSECUTIVES_A_3.getId());
        }
        if (statNbVictoires != null) {
            statNbVictoires.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoires);
        }
        if (statNbPartiesTerminees != null) {
            statNbPartiesTerminees.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbPartiesTerminees);
        }
        if (statNbVictoiresCons != null) {
            statNbVictoiresCons.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoiresCons);
        }
        // Same step-by-step maximum rule as in majStatsVictoire. The streak has already been
        // incremented above, so the new value is compared.
        if (statNbVictoiresConsMax != null && statNbVictoiresCons.getValeur() > statNbVictoiresConsMax.getValeur()) {
            statNbVictoiresConsMax.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoiresConsMax);
        }
        if (statNbDefaitesCons != null) {
            statNbDefaitesCons.reinitStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaitesCons);
        }
    }

    /**
     * Same win update as majStatsVictoireA3j, on the 4-player counters.
     */
    protected void majStatsVictoireA4j(boolean isPartieTerminee) {
        StatistiquesJeu statNbVictoires;
        StatistiquesJeu statNbPartiesTerminees;
        StatistiquesJeu statNbVictoiresCons;
        StatistiquesJeu statNbVictoiresConsMax;
        StatistiquesJeu statNbDefaitesCons;

        if (isPartieTerminee) {
            statNbVictoires = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES_A_4.getId());
            statNbPartiesTerminees = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_PARTIES_TERMINEES_A_4.getId());
            statNbVictoiresCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_A_4.getId());
            statNbVictoiresConsMax = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_MAX_A_4.getId());
            statNbDefaitesCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_A_4.getId());
        } else {
            statNbVictoires = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_A_4.getId());
            statNbPartiesTerminees = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_TERMINEES_A_4.getId());
            statNbVictoiresCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_CONSECUTIVES_A_4.getId());
            statNbVictoiresConsMax = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_CONSECUTIVES_MAX_A_4.getId());
            statNbDefaitesCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_DEFAITES_CONSECUTIVES_A_4.getId());
        }
        if (statNbVictoires != null) {
            statNbVictoires.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoires);
        }
        if (statNbPartiesTerminees != null) {
            statNbPartiesTerminees.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbPartiesTerminees);
        }
        if (statNbVictoiresCons != null) {
            statNbVictoiresCons.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoiresCons);
        }
        if (statNbVictoiresConsMax != null && statNbVictoiresCons.getValeur() > statNbVictoiresConsMax.getValeur()) {
            statNbVictoiresConsMax.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoiresConsMax);
        }
        if (statNbDefaitesCons != null) {
            statNbDefaitesCons.reinitStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaitesCons);
        }
    }

    /**
     * Same win update as majStatsVictoireA3j, on the 5-player counters.
     */
    protected void majStatsVictoireA5j(boolean isPartieTerminee) {
        StatistiquesJeu statNbVictoires;
        StatistiquesJeu statNbPartiesTerminees;
        StatistiquesJeu statNbVictoiresCons;
        StatistiquesJeu statNbVictoiresConsMax;
        StatistiquesJeu statNbDefaitesCons;

        if (isPartieTerminee) {
            statNbVictoires = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES_A_5.getId());
            statNbPartiesTerminees = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_PARTIES_TERMINEES_A_5.getId());
            statNbVictoiresCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_A_5.getId());
            statNbVictoiresConsMax = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_MAX_A_5.getId());
            statNbDefaitesCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_A_5.getId());
        } else {
            statNbVictoires = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_A_5.getId());
            statNbPartiesTerminees = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_TERMINEES_A_5.getId());
            statNbVictoiresCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_CONSECUTIVES_A_5.getId());
            statNbVictoiresConsMax = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_CONSECUTIVES_MAX_A_5.getId());
            statNbDefaitesCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_DEFAITES_CONSECUTIVES_A_5.getId());
        }
        if (statNbVictoires != null) {
            statNbVictoires.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoires);
        }
        if (statNbPartiesTerminees != null) {
            statNbPartiesTerminees.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbPartiesTerminees);
        }
        if (statNbVictoiresCons != null) {
            statNbVictoiresCons.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoiresCons);
        }
        if (statNbVictoiresConsMax != null && statNbVictoiresCons.getValeur() > statNbVictoiresConsMax.getValeur()) {
            statNbVictoiresConsMax.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoiresConsMax);
        }
        if (statNbDefaitesCons != null) {
            statNbDefaitesCons.reinitStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaitesCons);
        }
    }

    /**
     * Mirror of majStatsVictoire for a loss, skipped during a replay. For a finished game, the
     * global changes are: losses and finished games each +1, the loss streak +1 with its maximum
     * raised when exceeded, and the win streak reset. The 3, 4 or 5-player set is then updated.
     */
    @Override
    protected void majStatsDefaite(boolean isPartieTerminee)
    {
        if (!this.isRejeuPartie) {
            if (isPartieTerminee) {
                // Stats individuelles
                StatistiquesJeu statNbDefaites = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES.getId());
                StatistiquesJeu statNbPartiesTerminees = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_PARTIES_TERMINEES.getId());
                StatistiquesJeu statNbDefaitesCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES.getId());
                StatistiquesJeu statNbDefaitesConsMax = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_MAX.getId());
                StatistiquesJeu statNbVictoiresCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES.getId());

                if (statNbDefaites != null) {
                    statNbDefaites.incrementerStat();
                    GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaites);
                }
                if (statNbPartiesTerminees != null) {
                    statNbPartiesTerminees.incrementerStat();
                    GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbPartiesTerminees);
                }
                if (statNbDefaitesCons != null) {
                    statNbDefaitesCons.incrementerStat();
                    GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaitesCons);
                }
                // With a loss streak of 2 and a max of 3, the new streak is 3. 3 is not greater
                // than 3, so the max stays 3.
                if (statNbDefaitesConsMax != null && statNbDefaitesCons.getValeur() > statNbDefaitesConsMax.getValeur()) {
                    statNbDefaitesConsMax.incrementerStat();
                    GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaitesConsMax);
                }
                if (statNbVictoiresCons != null) {
                    statNbVictoiresCons.reinitStat();
                    GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoiresCons);
                }
            }

            // Stats par nombre de joueurs
            if(partieData.getJoueurs().size() == 3) {
                majStatsDefaiteA3j(isPartieTerminee);
            } else if(partieData.getJoueurs().size() == 4) {
                majStatsDefaiteA4j(isPartieTerminee);
            } else if(partieData.getJoueurs().size() == 5) {
                majStatsDefaiteA5j(isPartieTerminee);
            }
        }
    }

    /**
     * Chooses five 3-player counters: game counters for a finished game, round counters otherwise.
     * It then applies the loss update: losses and finished count +1, loss streak +1, max raised
     * when exceeded, win streak reset.
     */
    protected void majStatsDefaiteA3j(boolean isPartieTerminee) {
        StatistiquesJeu statNbDefaites;
        StatistiquesJeu statNbPartiesTerminees;
        StatistiquesJeu statNbDefaitesCons;
        StatistiquesJeu statNbDefaitesConsMax;
        StatistiquesJeu statNbVictoiresCons;

        if (isPartieTerminee) {
            statNbDefaites = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES_A_3.getId());
            statNbPartiesTerminees = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_PARTIES_TERMINEES_A_3.getId());
            statNbDefaitesCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_A_3.getId());
            statNbDefaitesConsMax = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_MAX_A_3.getId());
            statNbVictoiresCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_A_3.getId());
        } else {
            statNbDefaites = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_DEFAITES_A_3.getId());
            statNbPartiesTerminees = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_TERMINEES_A_3.getId());
            statNbDefaitesCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_DEFAITES_CONSECUTIVES_A_3.getId());
            statNbDefaitesConsMax = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_DEFAITES_CONSECUTIVES_MAX_A_3.getId());
            statNbVictoiresCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_CONSECUTIVES_A_3.getId());
        }
        if (statNbDefaites != null) {
            statNbDefaites.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaites);
        }
        if (statNbPartiesTerminees != null) {
            statNbPartiesTerminees.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbPartiesTerminees);
        }
        if (statNbDefaitesCons != null) {
            statNbDefaitesCons.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaitesCons);
        }
        if (statNbDefaitesConsMax != null && statNbDefaitesCons.getValeur() > statNbDefaitesConsMax.getValeur()) {
            statNbDefaitesConsMax.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaitesConsMax);
        }
        if (statNbVictoiresCons != null) {
            statNbVictoiresCons.reinitStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoiresCons);
        }
    }

    /**
     * Same loss update as majStatsDefaiteA3j, on the 4-player counters.
     */
    protected void majStatsDefaiteA4j(boolean isPartieTerminee) {
        StatistiquesJeu statNbDefaites;
        StatistiquesJeu statNbPartiesTerminees;
        StatistiquesJeu statNbDefaitesCons;
        StatistiquesJeu statNbDefaitesConsMax;
        StatistiquesJeu statNbVictoiresCons;

        if (isPartieTerminee) {
            statNbDefaites = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES_A_4.getId());
            statNbPartiesTerminees = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_PARTIES_TERMINEES_A_4.getId());
            statNbDefaitesCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_A_4.getId());
            statNbDefaitesConsMax = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_MAX_A_4.getId());
            statNbVictoiresCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_A_4.getId());
        } else {
            statNbDefaites = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_DEFAITES_A_4.getId());
            statNbPartiesTerminees = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_TERMINEES_A_4.getId());
            statNbDefaitesCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_DEFAITES_CONSECUTIVES_A_4.getId());
            statNbDefaitesConsMax = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_DEFAITES_CONSECUTIVES_MAX_A_4.getId());
            statNbVictoiresCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_CONSECUTIVES_A_4.getId());
        }
        if (statNbDefaites != null) {
            statNbDefaites.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaites);
        }
        if (statNbPartiesTerminees != null) {
            statNbPartiesTerminees.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbPartiesTerminees);
        }
        if (statNbDefaitesCons != null) {
            statNbDefaitesCons.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaitesCons);
        }
        if (statNbDefaitesConsMax != null && statNbDefaitesCons.getValeur() > statNbDefaitesConsMax.getValeur()) {
            statNbDefaitesConsMax.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaitesConsMax);
        }
        if (statNbVictoiresCons != null) {
            statNbVictoiresCons.reinitStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoiresCons);
        }
    }

    /**
     * Same loss update as majStatsDefaiteA3j, on the 5-player counters.
     */
    protected void majStatsDefaiteA5j(boolean isPartieTerminee) {
        StatistiquesJeu statNbDefaites;
        StatistiquesJeu statNbPartiesTerminees;
        StatistiquesJeu statNbDefaitesCons;
        StatistiquesJeu statNbDefaitesConsMax;
        StatistiquesJeu statNbVictoiresCons;

        if (isPartieTerminee) {
            statNbDefaites = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES_A_5.getId());
            statNbPartiesTerminees = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_PARTIES_TERMINEES_A_5.getId());
            statNbDefaitesCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_A_5.getId());
            statNbDefaitesConsMax = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_MAX_A_5.getId());
            statNbVictoiresCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_A_5.getId());
        } else {
            statNbDefaites = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_DEFAITES_A_5.getId());
            statNbPartiesTerminees = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_TERMINEES_A_5.getId());
            statNbDefaitesCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_DEFAITES_CONSECUTIVES_A_5.getId());
            statNbDefaitesConsMax = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_DEFAITES_CONSECUTIVES_MAX_A_5.getId());
            statNbVictoiresCons = GestionnaireBDD.getInstance().getStatistiquesJeu(this.getController().getView(), EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_CONSECUTIVES_A_5.getId());
        }
        if (statNbDefaites != null) {
            statNbDefaites.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaites);
        }
        if (statNbPartiesTerminees != null) {
            statNbPartiesTerminees.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbPartiesTerminees);
        }
        if (statNbDefaitesCons != null) {
            statNbDefaitesCons.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaitesCons);
        }
        if (statNbDefaitesConsMax != null && statNbDefaitesCons.getValeur() > statNbDefaitesConsMax.getValeur()) {
            statNbDefaitesConsMax.incrementerStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbDefaitesConsMax);
        }
        if (statNbVictoiresCons != null) {
            statNbVictoiresCons.reinitStat();
            GestionnaireBDD.getInstance().majStatistiquesJeu(this.getController().getView(), statNbVictoiresCons);
        }
    }

    /**
     * The human's seat is read from the controller on every call, so it follows any controller
     * installed by setContexte.
     */
    @Override
    protected int getIdJoueur()
    {
        return controller.getIdJoueur();
    }

    /**
     * The parameter holds seconds. The value is cached in delayClearTable and returned in
     * milliseconds, so "3" gives 3000. A value Long.parseLong cannot read throws
     * NumberFormatException.
     */
    public long getDelayClearTable()
    {
        delayClearTable = Long.parseLong(getParametre("parametre.delai.affichage"));
        return delayClearTable * 1000;
    }

    void goToAccueil()
    {
        AsyncTableJeuUtils.getInstance().afficherAccueil();
    }

    /**
     * Returns true only when the stored value is exactly "false"; null or any other value gives
     * false.
     */
    @Override
    protected boolean pasAffichagePopUpPli()
    {
        return "false".equals(getParametre("parametre.affichage.popup.pli"));
    }
}
