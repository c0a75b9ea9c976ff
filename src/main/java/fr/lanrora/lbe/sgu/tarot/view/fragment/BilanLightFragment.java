/*
 * Shows the end-of-round summary: one name label per player (three to five) is built in a holding
 * layout, then AnimerBilanService is started and its broadcasts are received, each naming a player
 * index. Each broadcast moves that player's label, suffixed with the round score, into the victory
 * or defeat layout with a slide animation. When the last index arrives, the holding layout is
 * collapsed, the round details (contract, bouts, target and achieved score) are filled in and
 * shown, and the hosting BilanActivity is told to continue. A banner ad view is embedded and
 * follows the fragment's pause, resume and destroy.
 */
package fr.lanrora.lbe.sgu.tarot.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.activity.BilanActivity;
import fr.lanrora.lbe.sgu.tarot.admob.AdMobUtils;
import fr.lanrora.lbe.sgu.tarot.bean.JoueurBean;
import fr.lanrora.lbe.sgu.tarot.jeu.BilanManche;
import fr.lanrora.lbe.sgu.tarot.service.AnimerBilanService;
import fr.lanrora.lbe.sgu.tarot.view.BilanListenerImpl;

import java.util.List;

/**
 * Fragment du bilan d'une manche : les joueurs sont animes vers le layout
 * de victoire ou de defaite, puis le detail de la manche est affiche.
 */
public class BilanLightFragment extends AbstractBilanFragment {

	/**
	 * Argument keys: the player list and the round summary are read as Serializable values, and
	 * the fragment number as an int.
	 */
	public static final String EXTRA_JOUEURS = "joueurs";
	public static final String EXTRA_BILAN = "bilan";
	public static final String EXTRA_NUM_FRAGMENT = "num";

	private ResponseReceiver receiver;

	private View root;

	private TextView tvScoreRealise;

	private TextView tvScoreRealiseTitre;

	private TextView tvScoreARealiser;

	private TextView tvScoreARealiserTitre;
	
	private TextView tvBoutTitre;

	private TextView tvBout;

	private TextView tvContrat;

	private TextView tvJoueur5;

	private TextView tvJoueur4;

	private TextView tvJoueur3;

	private TextView tvJoueur2;

	private TextView tvJoueur1;

	private LinearLayout layoutJoueur;

	private List<JoueurBean> listeJoueurs;

	private BilanManche bm;
	
	private int numFragment;
	/**
	 * Kept so finaliserAffichage can set its height to 0 and collapse the space that the hidden
	 * holding layout would still take.
	 */
	private ViewGroup.LayoutParams paramLayoutJoueur;
	
	private AdView adView;
	
	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		root = inflater.inflate(R.layout.fragment_bilan_light, container, false);
		
		numFragment = getArguments().getInt(BilanLightFragment.EXTRA_NUM_FRAGMENT);
		
		super.initFleche(root, numFragment, new BilanListenerImpl());
		
		// Admob
		adView = new AdView(root.getContext());
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdSize(AdSize.BANNER);
		LinearLayout linVue=(LinearLayout)root.findViewById(R.id.bilanlightPubLayout);
		linVue.addView(adView);
		adView.loadAd(AdMobUtils.getRequest());
		
		root.findViewById(R.id.bilanLayoutJoueurs).setVisibility(View.VISIBLE);

		// Both casts assume the caller stored these exact types under the EXTRA_ keys. The list
		// must hold at least three players, because indices 0 to 2 are read below with no check.
		listeJoueurs = (List<JoueurBean>) getArguments().getSerializable(BilanLightFragment.EXTRA_JOUEURS);
		bm = (BilanManche) getArguments().getSerializable(BilanLightFragment.EXTRA_BILAN);

		tvContrat = (TextView) root.findViewById(R.id.bilanDetailContrat);
		tvBout = (TextView) root.findViewById(R.id.bilannbbout);

		tvScoreARealiser = (TextView) root.findViewById(R.id.bilanarealiser);
		tvScoreRealise = (TextView) root.findViewById(R.id.bilanscorerealise);

		tvBoutTitre = (TextView) root.findViewById(R.id.bilanbouttitre);
		tvScoreARealiserTitre = (TextView) root.findViewById(R.id.bilanarealisertitre);
		tvScoreRealiseTitre = (TextView) root.findViewById(R.id.bilanscorerealisetitre);

		// Cache les details
		afficherDetail(View.INVISIBLE);
		
		// On cree autant de joueur que necessaire
		layoutJoueur = (LinearLayout) root.findViewById(R.id.bilanLayoutJoueurs);
		paramLayoutJoueur = layoutJoueur.getLayoutParams();

