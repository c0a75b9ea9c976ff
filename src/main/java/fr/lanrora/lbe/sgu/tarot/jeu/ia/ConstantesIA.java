package fr.lanrora.lbe.sgu.tarot.jeu.ia;

/**
 * Liste des constantes de l'IA.
 *
 */
public final class ConstantesIA {

    /**
     * Nombre d'atout minimal a avoir pour faire une enchere.
     */
    public static final int NB_MIN_ATOUTS_ENCHERE = 5;

    /**
     * Valeur minimale qui fait qu'un atout est forcement majeur.
     */
    public static final int VALEUR_MIN_ATOUT_MAJEUR = 16;

    /*
     * Les atouts memorises dependent de la difficulte
     */
    public static final int NB_ATOUTS_MEMORISES_FACILE = 5;
    /**
     * The easy level remembers 5 trumps and the normal level remembers 10.
     */
    public static final int NB_ATOUTS_MEMORISES_NORMALE = 10;

    /*
     * IA facile
     */
    /**
     * Quand on considere qu'un pli est faible.
     */
    public static final int IA_FACILE_NB_POINTS_MAX_POUR_ACHETER_PLI = 6;
    /**
     * Quand on considere que le petit au bout est tombe.
     */
    public static final int IA_FACILE_NB_POINTS_MIN_POUR_ACHETER_PLI_PETIT_TOMBE = 3;
    /**
     * Nombre de tour avant de forcer la pose d'une excuse.
     */
    public static final int IA_FACILE_EXCUSE_NB_TOUR_AVANT_POSE_PANIQUE = 5;


}
