/*
 * Lists the bids in rising order, each with a description key, a score multiplier and a required
 * point count. fromDescription reverses getDescription, and toString returns that same key.
 */
package fr.lanrora.lbe.sgu.tarot.jeu;

public enum EnumEnchere {

    PASSE("enchere.passe",0, 0),
    PRISE("enchere.prise",1, 40),
    GARDE("enchere.garde",2, 56),
    GARDE_SANS("enchere.garde.sans",4, 71),
    GARDE_CONTRE("enchere.garde.contre",6, 80);

    private final String description;
    private final int coefMultiplicateur;
    private final int pointNecessaire;

    EnumEnchere(String description, int coef, int pointNecessaire) {
        this.description = description;
        this.coefMultiplicateur = coef;
        this.pointNecessaire = pointNecessaire;
    }

    public String getDescription() {
        return description;
    }

    public int getCoefMultiplicateur() {
        return coefMultiplicateur;
    }

    /**
     * Widens the stored int to double.
     */
    public double getPointNecessaire() {
        return pointNecessaire;
    }

    public static EnumEnchere fromDescription(String description) {
        for (EnumEnchere enchere : values()) {
            if (enchere.getDescription().equals(description)) { return enchere; }
        }
        // Reached for an unknown or null description; a known key such as "enchere.garde.sans"
        // returns GARDE_SANS, with coefficient 4 and 71 points.
        return null;
    }

    @Override
    public String toString() {
        return description;
    }
}