		// There is no break: with five players case 5 adds player 5 and then runs case 4 to add
		// player 4, and with three players neither case runs. Labels are added from the highest
		// index down, so player 1 ends up last in the holding layout.
		switch(listeJoueurs.size()) {
	
		case 5:
			tvJoueur5 = ajouterJoueur(listeJoueurs.get(4));
			layoutJoueur.addView(tvJoueur5);

		case 4:
			tvJoueur4 = ajouterJoueur(listeJoueurs.get(3));
			layoutJoueur.addView(tvJoueur4);

		}

		// Labels are kept in fields so the receiver can find each one by its index.
		tvJoueur3 = ajouterJoueur(listeJoueurs.get(2));
		tvJoueur2 = ajouterJoueur(listeJoueurs.get(1));
		tvJoueur1 = ajouterJoueur(listeJoueurs.get(0));
		
		layoutJoueur.addView(tvJoueur3);
		layoutJoueur.addView(tvJoueur2);
		layoutJoueur.addView(tvJoueur1);
		

		// Demarre le service pour animer
		IntentFilter filter = new IntentFilter(ResponseReceiver.ACTION_RESP);
		// The receiver is registered before the service starts, so it is in place for the first
		// broadcast. It stays registered until onDestroyView.
		receiver = new ResponseReceiver();
		root.getContext().registerReceiver(receiver, filter);
		
		Intent intentAnimerBilanService = new Intent(root.getContext(), AnimerBilanService.class);
		// The service gets only the player count. The receiver then handles broadcasts that carry
		// a player index under idJoueur.
		intentAnimerBilanService.putExtra("nbJoueur", listeJoueurs.size());
		root.getContext().startService(intentAnimerBilanService);

