/*
 * Builds the four-player statistics screen. onCreateView inflates the layout, adds an ad banner to
 * its own container, and then fills every statistic label from the database. setupTextView repeats
 * one pattern for each label: it looks up a statistic through the GestionnaireBDD singleton by the
 * id of an EnumStatistiquesJeu constant and shows getValeur() as text. The banner held in adView
 * is released in onDestroyView.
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
 * Classe permettant d'afficher les statistiques du jeu a 4.
 * 
 */
public class Stats4jFragment extends Fragment {

	/**
	 * Assigned in onCreateView and destroyed in onDestroyView, which uses it with no null check,
	 * so onCreateView must have set it before then.
	 */
	private AdView adView;

	public Stats4jFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view to
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_statsjeu_4j,
				container, false);

		// banniere publicitaire ajoutee en tete des statistiques
		adView = new AdView(rootView.getContext());
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
		adView.setAdSize(AdSize.BANNER);
		((LinearLayout) rootView.findViewById(R.id.layoutStat4Pub))
				.addView(adView);
		// The unit id and the size are both set before loadAd, since the ads library needs both of
		// them before it can load a banner.
		adView.loadAd(AdMobUtils.getRequest());

		// The statistics are read once each time the view is created, so the labels only change
		// when the view is built again.
		setupTextView(rootView);
		return rootView;
	}

	/**
	 * Each block finds a label by id, fetches the matching four-player statistic and converts its
	 * value with String.valueOf, which accepts any value type. Every id must exist in
	 * fragment_statsjeu_4j, or setText is called on null.
	 */
	private void setupTextView(View rootView) {
		TextView textView = (TextView) rootView
				.findViewById(R.id.statnbparties4j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance()
				.getStatistiquesJeu(rootView.getContext(),
						EnumStatistiquesJeu.NB_PARTIES_A_4.getId())
				.getValeur())));

		textView = (TextView) rootView
				.findViewById(R.id.statnbpartiesterminees4j);
		textView.setText(String.valueOf((GestionnaireBDD
				.getInstance()
				.getStatistiquesJeu(rootView.getContext(),
						EnumStatistiquesJeu.NB_PARTIES_TERMINEES_A_4.getId())
				.getValeur())));

		textView = (TextView) rootView.findViewById(R.id.statnbvictoires4j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance()
				.getStatistiquesJeu(rootView.getContext(),
						EnumStatistiquesJeu.NB_VICTOIRES_A_4.getId())
				.getValeur())));

		textView = (TextView) rootView.findViewById(R.id.statnbdefaites4j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance().getStatistiquesJeu(rootView.getContext(),
				EnumStatistiquesJeu.NB_DEFAITES_A_4.getId()).getValeur())));
		
		textView = (TextView) rootView.findViewById(R.id.statnbvictcons4j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance().getStatistiquesJeu(rootView.getContext(),
				EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_A_4.getId()).getValeur())));
		
		textView = (TextView) rootView.findViewById(R.id.statnbdefcons4j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance().getStatistiquesJeu(rootView.getContext(),
				EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_A_4.getId()).getValeur())));
		
		textView = (TextView) rootView.findViewById(R.id.statnbvictconsmax4j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance().getStatistiquesJeu(rootView.getContext(),
				EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_MAX_A_4.getId()).getValeur())));
		
		textView = (TextView) rootView.findViewById(R.id.statnbdefconsmax4j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance().getStatistiquesJeu(rootView.getContext(),
				EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_MAX_A_4.getId()).getValeur())));
		
		textView = (TextView) rootView.findViewById(R.id.statnbprises4j);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance().getStatistiquesJeu(rootView.getContext(),
				EnumStatistiquesJeu.NB_PRISES_A_4.getId()).getValeur())));
		
	}

	@Override
	public void onDestroyView() {
		// The banner is destroyed before super.onDestroyView, while this fragment still holds its
		// view hierarchy.
		adView.destroy();
		super.onDestroyView();
	}
}
