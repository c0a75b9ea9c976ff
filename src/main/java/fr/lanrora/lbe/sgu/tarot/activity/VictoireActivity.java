/*
 * Shows the end-of-game screen from intent extras: the outcome, the number of rounds played, the
 * player count, and each player's name and total score. The players are rebuilt from these extras,
 * sorted by descending score and written into rows by rank; rows not needed for three or four
 * players are hidden. On a win, the leaderboard scores gathered during the game are submitted in
 * the background and then cleared. The lifecycle methods forward to the ad banner, the analytics
 * tracker and the Google Play connection, and `onStop` tears down the shared async table helper.
 * The two buttons reset the game log, either finishing the screen or mailing the log first.
 */
package fr.lanrora.lbe.sgu.tarot.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.admob.AdMobUtils;
import fr.lanrora.lbe.sgu.tarot.bean.JoueurBean;
import fr.lanrora.lbe.sgu.tarot.broadcast.AsyncTableJeuUtils;
import fr.lanrora.lbe.sgu.tarot.debug.LogPartie;
import fr.lanrora.lbe.sgu.tarot.game.GooglePlayContext;
import fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard.HfAndLeaderboardToAdd;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumFinPartie;
import fr.lanrora.lbe.sgu.tarot.utils.MailUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Activité affichée pour indiquer le résultat de la partie.
 */
public class VictoireActivity extends Activity {

    /** Pub. */
    private AdView adView;
    /** Contexte d'exécution. */
    private Context ctx;

