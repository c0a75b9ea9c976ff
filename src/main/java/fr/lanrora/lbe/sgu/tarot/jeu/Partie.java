package fr.lanrora.lbe.sgu.tarot.jeu;

import android.graphics.Color;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.controller.TableJeuController;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.debug.PartieData;
import fr.lanrora.lbe.sgu.tarot.debug.PartieDebug;
import fr.lanrora.lbe.sgu.tarot.exception.WebServiceException;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.Comportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.EnumStatistiquesJeu;
import fr.lanrora.lbe.sgu.tarot.utils.IAUtils;
import fr.lanrora.lbe.sgu.tarot.utils.Log;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;
import fr.lanrora.lbe.sgu.tarot.utils.PliUtils;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;
import fr.lanrora.lbe.sgu.tarot.ws.WebService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Moteur d'une partie de tarot : donne, enchères, appel du roi à 5, chien, annonces, plis, fin de
 * manche et fin de partie. Chaque attente d'une décision de l'humain passe par un hook : la partie
 * Android s'y arrête et reprend par la méthode action* correspondante, la partie Web y répond tout de
 * suite depuis la PartieData enregistrée.
 */
public abstract class Partie {

    protected PartieData partieData;
    protected StatistiquePartie statPartie;
    protected List<Carte> paquetCarte;
    /**
     * Bid per player id for the current round. Its size counts how many players have bid, which
     * sets whose turn it is.
     */
    protected Map<Integer, EnumEnchere> mapEnchere;
    protected int id;
    protected int idServeur;
    protected String name = "";
    protected boolean isMulti;
    protected boolean isRejeuPartie;
    protected BilanManche bilan;
    protected Date dateCreation;
    protected Date dateDerniereMaj;
    protected EnumTypePartie typeVictoire;
    protected int nbMaxPtsVictoire;
    protected int nbManchesJouees;
    protected String partieJson;
    protected long delayClearTable;

    /**
     * The last update date starts equal to the creation date.
     */
    protected Partie() {
        paquetCarte = new ArrayList<>();
        mapEnchere = new HashMap<>();
        dateCreation = new Date();
        dateDerniereMaj = dateCreation;
    }

    /* ****************************** hooks ****************************** */

    protected abstract void initJeuTarot();
    protected abstract void afficherNomJoueur(Joueur aJoueur);
    protected abstract void afficherDonneur(int indexDonneur);
    protected abstract void afficherMessagePetitSec();
    abstract void effacerToolTip();
    abstract void afficherEnchere(Joueur joueur, EnumEnchere enchere, int color);
    protected abstract void attenteEnchereHumain();
    abstract void goToAccueil();
    protected abstract void afficherPreneur(int indexPreneur);
    abstract void sauvegarderPartieAnnonce(int idJoueur, EnumAnnonce annonce, boolean isAccepted);
    abstract void updatePartieAnnonceIsAccepted(int idJoueur, EnumAnnonce annonce, boolean isAccepted);
    abstract void updatePartieAnnonceIsMontree(int idJoueur, EnumAnnonce annonce, boolean isMontree, List<Carte> cartesPoignee);
    protected abstract void afficherMessagePasDePreneur();
    protected abstract void afficherRoiChoisi(Carte carteAppelee, int indexPreneur);
    protected abstract void attenteChoixRoi();
    protected abstract void afficherChienInitial();
    protected abstract void attenteConstitutionChien();
    protected abstract void effacerTableJeu(int idJoueur);
    protected abstract void ramasserPli(int idJoueur);
    protected abstract void attenteChoixAnnonce(EnumAnnonce typeAnnonce);
    protected abstract void afficherAnnonce(Joueur aJoueur, EnumAnnonce typeAnnonce);
    protected abstract void afficherEquipierPreneur(int idEquipierPreneur);
    protected abstract void afficherBilanManche(EnumFinPartie finPartie);
    protected abstract void sauvegarderPartieInitiale();
    abstract void setMainMulti();
    protected abstract void attenteCarteAnnonce(EnumAnnonce annonce);
    protected abstract void validerAnnonceIA(EnumAnnonce annonce, int idJoueur);
    protected abstract void afficherCarteJoueur(int idJoueur, int nbJoueur, Carte carteJoue);
    protected abstract void traiterException(Exception e);
    protected abstract boolean faireJouerJoueur();
    protected abstract void attendre(long delai);
    protected abstract void afficherChienFinPartie();
    abstract void afficherMessageDifficulteIA();
    abstract void miseAJourParametrePopupDifficulteIA();
    abstract void calculHF(BilanManche bilanManche);
    abstract void calculClassement(BilanManche bilanManche);
    abstract String getNomJoueurHumain();
    abstract boolean getParametreMontrerDifficulte();
    abstract String getParametre(String parametre);
    protected abstract void majStatsVictoire(boolean isPartieTerminee);
    protected abstract void majStatsDefaite(boolean isPartieTerminee);
    abstract String getNomIa(int idJoueur);
    protected abstract void sauvegarderPartieChienFinal();
    protected abstract void sauvegarderIdJoueurChienInitial(Joueur preneur);
    protected abstract void sauvegarderPartieEnchere();
    protected abstract void sauvegarderPartieRoi();
    protected abstract void sauvegarderCarteJoueur(Carte carte, int numPli);
    abstract String getDifficulte();
    abstract String getRisque();
    abstract String getActivationAnnonce();
    abstract String getActivationMisere();
    abstract TableJeuController getController();
    abstract void generateJSON();
    abstract int getIdJoueur();
    protected abstract void incrementerStat(EnumStatistiquesJeu enumStat);
    protected abstract long getDelayClearTable();
    abstract void afficherChienAucunePrise();
    protected abstract boolean pasAffichagePopUpPli();

