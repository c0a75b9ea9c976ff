/*
 * Shows the end-of-round review in swipeable pages built from serialized extras of the launching
 * intent: round summary, players, tricks and first player id. It then returns to the caller with
 * RESULT_OK, adding the end-of-game value when it received one. envoyerHfsEtMajClassementManche
 * pushes the pending achievements and leaderboard scores held by the HfAndLeaderboardToAdd
 * singleton from a background task. onResume reconnects the client kept by the GooglePlayContext
 * singleton when isClicked is set.
 */
package fr.lanrora.lbe.sgu.tarot.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.bean.JoueurBean;
import fr.lanrora.lbe.sgu.tarot.bean.PliBean;
import fr.lanrora.lbe.sgu.tarot.game.GooglePlayContext;
import fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard.HfAndLeaderboardToAdd;
import fr.lanrora.lbe.sgu.tarot.jeu.BilanManche;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumFinPartie;
import fr.lanrora.lbe.sgu.tarot.view.adapter.PageViewerBilanAdapter;

import java.util.List;
import java.util.Map;

/**
 * Activité affichant le bilan de la manche : synthèse, détail du score, scores et plis de la manche.
 */
public class BilanActivity extends FragmentActivity {

    /** Pages du bilan. */
    private ViewPager pager;

    /** Fin de la partie, null si la partie continue. */
    private EnumFinPartie victoire;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bilan);

        /* Récupération des infos. */
        Intent i = getIntent();
        // A missing extra gives null, and retournerTable then sends no victoire back.
        victoire = (EnumFinPartie) i.getSerializableExtra("victoire");
        // The extras must be serializables of exactly these types or the casts throw
        // ClassCastException; a missing idPremierJoueurManche falls back to 0.
        final PageViewerBilanAdapter adapter = new PageViewerBilanAdapter(getSupportFragmentManager(),
                (BilanManche) i.getSerializableExtra("bilan"), (List<JoueurBean>) i.getSerializableExtra("joueurs"),
                (List<PliBean>) i.getSerializableExtra("listePlisManche"), i.getIntExtra("idPremierJoueurManche", 0), this);

        pager = (ViewPager) findViewById(R.id.bilanPager);
        pager.setAdapter(adapter);
        // Each page selection passes the page index to the adapter, so per-page work lives in
        // PageViewerBilanAdapter.doAction.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                adapter.doAction(position);
            }
        });

        findViewById(R.id.bilanValider).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                retournerTable();
            }
        });
    }

    /**
     * Retour à la table, qui donne la manche suivante ou affiche la fin de la partie.
     */
    private void retournerTable() {
        Intent retour = new Intent();
        // The returned intent carries victoire only when the game ended.
        if (victoire != null) {
            retour.putExtra("victoire", victoire);
        }
        setResult(RESULT_OK, retour);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the same way as the validate button, so the result is RESULT_OK either way
        // and the end-of-game value is kept.
        retournerTable();
    }

    public ViewPager getPagerViewer() {
        return pager;
    }

    /**
     * Envoi des hauts faits et des scores de la manche à Google Play,
     * puis réinitialisation des hauts faits à envoyer.
     */
    public void envoyerHfsEtMajClassementManche() {
        // The Google Play calls run on the AsyncTask background thread, not the UI thread.
        AsyncTask<Object, Void, Void> tacheHfs = new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(final Object... objects) {
                HfAndLeaderboardToAdd aEnvoyer = HfAndLeaderboardToAdd.getInstance();
                GoogleApiClient api = GooglePlayContext.getInstance().getApi();
                // With no client or no connection nothing is sent. Otherwise it unlocks each
                // achievement in the first list, increments each in the second by exactly 1,
                // reveals the third list and submits one score per leaderboard key.
                if (api != null && api.isConnected()) {
                    for (String hf : aEnvoyer.getListHfValides()) {
                        Games.Achievements.unlock(api, hf);
                    }
                    for (String hf : aEnvoyer.getListHfAIncrementes()) {
                        Games.Achievements.increment(api, hf, 1);
                    }
                    for (String hf : aEnvoyer.getListHfARendreVisibles()) {
                        Games.Achievements.reveal(api, hf);
                    }
                    for (Map.Entry<String, Long> classement : aEnvoyer.getMapClassementManche().entrySet()) {
                        Games.Leaderboards.submitScore(api, classement.getKey(), classement.getValue());
                    }
                }
                // The lists are cleared whether or not they were sent, so entries gathered while
                // offline are dropped and the next round starts empty.
                aEnvoyer.reset();
                return null;
            }
        };
        tacheHfs.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        /* Connexion google play. */
        GooglePlayContext.getInstance().setCurrentActivity(this);
        if (GooglePlayContext.getInstance().isClicked()) {
            if (GooglePlayContext.getInstance().getApi() == null) {
                GooglePlayContext.getInstance().init(this);
            }
            GooglePlayContext.getInstance().getApi().connect();
        }
    }
}
