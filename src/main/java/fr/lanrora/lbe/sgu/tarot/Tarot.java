package fr.lanrora.lbe.sgu.tarot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;

import fr.lanrora.lbe.sgu.tarot.controller.TarotController;
import fr.lanrora.lbe.sgu.tarot.game.GooglePlayContext;
import fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard.AnalyseurHautFait;
import fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard.HautFait;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;
import fr.lanrora.lbe.sgu.tarot.service.CheckVersionService;
import fr.lanrora.lbe.sgu.tarot.utils.Log;
import fr.lanrora.lbe.sgu.tarot.view.dialog.CreationPartieSoloDialog;
import fr.lanrora.lbe.sgu.tarot.view.dialog.EcrasementDialog;
import fr.lanrora.lbe.sgu.tarot.view.dialog.QuestionPartieSoloDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Ecran d'accueil : un bouton par entree du TarotController.
 */
public class Tarot extends Activity {

    /**
     * Code de retour de l'ecran de reparation de la connexion Google Play.
     */
    private static final int RC_CONNEXION = 9001;

    private TarotController controller;

    /**
     * Reprise d'une partie ("msg.from.recup.partie") ou lancement d'un scenario ("msg.from.lancer.scenar"),
     * envoyes par AsyncRepriseUtils depuis la liste des parties et l'ecran des scenarios.
     */
    private final BroadcastReceiver receiverReprise = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("msg.from.recup.partie".equals(intent.getAction())) {
                controller.reprendrePartie(intent.getIntExtra("idpartie", 0), intent.getBooleanExtra("isMulti", false));
            } else {
                controller.lancerPartieScenario(intent.getStringExtra("nomScenario"));
            }
        }
    };

    /**
     * Reponse de CheckVersionService : "retour" vaut true quand le serveur a une version plus recente.
     */
    private final BroadcastReceiver receiverVersion = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("retour", false)) {
                new AlertDialog.Builder(Tarot.this).setMessage(R.string.accueil_nouvelle_version)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accueil);

        controller = new TarotController(this);
        controller.init();
        GooglePlayContext.getInstance().init(this);

        IntentFilter filtre = new IntentFilter("msg.from.recup.partie");
        filtre.addAction("msg.from.lancer.scenar");
        registerReceiver(receiverReprise, filtre);
        registerReceiver(receiverVersion, new IntentFilter(CheckVersionService.class.getName()));
        startService(new Intent(this, CheckVersionService.class));

        int[] boutons = { R.id.accueilJouer, R.id.accueilReprendre, R.id.accueilMulti, R.id.accueilParametres,
                R.id.accueilStats, R.id.accueilScenarios, R.id.accueilHautsFaits, R.id.accueilClassements,
                R.id.accueilConnexion };
        for (int id : boutons) {
            findViewById(id).setOnClickListener(clicBouton);
        }
    }

    /**
     * Chaque bouton de l'accueil appelle l'entree correspondante du controleur.
     */
    private final View.OnClickListener clicBouton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.accueilJouer:
                controller.definirEcranJouer();
                break;
            case R.id.accueilReprendre:
                controller.afficherEcranReprisePartie();
                break;
            case R.id.accueilMulti:
                controller.afficherMultiJoueur();
                break;
            case R.id.accueilParametres:
                controller.afficherParametres();
                break;
            case R.id.accueilStats:
                controller.afficherStatistiques();
                break;
            case R.id.accueilScenarios:
                controller.choixScenarios();
                break;
            case R.id.accueilHautsFaits:
                controller.afficherHautsFaits();
                break;
            case R.id.accueilClassements:
                controller.afficherClassements();
                break;
            default:
                GooglePlayContext.getInstance().getApi().connect();
                break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // VictoireActivity et BilanActivity prennent la place de l'activite courante ; les evenements de
        // connexion ne reviennent a l'accueil que s'il l'est de nouveau.
        GooglePlayContext.getInstance().setCurrentActivity(this);
        controller.reinitStat();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiverReprise);
        unregisterReceiver(receiverVersion);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_CONNEXION && resultCode == RESULT_OK) {
            GooglePlayContext.getInstance().getApi().connect();
        }
    }

    public void onConnected(Bundle bundle) {
        Button connexion = (Button) findViewById(R.id.accueilConnexion);
        connexion.setText(R.string.accueil_connecte);
        connexion.setEnabled(false);
        // Les hauts faits deja obtenus sur Play Jeux : l'analyseur ne les redonne pas et reprend les paliers de
        // victoire ou ils en sont.
        Games.Achievements.load(GooglePlayContext.getInstance().getApi(), false).setResultCallback(
                new ResultCallback<Achievements.LoadAchievementsResult>() {
                    @Override
                    public void onResult(Achievements.LoadAchievementsResult resultat) {
                        if (!resultat.getStatus().isSuccess()) {
                            return;
                        }
                        AchievementBuffer charges = resultat.getAchievements();
                        List<HautFait> hautFaits = new ArrayList<HautFait>();
                        for (int i = 0; i < charges.getCount(); i++) {
                            Achievement a = charges.get(i);
                            hautFaits.add(a.getType() == Achievement.TYPE_INCREMENTAL
                                    ? new HautFait(a.getAchievementId(), a.getState(), a.getTotalSteps(),
                                            a.getCurrentSteps(), a.getType())
                                    : new HautFait(a.getAchievementId(), a.getState(), a.getType()));
                        }
                        charges.release();
                        AnalyseurHautFait.getAnalyseurHautFait(Tarot.this).initHFDejaRealise(hautFaits);
                    }
                });
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, RC_CONNEXION);
            } catch (IntentSender.SendIntentException e) {
                Log.e("Tarot-Connexion", "Echec de la resolution de la connexion", e);
            }
        }
    }

    public void afficherPopupCreationPartie() {
        final CreationPartieSoloDialog[] dialog = new CreationPartieSoloDialog[1];
        dialog[0] = new CreationPartieSoloDialog(this, new CreationPartieSoloDialog.ReadyListener() {
            @Override
            public void creerPartie(EnumTypePartie typePartie, int nbTypePartie, int nbJoueurs) {
                // Le dialog ne se ferme pas de lui-meme sur OK.
                dialog[0].dismiss();
                controller.testerPartieExistante(typePartie, nbTypePartie, nbJoueurs);
            }
        });
        dialog[0].show();
    }

    public void afficherPopupCreationReprise() {
        final QuestionPartieSoloDialog[] dialog = new QuestionPartieSoloDialog[1];
        dialog[0] = new QuestionPartieSoloDialog(this, new QuestionPartieSoloDialog.ReadyListener() {
            @Override
            public void repondreQuestion(boolean reprise) {
                dialog[0].dismiss();
                if (reprise) {
                    controller.afficherEcranReprisePartie();
                } else {
                    controller.jouer();
                }
            }
        });
        dialog[0].show();
    }

    public void afficherPopupEcrasementPartie(EnumTypePartie typePartie, int typePartieNb, int nbJoueur) {
        new EcrasementDialog(this, new EcrasementDialog.ReadyListener() {
            @Override
            public void ecraser(EnumTypePartie typePartie, int typePartieNb, int nbJoueurs) {
                controller.ecraserPartie(typePartie, typePartieNb, nbJoueurs);
            }

            @Override
            public void annuler() {
            }
        }, typePartie, typePartieNb, nbJoueur).show();
    }

    public void afficherPopupAucunScenarDispo() {
        Toast.makeText(this, R.string.accueil_aucun_scenario, Toast.LENGTH_SHORT).show();
    }
}