    /* ****************************** création ****************************** */

    /**
     * Keeps the given data (it may be filled afterwards: the statistics share its players map).
     */
    public void init(PartieData data) {
        this.partieData = data;
        // Only the first init fetches the statistics object; later calls reuse it and only switch
        // its players.
        if (statPartie == null) {
            statPartie = StatistiquePartie.getStatistiquePartie();
        }
        statPartie.setJoueurs(data.getJoueurs());
    }

    /**
     * Nouvelle partie : le joueur humain (id 0) et les IA selon les paramètres, puis un jeu neuf.
     */
    public void creerPartie(int nbJoueur, EnumTypePartie typePartie, int nbTypePartie) {
        typeVictoire = typePartie;
        nbMaxPtsVictoire = nbTypePartie;
        nbManchesJouees = 0;
        dateCreation = new Date();
        dateDerniereMaj = dateCreation;
        // The map is emptied and refilled in place. The human is always seat 0, and the IA take
        // seats 1 to nbJoueur - 1.
        Map<Integer, Joueur> joueurs = partieData.getJoueurs();
        joueurs.clear();
        joueurs.put(0, new Joueur(0, getNomJoueurHumain()));
        for (int i = 1; i < nbJoueur; i++) {
            Comportement comportement = new Comportement();
            // Each IA gets its own Comportement. A risk or difficulty setting that is not a number
            // throws NumberFormatException.
            comportement.setPriseDeRisque(Integer.parseInt(getRisque()));
            joueurs.put(i, new Joueur(EnumDifficulteIA.fromId(Integer.parseInt(getDifficulte())), i, getNomIa(i), comportement));
        }
        init(partieData);
        initJeuTarot();
        for (Joueur joueur : joueurs.values()) {
            afficherNomJoueur(joueur);
        }
        incrementerStat(EnumStatistiquesJeu.NB_PARTIES);
        // For example, 4 players gives NB_PARTIES_A_4. A count with no matching constant throws
        // IllegalArgumentException.
        incrementerStat(EnumStatistiquesJeu.valueOf("NB_PARTIES_A_" + nbJoueur));
    }

    /* ****************************** donne ****************************** */

    /**
     * Nouvelle donne par le joueur suivant le donneur : les cartes (plis, mains, chien) reviennent au
     * paquet. Avant la première donne, le pop-up sur la difficulté des IA est montré une fois et la
     * donne attend qu'il soit validé.
     */
    public void initialiserManche() {
        // Returns without dealing. The deal only happens on a later call, once a round has been
        // played or the setting no longer answers true.
        if (nbManchesJouees == 0 && getParametreMontrerDifficulte()) {
            afficherMessageDifficulteIA();
            miseAJourParametrePopupDifficulteIA();
            return;
        }
        // A full paquet was already rebuilt, as finManche does. Otherwise cards still lie in
        // tricks and hands and are gathered back.
        if (paquetCarte.size() != ConstantesJeu.NB_CARTES_TOTAL) {
            List<Pli> plis = new ArrayList<>();
            List<Carte> mains = new ArrayList<>();
            for (Joueur joueur : partieData.getJoueurs().values()) {
                plis.addAll(joueur.getListePli());
                mains.addAll(joueur.getMain());
            }
            reconstructionPaquet(plis, mains);
        }
        reinitJoueur();
        partieData.reinitFinPartie(isMulti);
        partieData.getCartePoignee().clear();
        partieData.getAnnonceMontreeHumain().clear();
        Integer donneur = partieData.getNumeroDonneur();
        // The deal passes to the next seat. With no dealer yet, the null makes the overload pick
        // one at random.
        initialiserManche(donneur == null ? null : TarotUtils.designerJoueur(donneur + 1, getNbJoueurs()));
    }

