package fr.lanrora.lbe.sgu.tarot.bean;

import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;

import java.io.Serializable;

/**
 * Bean pour representation de l'enchere sous forme de String
 */
public class EncherirBean implements Serializable {

    /**
     * nom
     * **/
    private String nom;
    /**
     * enchere
     * **/
    private EnumEnchere enchere;

    /**
     * Constructeur
     * @param nom
     * @param ench
     */
    public EncherirBean(String nom, EnumEnchere ench) {
        // Pairs a name with a bid so that the bid can be shown as text.
        this.nom = nom;
        this.enchere = ench;
    }

    public String getNom() {
        return this.nom;
    }

    public EnumEnchere getEnchere() {
        return this.enchere;
    }
}
