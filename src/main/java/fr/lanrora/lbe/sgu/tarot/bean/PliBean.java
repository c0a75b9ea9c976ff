package fr.lanrora.lbe.sgu.tarot.bean;

import android.content.Context;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bean pour representation objet Pli
 */

public class PliBean implements Serializable, Comparable {

    /**
     * indexJoueur
     * **/
    private int indexJoueur;
    /**
     * numTour
     * **/
    private int numTour;
    /**
     * remboursementExcuse
     * **/
    private boolean remboursementExcuse;
    /**
     * poseExcuse
     * **/
    private boolean poseExcuse;
    /**
     * listeCarte
     * **/
    private List<CarteBean> listeCarte;

    /**
     * Constructeur
     *
     * @param cartes
     * @param indexJ
     * @param numeroTour
     * @param rembExc
     * @param poseExc
     */
    public PliBean(List<CarteBean> cartes, int indexJ, int numeroTour, boolean rembExc, boolean poseExc) {
        this.listeCarte = cartes;
        this.indexJoueur = indexJ;
        this.numTour = numeroTour;
        this.remboursementExcuse = rembExc;
        this.poseExcuse = poseExc;
    }

    /**
     * Constructeur
     * @param indexJ
     * @param numeroTour
     * @param rembExc
     * @param poseExc
     */
    public PliBean(int indexJ, int numeroTour, boolean rembExc, boolean poseExc) {
        // listeCarte stays null here, so toPli or getListeCarte callers must set it first.
        this.indexJoueur = indexJ;
        this.numTour = numeroTour;
        this.remboursementExcuse = rembExc;
        this.poseExcuse = poseExc;
    }

    /**
     * Constructeur
     * @param pli
     */
    public PliBean(Pli pli){
        this.indexJoueur = pli.getJoueurInitiateur();
        this.numTour = pli.getNumTour();
        this.remboursementExcuse = pli.isRemboursementExcuse();
        this.poseExcuse = pli.isPoseExcuse();
        this.listeCarte = new ArrayList<CarteBean>();
        for(Carte carte : pli.getListeCarte()){
            this.listeCarte.add(new CarteBean(carte));
        }

    }

    /**
     * Converti le PliBean en Pli
     * @param ctx
     * @return
     */
    public Pli toPli(Context ctx){
        // The card list is rebuilt from the beans, and the excuse flags are passed to the new Pli.
        Pli p = new Pli(this.indexJoueur,this.numTour);
        p.setRemboursementExcuse(this.remboursementExcuse);
        p.setPoseExcuse(this.poseExcuse);
        for(CarteBean carteBean : this.getListeCarte()){
            Carte carte = carteBean.toCarte(ctx);
            // Each card's player number is used as an index into the shared player list, so it
            // must be a valid position in that list.
            carte.setJoueur(StatistiquePartie.getStatistiquePartie().getJoueurs().get(carteBean.getNumJoueur()));
            p.getListeCarte().add(carte);
        }
        return p;
    }

    public void setListeCarte(List<CarteBean> listeCarte) {
        this.listeCarte = listeCarte;
    }

    public List<CarteBean> getListeCarte() {
        return listeCarte;
    }

    public int getIndexJoueur() {
        return indexJoueur;
    }

    public int getNumTour() {
        return numTour;
    }

    public boolean isRemboursementExcuse() {
        return remboursementExcuse;
    }

    public boolean isPoseExcuse() {
        return poseExcuse;
    }

    /**
     * Implementation Comparable()
     *
     * @param another
     * @return
     */
    @Override
    public int compareTo(Object another) {
        // Tricks are sorted by turn number; casting another to PliBean throws ClassCastException
        // for any other type.
        return new Integer(this.getNumTour()).compareTo(new Integer(((PliBean) another).getNumTour()));
    }
}
