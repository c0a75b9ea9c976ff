/*
 * Replays a recorded tarot round with no display: each point where the parent game would wait for
 * the user is answered from the PartieData, and the display, save and statistics hooks do nothing.
 * The constructor stores the data and then calls init, which builds the deck and starts the round,
 * so partieData must be set before init runs. Player 0 is the human, whose recorded bid, dog,
 * announcements and cards are fed back. AI players replay their recorded card for the turn when
 * there is one and fall back to the parent's AI otherwise.
 */
package fr.lanrora.lbe.sgu.tarot.jeu;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.controller.TableJeuController;
import fr.lanrora.lbe.sgu.tarot.debug.PartieData;
import fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard.AnalyseurHautFait;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.EnumStatistiquesJeu;
import fr.lanrora.lbe.sgu.tarot.utils.Log;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Partie sans affichage, déroulée à partir des données d'une PartieData.
 */
public class PartieWeb extends Partie {

    private static final String TAG = "tarot-Partie-Web";

    /**
     * Turns Android log output off and sets the logger to FINE, then keeps the statistics
     * singleton in statPartie so faireJouerIA and faireJouerJoueur can read the current turn
     * number.
     */
    public PartieWeb(PartieData infosPartie)
    {
        super();
        Log.setMessageAndroid(false);
        Log.initLogger(Level.FINE);
        this.partieData=infosPartie;
        statPartie = StatistiquePartie.getStatistiquePartie();
        init();
    }
    /**
     * Starts the round with the recorded dealer when one is stored; otherwise the parent's
     * no-argument initialiserManche picks it.
     */
    private void init(){
        creerPartie(partieData.getJoueurs());

        if (partieData.getNumeroDonneur()!=null){
            initialiserManche(partieData.getNumeroDonneur());
        }else{
            initialiserManche();
        }
    }

    /**
     * Registers the players from partieData, not the joueurs argument, with the statistics
     * singleton, then builds the deck.
     */
    private void creerPartie(Map<Integer,Joueur> joueurs) {
        StatistiquePartie.getStatistiquePartie().setJoueurs(partieData.getJoueurs());
        initJeuTarot();
    }
    @Override
    protected void initJeuTarot(){
        paquetCarte = TarotUtils.creerJeuTarot(null);
    }

    @Override
    protected void afficherNomJoueur(Joueur aJoueur) {}

    @Override
    protected void afficherDonneur(int indexDonneur) {}

    @Override
    protected void afficherMessagePetitSec() {}

    @Override
    void effacerToolTip() {}

    @Override
    void afficherEnchere(Joueur aJoueur, EnumEnchere enchere, int color) {}

    /**
     * Answers the human's bid at once with the recorded bid instead of waiting for input.
     */
    @Override
    protected void attenteEnchereHumain() {
        actionEncherir(partieData.getEnchereHumain());
    }

    @Override
    void goToAccueil() {}

    @Override
    protected void afficherPreneur(int indexPreneur) {}

    @Override
    void sauvegarderPartieAnnonce(int idJoueur, EnumAnnonce annonce, boolean isAccepted){
    }

    @Override
    void updatePartieAnnonceIsAccepted(int idJoueur, EnumAnnonce annonce, boolean isAccepted){
    }

    @Override
    void updatePartieAnnonceIsMontree(int idJoueur, EnumAnnonce annonce, boolean isMontree, List<Carte> listCartes) {

    }

    @Override
    protected void afficherMessagePasDePreneur() {}

    @Override
    protected void afficherRoiChoisi(Carte carteAppelee,int indexPreneur) {}


    /**
     * A king is chosen only when a called card was recorded; otherwise nothing is called here.
     */
    @Override
    protected void attenteChoixRoi() {
        if (partieData.getCarteAppelee()!=null){
            actionChoisirRoi(partieData.getCarteAppelee());
        }
    }

    /**
     * The dog is validated right away only when the recorded modified dog holds at least one card.
     */
    @Override
    protected void afficherChienInitial() {
        if (partieData.getChienModifie()!= null && partieData.getChienModifie().size()>0)
            actionValiderChienIA();
    }



