/*
 * Statistics screen. onCreate loads the layout, initialises a StatistiquesJeuController bound to
 * this activity, and wires the reset button to a RazStatsDialog. Only the dialog's reinitialiser
 * callback touches the data, by asking the controller to reset every statistic; annuler does
 * nothing. afficherStatistiques rebuilds the general-statistics fragment and the pager adapter
 * with fresh instances.
 */
package fr.lanrora.lbe.sgu.tarot.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.controller.StatistiquesJeuController;
import fr.lanrora.lbe.sgu.tarot.view.adapter.PageViewerStatsAdapter;
import fr.lanrora.lbe.sgu.tarot.view.dialog.RazStatsDialog;
import fr.lanrora.lbe.sgu.tarot.view.fragment.StatsGeneralesFragment;

/**
 * Ecran des statistiques : les statistiques générales, puis une page par nombre de joueurs.
 */
public class StatsJeuActivity extends FragmentActivity {

    private StatistiquesJeuController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statsjeu);
        controller = new StatistiquesJeuController(this);
        controller.init();

        // setContentView must run first, otherwise findViewById cannot find the statsRaz button
        // here.
        findViewById(R.id.statsRaz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RazStatsDialog(StatsJeuActivity.this, new RazStatsDialog.ReadyListener() {
                    @Override
                    public void reinitialiser() {
                        controller.reinitToutesStatistiquesJeu();
                    }

                    @Override
                    public void annuler() {
                    }
                }).show();
            }
        });
    }

    /**
     * Les fragments lisent la base à leur création : ils sont recréés à chaque affichage.
     */
    public void afficherStatistiques() {
        // replace removes whatever fragment the statsGenerales container already holds, so
        // repeated calls leave a single one.
        getSupportFragmentManager().beginTransaction().replace(R.id.statsGenerales, new StatsGeneralesFragment()).commit();
        ((ViewPager) findViewById(R.id.statsPager)).setAdapter(new PageViewerStatsAdapter(getSupportFragmentManager()));
    }
}
