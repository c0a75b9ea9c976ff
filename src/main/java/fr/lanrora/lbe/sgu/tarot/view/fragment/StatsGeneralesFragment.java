/*
 * Shows the statistics that cover every game. onCreateView inflates the general layout and then
 * fills each label from the database, with no ad banner. setupTextView applies the same pattern to
 * every label: it asks the GestionnaireBDD singleton for a statistic by the id of an
 * EnumStatistiquesJeu constant and writes getValeur() as text.
 */
package fr.lanrora.lbe.sgu.tarot.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.EnumStatistiquesJeu;

/**
 * Classe permettant d'afficher les statistiques generales du jeu.
 * 
 */
public class StatsGeneralesFragment extends Fragment {

	private AdView adView;

	public StatsGeneralesFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager places the returned view in container
		// itself.
		View rootView = inflater.inflate(R.layout.fragment_statsjeu_general,
				container, false);

		// The statistics are read once for each view creation, so they refresh only when the view
		// is rebuilt, for example after the fragment returns from the back stack.
		setupTextView(rootView);
		return rootView;
	}

	/**
	 * Each block finds a label in fragment_statsjeu_general by id, queries the statistic whose
	 * constant carries no player-count suffix, and converts the value with String.valueOf, which
	 * accepts any type. Each of the ten ids must exist in the layout, or setText is called on
	 * null.
	 */
	private void setupTextView(View rootView) {
		TextView textView = (TextView) rootView
				.findViewById(R.id.statnbparties);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance()
				.getStatistiquesJeu(rootView.getContext(),
						EnumStatistiquesJeu.NB_PARTIES.getId()).getValeur())));
		
		textView = (TextView) rootView
				.findViewById(R.id.statnbpartiesterminees);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance()
				.getStatistiquesJeu(rootView.getContext(),
						EnumStatistiquesJeu.NB_PARTIES_TERMINEES.getId()).getValeur())));
		
		textView = (TextView) rootView.findViewById(R.id.statnbvictoires);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance().getStatistiquesJeu(rootView.getContext(), 
				EnumStatistiquesJeu.NB_VICTOIRES.getId()).getValeur())));

		textView = (TextView) rootView.findViewById(R.id.statnbdefaites);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance()
				.getStatistiquesJeu(rootView.getContext(),
						EnumStatistiquesJeu.NB_DEFAITES.getId())
				.getValeur())));
		
		textView = (TextView) rootView.findViewById(R.id.statnbvictcons);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance()
				.getStatistiquesJeu(rootView.getContext(),
						EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES.getId())
				.getValeur())));

		textView = (TextView) rootView.findViewById(R.id.statnbdefcons);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance()
				.getStatistiquesJeu(rootView.getContext(),
						EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES.getId())
				.getValeur())));

		textView = (TextView) rootView.findViewById(R.id.statnbvictconsmax);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance()
				.getStatistiquesJeu(rootView.getContext(),
						EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_MAX
								.getId()).getValeur())));
		
		textView = (TextView) rootView.findViewById(R.id.statnbdefconsmax);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance()
				.getStatistiquesJeu(rootView.getContext(),
						EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_MAX
								.getId()).getValeur())));
		
		textView = (TextView) rootView.findViewById(R.id.statnbprises);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance()
				.getStatistiquesJeu(rootView.getContext(),
						EnumStatistiquesJeu.NB_PRISES.getId())
				.getValeur())));
		
		// NB_FOIS_APPELE is also the constant shown by the five-player screen, so both screens
		// display the same stored value.
		textView = (TextView) rootView.findViewById(R.id.statnbfoisappele);
		textView.setText(String.valueOf((GestionnaireBDD.getInstance()
				.getStatistiquesJeu(rootView.getContext(),
						EnumStatistiquesJeu.NB_FOIS_APPELE.getId())
				.getValeur())));
	}
}