    @Override
    protected void onStop() {
        super.onStop();
        /* Stop et suppression des servers async. */
        EasyTracker.getInstance(this).activityStop(this);
        // `deleteAndFinish` needs a context, so the helper is given this activity if it was never
        // initialised.
        if (AsyncTableJeuUtils.getInstance().getContext() == null) {
            AsyncTableJeuUtils.getInstance().init(this);
        }
        AsyncTableJeuUtils.getInstance().deleteAndFinish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with `activityStop` in `onStop`, so each visible session of this screen is
        // tracked.
        EasyTracker.getInstance(this).activityStart(this);
        setContentView(R.layout.victoire);
        ctx = this;

        // The banner is built in code and attached to its container before the ad request is
        // loaded.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.BANNER);
        ((LinearLayout) findViewById(R.id.victoireLayoutPub)).addView(adView);

        adView.loadAd(AdMobUtils.getRequest());

        /* Récupération des infos. */
        EnumFinPartie finPartie = (EnumFinPartie) getIntent().getSerializableExtra("victoire");
        TextView tvVictoire = (TextView) findViewById(R.id.victoireTitre);
        // The "victoire" extra must be present, because a switch on a null enum reference throws a
        // NullPointerException.
        switch (finPartie) {
            case VICTOIRE:
                tvVictoire.setText(R.string.victoire_titre_victoire);
                // On envoie le classement de la partie aux classements Google Play
                envoyerClassementPartie();
                break;
            case DEFAITE:
                tvVictoire.setText(R.string.victoire_titre_defaite);
                break;
            case EGALITE:
                tvVictoire.setText(R.string.victoire_titre_egalite);
                break;
            default:
                break;
        }
        // Defaults to 0 when the extra is absent, and the count is then appended after the label's
        // existing text.
        int nbManchesJouees = getIntent().getIntExtra("nbManches", 0);
        TextView tv = (TextView) findViewById(R.id.victoireNbManches);
        tv.setText(tv.getText() + " " + nbManchesJouees);

        /* Construction de la liste des joueurs. */
        int nbJoueur = getIntent().getExtras().getInt("nbJoueurs");
        // Insertion order is J4, J3, then J0, J1, J2; `Collections.sort` is stable, so players
        // with equal scores keep this order after sorting.
        List<JoueurBean> listJoueurs = new ArrayList<>();
        // The count selects which extras are read: with 4 players, J3 and J0–J2 are added and J4
        // is skipped.
        if (nbJoueur >= 5) {
            JoueurBean j4 = new JoueurBean(getIntent().getExtras().getString("nomJ4"));
            j4.setScoreTotal(getIntent().getExtras().getInt("scoreJ4"));
            listJoueurs.add(j4);
        }
        if (nbJoueur >= 4) {
            JoueurBean j3 = new JoueurBean(getIntent().getExtras().getString("nomJ3"));
            j3.setScoreTotal(getIntent().getExtras().getInt("scoreJ3"));
            listJoueurs.add(j3);
        }
        if (nbJoueur >= 3) {
            JoueurBean j0 = new JoueurBean(getIntent().getExtras().getString("nomJ0"));
            j0.setScoreTotal(getIntent().getExtras().getInt("scoreJ0"));
            JoueurBean j1 = new JoueurBean(getIntent().getExtras().getString("nomJ1"));
            j1.setScoreTotal(getIntent().getExtras().getInt("scoreJ1"));
            JoueurBean j2 = new JoueurBean(getIntent().getExtras().getString("nomJ2"));
            j2.setScoreTotal(getIntent().getExtras().getInt("scoreJ2"));

            /* Ajout des J0, J1 et J2. */
            listJoueurs.add(j0);
            listJoueurs.add(j1);
            listJoueurs.add(j2);
        }

        // masquage des layouts non utilisés
        switch (nbJoueur) {
            // INVISIBLE rather than GONE keeps the remaining rows in place; a five-player game
            // hides nothing.
            case 3:
                findViewById(R.id.victoireLayoutJ4).setVisibility(View.INVISIBLE);
                findViewById(R.id.victoireLayoutJ3).setVisibility(View.INVISIBLE);
                break;
            case 4:
                findViewById(R.id.victoireLayoutJ4).setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        /* Tri des joueurs selon leurs scores. */
        Collections.sort(listJoueurs, new Comparator<JoueurBean>() {
            @Override
            public int compare(final JoueurBean joueurBean, final JoueurBean joueurBean2) {
                // Comparing the values instead of subtracting them avoids int overflow, and
                // returning −1 for the higher score sorts descending: scores 120 and −40 put 120
                // first.
                return joueurBean.getScoreTotal() > joueurBean2.getScoreTotal() ? -1 : (joueurBean.getScoreTotal() < joueurBean2
                        .getScoreTotal() ? 1 : 0);
            }
        });

        // remplissage des joueurs selon nombre de joueurs
        switch (nbJoueur) {
            // 5 joueurs : remplissage du cinquième puis on continue avec le quatrième
            case 5:
                ((TextView) findViewById(R.id.victoireNomJ4)).setText(listJoueurs.get(4)
                        .getNom() + ": ");
                ((TextView) findViewById(R.id.victoireScoreJ4)).setText(String.valueOf(listJoueurs.get(4)
                        .getScoreTotal()));
                // 4 joueurs : remplissage du quatrième
            case 4:
                ((TextView) findViewById(R.id.victoireNomJ3)).setText(listJoueurs.get(3)
                        .getNom() + ": ");
                ((TextView) findViewById(R.id.victoireScoreJ3)).setText(String.valueOf(listJoueurs.get(3)
                        .getScoreTotal()));
                break;
            default:
                // A three-player game writes none of these rows; in every case the rows are filled
                // by rank, so the row with index 0 shows the highest score, whichever seat earned
                // it.
                break;
        }

        ((TextView) findViewById(R.id.victoireNomJ0)).setText(listJoueurs.get(0)
                .getNom() + ": ");
        ((TextView) findViewById(R.id.victoireNomJ1)).setText(listJoueurs.get(1)
                .getNom() + ": ");
        ((TextView) findViewById(R.id.victoireNomJ2)).setText(listJoueurs.get(2)
                .getNom() + ": ");
        ((TextView) findViewById(R.id.victoireScoreJ0)).setText(String.valueOf(listJoueurs.get(0)
                .getScoreTotal()));
        ((TextView) findViewById(R.id.victoireScoreJ1)).setText(String.valueOf(listJoueurs.get(1)
                .getScoreTotal()));
        ((TextView) findViewById(R.id.victoireScoreJ2)).setText(String.valueOf(listJoueurs.get(2)
                .getScoreTotal()));

        /* Actions des boutons. */
        findViewById(R.id.victoireValider).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                /* On finit l'activité après avoir reset le log. */
                LogPartie.getInstance().resetLog();
                // The log is cleared before leaving, so the next game starts with an empty log.
                finish();
            }
        });

        findViewById(R.id.victoireBoutonSignaler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                /* On envoie le log par mail puis on le réinitialise. */
                MailUtil.envoieMail(ctx, LogPartie.getInstance().getLog());
                // This button does not finish the activity, so the player stays on the result
                // screen after the mail is sent.
                LogPartie.getInstance().resetLog();
            }
        });
    }

    /**
     * Envoi des scores de fin de partie aux classements,
     * puis réinitialisation des scores à envoyer.
     */
    public void envoyerClassementPartie() {
        // The leaderboard calls run on a background thread, off the UI thread.
        AsyncTask<Object, Void, Void> tacheClassement = new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(final Object... objects) {
                HfAndLeaderboardToAdd aEnvoyer = HfAndLeaderboardToAdd.getInstance();
                // Scores are submitted only when an API client exists and is connected.
                if (GooglePlayContext.getInstance().getApi() != null && GooglePlayContext.getInstance().getApi().isConnected()) {
                    for (String s : aEnvoyer.getMapClassementPartie().keySet()) {
                        // Each key is used as a leaderboard identifier and its mapped value is the
                        // score submitted to it.
                        Games.Leaderboards.submitScore(GooglePlayContext.getInstance()
                                                               .getApi(), s, aEnvoyer.getMapClassementPartie().get(s));
                    }
                }
                // The reset runs even when nothing was submitted, so any pending scores are
                // dropped if there is no connection.
                aEnvoyer.reset();
                return null;
            }
        };
        tacheClassement.execute();
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass call, and in `onDestroy` it is destroyed the same
        // way.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
        /* Connexion google play. */
        GooglePlayContext.getInstance().setCurrentActivity(this);
        // A connection is attempted only after the player has chosen to sign in; the client is
        // created lazily on first use, and then `connect` is called on each resume.
        if (GooglePlayContext.getInstance().isClicked()) {
            if (GooglePlayContext.getInstance().getApi() == null) {
                GooglePlayContext.getInstance().init(this);
            }
            GooglePlayContext.getInstance().getApi().connect();
        }
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

}
