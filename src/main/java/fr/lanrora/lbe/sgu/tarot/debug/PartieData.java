/*
 * Collects the state of a deal for debugging: who deals, takes and partners, the bids, the called
 * card, the players, the dog, the cards played and the tricks. The constructor runs init, which
 * sets every field except pliEnCours and annonceMontreeHumain to its empty starting value.
 * reinitFinPartie resets a narrower set between games, keeping players, dealer and poignée cards.
 * Getters return the live maps and lists, so callers fill them in place rather than through
 * setters.
 */
package fr.lanrora.lbe.sgu.tarot.debug;

import com.google.gson.annotations.Expose;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe servant à collecter un certain nombre d'informations de jeu
 */
public class PartieData implements Serializable {

    /**
     * Carte appelée par le preneur
     */
    @Expose
    private Carte carteAppelee;

    /**
     * Null means no dealer is known yet; init puts it back to null.
     */
    private Integer numeroDonneur;

    private EnumEnchere enchereHumain = EnumEnchere.PASSE;

    private EnumEnchere enchereMax = EnumEnchere.PASSE;

    /**
     * Holds -1 until a taker is set, both after init and after reinitFinPartie;
     * numeroPartenairePreneur follows the same rule.
     */
    private int numeroPreneur;

    private int numeroPartenairePreneur;

    private Map<EnumAnnonce, Boolean> annonceAccepteesHumain = new HashMap<EnumAnnonce, Boolean>();

    /**
     * Les annonces faites par l'humain pour que les autre joueurs le sachent
     */
    private transient Map<EnumAnnonce, Boolean> annonceMontreeHumain = new HashMap<EnumAnnonce, Boolean>();

    /**
     * Only this field, carteAppelee and chienModifie carry Gson's Expose mark.
     */
    @Expose
    private Map<Integer, Joueur> joueurs = new HashMap<Integer, Joueur>();

    private List<Carte> chienInitial = new ArrayList<Carte>();

    /**
     * Les chiens choisis après prise au chien
     */
    @Expose
    private List<Carte> chienModifie = new ArrayList<Carte>();

    /**
     * Les cartes jouées par les différents joueurs numeroJoueur : Carte jouée
     */
    private Map<Integer, Map<Integer, Carte>> cartesJoueesParJoueurEtParTour = new HashMap<Integer, Map<Integer, Carte>>();

    /**
     * Cartes de la première poignée, si humain preneur
     */
    private List<Carte> cartePoignee = new ArrayList<Carte>();

    private Map<Integer, Pli> plis = new HashMap<Integer, Pli>();

    /**
     * Le pli en cours
     */
    private Pli pliEnCours;

    public PartieData() {
        this.init();
    }

    /**
     * Réinitialise ou démarre toutes les valeurs
     */
    public void init() {
        // Assigns new collections instead of clearing the old ones, so lists a caller got earlier
        // from a getter are untouched by the reset.
        this.numeroDonneur = null;
        this.numeroPreneur = -1;
        this.numeroPartenairePreneur = -1;
        this.enchereHumain = EnumEnchere.PASSE;
        this.enchereMax = EnumEnchere.PASSE;
        this.carteAppelee = null;
        this.annonceAccepteesHumain = new HashMap<EnumAnnonce, Boolean>();
        this.joueurs = new HashMap<Integer, Joueur>();
        this.chienInitial = new ArrayList<Carte>();
        this.chienModifie = new ArrayList<Carte>();
        this.cartePoignee = new ArrayList<Carte>();
        this.cartesJoueesParJoueurEtParTour = new HashMap<Integer, Map<Integer, Carte>>();

        // Creates empty inner maps for keys 0 to 4, five in all, so get(i) returns a map rather
        // than null for those players.
        for (int i = 0; i <= 4; i++) {
            this.cartesJoueesParJoueurEtParTour.put(i, new HashMap<>());
        }
        this.plis = new HashMap<Integer, Pli>();
    }

