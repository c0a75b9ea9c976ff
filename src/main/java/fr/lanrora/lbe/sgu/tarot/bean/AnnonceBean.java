/*
 * Copies an Annonce's type and its accepted-by-player flag into a Serializable holder that exposes
 * both read-only and keeps no reference to the source Annonce.
 */
package fr.lanrora.lbe.sgu.tarot.bean;

import fr.lanrora.lbe.sgu.tarot.jeu.Annonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;

import java.io.Serializable;

/**
 * Bean pour representation objet Annonce
 */
public class AnnonceBean implements Serializable {

    /**
     * typeAnnonce
     **/
    private EnumAnnonce typeAnnonce = null;
    /**
     * accepteParJoueur
     **/
    private Boolean accepteParJoueur = null;

    /**
     * Constructeur
     *
     * @param annonce
     */
    public AnnonceBean(Annonce annonce) {
        this.typeAnnonce = annonce.getTypeAnnonce();
        this.accepteParJoueur = annonce.isAccepteParJoueur();
    }

    public EnumAnnonce getTypeAnnonce() {
        return typeAnnonce;
    }

    public Boolean isAccepteParJoueur() {
        return accepteParJoueur;
    }
}
