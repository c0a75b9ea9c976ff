package fr.lanrora.lbe.sgu.tarot.jeu;

/**
 * Types de fin de partie de Tarot.
 */
public enum EnumFinPartie {

    /** : la fin de partie correspond à une victoire */
    VICTOIRE,
    /** : la fin de partie correspond à une défaite */
    DEFAITE,
    /** : la fin de partie correspond à une égalité */
    EGALITE;
}
