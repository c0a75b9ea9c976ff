/*
 * Turns actions on the Tarot main screen into navigation: each public method opens another
 * activity through an Intent built on the stored view, shows one of the view's popups, or shows a
 * Toast. Paths that start a game pick the 3-, 4- or 5-player table activity from a player count
 * and pass the game settings as extras (typePartie, nbTypePartie, type, plus a game id or scenario
 * name). Several methods read the local database first to choose the route: definirEcranJouer
 * offers to resume or create, testerPartieExistante asks before overwriting, and ecraserPartie
 * deletes saved games of that player count before launching. The view is the Context for every
 * Intent and database call and also the target of the popups, so the controller needs the live
 * activity.
 */
package fr.lanrora.lbe.sgu.tarot.controller;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.games.Games;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.Tarot;
import fr.lanrora.lbe.sgu.tarot.activity.AbstractTableJeuActivity;
import fr.lanrora.lbe.sgu.tarot.activity.ListPartieActivity;
import fr.lanrora.lbe.sgu.tarot.activity.MultiJoueurActivity;
import fr.lanrora.lbe.sgu.tarot.activity.ParametreActivity;
import fr.lanrora.lbe.sgu.tarot.activity.ScenarioActivity;
import fr.lanrora.lbe.sgu.tarot.activity.StatsJeuActivity;
import fr.lanrora.lbe.sgu.tarot.activity.Table3JoueursActivity;
import fr.lanrora.lbe.sgu.tarot.activity.Table4JoueursActivity;
import fr.lanrora.lbe.sgu.tarot.activity.Table5JoueursActivity;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.bean.PartieBean;
import fr.lanrora.lbe.sgu.tarot.broadcast.AsyncRepriseUtils;
import fr.lanrora.lbe.sgu.tarot.game.GooglePlayContext;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.scenario.PartieScenario;

import java.util.List;

/**
 * TarotController
 */
public class TarotController {
    /*
     * ATTRIBUTS
     */
    /**
     * view
     */
    private Tarot view;

    /**
     * Constructeur
     * @param view
     */
    public TarotController(Tarot view) {
        super();
        // Kept for the controller's lifetime; every Intent, database call, Toast and popup below
        // goes through this activity.
        this.view = view;
    }

    /**
     * init
     */
    public void init() {
        // Registers the activity with the AsyncRepriseUtils singleton.
        AsyncRepriseUtils.getInstance().init(view);
    }

    /**
     * choixScenarios()
     */
    public void choixScenarios() {
        String[] listeFichiersScenarios = PartieScenario.listFichiersScenar(view);
        
        // The picker opens only when at least one scenario file is listed; a null result and an
        // empty array both lead to the "no scenario available" popup.
        if (listeFichiersScenarios != null && listeFichiersScenarios.length != 0) {
            Intent i = new Intent(view, ScenarioActivity.class);
            view.startActivity(i);
        }
        else
        {
            view.afficherPopupAucunScenarDispo();
        }
    }

    /**
     * lancerPartieScenario()
     * @param nomFichier
     */
    public void lancerPartieScenario(String nomFichier) {
        // Only the scenario's player count is used here; the table receives the file name itself
        // through the nomScenario extra.
        PartieScenario scenario = new PartieScenario(nomFichier, view);
        
        int nbJoueurs = scenario.getNbJoueurs();
        // Type de partie : scenario
        int bundleType = AbstractTableJeuActivity.CREATION_SCENARIO;
        
        // A scenario is always played as one round (MANCHES, 1) with type CREATION_SCENARIO; only
        // the activity class changes, and a count other than 4 or 5 uses the 3-player table.
        switch(nbJoueurs) {
        case 3: 
            Intent i3 = new Intent(view, Table3JoueursActivity.class);
            i3.putExtra("typePartie", EnumTypePartie.MANCHES);
            i3.putExtra("nbTypePartie", 1);
            i3.putExtra("type", bundleType);
            i3.putExtra("nomScenario", nomFichier);
            view.startActivity(i3);
            break;
            
        case 4:
            Intent i4 = new Intent(view, Table4JoueursActivity.class);
            i4.putExtra("typePartie", EnumTypePartie.MANCHES);
            i4.putExtra("nbTypePartie", 1);
            i4.putExtra("type", bundleType);
            i4.putExtra("nomScenario", nomFichier);
            view.startActivity(i4);
            break;
            
        case 5:
            Intent i5 = new Intent(view, Table5JoueursActivity.class);
            i5.putExtra("typePartie", EnumTypePartie.MANCHES);
            i5.putExtra("nbTypePartie", 1);
            i5.putExtra("type", bundleType);
            i5.putExtra("nomScenario", nomFichier);
            view.startActivity(i5);
            break;
            
        default:
            Intent i = new Intent(view, Table3JoueursActivity.class);
            i.putExtra("typePartie", EnumTypePartie.MANCHES);
            i.putExtra("nbTypePartie", 1);
            i.putExtra("type", bundleType);
            i.putExtra("nomScenario", nomFichier);
            view.startActivity(i);
            break;
        }
    }

