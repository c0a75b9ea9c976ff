/*
 * Lists every AI strategy, each with a description, a priority number, the minimum AI difficulty
 * at which it may be chosen, and one instance of its AbstractStrategie subclass built when the
 * enum is first loaded. Priorities are not unique: several strategies share 1 or 2, and
 * DEFAULT_STRAT carries 100.
 */
package fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie;

import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;

/**
 * Liste des stratégies possibles pour une IA.
 */
public enum EnumStrategie {

    //ENUM
    //Carte par défaut => 100
    JOUER_ATOUT_MAJEUR("Récupérer le petit d'un partenaire", 0, EnumDifficulteIA.NORMALE, new StrategieJouerAtoutMajeur()),
    CHASSE_PETIT("Chasser le petit", 1, EnumDifficulteIA.FACILE, new StrategieChassePetit()),
    FAIRE_COUPE_POUR_PETIT("Faire une coupe pour le petit", 1, EnumDifficulteIA.NORMALE, new StrategieFaireCoupePourPetit()),
    AMENER_PETIT_AU_BOUT("Amener le petit au bout", 1, EnumDifficulteIA.FACILE, new StrategieAmenerPetitAuBout()),
    JOUER_LONGUE("Jouer sa longue", 3, EnumDifficulteIA.FACILE, new StrategieJouerLongue()),
    JOUER_COMME_PARTENAIRE("Jouer comme son partenaire", 4, EnumDifficulteIA.DIFFICILE, new StrategieJouerCommePartenaire()),
    FAIRE_COUPER("Faire couper l'adversaire", 5, EnumDifficulteIA.FACILE, new StrategieFaireCouperAdversaire()),
    OUVRIR_COULEUR("Ouvrir à toutes les couleurs", 2, EnumDifficulteIA.FACILE, new StrategieOuvrirTouteCouleur()),
    GARDER_MAIN("Garder la main", 2, EnumDifficulteIA.DIFFICILE, new StrategieGarderMain()),
    DEFAULT_STRAT("Strat par défaut", 100, EnumDifficulteIA.FACILE, new StrategieDefault()),
    ;
    //ATTRIBUTS
    /** Description de la stratégie */
    private String description;
    /** Priorité de la stratégie */
    private Integer priorite;
    /** Difficulté minimale pour appliquer cette stratégie dans la prise de décisions */
    private EnumDifficulteIA difficulteMinIA;

    /**
     * Built once per constant in the enum constructor, so every caller of getStrategie on the same
     * constant receives this same object.
     */
    private AbstractStrategie strategie;

    //CONSTRUCTEUR
    EnumStrategie(String description,
                  int priorite,
                  EnumDifficulteIA difficulteMinIA,
                  AbstractStrategie strat) {
        this.description = description;
        // The int argument is boxed here into the Integer field.
        this.priorite = priorite;
        this.difficulteMinIA = difficulteMinIA;
        this.strategie = strat;
    }

    //GET
    public String getDescription() {
        return description;
    }

    public Integer getPriorite() {
        return priorite;
    }

    /**
     * Read by callers that decide which strategies a given AI difficulty may use; this enum only
     * stores the value.
     */
    public EnumDifficulteIA getDifficulteMinIA() {
        return difficulteMinIA;
    }

    /**
     * Returns the shared instance held by the constant, not a new strategy object.
     */
    public AbstractStrategie getStrategie() {
        return strategie;
    }
}//EnumStrategie
