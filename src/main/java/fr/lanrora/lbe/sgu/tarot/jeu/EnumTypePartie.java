/*
 * Lists the two ways a game can be bounded, by a point total or by a number of rounds, each with
 * an id, a label and a default setting kept as a string.
 */
package fr.lanrora.lbe.sgu.tarot.jeu;

/**
 * Types de parties possibles
 */
public enum EnumTypePartie {

    POINTS(0,"Points à atteindre", "1000"),
    MANCHES(1,"Manches", "10");

    private int id;
    private String nom;
    private String defaultValue;

    EnumTypePartie(int id, String nom, String defaultValue) {
        this.id = id;
        this.nom = nom;
        this.defaultValue = defaultValue;
    }

    /**
     * Returns null for any id other than 0 or 1.
     */
    public static EnumTypePartie getEnumFromId(int id) {
        for (EnumTypePartie currentType : values()) {
            if (currentType.id == id) { return currentType; }
        }
        return null;
    }

    public String getValue() { return defaultValue; }
    public String getNom() { return nom; }
    public int getId() { return id; }
}