    /**
     * reprendrePartie()
     * @param idPartie
     * @param isMulti
     */
    public void reprendrePartie(int idPartie, boolean isMulti) {
        // The player count decides which table activity opens; any count other than 4 or 5 falls
        // back to the three-player table.
        // A multiplayer game comes with its server id, as the table reads it; its players are stored
        // under the local id.
        int nbJoueur = GestionnaireBDD.getInstance().getNbJoueurByIdPartie(view,
                isMulti ? GestionnaireBDD.getInstance().getIdPartieByIdServeur(view, idPartie) : idPartie);
        String bundlePartie;
        if(isMulti)
        {
            bundlePartie = "idpartiemulti";
        }
        else
        {
            bundlePartie = "idpartie";
        }
        
        int bundleType;
        if(isMulti)
        {
            bundleType = AbstractTableJeuActivity.CREATION_REPRISE_MULTI;
        }
        else
        {
            bundleType = AbstractTableJeuActivity.CREATION_REPRISE_SOLO;
        }
        
        switch(nbJoueur) {
        case 3:
            Intent i3 = new Intent(view, Table3JoueursActivity.class);
            i3.putExtra("type", bundleType);
            i3.putExtra(bundlePartie, idPartie);
            view.startActivity(i3);
            break;
        
            
        case 4:
            Intent i4 = new Intent(view, Table4JoueursActivity.class);
            i4.putExtra("type", bundleType);
            i4.putExtra(bundlePartie, idPartie);
            view.startActivity(i4);
            break;
            
        case 5:
            Intent i5 = new Intent(view, Table5JoueursActivity.class);
            i5.putExtra("type", bundleType);
            i5.putExtra(bundlePartie, idPartie);
            view.startActivity(i5);
            break;
            
        default:
            Intent i = new Intent(view, Table3JoueursActivity.class);
            i.putExtra("type", bundleType);
            i.putExtra(bundlePartie, idPartie);
            view.startActivity(i);
        }
    }

    /**
     * jouer()
     */
    public void jouer() {
        // Only shows the creation popup, with no database check, unlike definirEcranJouer.
        view.afficherPopupCreationPartie();
    }

    /**
     * lancerPartie()
     * @param typePartie
     * @param typePartieNb
     * @param nbJoueur
     */
    public void lancerPartie(EnumTypePartie typePartie, int typePartieNb,int nbJoueur) {
        // No "type" extra is sent here, unlike scenario and resume launches; a player count other
        // than 3, 4 or 5 starts no activity at all.
        switch(nbJoueur) {
        
            case 3:
                Intent i3 = new Intent(view, Table3JoueursActivity.class);
                i3.putExtra("typePartie", typePartie);
                i3.putExtra("nbTypePartie", typePartieNb);
                view.startActivity(i3);
                break;
          
            case 4:
                Intent i4 = new Intent(view, Table4JoueursActivity.class);
                i4.putExtra("typePartie", typePartie);
                i4.putExtra("nbTypePartie", typePartieNb);
                view.startActivity(i4);
                break;
           
            case 5:
                Intent i5 = new Intent(view, Table5JoueursActivity.class);
                i5.putExtra("typePartie", typePartie);
                i5.putExtra("nbTypePartie", typePartieNb);
                view.startActivity(i5);
            default :
            	break;
        }
    }

