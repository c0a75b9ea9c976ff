package fr.lanrora.lbe.sgu.tarot.async;

import android.os.AsyncTask;

import fr.lanrora.lbe.sgu.tarot.broadcast.AsyncTableJeuUtils;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.PartieAndroid;
import fr.lanrora.lbe.sgu.tarot.exception.WebServiceException;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;
import fr.lanrora.lbe.sgu.tarot.jeu.multi.EnumPhase;
import fr.lanrora.lbe.sgu.tarot.utils.Log;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;
import fr.lanrora.lbe.sgu.tarot.ws.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fait avancer la partie hors du thread de l'interface, jusqu'à la prochaine attente du joueur. Le
 * code de la tâche dit quelle étape reprendre, avec les paramètres passés à execute().
 */
public class AsyncTableJeu extends AsyncTask<Object, Void, Void> {

    private static final String TAG = "tarot-AsyncTableJeu";

    private final PartieAndroid partie;
    private final int code;

    /**
     * code selects the step in doInBackground, and it decides what the execute() parameters in p
     * must be.
     */
    public AsyncTableJeu(PartieAndroid partie, int code) {
        this.partie = partie;
        this.code = code;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Void doInBackground(Object... p) {
        // A RuntimeException, including a wrong cast of p, is only logged. The task then ends with
        // nothing sent to the table.
        try {
            switch (code) {
                case 1:  // nouvelle partie
                case 13: // manche suivante, après le bilan
                case 16: // pop-up de difficulté des IA validé
                case 18: // aucune prise : nouvelle donne
                    partie.initialiserManche();
                    break;
                case 2:
                    // p[0] must be a Carte. Any other type throws ClassCastException, which is
                    // caught and logged below.
                    partie.jouerCarte((Carte) p[0]);
                    break;
                case 3:
                    partie.actionEncherir((EnumEnchere) p[0]);
                    break;
                case 4:
                    // La vue donne la couleur et la valeur de la carte appelée.
                    partie.actionChoisirRoi(new Carte((EnumCouleur) p[0], (Integer) p[1], 0));
                    break;
                case 5:
                    // p[0] is the new chien and p[1] the new hand. Both casts are unchecked.
                    partie.actionChoisirChien((List<Carte>) p[0], (List<Carte>) p[1]);
                    break;
                case 6:
                    partie.actionValiderChienIA();
                    break;
                case 7:
                    partie.choisirAnnonce((Boolean) p[0], (EnumAnnonce) p[1]);
                    break;
                case 8:
                    partie.finSelectionCartes((List<Carte>) p[0], (EnumAnnonce) p[1]);
                    break;
                case 9:
                    // La vue ne donne que l'annonce : son auteur est le joueur dont c'est le tour.
                    Pli pli = partie.getPartieData().getPliEnCours();
                    // The author's index is the leader plus the cards already on the trick. For
                    // example, leader 1 with 2 cards played gives index 3 before designerJoueur.
                    partie.validerAnnonce(TarotUtils.designerJoueur(pli.getJoueurInitiateur() + pli.getListeCarte().size(),
                            partie.getPartieData().getNbJoueurs()), (EnumAnnonce) p[0]);
                    break;
                case 10:
                    partie.restaurationPartie();
                    break;
                case 11:
                    partie.actionChienFinPartie();
                    break;
                case 12:
                    recupererActionMulti();
                    break;
                case 14:
                    partie.restaurationFromBdd();
                    break;
                case 17:
                    partie.rejouerManche();
                    break;
                default:
                    Log.e(TAG, "Code de tâche inconnu : " + code);
                    break;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Erreur pendant la tâche " + code, e);
        }
        return null;
    }

    /**
     * Partie multijoueur : la prochaine action du serveur ("phase", "idJoueur", "nomJoueur", "idServeur" et, si
     * présents, "cartes" et "idGagnant") est transmise à la table.
     */
    private void recupererActionMulti() {
        try {
            // getInt throws JSONException when idJoueur, idServeur or phase is missing. The action
            // is then dropped and only logged.
            JSONObject json = new JSONObject(WebService.recupActionFromServeur(partie.getIdServeur()));
            Map<String, Object> map = new HashMap<>();
            map.put("idJoueur", json.getInt("idJoueur"));
            // optString gives an empty string when nomJoueur is absent, so this key never fails.
            map.put("nomJoueur", json.optString("nomJoueur"));
            map.put("idServeur", json.getInt("idServeur"));
            if (json.has("cartes")) {
                map.put("cartes", json.getString("cartes"));
            }
            if (json.has("idGagnant")) {
                map.put("idGagnant", json.getInt("idGagnant"));
            }
            // The phase is read last, after the map is filled. An unreadable phase still drops the
            // whole action.
            AsyncTableJeuUtils.getInstance().actionMulti(EnumPhase.fromId(json.getInt("phase")), map);
        } catch (WebServiceException | JSONException e) {
            Log.e(TAG, "Action du serveur illisible", e);
        }
    }
}
