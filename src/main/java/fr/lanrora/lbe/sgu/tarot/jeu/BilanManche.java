/*
 * Carries the outcome of one round as seen from the taker, for score and achievement calculations.
 * It records bouts held, points needed and made, coefficient, base score, bid, player and game
 * ids, plus petit flags and rounds played. Values go in through constructors and setters and come
 * out through getters; the class computes nothing itself. Being Serializable, it can be written
 * whole by Java serialization.
 */
package fr.lanrora.lbe.sgu.tarot.jeu;

import java.io.Serializable;

/**
 * Classe recepteur de donnees de jeu pour le calcul des hauts faits et des scores pour les leaderboard
 */
public class BilanManche implements Serializable {

    private int nbBoutPreneur;
    private int scorePreneurARealiser;
    private int scorePreneurRealise;
    private int coefPreneur;
    private int scorebase;
    /**
     * Holds the bid's description key, such as "enchere.garde" for GARDE;
     * EnumEnchere.fromDescription maps it back to the constant.
     */
    private String enchere;
    private int idJoueur;
    /**
     * Has no setter, so only the eight-argument constructor can make it true.
     */
    private boolean isHuman;
    private int idPartie;

    private boolean petitAuBout;
    private boolean petitDansPliPreneur;
    private boolean petitDistribueEquipePreneur;
    private int nbManchesJouees;

    public BilanManche(){}

    public BilanManche(EnumEnchere ench) {
        // Stores only the bid key; every other field keeps its default, and a null ench throws
        // when getDescription is called.
        this.enchere = ench.getDescription();
    }

    public BilanManche(EnumEnchere ench, int idP) {
        this.enchere = ench.getDescription();
        this.idPartie = idP;
    }

    /**
     * Sets eight fields; idPartie, the three petit flags and nbManchesJouees keep their defaults
     * of 0 or false.
     */
    public BilanManche(int nbBoutPreneur, int scorePreneur, int scorePreneurRealise, int coefPreneur, int scorebase, String enchere, int idJoueur, boolean isHuman) {
        this.nbBoutPreneur = nbBoutPreneur;
        // The parameter named scorePreneur is stored in scorePreneurARealiser.
        this.scorePreneurARealiser = scorePreneur;
        this.scorePreneurRealise = scorePreneurRealise;
        this.coefPreneur = coefPreneur;
        this.scorebase = scorebase;
        this.enchere = enchere;
        this.idJoueur = idJoueur;
        this.isHuman = isHuman;
    }

    public int getNbBoutPreneur() {
        return nbBoutPreneur;
    }

    public void setNbBoutPreneur(int nbBoutPreneur) {
        this.nbBoutPreneur = nbBoutPreneur;
    }

    public int getScorePreneurARealiser() {
        return scorePreneurARealiser;
    }

    public void setScorePreneurARealiser(int scorePreneur) {
        this.scorePreneurARealiser = scorePreneur;
    }

    public int getScorePreneurRealise() {
        return scorePreneurRealise;
    }

    public void setScorePreneurRealise(int scorePreneurRealise) {
        this.scorePreneurRealise = scorePreneurRealise;
    }

    public String getEnchere() {
        return enchere;
    }


    public void setCoefPreneur(int coefPreneur) {
        this.coefPreneur = coefPreneur;
    }

    public int getCoefPreneur() {
        return coefPreneur;
    }

    public void setScorebase(int scorebase) {
        this.scorebase = scorebase;
    }

    public int getScoreBase() {
        return scorebase;
    }

    public void setIdJoueur(int joueur) {
        this.idJoueur = joueur;
    }

    public int getIdJoueur() {
        return idJoueur;
    }

    public boolean isHuman() {
        return this.isHuman;
    }

    public int getIdPartie() {
        return idPartie;
    }

    public void setIdPartie(int idPartie) {
        this.idPartie = idPartie;
    }

    @Override
    public String toString() {
        // Prints only the fields the eight-argument constructor sets; idPartie, the petit flags
        // and nbManchesJouees are left out.
        return "Bilan" + " Nb bouts : " + nbBoutPreneur + ". Score a realiser : " + scorePreneurARealiser +  ". Score realise : " + scorePreneurRealise +
                ". Coef du preneur : " + coefPreneur +  ". Score de base : " + scorebase + ". Enchere : "  + enchere + ". Id joueur " + idJoueur +
                ". Humain ? : " + isHuman;
    }

    public boolean isPetitAuBout() {
        return petitAuBout;
    }

    public void setPetitAuBout(boolean petitAuBout) {
        this.petitAuBout = petitAuBout;
    }

    public boolean isPetitDansPliPreneur() {
        return petitDansPliPreneur;
    }

    public void setPetitDansPliPreneur(boolean petitDansPliPreneur) {
        this.petitDansPliPreneur = petitDansPliPreneur;
    }

    public boolean isPetitDistribueEquipePreneur() {
        return petitDistribueEquipePreneur;
    }

    public void setPetitDistribueEquipePreneur(boolean petitDistribueEquipePreneur) {
        this.petitDistribueEquipePreneur = petitDistribueEquipePreneur;
    }

    public int getNbManchesJouees() {
        return nbManchesJouees;
    }

    public void setNbManchesJouees(int nbManchesJouees) {
        this.nbManchesJouees = nbManchesJouees;
    }

}
