/*
 * Runs one multiplayer web-service call, chosen by the EnumWebservice type, off the UI thread.
 * doInBackground identifies the player by Google Play Games id and by the name stored in the
 * settings, calls WebService and converts the answer. onPostExecute then routes the result on the
 * UI thread: an error is displayed, a listing or join answer is broadcast through
 * AsyncWebserviceUtils, and a creation answer goes straight back to the controller. A
 * WebServiceException is carried as the result rather than thrown.
 */
package fr.lanrora.lbe.sgu.tarot.async;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.games.Games;

import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.bean.PartieBean;
import fr.lanrora.lbe.sgu.tarot.broadcast.AsyncWebserviceUtils;
import fr.lanrora.lbe.sgu.tarot.controller.MultiJoueurActivityController;
import fr.lanrora.lbe.sgu.tarot.converter.AbstractConverter;
import fr.lanrora.lbe.sgu.tarot.converter.RecupererPartieConverter;
import fr.lanrora.lbe.sgu.tarot.converter.RejoindrePartieConverter;
import fr.lanrora.lbe.sgu.tarot.exception.WebServiceException;
import fr.lanrora.lbe.sgu.tarot.game.GooglePlayContext;
import fr.lanrora.lbe.sgu.tarot.ws.EnumWebservice;
import fr.lanrora.lbe.sgu.tarot.ws.WebService;

import java.util.ArrayList;

/**
 * Appel du webservice multijoueur hors du thread de l'interface, lancé par le constructeur. La réponse,
 * convertie, est rendue sur le thread de l'interface par diffusion (AsyncWebserviceUtils) ou au
 * contrôleur.
 */
public class AsyncWebservice extends AsyncTask<Void, Void, Object> {

    private final EnumWebservice type;
    private final MultiJoueurActivityController controller;
    private final Context ctx;

    /**
     * Création : nom, mot de passe, nombre de joueurs ; rejoindre : id de la partie, mot de passe.
     */
    private final String[] params;

    public AsyncWebservice(EnumWebservice type, MultiJoueurActivityController controller, String... params) {
        this.type = type;
        this.controller = controller;
        // The controller's view serves as the Context for the settings read and for the
        // broadcasts.
        this.ctx = controller.getView();
        this.params = params;
        // Starting from the constructor means each instance runs once, as soon as it is built;
        // AsyncTask rejects a second execute.
        execute();
    }

    @Override
    protected Object doInBackground(Void... voids) {
        String idGoogle = Games.Players.getCurrentPlayerId(GooglePlayContext.getInstance().getApi());
        String nomJoueur = GestionnaireBDD.getInstance().getValeurParametre(ctx, "parametre.joueur.nom");
        try {
            switch (type) {
                case LISTER_PARTIE:
                    return AbstractConverter.convertListPartie(WebService.recupererPartieArejoindre(idGoogle));
                case PARTIE_EN_COURS:
                    return RecupererPartieConverter.convertListPartie(WebService.listingPartieEnCours(idGoogle));
                case REJOINDRE_PARTIE:
                    return RejoindrePartieConverter.convert(WebService.rejoindrePartie(params[0], params[1], idGoogle, nomJoueur));
                default:
                    // Every type other than the three above creates a game. Here params are passed
                    // as name, player count, password, which differs from the order they are
                    // stored in.
                    return WebService.creerPartie(params[0], params[2], params[1], idGoogle, nomJoueur);
            }
        } catch (WebServiceException e) {
            return e;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Object reponse) {
        // Checked first, so the casts below only ever see a converted answer.
        if (reponse instanceof WebServiceException) {
            WebServiceException e = (WebServiceException) reponse;
            AsyncWebserviceUtils.afficherErreur(ctx, e.getTitre(), e.getMessage());
            return;
        }
        switch (type) {
            case LISTER_PARTIE:
                AsyncWebserviceUtils.afficherParties(ctx, (ArrayList<PartieBean>) reponse);
                break;
            case PARTIE_EN_COURS:
                AsyncWebserviceUtils.afficherPartiesReJointes(ctx, (ArrayList<PartieBean>) reponse);
                break;
            case REJOINDRE_PARTIE:
                AsyncWebserviceUtils.rejoindrePartie(ctx, (Boolean) reponse);
                break;
            default:
                // The creation answer is a raw String that the controller handles itself instead
                // of a broadcast.
                controller.reponseCreationPartie((String) reponse);
                break;
        }
    }
}
