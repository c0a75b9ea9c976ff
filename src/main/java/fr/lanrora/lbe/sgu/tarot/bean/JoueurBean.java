/*
 * Serializable snapshot of a player: id, name, round and total scores, the taker and taker-team
 * flags, and the player's announcements converted to AnnonceBean. The name-only constructor leaves
 * id, scores and flags at 0 or false and the announcement list empty. The full constructor copies
 * every value and converts each Annonce in the given list.
 */
package fr.lanrora.lbe.sgu.tarot.bean;

import fr.lanrora.lbe.sgu.tarot.jeu.Annonce;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bean pour representation de l'objet Joueur
 */

public class JoueurBean implements Serializable {

    /**
     * idJoueur
     * **/
    private int idJoueur;

    /**
     * nom
     * **/
    private String nom;
    /**
     * scorePartie
     * **/
    private int scorePartie;
    /**
     * scoreTotal
     * **/
    private int scoreTotal;
    /**
     * isPreneur
     * **/
    private boolean isPreneur;
    /**
     * isEquipePreneur
     * **/
    private boolean isEquipePreneur;
    /**
     * annonces
     * **/
    private List<AnnonceBean> annonces = new ArrayList<AnnonceBean>();

    /**
     * Constructeur
     * @param nomJoueur
     */
    public JoueurBean(String nomJoueur) {
        // Id, scores and flags keep their defaults; idJoueur has no setter, so it stays 0 for
        // beans built this way.
        this.nom = nomJoueur;
    }

    /**
     * Constructeur
     *
     * @param nom
     * @param scorePartie
     * @param scoreTotal
     * @param isPreneur
     * @param isEquipePreneur
     * @param id
     * @param listAnnonces
     */
    public JoueurBean(String nom, int scorePartie, int scoreTotal, boolean isPreneur, boolean isEquipePreneur, int id, List<Annonce> listAnnonces) {
        this.nom = nom;
        this.idJoueur = id;
        this.scorePartie = scorePartie;
        this.scoreTotal = scoreTotal;
        this.isEquipePreneur = isEquipePreneur;
        this.isPreneur = isPreneur;
        // Each Annonce becomes its own AnnonceBean, appended in input order to the list created
        // with the field; an empty list leaves no announcements.
        for (Annonce annonce : listAnnonces) {
            AnnonceBean ab = new AnnonceBean(annonce);
            annonces.add(ab);
        }
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public int getScorePartie() {
        return scorePartie;
    }

    public void setScorePartie(int scorePartie) {
        this.scorePartie = scorePartie;
    }

    public int getScoreTotal() {
        return scoreTotal;
    }

    public void setScoreTotal(int scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    public boolean isPreneur() {
        return isPreneur;
    }

    public void setPreneur(boolean isPreneur) {
        this.isPreneur = isPreneur;
    }

    public boolean isEquipePreneur() {
        return isEquipePreneur;
    }

    public void setEquipePreneur(boolean isEquipePreneur) {
        this.isEquipePreneur = isEquipePreneur;
    }

    /**
     * Returns the bean's own list, so a caller adding or removing entries changes this bean.
     */
    public List<AnnonceBean> getAnnonces() {
        return annonces;
    }

    public int getIdJoueur() {
        return idJoueur;
    }

}