    /**
     * Starts the round given by its dealer (a random one when unknown). The hands already held (saved
     * game, replay, scenario) are kept; empty hands are dealt from the paquet.
     */
    public void initialiserManche(Integer numeroDonneur) {
        int nbJoueurs = getNbJoueurs();
        // The random dealer is in 0 to nbJoueurs - 1.
        int donneur = numeroDonneur != null ? numeroDonneur : new Random().nextInt(nbJoueurs);
        partieData.setNumeroDonneur(donneur);
        afficherDonneur(donneur);
        effacerToolTip();

        // Hands are captured before reinitJoueur resets the players, and put back afterwards when
        // they are kept.
        Map<Integer, List<Carte>> mains = new HashMap<>();
        boolean donne = true;
        for (Joueur joueur : partieData.getJoueurs().values()) {
            mains.put(joueur.getIdJoueur(), joueur.getMain());
            // Cards are dealt only when every hand is empty; a single non-empty hand keeps all
            // hands as they are.
            donne &= joueur.getMain().isEmpty();
        }
        reinitJoueur();
        if (donne) {
            distribuer(donneur);
        } else {
            for (Joueur joueur : partieData.getJoueurs().values()) {
                joueur.setMain(mains.get(joueur.getIdJoueur()));
            }
        }
        // A player with the petit sec cancels the deal.
        while (MainUtils.verifierDonne(partieData.getJoueurs())) {
            afficherMessagePetitSec();
            List<Carte> cartes = new ArrayList<>();
            for (Joueur joueur : partieData.getJoueurs().values()) {
                cartes.addAll(joueur.getMain());
            }
            reconstructionPaquet(new ArrayList<Pli>(), cartes);
            reinitJoueur();
            distribuer(donneur);
            // A redeal counts as a fresh deal, so it is logged, saved and counted below even when
            // the hands were kept.
            donne = true;
        }
        for (Joueur joueur : partieData.getJoueurs().values()) {
            filtrerAnnonces(joueur);
        }

        statPartie.reinitStat();
        statPartie.setJoueurs(partieData.getJoueurs());
        statPartie.setCouleurCarteAppelee(null);
        statPartie.setValeurCarteAppelee(0);
        statPartie.getChienInitial().addAll(partieData.getChienInitial());

        // The first trick, number 0, is led by the player after the dealer.
        partieData.setPliEnCours(new Pli(TarotUtils.designerJoueur(donneur + 1, nbJoueurs), 0));
        partieData.setEnchereMax(EnumEnchere.PASSE);
        // -1 means no taker and no partner yet.
        partieData.setNumeroPreneur(-1);
        partieData.setNumeroPartenairePreneur(-1);
        mapEnchere.clear();

        if (donne) {
            // PartieDebug repart de zéro à chaque donne : le log d'une partie se rejoue sur sa dernière manche.
            Log.messageForDebug("Reset", "");
            PartieDebug.writeJoueurs(partieData.getJoueurs());
            for (Joueur joueur : partieData.getJoueurs().values()) {
                for (Carte carte : joueur.getMain()) {
                    PartieDebug.writeCarte(carte, "" + joueur.getIdJoueur());
                }
            }
            for (Carte carte : partieData.getChienInitial()) {
                PartieDebug.writeCarte(carte, PartieDebug.CARTE_CHIEN);
            }
            Log.messageForDebug("Donneur", "" + donneur);
            // Saving and the round statistic only apply to a fresh deal, not to kept hands.
            sauvegarderPartieInitiale();
            incrementerStat(EnumStatistiquesJeu.valueOf("NB_MANCHES_A_" + nbJoueurs));
        }
        choixEnchere();
    }

    /**
     * Deals the shuffled paquet, one card at a time from the player after the dealer; the chien takes
     * the first cards and belongs to nobody.
     */
    private void distribuer(int donneur) {
        int nbJoueurs = getNbJoueurs();
        // The paquet is shuffled before the chien is taken from its top.
        Collections.shuffle(paquetCarte);
        for (Carte carte : paquetCarte) {
            carte.resetIsPoignee();
        }
        partieData.getChienInitial().clear();
        // The chien cards have no owner and cannot be played.
        for (int i = 0; i < TarotUtils.getTailleChien(nbJoueurs); i++) {
            Carte carte = paquetCarte.remove(0);
            carte.setJoueur(null);
            carte.setJouable(false);
            partieData.getChienInitial().add(carte);
        }
        for (int i = 0; !paquetCarte.isEmpty(); i++) {
            // i % nbJoueurs keeps the offset below the player count, so the cards go round one at
            // a time starting after the dealer.
            getJoueurById(TarotUtils.designerJoueur(donneur + 1 + i % nbJoueurs, nbJoueurs)).addCarte(paquetCarte.remove(0));
        }
    }

    /**
     * Removes the announcements that the settings turn off.
     */
    private void filtrerAnnonces(Joueur joueur) {
        boolean poignees = "true".equals(getActivationAnnonce());
        boolean miseres = "true".equals(getActivationMisere());
        List<Annonce> retirees = new ArrayList<>();
        for (Annonce annonce : joueur.getListeAnnonce()) {
            // Announcements to show (poignées) follow the announcement setting; the others follow
            // the misère setting. Each setting is on only when it is exactly "true".
            if (annonce.getTypeAnnonce().getAMontrer() ? !poignees : !miseres) {
                retirees.add(annonce);
            }
        }
        // The removal happens after the loop; removing while iterating would throw
        // ConcurrentModificationException.
        joueur.getListeAnnonce().removeAll(retirees);
    }

    /* ****************************** enchères ****************************** */

