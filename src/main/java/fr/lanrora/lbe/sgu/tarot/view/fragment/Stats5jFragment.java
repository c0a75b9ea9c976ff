/*
 * Builds the five-player statistics screen. onCreateView inflates the layout, places an ad banner
 * in its dedicated container, and then fills each statistic label from the database. setupTextView
 * repeats one pattern for each label: it queries the GestionnaireBDD singleton with the id of an
 * EnumStatistiquesJeu constant and displays getValeur() as text. The banner is kept in adView so
 * that onDestroyView can release it when the view goes away.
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
 * Classe permettant d'afficher les statistiques du jeu a 5.
 * 
 */
public class Stats5jFragment extends Fragment {

	/**
	 * Assigned in onCreateView and destroyed in onDestroyView without a null check, so that
	 * lifecycle order must hold.
	 */
	private AdView adView;

	public Stats5jFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View rootView = inflater.inflate(R.layout.fragment_statsjeu_5j,
				container, false);

		// banniere publicitaire ajoutee en tete des statistiques
		adView = new AdView(rootView.getContext());
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
		adView.setAdSize(AdSize.BANNER);
		((LinearLayout) rootView.findViewById(R.id.layoutStat5Pub))
				.addView(adView);
		// loadAd comes after setAdUnitId and setAdSize, because the ads library requires both of
		// them before it loads a banner.
		adView.loadAd(AdMobUtils.getRequest());

		// The values are read once when the view is created, so they stay as they were until the
		// view is recreated.
		setupTextView(rootView);
		return rootView;
	}

	/**
	 * Each block looks up a label in fragment_statsjeu_5j, fetches the five-player statistic with
	 * the matching enum id, and sets its value as text through String.valueOf. A missing id makes
	 * setText run on null.
	 */
	private void setupTextView(View rootView) {
		TextView textView = (TextView) rootView
				.findViewById(R.id.statnbparties5j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance()
				.getStatistiquesJeu(rootView.getContext(),
						EnumStatistiquesJeu.NB_PARTIES_A_5.getId())
				.getValeur())));

		textView = (TextView) rootView
				.findViewById(R.id.statnbpartiesterminees5j);
		textView.setText(String.valueOf((GestionnaireBDD
				.getInstance()
				.getStatistiquesJeu(rootView.getContext(),
						EnumStatistiquesJeu.NB_PARTIES_TERMINEES_A_5.getId())
				.getValeur())));

		textView = (TextView) rootView.findViewById(R.id.statnbvictoires5j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance()
				.getStatistiquesJeu(rootView.getContext(),
						EnumStatistiquesJeu.NB_VICTOIRES_A_5.getId())
				.getValeur())));

		textView = (TextView) rootView.findViewById(R.id.statnbdefaites5j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance().getStatistiquesJeu(rootView.getContext(),
				EnumStatistiquesJeu.NB_DEFAITES_A_5.getId()).getValeur())));
		
		textView = (TextView) rootView.findViewById(R.id.statnbvictcons5j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance().getStatistiquesJeu(rootView.getContext(),
				EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_A_5.getId()).getValeur())));
		
		textView = (TextView) rootView.findViewById(R.id.statnbdefcons5j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance().getStatistiquesJeu(rootView.getContext(),
				EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_A_5.getId()).getValeur())));
		
		textView = (TextView) rootView.findViewById(R.id.statnbvictconsmax5j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance().getStatistiquesJeu(rootView.getContext(),
				EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_MAX_A_5.getId()).getValeur())));
		
		textView = (TextView) rootView.findViewById(R.id.statnbdefconsmax5j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance().getStatistiquesJeu(rootView.getContext(),
				EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_MAX_A_5.getId()).getValeur())));
		
		textView = (TextView) rootView.findViewById(R.id.statnbprises5j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance().getStatistiquesJeu(rootView.getContext(),
				EnumStatistiquesJeu.NB_PRISES_A_5.getId()).getValeur())));
		
		// Unlike the other labels here, this one uses NB_FOIS_APPELE, which has no player-count
		// suffix. It is the same constant that the general statistics screen shows.
		textView = (TextView) rootView.findViewById(R.id.statnbfoisappele5j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance().getStatistiquesJeu(rootView.getContext(),
				EnumStatistiquesJeu.NB_FOIS_APPELE.getId()).getValeur())));
		
	}

	@Override
	public void onDestroyView() {
		// The banner is released before super.onDestroyView, while the view hierarchy is still
		// held by this fragment.
		adView.destroy();
		super.onDestroyView();
	}
}
