/*
 * Holds one achievement's id, display state and kind, plus step counters for incremental ones;
 * with no setters, every value is fixed by the constructor.
 */
package fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard;

/**
 * Classe receptacle de donnees de haut faits
 */

public class HautFait {

    private static final String TAG = "tarot-HautFait";

    /**
     * Values meant for etat; the constructors store whatever int they get without checking it
     * against these.
     */
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;
    /**
     * The step counters are set only by the five-argument constructor; the three-argument one
     * leaves both at 0.
     */
    private int nbTotalStep;
    private int nbCurrentStep;
    private int type;
    private int etat;
    private String id;

    public HautFait(String id, int etat, int type) {
        this.id=id;
        this.etat=etat;
        this.type=type;
    }

    public HautFait(String id, int etat, int nbTotalStep, int nbCurrentStep, int type) {
        this.id=id;
        this.etat=etat;
        this.nbTotalStep=nbTotalStep;
        this.nbCurrentStep=nbCurrentStep;
        this.type=type;
    }


    public int getNbTotalStep() {
        return nbTotalStep;
    }

    public int getNbCurrentStep() {
        return nbCurrentStep;
    }

    public int getType() {
        return type;
    }

    public int getEtat() {
        return etat;
    }

    public String getId() {
        return id;
    }
}
