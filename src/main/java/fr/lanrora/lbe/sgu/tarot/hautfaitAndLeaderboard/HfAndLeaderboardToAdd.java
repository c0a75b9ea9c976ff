/*
 * Collects, in one lazily created shared instance, the achievement ids to unlock, to increment and
 * to reveal, plus round and game leaderboard scores by key. Getters hand out the live collections,
 * so callers fill and read them directly. reset empties only the three lists.
 */
package fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe receptacle du calcul des HF et leaderboard.
 */

public class HfAndLeaderboardToAdd {

    private static HfAndLeaderboardToAdd instance;
    List<String> listHfValides = new ArrayList<>();
    List<String> listHfAIncrementes = new ArrayList<>();
    List<String> listHfARendreVisibles = new ArrayList<>();
    /**
     * Neither map is touched by reset, so scores stay until a caller removes them.
     */
    Map<String, Long> mapClassementManche = new HashMap<>();
    Map<String, Long> mapClassementPartie = new HashMap<>();

    private HfAndLeaderboardToAdd() {

    }

    public static HfAndLeaderboardToAdd getInstance() {
        if (instance == null) {
            instance = new HfAndLeaderboardToAdd();
        }
        return instance;
    }

    public List<String> getListHfValides() {
        return listHfValides;
    }

    public List<String> getListHfAIncrementes() {
        return listHfAIncrementes;
    }

    public List<String> getListHfARendreVisibles() {
        return listHfARendreVisibles;
    }

    public Map<String, Long> getMapClassementManche() {
        return mapClassementManche;
    }

    public Map<String, Long> getMapClassementPartie() {
        return mapClassementPartie;
    }

    //reinitialisation des listes de hauts faits
    public void reset() {
        // clear keeps the same list objects, so lists obtained earlier through the getters become
        // empty as well.
        listHfValides.clear();
        listHfAIncrementes.clear();
        listHfARendreVisibles.clear();
    }
}
