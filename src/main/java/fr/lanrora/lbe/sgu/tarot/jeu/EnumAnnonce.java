/*
 * Lists the announcement kinds, each with a numeric id, a text key, a point value, a drawable and
 * whether it must be shown. fromId finds a kind by id with a linear scan and returns null when
 * none matches, for example fromId(6).
 */
package fr.lanrora.lbe.sgu.tarot.jeu;

import fr.lanrora.lbe.sgu.tarot.R;

public enum EnumAnnonce {

    /**
     * Poignées are worth 20, 30 and 40 and are marked to show; misères are worth 10 and are not.
     */
    SIMPLE_POIGNEE(1, "annonce.simple.poignee", 20, R.drawable.simplepoignee, true),
    DOUBLE_POIGNEE(2, "annonce.double.poignee", 30, R.drawable.doublepoignee, true),
    TRIPLE_POIGNEE(3, "annonce.triple.poignee", 40, R.drawable.triplepoignee, true),
    MISERE_TETE(4, "annonce.misere.figure", 10, R.drawable.miserefigures, false),
    MISERE_ATOUT(5, "annonce.misere.atout", 10, R.drawable.miseresatouts, false);

    private final Integer id;
    private final String description;
    private final int valeur;
    private final int idRessource;
    private final boolean aMontrer;

    EnumAnnonce(int annonceId, String description,int valeur, int ressource, boolean aMontrer) {
        this.id = annonceId;
        this.description = description;
        this.valeur = valeur;
        this.idRessource = ressource;
        this.aMontrer = aMontrer;
    }

    public Integer getId () {
        return this.id;
    }

    public int getRessource () { return this.idRessource; }

    public int getValeur() {
        return this.valeur;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean getAMontrer() {
        return this.aMontrer;
    }

    public static EnumAnnonce fromId(int id) {
        for (EnumAnnonce annonce : values()) {
            // equals boxes the int argument, so ids are compared by value rather than by Integer
            // identity.
            if (annonce.getId().equals(id)) { return annonce; }
        }
        return null;
    }
}