    /**
     * Bids in turn from the player after the dealer; stops at the human's turn.
     */
    protected void choixEnchere() {
        int nbJoueurs = getNbJoueurs();
        // The bidding can be resumed: after the human bids, the loop picks up with the next
        // player.
        while (mapEnchere.size() < nbJoueurs) {
            int idJoueur = TarotUtils.designerJoueur(partieData.getNumeroDonneur() + 1 + mapEnchere.size(), nbJoueurs);
            Joueur joueur = getJoueurById(idJoueur);
            if (idJoueur == getIdJoueur()) {
                attenteEnchereHumain();
                return;
            }
            // A seat that is neither the local human nor an IA stops the bidding until a later
            // call.
            if (!joueur.isIa()) {
                return;
            }
            enregistrerEnchere(joueur, joueur.getIa().encherir(partieData.getEnchereMax()));
            // Pauses after each IA bid.
            attendre(getDelayClearTable());
        }

        // Everyone passed, so there is no taker and the chien is shown. The new deal comes from
        // task code 18.
        if (partieData.getEnchereMax() == EnumEnchere.PASSE) {
            partieData.setNumeroPreneur(-1);
            sauvegarderPartieEnchere();
            afficherMessagePasDePreneur();
            afficherChienAucunePrise();
            return;
        }
        // Bids only go up, so the taker is the last player holding the highest bid.
        int idPreneur = -1;
        // Scans in bidding order starting after the dealer. A later player whose bid equals the
        // maximum overrides an earlier one.
        for (int i = 1; i <= nbJoueurs; i++) {
            int idJoueur = TarotUtils.designerJoueur(partieData.getNumeroDonneur() + i, nbJoueurs);
            if (mapEnchere.get(idJoueur) == partieData.getEnchereMax()) {
                idPreneur = idJoueur;
            }
        }
        getJoueurById(idPreneur).enablePreneur();
        partieData.setNumeroPreneur(idPreneur);
        afficherPreneur(idPreneur);
        sauvegarderPartieEnchere();
        Log.messageForDebug("Preneur", "" + idPreneur);
        if (idPreneur == getIdJoueur()) {
            incrementerStat(EnumStatistiquesJeu.NB_PRISES);
            incrementerStat(EnumStatistiquesJeu.valueOf("NB_PRISES_A_" + nbJoueurs));
        }
        // Only the 5-player game calls a card before the chien.
        if (nbJoueurs == 5) {
            choixRoi(idPreneur);
        } else {
            choixChien(idPreneur, true);
        }
    }

    /**
     * Keeps the highest bid by multiplier; an equal multiplier does not replace it. Passes show in
     * grey, other bids in yellow.
     */
    public void enregistrerEnchere(Joueur joueur, EnumEnchere enchere) {
        mapEnchere.put(joueur.getIdJoueur(), enchere);
        if (enchere.getCoefMultiplicateur() > partieData.getEnchereMax().getCoefMultiplicateur()) {
            partieData.setEnchereMax(enchere);
        }
        afficherEnchere(joueur, enchere, enchere == EnumEnchere.PASSE ? Color.LTGRAY : Color.YELLOW);
    }

    /**
     * Bid of the local human, then the bidding goes on (in multi, the server carries it on).
     */
    public void actionEncherir(EnumEnchere enchere) {
        partieData.setEnchereHumain(enchere);
        Log.messageForDebug("enchere", enchere.name());
        enregistrerEnchere(getJoueurById(getIdJoueur()), enchere);
        if (isMulti) {
            try {
                WebService.encherir(enchere, idServeur, getIdJoueur());
            } catch (WebServiceException e) {
                traiterException(e);
            }
            return;
        }
        choixEnchere();
    }

    /* ****************************** appel du roi (5 joueurs) ****************************** */

    protected void choixRoi(int idPreneur) {
        // A taker who is neither the local human nor an IA triggers nothing here.
        Joueur preneur = getJoueurById(idPreneur);
        if (idPreneur == getIdJoueur()) {
            attenteChoixRoi();
        } else if (preneur.isIa()) {
            actionChoisirRoi(preneur.getIa().choisirCarteAAppeler());
        }
    }

    /**
     * The called card; its holder is revealed only when the card is played.
     */
    public void actionChoisirRoi(Carte carte) {
        int idPreneur = partieData.getNumeroPreneur();
        partieData.setCarteAppelee(carte);
        if (isMulti) {
            // Le serveur n'a pas d'opération pour le roi appelé.
            return;
        }
        statPartie.setCouleurCarteAppelee(carte.getCouleur());
        statPartie.setValeurCarteAppelee(carte.getValeur());
        // The taker calls itself when it holds the card or the card lies in the chien.
        statPartie.setPreneurAutoAppele(contient(getJoueurById(idPreneur).getMain(), carte)
                || contient(partieData.getChienInitial(), carte));
        // Counted only when the human holds the called card without being the taker.
        if (idPreneur != getIdJoueur() && contient(getJoueurById(getIdJoueur()).getMain(), carte)) {
            incrementerStat(EnumStatistiquesJeu.NB_FOIS_APPELE);
        }
        afficherRoiChoisi(carte, idPreneur);
        sauvegarderPartieRoi();
        Log.messageForDebug("roiChoisi", carte.getCouleur().name() + "|" + carte.getValeur());
        choixChien(idPreneur, true);
    }

