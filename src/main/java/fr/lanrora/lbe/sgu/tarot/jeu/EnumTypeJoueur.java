/*
 * Player kinds HUMAIN, IA and MULTI, each tagged with a private id from 0 to 2.
 */
package fr.lanrora.lbe.sgu.tarot.jeu;

public enum EnumTypeJoueur {
    HUMAIN(0), IA(1), MULTI(2);

    private int id;

    EnumTypeJoueur(int id) { this.id = id; }
}
