/*
 * Displays the saved statistics for three-player games. onCreateView inflates the layout, adds a
 * banner ad to its ad container and starts loading it, then setupTextView fills nine text fields.
 * Each field comes from its own call to GestionnaireBDD.getInstance().getStatistiquesJeu, made
 * with the view's Context and the id of one three-player EnumStatistiquesJeu entry, from
 * NB_PARTIES_A_3 through NB_PRISES_A_3. Each value is turned into text with String.valueOf once,
 * when the view is built, so the fields keep those values until the view is created again. The
 * banner is destroyed in onDestroyView.
 */
package fr.lanrora.lbe.sgu.tarot.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.admob.AdMobUtils;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.EnumStatistiquesJeu;

/**
 * Permet d'afficher les statistiques d'une partie à 3
 */
public class Stats3jFragment extends Fragment {

    // Pubs
    private AdView adView;

    /**
     * Unlike the summary fragments, this one extends the support Fragment directly and reads no
     * arguments; everything it shows comes from GestionnaireBDD, queried once per field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false: the inflated view is returned here and the framework attaches it
        // to container.
        View rootView = inflater.inflate(R.layout.fragment_statsjeu_3j,
                container, false);

        // Pubs        
        this.adView = new AdView(rootView.getContext());
        this.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        this.adView.setAdSize(AdSize.BANNER);
        // The layout must contain a LinearLayout with id layoutStat3Pub, otherwise the cast or the
        // addView call below fails.
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.layoutStat3Pub);
        layout.addView(this.adView);
        // Loading uses the shared request from AdMobUtils; the text fields are filled right after,
        // without waiting for the ad to arrive.
        this.adView.loadAd(AdMobUtils.getRequest());

        // On renseigne les textes
        setupTextView(rootView);

        return rootView;
    }

    /**
     * Permet de renseigner les valeurs des champs TextView.
     */
    private void setupTextView(View rootView) {
        // Parties à 3 joueurs
        ((TextView) rootView.findViewById(R.id.statnbparties3j)).setText(String
                .valueOf(GestionnaireBDD
                        .getInstance()
                        .getStatistiquesJeu(
                                rootView.getContext(),
                                EnumStatistiquesJeu.NB_PARTIES_A_3.getId())
                        .getValeur()));
        ((TextView) rootView.findViewById(R.id.statnbpartiesterminees3j))
                .setText(String
                        .valueOf(GestionnaireBDD
                                .getInstance()
                                .getStatistiquesJeu(
                                        rootView.getContext(),
                                        EnumStatistiquesJeu.NB_PARTIES_TERMINEES_A_3
                                                .getId()).getValeur()));
        ((TextView) rootView.findViewById(R.id.statnbvictoires3j))
                .setText(String
                        .valueOf(GestionnaireBDD
                                .getInstance()
                                .getStatistiquesJeu(
                                        rootView.getContext(),
                                        EnumStatistiquesJeu.NB_VICTOIRES_A_3
                                                .getId()).getValeur()));
        ((TextView) rootView.findViewById(R.id.statnbdefaites3j))
                .setText(String
                        .valueOf(GestionnaireBDD
                                .getInstance()
                                .getStatistiquesJeu(
                                        rootView.getContext(),
                                        EnumStatistiquesJeu.NB_DEFAITES_A_3
                                                .getId()).getValeur()));

        ((TextView) rootView.findViewById(R.id.statnbvictcons3j))
                .setText(String
                        .valueOf(GestionnaireBDD
                                .getInstance()
                                .getStatistiquesJeu(
                                        rootView.getContext(),
                                        EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_A_3
                                                .getId()).getValeur()));
        ((TextView) rootView.findViewById(R.id.statnbdefcons3j))
                .setText(String
                        .valueOf(GestionnaireBDD
                                .getInstance()
                                .getStatistiquesJeu(
                                        rootView.getContext(),
                                        EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_A_3
                                                .getId()).getValeur()));

        ((TextView) rootView.findViewById(R.id.statnbvictconsmax3j))
                .setText(String
                        .valueOf(GestionnaireBDD
                                .getInstance()
                                .getStatistiquesJeu(
                                        rootView.getContext(),
                                        EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_MAX_A_3
                                                .getId()).getValeur()));
        ((TextView) rootView.findViewById(R.id.statnbdefconsmax3j))
                .setText(String
                        .valueOf(GestionnaireBDD
                                .getInstance()
                                .getStatistiquesJeu(
                                        rootView.getContext(),
                                        EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_MAX_A_3
                                                .getId()).getValeur()));

        ((TextView) rootView.findViewById(R.id.statnbprises3j))
                .setText(String
                        .valueOf(GestionnaireBDD
                                .getInstance()
                                .getStatistiquesJeu(
                                        rootView.getContext(),
                                        EnumStatistiquesJeu.NB_PRISES_A_3
                                                .getId()).getValeur()));
    }

    @Override
    public void onDestroyView() {
        // Releases the banner created in onCreateView before the fragment's view is torn down;
        // adView is non-null only after onCreateView has run.
        adView.destroy();
        super.onDestroyView();
    }
}