    /**
     * Cards are matched by compareTo, not by instance, so a copy of a card is found.
     */
    private static boolean contient(List<Carte> cartes, Carte carte) {
        for (Carte c : cartes) {
            if (c.compareTo(carte) == 0) {
                return true;
            }
        }
        return false;
    }

    /* ****************************** chien et annonces ****************************** */

    /**
     * After a prise or a garde the taker takes the chien: it is first shown to everybody when
     * montrerChien is set (live game), otherwise (resumed game) the taker builds it at once. A garde
     * sans or contre leaves the chien as dealt.
     */
    protected void choixChien(int idPreneur, boolean montrerChien) {
        EnumEnchere enchere = partieData.getEnchereMax();
        // Only PRISE and GARDE let the taker see and take the chien.
        if (enchere == EnumEnchere.PRISE || enchere == EnumEnchere.GARDE) {
            Joueur preneur = getJoueurById(idPreneur);
            statPartie.setChienInitialVisible(true);
            preneur.referencerCarteChien(partieData.getChienInitial());
            sauvegarderIdJoueurChienInitial(preneur);
            if (montrerChien) {
                afficherChienInitial();
            } else {
                actionValiderChienIA();
            }
        } else {
            // A separate list, so later changes to the final chien leave the dealt one untouched.
            partieData.setChienModifie(new ArrayList<>(partieData.getChienInitial()));
            sauvegarderPartieChienFinal();
            choixAnnonces();
        }
    }

    /**
     * The chien has been seen: the human taker builds it, an IA taker builds it itself.
     */
    public void actionValiderChienIA() {
        int idPreneur = partieData.getNumeroPreneur();
        Joueur preneur = getJoueurById(idPreneur);
        if (idPreneur == getIdJoueur()) {
            attenteConstitutionChien();
        } else if (preneur.isIa()) {
            // The IA works on a copy of the dealt chien list.
            partieData.setChienModifie(preneur.getIa().definirChien(new ArrayList<>(partieData.getChienInitial())));
            sauvegarderPartieChienFinal();
            choixAnnonces();
        }
    }

    /**
     * Chien built by the human taker (it may be empty when a replay has none recorded).
     */
    public void actionChoisirChien(List<Carte> newChien, List<Carte> newMain) {
        // The chien is kept in a new list, separate from the caller's.
        List<Carte> chien = new ArrayList<>(newChien);
        getJoueurById(getIdJoueur()).setMain(newMain);
        partieData.setChienModifie(chien);
        PartieDebug.writeChienFinal(chien);
        sauvegarderPartieChienFinal();
        if (isMulti) {
            try {
                WebService.faireChien(chien, idServeur);
            } catch (WebServiceException e) {
                traiterException(e);
            }
            return;
        }
        choixAnnonces();
    }

    /**
     * The taker's hand changed with the chien, so its announcements are valued again. The IA accept
     * theirs; each announcement of the human waits for an answer.
     */
    private void choixAnnonces() {
        effacerToolTip();
        Joueur preneur = getJoueurById(partieData.getNumeroPreneur());
        // The taker's hand is checked again after the chien and then filtered by the settings.
        MainUtils.controlerMain(preneur, getNbJoueurs());
        filtrerAnnonces(preneur);
        List<EnumAnnonce> attente = new ArrayList<>();
        for (Joueur joueur : partieData.getJoueurs().values()) {
            for (Annonce annonce : joueur.getListeAnnonce()) {
                if (joueur.getIdJoueur() == getIdJoueur()) {
                    sauvegarderPartieAnnonce(joueur.getIdJoueur(), annonce.getTypeAnnonce(), false);
                    attente.add(annonce.getTypeAnnonce());
                } else {
                    annonce.setAccepteParJoueur(true);
                    afficherAnnonce(joueur, annonce.getTypeAnnonce());
                    sauvegarderPartieAnnonce(joueur.getIdJoueur(), annonce.getTypeAnnonce(), true);
                }
            }
        }
        // Every human prompt is issued before returning. Play then starts in choisirAnnonce once
        // each one has an answer.
        for (EnumAnnonce annonce : attente) {
            attenteChoixAnnonce(annonce);
        }
        // With no human announcement pending, play starts at once.
        if (attente.isEmpty()) {
            avantDebutPli();
        }
    }

    /**
     * Answer of the human to one of their announcements; play starts once all are answered. An
     * accepted poignée is shown before the human's first card.
     */
    public void choisirAnnonce(boolean accepte, EnumAnnonce typeAnnonce) {
        Joueur humain = getJoueurById(getIdJoueur());
        humain.getAnnonceByType(typeAnnonce).setAccepteParJoueur(accepte);
        partieData.getAnnonceAccepteesHumain().put(typeAnnonce, accepte);
        Log.messageForDebug("validerAnnonce", accepte + "|" + typeAnnonce.name());
        updatePartieAnnonceIsAccepted(getIdJoueur(), typeAnnonce, accepte);
        for (Annonce annonce : humain.getListeAnnonce()) {
            // null means not answered yet; any null keeps play waiting.
            if (annonce.isAccepteParJoueur() == null) {
                return;
            }
        }
        avantDebutPli();
    }