    /**
     * Rebuilds the human's hand after taking the dog: the recorded initial dog is added to player
     * 0's hand, then every hand card equal by compareTo to a card of the recorded modified dog is
     * removed. Matches are gathered first and removed afterwards, because removing inside the loop
     * over the hand would break the iteration. For example, 18 cards plus a 6-card dog give 24,
     * and 6 discards bring the hand back to 18. actionChoisirChien is called even when no modified
     * dog was recorded.
     */
    @Override
    protected void attenteConstitutionChien() {
        Joueur human = partieData.getJoueurs().get(0);

        if (partieData.getChienModifie()==null || partieData.getChienModifie().size()==0){
            //ne rien faire
        }else {
            for(Carte carteChienInitial : partieData.getChienInitial()){
                carteChienInitial.setJoueur(human);
                human.getMain().add(carteChienInitial);
            }
            List<Carte> carteASupprimer = new ArrayList<>();
            for(Carte carteMain : human.getMain()){
                for(Carte carteChienModifie : partieData.getChienModifie()){
                    if (carteMain.compareTo(carteChienModifie)==0){
                        carteASupprimer.add(carteMain);
                    }
                }
            }
            human.getMain().removeAll(carteASupprimer);
        }
        actionChoisirChien(partieData.getChienModifie(),human.getMain());
    }

    /**
     * Acts only while the human has a recorded card for the current turn, so the replay stops at
     * the end of the recorded data and returns false. If this AI also has a recorded card, it is
     * replayed through traiterCarteJouee; otherwise the parent's AI chooses.
     */
    @Override
    protected boolean faireJouerIA(Joueur joueurIA) {
        boolean resultat = false;

        if ((partieData.getCartesJoueesParJoueurEtParTour().get(getIdJoueur()) != null) &&
                partieData.getCartesJoueesParJoueurEtParTour().get(getIdJoueur()).get(statPartie.getNumeroTour())!=null) {
            if ((partieData.getCartesJoueesParJoueurEtParTour().get(joueurIA.getIdJoueur()) != null) &&
                    partieData.getCartesJoueesParJoueurEtParTour().get(joueurIA.getIdJoueur()).get(statPartie.getNumeroTour()) != null) {
                Carte carteIA = partieData.getCartesJoueesParJoueurEtParTour().get(joueurIA.getIdJoueur()).get(statPartie.getNumeroTour());
                traiterCarteJouee(joueurIA.getIdJoueur(), carteIA);
                resultat = true;
            } else {
                resultat = super.faireJouerIA(joueurIA);
            }
        }
        return resultat;
    }

    @Override
    protected void effacerTableJeu(int idJoueur) {}

    @Override
    protected void ramasserPli(int idJoueur){}

    /**
     * When the announcement type is missing from the recorded map, the human declines it; when it
     * is present with a non-null value, that recorded choice is used; when it is present with a
     * null value, nothing is chosen.
     */
    @Override
    protected void attenteChoixAnnonce(EnumAnnonce enumAnnonce) {
        if(!partieData.getAnnonceAccepteesHumain().containsKey(enumAnnonce) || partieData.getAnnonceAccepteesHumain().get(enumAnnonce) != null){
            if (partieData.getAnnonceAccepteesHumain().size()>0 &&
                    partieData.getAnnonceAccepteesHumain() != null &&
                    partieData.getAnnonceAccepteesHumain().containsKey(enumAnnonce)){
                choisirAnnonce(partieData.getAnnonceAccepteesHumain().get(enumAnnonce),enumAnnonce);
            } else {
                choisirAnnonce(false,enumAnnonce);
            }

        }
    }

    @Override
    protected void afficherAnnonce(Joueur aJoueur, EnumAnnonce typeAnnonce) {}

    @Override
    protected void afficherEquipierPreneur(int idJoueur) {}

    @Override
    protected void afficherBilanManche(EnumFinPartie finPartie) {}

    @Override
    protected void sauvegarderPartieInitiale(){}

    @Override
    void setMainMulti(){}

    /**
     * For each announcement of this type held by the human that was recorded as shown, the
     * selection is finished with the recorded handful of trumps.
     */
    @Override
    protected void attenteCarteAnnonce(EnumAnnonce enumAnnonce) {
        for (Annonce a : this.getJoueurById(this.getIdJoueur()).getListeAnnonce()) {
            if (a.getTypeAnnonce() == enumAnnonce) {
                if (partieData.getAnnonceMontreeHumain().get(a.getTypeAnnonce())) {
                    List<Carte> poignee = new ArrayList<Carte>();
                    for (Carte c : this.getJoueurById(this.getIdJoueur()).getMain()) {
                        if (c.isPoignee()) {
                            poignee.add(c);
                        }
                    }
                    finSelectionCartes(partieData.getCartePoignee(), enumAnnonce);
                }
            }
        }
    }