    /**
     * Permet de réinitialiser explicitement pour le multijoueur
     */
    public void reinitFinPartie(boolean isMulti) {
        this.enchereHumain = EnumEnchere.PASSE;
        this.enchereMax = EnumEnchere.PASSE;
        this.numeroPreneur = -1;
        this.numeroPartenairePreneur = -1;
        this.carteAppelee = null;
        this.annonceAccepteesHumain = new HashMap<EnumAnnonce, Boolean>();
        // The initial dog is emptied only in multiplayer; in solo play it survives until the next
        // init.
        if (isMulti) {
            this.chienInitial = new ArrayList<Carte>();
        }
        this.chienModifie = new ArrayList<Carte>();
        this.cartesJoueesParJoueurEtParTour = new HashMap<Integer, Map<Integer, Carte>>();
        for (int i = 0; i <= 4; i++) {
            this.cartesJoueesParJoueurEtParTour.put(i, new HashMap<>());
        }
        // pliEnCours, numeroDonneur, joueurs and cartePoignee are left as they were.
        this.plis = new HashMap<Integer, Pli>();
    }

    public void setNumeroDonneur(Integer numeroDonneur) {
        this.numeroDonneur = numeroDonneur;

    }

    public void setEnchereHumain(EnumEnchere enchereHumain) {
        this.enchereHumain = enchereHumain;

    }

    public void setCarteAppelee(Carte carteAppelee) {
        this.carteAppelee = carteAppelee;

    }

    public Map<EnumAnnonce, Boolean> getAnnonceAccepteesHumain() {
        return this.annonceAccepteesHumain;
    }

    public Map<Integer, Joueur> getJoueurs() {
        return this.joueurs;
    }

    /**
     * Counts entries in joueurs, so it stays 0 after init until callers put players into the map
     * returned by getJoueurs.
     */
    public int getNbJoueurs() {
        return this.joueurs.size();
    }



    public List<Carte> getChienInitial() {
        return this.chienInitial;
    }

    public List<Carte> getChienModifie() {
        return this.chienModifie;
    }

    /**
     * Stores the given list reference, so the caller's list becomes the kept dog and later changes
     * to it show here.
     */
    public void setChienModifie(List<Carte> chienModifie) {
        this.chienModifie = chienModifie;

    }

    public Map<Integer, Map<Integer, Carte>> getCartesJoueesParJoueurEtParTour() {
        return this.cartesJoueesParJoueurEtParTour;
    }

    public List<Carte> getCartePoignee() {
        return this.cartePoignee;
    }

    public Integer getNumeroDonneur() {
        return this.numeroDonneur;
    }

    public EnumEnchere getEnchereHumain() {
        return this.enchereHumain;
    }

    public Carte getCarteAppelee() {
        return this.carteAppelee;
    }

    public Map<Integer, Pli> getPlis() {
        return this.plis;
    }

	public void setPliEnCours(Pli pliEnCours) {
		this.pliEnCours = pliEnCours;

	}

	public Pli getPliEnCours() {
		return this.pliEnCours;
	}

    public Integer getNumeroPreneur() {
        return this.numeroPreneur;
    }

    /**
     * The value is unboxed into an int field, so passing null throws NullPointerException; use -1
     * for no taker.
     */
    public void setNumeroPreneur(Integer numeroPreneur) {
        this.numeroPreneur = numeroPreneur;

    }

    public Integer getNumeroPartenairePreneur() {
        return this.numeroPartenairePreneur;
    }

    public void setNumeroPartenairePreneur(Integer numeroPartenairePreneur) {
        this.numeroPartenairePreneur = numeroPartenairePreneur;

    }

    /**
     * Neither init nor reinitFinPartie replaces this map, so its entries carry over from one deal
     * to the next.
     */
    public Map<EnumAnnonce, Boolean> getAnnonceMontreeHumain() {
        return this.annonceMontreeHumain;
    }

    public EnumEnchere getEnchereMax() {
        return this.enchereMax;
    }

    public void setEnchereMax(EnumEnchere enchereMax) {
        this.enchereMax = enchereMax;
    }

}