    /**
     * Trumps shown by the human for an accepted poignée, then play goes on.
     */
    public void finSelectionCartes(List<Carte> cartes, EnumAnnonce typeAnnonce) {
        List<Carte> poignee = new ArrayList<>(cartes);
        for (Carte carte : poignee) {
            carte.enablePoignee();
        }
        getJoueurById(getIdJoueur()).getAnnonceByType(typeAnnonce).setMontreParJoueur(true);
        partieData.getCartePoignee().clear();
        partieData.getCartePoignee().addAll(poignee);
        partieData.getAnnonceMontreeHumain().put(typeAnnonce, true);
        PartieDebug.writeCarteAnnonce(poignee);
        updatePartieAnnonceIsMontree(getIdJoueur(), typeAnnonce, true, poignee);
        continuerPli();
    }

    /**
     * The human has seen the poignée of another player, who now plays.
     */
    public void validerAnnonce(int idJoueur, EnumAnnonce typeAnnonce) {
        getJoueurById(idJoueur).getAnnonceByType(typeAnnonce).setMontreParJoueur(true);
        continuerPli();
    }

    /**
     * @return the accepted poignée of the player not shown yet, or null
     */
    private static Annonce getPoigneeAMontrer(Joueur joueur) {
        // Boolean.TRUE.equals treats an unanswered (null) announcement as not accepted.
        for (Annonce annonce : joueur.getListeAnnonce()) {
            if (annonce.getTypeAnnonce().getAMontrer() && Boolean.TRUE.equals(annonce.isAccepteParJoueur())
                    && !annonce.isMontre()) {
                return annonce;
            }
        }
        return null;
    }

    /* ****************************** plis ****************************** */

    /**
     * Before the first trick every IA chooses its strategy.
     */
    protected void avantDebutPli() {
        int nbJoueurs = getNbJoueurs();
        int premier = TarotUtils.designerJoueur(partieData.getNumeroDonneur() + 1, nbJoueurs);
        // Normally set at the deal; a null trick is created here, led by the player after the
        // dealer.
        if (partieData.getPliEnCours() == null) {
            partieData.setPliEnCours(new Pli(premier, statPartie.getNumeroTour()));
        }
        for (Joueur joueur : partieData.getJoueurs().values()) {
            // At trick 0 every IA picks a strategy; on later tricks only an IA without one does.
            if (joueur.isIa() && (statPartie.getNumeroTour() == 0 || joueur.getIa().getStrategie() == null)) {
                joueur.getIa().definirStrategie(premier);
            }
        }
        continuerPli();
    }

    /**
     * Each player in turn adds a card to the current trick; stops when the human must play or
     * answer, resolves the trick once full.
     */
    protected void continuerPli() {
        int nbJoueurs = getNbJoueurs();
        Pli pli = partieData.getPliEnCours();
        // The trick can be resumed: the next player is the leader plus the cards already played.
        // For example, leader 2 with 1 card gives index 3 before designerJoueur.
        while (pli.getListeCarte().size() < nbJoueurs) {
            int idJoueur = TarotUtils.designerJoueur(pli.getJoueurInitiateur() + pli.getListeCarte().size(), nbJoueurs);
            Joueur joueur = getJoueurById(idJoueur);
            // Poignées are shown only during the first trick, before the player's card.
            Annonce poignee = statPartie.getNumeroTour() == 0 ? getPoigneeAMontrer(joueur) : null;
            if (idJoueur == getIdJoueur()) {
                if (poignee != null) {
                    // The human first picks the trumps to show; finSelectionCartes resumes the
                    // trick.
                    attenteCarteAnnonce(poignee.getTypeAnnonce());
                    return;
                }
                joueur.definirStatutJouableCarte(pli, TarotUtils.getTailleChien(nbJoueurs), nbJoueurs, statPartie.getCouleurCarteAppelee());
                // false leaves the trick waiting for the human's card.
                if (!faireJouerJoueur()) {
                    return;
                }
            } else if (joueur.isIa()) {
                if (poignee != null) {
                    joueur.getIa().definirCarteAnnonceAMontrer(poignee.getTypeAnnonce(), nbJoueurs);
                    // The loop stops until the human has seen the IA's poignée; validerAnnonce
                    // resumes it.
                    validerAnnonceIA(poignee.getTypeAnnonce(), idJoueur);
                    return;
                }
                // This class always returns true; a false from an override stops the loop.
                if (!faireJouerIA(joueur)) {
                    return;
                }
                // The game's pace follows the display delay setting: a fifth of it between two cards.
                attendre(getDelayClearTable() / 5);
            } else {
                // A seat that is neither the local human nor an IA ends the loop.
                return;
            }
        }

        Joueur gagnant = PliUtils.resoudrePli(pli);
        // The last argument is true on the last trick, when the winner's hand is empty.
        PliUtils.ajouterPliGagnantAuJoueur(gagnant, pli, gagnant.getMain().isEmpty());
        // Tricks are stored by their number.
        partieData.getPlis().put(pli.getNumTour(), pli);
        // Without the pop-up, the table is cleared after the display delay and play goes on in
        // this call. Otherwise ramasserPli shows the trick and play waits.
        if (pasAffichagePopUpPli()) {
            attendre(getDelayClearTable());
            effacerTableJeu(gagnant.getIdJoueur());
            continuerApresPliRamasse(gagnant.getIdJoueur());
        } else {
            ramasserPli(gagnant.getIdJoueur());
        }
    }