    /**
     * An AI announcement is validated only when the human has recorded cards at all.
     */
    @Override
    protected void validerAnnonceIA(EnumAnnonce enumAnnonce, int idJoueur) {
        if (partieData.getCartesJoueesParJoueurEtParTour().containsKey(getIdJoueur())){
            validerAnnonce(idJoueur, enumAnnonce);
        }
    }

    @Override
    protected void afficherCarteJoueur(int idJoueur, int nbJoueur, Carte carteJoue) {}

    @Override
    protected void traiterException(Exception e) {
        e.printStackTrace();
    }


    @Override
    protected boolean faireJouerJoueur() {
        //recuperer poser carte depuis partie
        // The recorded card is matched by compareTo to the instance in the hand so that the hand's
        // own object is played. If there is no recorded card or no match, this returns false.
        Carte carteAJouer = partieData.getCartesJoueesParJoueurEtParTour().get(0) == null ? null
                : partieData.getCartesJoueesParJoueurEtParTour().get(0).get(statPartie.getNumeroTour());
        if (carteAJouer!=null){
            Carte carteAPoser = null;
            for(Carte aCarte : this.getJoueurById(0).getMain()){
                if (aCarte.compareTo(carteAJouer)==0){
                    carteAPoser = aCarte;
                    break;
                }
            }
            if (carteAPoser!=null){
                jouerCarte(carteAPoser);
            }else{
                return false;
            }
        }else {
            return false;
        }
        return true;
    }

    /**
     * No pause is made, so the replay runs without delays.
     */
    @Override
    protected void attendre(long delai) {}

    /**
     * The end-of-round dog is handled at once instead of being displayed.
     */
    @Override
    protected void afficherChienFinPartie() {actionChienFinPartie();}

    @Override
    protected void afficherMessageDifficulteIA() {}

    @Override
    void miseAJourParametrePopupDifficulteIA() {}

    /**
     * Achievements are computed with the recorded modified dog, then the analyser singleton is
     * reinitialized so its state does not carry over to another game.
     */
    @Override
    void calculHF(BilanManche bilanManche){
        AnalyseurHautFait analyseurHautFait = AnalyseurHautFait.getAnalyseurHautFait(null);
        analyseurHautFait.calculerHautFaitFinPartie(bilanManche, this.partieData.getChienModifie());
        analyseurHautFait.reinit();
    }
    @Override
    void calculClassement(BilanManche bilanManche){}

    @Override
    String getNomJoueurHumain() {return "humain";}

    @Override
    boolean getParametreMontrerDifficulte() {return false;}
    @Override
    String getParametre(String parametre) {return "";}

    @Override
    protected void majStatsVictoire(boolean isPartieTerminee) {}

    @Override
    protected void majStatsDefaite(boolean isPartieTerminee) {}

    @Override
    protected void finManche() {}

    @Override
    String getNomIa(int idJoueur) {return "ia"+idJoueur;}

    @Override
    protected void sauvegarderPartieChienFinal() {}

    @Override
    protected void sauvegarderIdJoueurChienInitial(Joueur joueur) {}

    @Override
    protected void sauvegarderPartieEnchere() {}

    @Override
    protected void sauvegarderPartieRoi() {}

    @Override
    protected void sauvegarderCarteJoueur(Carte carte, int numPli) {}

    /**
     * Fixed settings replace user preferences: difficulty "2", risk "0", and both announcements
     * and misère enabled.
     */
    @Override
    String getDifficulte() {
        return "2";
    }

    @Override
    String getRisque() {
        return "0";
    }

    @Override
    String getActivationAnnonce() {
        return "true";
    }

    @Override
    String getActivationMisere() {
        return "true";
    }

    /**
     * There is no table controller in this mode, so null is returned.
     */
    @Override
    TableJeuController getController() {
        return null;
    }

    @Override
    public void generateJSON() {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        partieJson=gson.toJson(getPartieData());
    }

    /**
     * The human is always id 0, which matches the get(0) lookups in attenteConstitutionChien and
     * faireJouerJoueur.
     */
    @Override
    int getIdJoueur() {
        return 0;
    }

    @Override
    protected void incrementerStat(EnumStatistiquesJeu e) {

    }

    /**
     * Zero delay, so the table is cleared immediately after each trick.
     */
    @Override
    protected long getDelayClearTable() {
        return 0;
    }

    @Override
    void afficherChienAucunePrise() {

    }

    @Override
    protected boolean pasAffichagePopUpPli() {
        return true;
    }

    /**
     * Ignores the given list and returns the deck built in initJeuTarot.
     */
    protected List<Carte> regenererCartePartie(List<Carte> listeCartes){
        return this.paquetCarte;
    }
}
