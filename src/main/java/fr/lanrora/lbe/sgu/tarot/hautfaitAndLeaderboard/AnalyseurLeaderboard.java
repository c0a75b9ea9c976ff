/*
 * Turns a player's score into pending leaderboard submissions. Each submission is keyed by a
 * leaderboard id string read from Android resources, chosen by how many players StatistiquePartie
 * reports (3, 4 or 5). getAnalyseurLeaderboard returns the single instance and sets the Context
 * that both calculer methods use to resolve those strings, so it must run before them. Scores pile
 * up in static maps shared by every caller. Each calculer method returns its live map, not a copy.
 */
package fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard;

import android.content.Context;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.jeu.BilanManche;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe receptacle du calcul des classements des leaderboard.
 */

public class AnalyseurLeaderboard {

    //Variables de classe
    private static AnalyseurLeaderboard analyseurLeaderboard = null;
    private static Map<String, Long> classementCalculePrecedemment = new HashMap<>();
    /**
     * Static, so entries outlive any one call; a later put under the same key overwrites the
     * earlier score instead of keeping the best one.
     */
    private static Map<String, Long> classementMancheASoumettre = new HashMap<>();
    private static Map<String, Long> classementPartieASoumettre = new HashMap<>();
    /**
     * Stays null until getAnalyseurLeaderboard or setContext runs, and the calculer methods
     * dereference it whenever the table has 3 to 5 players.
     */
    private Context context=null;

    private AnalyseurLeaderboard() {

    }

    //--------------------------
    //Modification des classements
    //--------------------------
    public Map<String, Long> calculerMAJClassementManche(BilanManche bilanManche,
                                                         EnumTypePartie typeVictoire,
                                                         int nbMaxPtsVictoire,
                                                         int nbManchesJouees,
                                                         int scoreJoueur) {

        // The player count picks the key, and the three counts exclude each other, so at most one
        // key is written per call; with any other count the map comes back unchanged.
        if(StatistiquePartie.getStatistiquePartie().getJoueurs().size() == 3) {

            classementMancheASoumettre.put(context.getString(R.string.leaderboard_manche_3), (long) scoreJoueur);
        }

        else if (StatistiquePartie.getStatistiquePartie().getJoueurs().size() == 4) {

            classementMancheASoumettre.put(context.getString(R.string.leaderboard_manche_4), (long) scoreJoueur);

        }

        if(StatistiquePartie.getStatistiquePartie().getJoueurs().size() == 5) {

            classementMancheASoumettre.put(context.getString(R.string.leaderboard_manche_5), (long) scoreJoueur);

        }

        return classementMancheASoumettre;
    }


    public Map<String, Long> calculerMAJClassementPartie(BilanManche bilanManche,
                                                         EnumTypePartie typeVictoire,
                                                         int nbMaxPtsVictoire,
                                                         int nbManchesJouees,
                                                         int scoreJoueur) {

        // A game score is recorded only for round-limited games at exactly nine rounds: with 4
        // players, nbManchesJouees 9 and scoreJoueur 120, the partie_4 key gets 120L, while 8
        // rounds or a POINTS game leave the map as it was.
        if (typeVictoire != null && EnumTypePartie.MANCHES.equals(typeVictoire)) {

            //Gestion des classements
            if(nbManchesJouees==9) {

                if(StatistiquePartie.getStatistiquePartie().getJoueurs().size() == 3) {

                    classementPartieASoumettre.put(context.getString(R.string.leaderboard_partie_3), (long) scoreJoueur);
                }

                else if (StatistiquePartie.getStatistiquePartie().getJoueurs().size() == 4) {

                    classementPartieASoumettre.put(context.getString(R.string.leaderboard_partie_4), (long) scoreJoueur);

                }

                if(StatistiquePartie.getStatistiquePartie().getJoueurs().size() == 5) {

                    classementPartieASoumettre.put(context.getString(R.string.leaderboard_partie_5), (long) scoreJoueur);

                }
            }
        }

        return classementPartieASoumettre;
    }

    /**
     * Creates the instance on first use and replaces its Context on every call, so the latest
     * caller's Context serves later lookups.
     */
    public static AnalyseurLeaderboard getAnalyseurLeaderboard(Context context) {
        if (analyseurLeaderboard == null)

            analyseurLeaderboard = new AnalyseurLeaderboard();

        analyseurLeaderboard.setContext(context);
        return analyseurLeaderboard;
    }

    /**
     * Replaces the maps rather than clearing them, so maps handed out earlier keep their entries
     * and stop receiving new scores.
     */
    public void initClassements(){

        classementMancheASoumettre = new HashMap<>();
        classementPartieASoumettre = new HashMap<>();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