    /**
     * Card played by the local human. The caller carries the trick on.
     */
    public void jouerCarte(Carte carte) {
        Log.messageForDebug("Humain", carte.toString());
        traiterCarteJouee(getIdJoueur(), carte);
    }

    protected boolean faireJouerIA(Joueur joueurIA) {
        Carte carte = joueurIA.getIa().definirCarteAJouer(partieData.getPliEnCours());
        Log.messageForDebug("IACard", carte.toString());
        traiterCarteJouee(joueurIA.getIdJoueur(), carte);
        return true;
    }

    /**
     * Moves the card (the hand's own instance when the given one is a copy) from the hand to the
     * trick. The called card reveals the taker's partner.
     */
    protected void traiterCarteJouee(int idJoueur, Carte carte) {
        Joueur joueur = getJoueurById(idJoueur);
        Carte carteJouee = carte;
        // remove uses equals, so the hand's own instance is taken. If no card matches, the given
        // card still goes on the trick.
        for (Carte c : joueur.getMain()) {
            if (c.compareTo(carte) == 0) {
                carteJouee = c;
                break;
            }
        }
        joueur.getMain().remove(carteJouee);
        carteJouee.setJoueur(joueur);
        Pli pli = partieData.getPliEnCours();
        pli.addCarte(carteJouee);
        statPartie.ajouterCarteJouee(carteJouee, pli);
        // The map must already hold an entry for this player, or this throws NullPointerException.
        partieData.getCartesJoueesParJoueurEtParTour().get(idJoueur).put(statPartie.getNumeroTour(), carteJouee);
        sauvegarderCarteJoueur(carteJouee, statPartie.getNumeroTour());
        afficherCarteJoueur(idJoueur, getNbJoueurs(), carteJouee);

        // A non-null result means the called card has just been played.
        Joueur appele = IAUtils.analyserCarte(carteJouee, partieData.getCarteAppelee());
        if (appele != null) {
            statPartie.indiquerRoiAppeleTrouve();
            // A taker who called itself gets no partner, and numeroPartenairePreneur stays -1.
            if (!appele.isPreneur()) {
                appele.enableEquipePreneur();
                partieData.setNumeroPartenairePreneur(appele.getIdJoueur());
                afficherEquipierPreneur(appele.getIdJoueur());
            }
        }
    }

    /**
     * The trick is picked up: its winner leads the next one, or the round is over and the chien is
     * shown. The last trick stays in pliEnCours for the scoring.
     */
    public void continuerApresPliRamasse(int idJoueur) {
        if (getJoueurById(idJoueur).getMain().isEmpty()) {
            afficherChienFinPartie();
            return;
        }
        // The trick number rises before the winner leads the new trick.
        statPartie.incrementerNumeroTour();
        partieData.setPliEnCours(new Pli(idJoueur, statPartie.getNumeroTour()));
        continuerPli();
    }

    /* ****************************** fin de manche ****************************** */

    /**
     * The chien has been seen at the end of the round: no taker anymore, the full last trick is kept.
     */
    public void actionChienFinPartie() {
        partieData.setNumeroPreneur(-1);
        finManche();
    }