    /**
     * afficherParametres()
     */
    public void afficherParametres() {
        Intent i = new Intent(view, ParametreActivity.class);
        view.startActivity(i);
    }

    /**
     * afficherStatistiques()
     */
    public void afficherStatistiques() {
        Intent i = new Intent(view, StatsJeuActivity.class);
        view.startActivity(i);
    }

    /**
     * afficherMultiJoueur()
     */
    public void afficherMultiJoueur() {
        Intent i = new Intent(view, MultiJoueurActivity.class);
        view.startActivity(i);
    }
    
    /**
     * afficherEcranReprisePartie()
     */
    public void afficherEcranReprisePartie() {
        // Counts every saved game; with zero, a short Toast with the reprise_aucune_partie string
        // is shown instead of opening an empty list screen.
        int nbPartie = GestionnaireBDD.getInstance().getNbParties(view);
        //Si partie(s) dispo
        if(nbPartie != 0)
        {
            Intent intentPartie = new Intent(view, ListPartieActivity.class);
            view.startActivity(intentPartie);
        }
        else
        {
            Toast.makeText(view, view.getString(R.string.reprise_aucune_partie),
            Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * afficherHautsFaits()
     */
    public void afficherHautsFaits() {
        // Achievements need a connected Google Play Games client; otherwise a short Toast asks the
        // user to sign in and nothing opens.
        if (GooglePlayContext.getInstance().getApi().isConnected()) {
            // Started for a result, so request code 404 comes back to the activity's result
            // handler when the screen closes.
            view.startActivityForResult(
                    Games.Achievements.getAchievementsIntent(GooglePlayContext.getInstance().getApi()),
                    404);
        } else {
            Toast.makeText(view, "SignIn first..", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * afficherClassements()
     */
    public void afficherClassements() {
        // Same connection check as the achievements screen; the leaderboard list is started with
        // request code 405.
        if (GooglePlayContext.getInstance().getApi().isConnected()) {
            view.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(GooglePlayContext.getInstance().getApi()),
                              405);
        } else {
            Toast.makeText(view, "SignIn first..", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * definirEcranJouer()
     */
    public void definirEcranJouer() {
        // When any saved game exists (count above zero), the user is first offered resume or
        // creation; with none, creation starts straight away through jouer().
        int nbPartie = GestionnaireBDD.getInstance().getNbParties(view);
        //Cree pop up de partie existante
        if(nbPartie > 0)
        {
            view.afficherPopupCreationReprise();
        }
        else
        {
            jouer();
        }
    }
    

    /**
     * testerPartieExistante()
     * @param typePartie
     * @param typePartieNb
     * @param nbJoueur
     */
    public void testerPartieExistante(EnumTypePartie typePartie, int typePartieNb,int nbJoueur)
    {
        // Only saved games with the same player count matter: starting a 4-player game with one
        // saved 4-player game shows the overwrite popup, while saved 3-player games do not block
        // it.
        List<PartieBean> listeParties =GestionnaireBDD.getInstance().getPartiesNbJoueurs(view, nbJoueur);
        if(listeParties.size() == 0)
        {
            lancerPartie(typePartie, typePartieNb, nbJoueur);
        }
        else
        {
            view.afficherPopupEcrasementPartie(typePartie, typePartieNb, nbJoueur);
        }
    }
    
    /**
     * ecraserPartie()
     * @param typePartie
     * @param typePartieNb
     * @param nbJoueur
     */
    public void ecraserPartie(EnumTypePartie typePartie, int typePartieNb,int nbJoueur)
    {
        // Every saved game with this player count is deleted one by one by its local id before the
        // new game opens; games with other player counts are kept.
        List<PartieBean> listeParties =GestionnaireBDD.getInstance().getPartiesNbJoueurs(view, nbJoueur);
        for (PartieBean pb : listeParties)
        {
            GestionnaireBDD.getInstance().supprimerPartie(view,pb.getId());
        }
        lancerPartie(typePartie,typePartieNb,nbJoueur);
    }

    /**
     * reinitStat()
     */
    public void reinitStat() {
        // Clears the statistics held by the StatistiquePartie singleton; saved games are not
        // touched.
        StatistiquePartie.getStatistiquePartie().reinitStat();
    }
}