		return root;
	}

	/**
	 * Switches all seven detail views together. It is called with INVISIBLE at creation and with
	 * VISIBLE in finaliserAffichage.
	 */
	private void afficherDetail(int state) {
		tvContrat.setVisibility(state);
		tvBout.setVisibility(state);
		tvBoutTitre.setVisibility(state);
		tvScoreARealiser.setVisibility(state);
		tvScoreARealiserTitre.setVisibility(state);
		tvScoreRealise.setVisibility(state);
		tvScoreRealiseTitre.setVisibility(state);
	}

	/**
	 * Deplace le joueur dans le layout de gagant ou perdant.
	 * @param tv nom et score du joueur
	 * @param j le bean contenant les infos du joueur
	 */
	private void deplacerJoueur(TextView tv, JoueurBean j, LinearLayout layoutVictoire, LinearLayout layoutDefaite) {
		
		// Appends the signed round score to the shown name. A score of 25 gives "Name (+25)", -30
		// gives "Name (-30)" and 0 gives "Name (0)".
		StringBuilder strGain = new StringBuilder(tv.getText());
		strGain.append(" (");
		if (j.getScorePartie() > 0) {
			strGain.append("+");
		}
		strGain.append(j.getScorePartie());
		strGain.append(")");
		tv.setText(strGain);
		
		((LinearLayout)tv.getParent()).removeView(tv);
	
		//Le preneur a-t-il gagne ?
		boolean partieGagneeParPreneur = false;
		// Reaching the target counts as a win: 56 achieved against 56 required sets the flag to
		// true.
		if (bm.getScorePreneurRealise() >= bm.getScorePreneurARealiser()) {
			partieGagneeParPreneur = true;
		}
		// Winners slide in from the left using the platform animation, and losers from the right
		// using the app's own. For example, if the taker lost and this player is a defender, the
		// label goes to the victory layout with slide_in_left.
		int idAnimation = R.anim.slide_in_right;

		// Si le preneur a gagne alors les joueurs "preneur" sont dans le layout victoire et les autres dans le layout de defaite.
		// Inverse dans le cas ou la partie n'est pas gagnee.
		if ((partieGagneeParPreneur && j.isEquipePreneur()) || (!partieGagneeParPreneur && !j.isEquipePreneur())) {
			idAnimation = android.R.anim.slide_in_left;
			layoutVictoire.addView(tv);
		} else {
			layoutDefaite.addView(tv);
		}
		
		// A fixed 200 ms duration replaces whatever duration the resource defines.
		Animation animation = AnimationUtils.loadAnimation(root.getContext(), idAnimation);
		animation.setRepeatMode(Animation.INFINITE);
		animation.setDuration(200);
		tv.setAnimation(animation);
		tv.getAnimation().start();
	}
	
	/**
	 * Builds an unattached white label with the player's name, sized in sp from an integer
	 * resource. The caller adds it to a layout.
	 */
	private TextView ajouterJoueur(JoueurBean j) {
		TextView tv = new TextView(root.getContext());
		tv.setText(j.getNom());
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,getResources().getInteger(R.integer.bilanLightNomJoueurText));
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params);
		return tv;
	}

	
	/**
	 * Handles one broadcast per moved player and reads the layouts from root, so it depends on the
	 * view created in onCreateView.
	 */
	public class ResponseReceiver extends BroadcastReceiver {

		public static final String ACTION_RESP = "ANIMER_BILAN_SERVICE_RESP";

		@Override
		public void onReceive(Context context, Intent intent) {
			
			LinearLayout layoutVictoire = (LinearLayout) root.findViewById(R.id.bilanLayoutVictoire);
			LinearLayout layoutDefaite = (LinearLayout) root.findViewById(R.id.bilanLayoutDefaite);
	
			// If the extra is missing it defaults to 0, which moves player 1.
			int idJoueur = intent.getIntExtra("idJoueur", 0);
			
			// Each case moves one label. The case that matches the last index (2, 3 or 4 for
			// three, four or five players) also calls finaliserAffichage, and the check after the
			// switch then tells BilanActivity to send the Hfs and update the round ranking. An
			// index above 4 matches no case.
			switch (idJoueur) {
			
			case 0 :
				deplacerJoueur(tvJoueur1, listeJoueurs.get(0), layoutVictoire, layoutDefaite);
				break;
			case 1:
				deplacerJoueur(tvJoueur2, listeJoueurs.get(1), layoutVictoire, layoutDefaite);
				break;
			case 2:
				deplacerJoueur(tvJoueur3, listeJoueurs.get(2), layoutVictoire, layoutDefaite);
				if (listeJoueurs.size() == 3) {
					
					finaliserAffichage();
				}
				break;
			case 3:
				deplacerJoueur(tvJoueur4, listeJoueurs.get(3), layoutVictoire, layoutDefaite);
				
				if (listeJoueurs.size() == 4) {
					
					layoutJoueur.setVisibility(View.INVISIBLE);
					
					finaliserAffichage();
				}
				break;
			case 4:
				deplacerJoueur(tvJoueur5, listeJoueurs.get(4), layoutVictoire, layoutDefaite);
				
				if (listeJoueurs.size() == 5) {
					finaliserAffichage();
				}
				break;
			}
			

			// Si on a fini d'animer notre liste de joueur, on envoie les Hfs et on met a jour le classement manche.
			if (idJoueur == (listeJoueurs.size() - 1)) {
				((BilanActivity) getActivity()).envoyerHfsEtMajClassementManche();
			}
			
		}

	}

	/**
	 * Hides and collapses the holding layout, shows the details and fills them from the round
	 * summary.
	 */
	public void finaliserAffichage() {
		layoutJoueur.setVisibility(View.INVISIBLE);
		paramLayoutJoueur.height = 0;
		afficherDetail(View.VISIBLE);
		
		// Si la partie est reussit ou non
		String vicDef = getString(R.string.bilan_light_reussite);
		// This is the opposite of the win test in deplacerJoueur, so the text matches where the
		// labels went. For example, 40 achieved against 51 required selects the defeat string.
		if (bm.getScorePreneurRealise() < bm.getScorePreneurARealiser()) {
			// Si le preneur echoue
			vicDef = getString(R.string.bilan_light_defaite);
		}

		// Builds "<round label> <rounds played>: <bid> <result> <taker name>". The bid value is a
		// string resource name resolved at runtime, and getIdJoueur is used as an index into the
		// player list.
		tvContrat.setText(getString(R.string.bilan_manche)+" " + bm.getNbManchesJouees() + ": " + getString(getResources().getIdentifier(bm.getEnchere(), "string", root.getContext().getPackageName())) 
				+ " " + vicDef + " " + listeJoueurs.get(bm.getIdJoueur()).getNom());
		tvBout.setText(String.valueOf(bm.getNbBoutPreneur()));
		tvScoreARealiser.setText(String.valueOf(bm.getScorePreneurARealiser()));
		tvScoreRealise.setText(String.valueOf(bm.getScorePreneurRealise()));
	}

	/**
	 * Le receveur, enregistré avec la vue, reste jusqu'à sa fin : quitté puis repris, l'écran suit encore l'animation.
	 */
	@Override
	public void onDestroyView() {
		// Unregisters through the same context that registered the receiver. The
		// IllegalArgumentException thrown when the receiver is not registered is caught, so
		// teardown continues.
		try {
			root.getContext().unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// Receiver deja desenregistre
		}
		super.onDestroyView();
	}

	/**
	 * The ad view is paused before the fragment pauses and resumed after it resumes. onDestroy
	 * releases it.
	 */
	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

}