    /**
     * Scores the round, updates statistics, achievements and rankings, then tells whether the game
     * is over (by rounds or by points) and shows the summary. The players keep the round for it.
     */
    protected void finManche() {
        Map<Integer, Joueur> joueurs = partieData.getJoueurs();
        bilan = new BilanManche(partieData.getEnchereMax(), id);
        TarotUtils.calculerScoreTousJoueurs(joueurs, partieData.getChienModifie(), partieData.getEnchereMax(),
                partieData.getPliEnCours(), bilan);

        Joueur humain = getJoueurById(getIdJoueur());
        // The contract is made when the realised score reaches the target, for example 56 against
        // 51. The human wins the round by being in the team whose side succeeded: the taker's team
        // when made, the defence when failed.
        boolean contratRealise = bilan.getScorePreneurRealise() >= bilan.getScorePreneurARealiser();
        if (humain.isEquipePreneur() == contratRealise) {
            majStatsVictoire(false);
        } else {
            majStatsDefaite(false);
        }
        calculHF(bilan);
        calculClassement(bilan);
        nbManchesJouees++;
        bilan.setNbManchesJouees(nbManchesJouees);

        EnumFinPartie fin = null;
        // MIN_VALUE lets the first other player's score always replace it.
        int scoreMaxAutres = Integer.MIN_VALUE;
        boolean pointsAtteints = false;
        for (Joueur joueur : joueurs.values()) {
            // By points, the game ends as soon as any player, the human included, reaches
            // nbMaxPtsVictoire.
            pointsAtteints |= joueur.getScore() >= nbMaxPtsVictoire;
            if (joueur != humain) {
                scoreMaxAutres = Math.max(scoreMaxAutres, joueur.getScore());
            }
        }
        // nbMaxPtsVictoire is a round count or a score target, depending on typeVictoire.
        if ((typeVictoire == EnumTypePartie.MANCHES && nbManchesJouees >= nbMaxPtsVictoire)
                || (typeVictoire == EnumTypePartie.POINTS && pointsAtteints)) {
            // Ranked against the best other player: above wins, equal is a draw with no statistic,
            // below loses. fin stays null while the game goes on.
            if (humain.getScore() > scoreMaxAutres) {
                fin = EnumFinPartie.VICTOIRE;
                majStatsVictoire(true);
            } else if (humain.getScore() == scoreMaxAutres) {
                fin = EnumFinPartie.EGALITE;
            } else {
                fin = EnumFinPartie.DEFAITE;
                majStatsDefaite(true);
            }
        }

        List<Pli> plis = new ArrayList<>();
        for (Joueur joueur : joueurs.values()) {
            plis.addAll(joueur.getListePli());
        }
        // Rebuilt now so that the next initialiserManche finds a full paquet and skips its own
        // rebuild.
        reconstructionPaquet(plis, partieData.getChienModifie());
        dateDerniereMaj = new Date();
        afficherBilanManche(fin);
    }

    /**
     * Rebuilds the 78-card paquet from the tricks, then the given cards, then the dealt chien;
     * a card already in the paquet is not added twice.
     */
    protected void reconstructionPaquet(List<Pli> plis, List<Carte> cartes) {
        List<Carte> paquet = new ArrayList<>();
        List<Carte> toutes = new ArrayList<>(PliUtils.toListeCarte(plis));
        toutes.addAll(cartes);
        toutes.addAll(partieData.getChienInitial());
        for (Carte carte : toutes) {
            // A card may sit both in a trick or the final chien and in the dealt chien, so
            // duplicates are checked with compareTo.
            if (!contient(paquet, carte)) {
                paquet.add(carte);
            }
        }
        // The paquet list is replaced, not refilled.
        paquetCarte = paquet;
    }

    /**
     * Every player starts a new round (hand, tricks, announcements, team, IA analysis).
     */
    protected void reinitJoueur() {
        for (Joueur joueur : partieData.getJoueurs().values()) {
            joueur.reinit();
            joueur.setJoueurARembourser(null);
        }
    }

    /* ****************************** accesseurs ****************************** */

    private int getNbJoueurs() {
        // The player count is the size of the players map, so the seats must be filled before any
        // round.
        return partieData.getJoueurs().size();
    }

    /**
     * Returns null for an id with no seat.
     */
    public Joueur getJoueurById(int idJoueur) {
        return partieData.getJoueurs().get(idJoueur);
    }

    public PartieData getPartieData() {
        return partieData;
    }

    public void setPartieData(PartieData partieData) {
        // Goes through init so that the statistics follow the new players.
        init(partieData);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdServeur() {
        return idServeur;
    }

    public void setIdServeur(int idServeur) {
        this.idServeur = idServeur;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMulti() {
        return isMulti;
    }

    public void setMulti(boolean multi) {
        isMulti = multi;
    }

    public boolean isRejeuPartie() {
        return isRejeuPartie;
    }

    public void setRejeuPartie(boolean rejeuPartie) {
        isRejeuPartie = rejeuPartie;
    }

    public BilanManche getBilan() {
        return bilan;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public Date getDateDerniereMaj() {
        return dateDerniereMaj;
    }

    public EnumTypePartie getTypeVictoire() {
        return typeVictoire;
    }

    public void setTypeVictoire(EnumTypePartie typeVictoire) {
        this.typeVictoire = typeVictoire;
    }

    public int getNbMaxPtsVictoire() {
        return nbMaxPtsVictoire;
    }

    public void setNbMaxPtsVictoire(int nbMaxPtsVictoire) {
        this.nbMaxPtsVictoire = nbMaxPtsVictoire;
    }

    public int getNbManchesJouees() {
        return nbManchesJouees;
    }

    public void setNbManchesJouees(int nbManchesJouees) {
        this.nbManchesJouees = nbManchesJouees;
    }

    public void setPaquetCarte(List<Carte> paquetCarte) {
        this.paquetCarte = paquetCarte;
    }

    public void setMapEnchere(Map<Integer, EnumEnchere> mapEnchere) {
        this.mapEnchere = mapEnchere;
    }

    public String getPartieJson() {
        return partieJson;
    }
}
