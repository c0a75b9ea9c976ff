/*
 * Shows the players ranked by total score as one page of the end-of-round summary. onCreateView
 * calls initFleche with its position, adds a banner ad to the layout and loads it, then
 * setupTextView fills the name and score cells from the players passed in the arguments. Slot 0
 * receives the highest score, and the fourth and fifth slots are hidden when there are fewer
 * players. The banner is destroyed together with the view.
 */
package fr.lanrora.lbe.sgu.tarot.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.admob.AdMobUtils;
import fr.lanrora.lbe.sgu.tarot.bean.JoueurBean;
import fr.lanrora.lbe.sgu.tarot.view.BilanListenerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScoreFragment extends AbstractBilanFragment {

    public static final String EXTRA_NUM_FRAGMENT = "num";

    public static final String EXTRA_JOUEUR = "joueur";

    private AdView adView;
    private int numFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bilan_score,
                container, false);

        this.numFragment = getArguments().getInt(
                EXTRA_NUM_FRAGMENT);
        initFleche(rootView, this.numFragment, new BilanListenerImpl());

        // Pubs
        this.adView = new AdView(rootView.getContext());
        this.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        this.adView.setAdSize(AdSize.BANNER);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.layoutBilanScorePub);
        layout.addView(this.adView);
        // A new banner is created each time the view is, and onDestroyView releases it.
        this.adView.loadAd(AdMobUtils.getRequest());

        // The arguments must hold at least three players under EXTRA_JOUEUR, since setupTextView
        // reads ranks 0 to 2 unconditionally.
        List<JoueurBean> listeJoueurs = (List<JoueurBean>) getArguments().getSerializable(EXTRA_JOUEUR);

        // On renseigne les textes
        setupTextView(rootView, listeJoueurs);

        return rootView;
    }

    /**
     * On initialise les zones de texte du fragment du score en recuperant les informations
     * des joueurs dans <code>listeJoueurs</code>
     */
    private void setupTextView(View rootView, List<JoueurBean> listeJoueurs) {

        // Initialisation des joueurs 4 et 5 si elle apparaissent
        TextView titreJ5 = (TextView) rootView.findViewById(R.id.bilanScoreJ4Titre);
        TextView scoreJ5 = (TextView) rootView.findViewById(R.id.bilanScoreJ4);
        TextView titreJ4 = (TextView) rootView.findViewById(R.id.bilanScoreJ3Titre);
        TextView scoreJ4 = (TextView) rootView.findViewById(R.id.bilanScoreJ3);
        // The variables named J5 and J4 point at the view ids ending in J4 and J3, which are the
        // fifth and fourth ranks; INVISIBLE keeps their space in the layout, unlike GONE.
        if (listeJoueurs.size() < 5) {
            titreJ5.setVisibility(View.INVISIBLE);
            scoreJ5.setVisibility(View.INVISIBLE);
        }
        if (listeJoueurs.size() < 4) {
            titreJ4.setVisibility(View.INVISIBLE);
            scoreJ4.setVisibility(View.INVISIBLE);
        }

        // On va trier la liste par score
        List<JoueurBean> listeTriee = new ArrayList<JoueurBean>();
        // Copies the list so that sorting leaves the caller's order unchanged.
        for (JoueurBean jb : listeJoueurs) {
            listeTriee.add(jb);
        }

        Collections.sort(listeTriee, new Comparator<JoueurBean>() {
            @Override
            public int compare(JoueurBean lhs, JoueurBean rhs) {
                // Sorts in descending order of total score: scores 120, -40 and 80 come out as
                // 120, 80, -40. Equal scores keep their input order, as Collections.sort is
                // stable.
                return lhs.getScoreTotal() > rhs.getScoreTotal() ? -1 : (lhs.getScoreTotal() < rhs.getScoreTotal()) ? 1 : 0;
            }
        });

        switch (listeTriee.size()) {
            // No break: with 5 players, case 5 falls through into case 4, so both the fifth and
            // fourth ranks are filled; with 3 players, neither case runs.
            case 5: {
                titreJ5.setText(listeTriee.get(4).getNom());
                scoreJ5.setText(String.valueOf(listeTriee.get(4).getScoreTotal()));
            }
            case 4: {
                titreJ4.setText(listeTriee.get(3).getNom());
                scoreJ4.setText(String.valueOf(listeTriee.get(3).getScoreTotal()));
            }
        }

        TextView titreJ3 = (TextView) rootView.findViewById(R.id.bilanScoreJ2Titre);
        TextView scoreJ3 = (TextView) rootView.findViewById(R.id.bilanScoreJ2);
        // With fewer than three players, get(2) throws IndexOutOfBoundsException.
        titreJ3.setText(listeTriee.get(2).getNom());
        scoreJ3.setText(String.valueOf(listeTriee.get(2).getScoreTotal()));

        TextView titreJ2 = (TextView) rootView.findViewById(R.id.bilanScoreJ1Titre);
        TextView scoreJ2 = (TextView) rootView.findViewById(R.id.bilanScoreJ1);
        titreJ2.setText(listeTriee.get(1).getNom());
        scoreJ2.setText(String.valueOf(listeTriee.get(1).getScoreTotal()));

        TextView titreJ1 = (TextView) rootView.findViewById(R.id.bilanScoreJ0Titre);
        TextView scoreJ1 = (TextView) rootView.findViewById(R.id.bilanScoreJ0);
        titreJ1.setText(listeTriee.get(0).getNom());
        scoreJ1.setText(String.valueOf(listeTriee.get(0).getScoreTotal()));

    }

    @Override
    public void onDestroyView() {
        // adView is set in onCreateView, so it exists only once the view has been created; it is
        // destroyed before the parent's teardown.
        adView.destroy();
        super.onDestroyView();
    }
}
