package fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard;

import android.content.Context;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.Annonce;
import fr.lanrora.lbe.sgu.tarot.jeu.BilanManche;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.utils.Log;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gathers the achievements earned during a game, kept as one instance across games until reinit.
 */
public class AnalyseurHautFait {

	private static final String TAG = "tarot-AnalyseurHautFait";

	private static final int ID_HUMAN = 0;

	private static AnalyseurHautFait analyseurHautFait = null;

	private Set<String> hfRealise;

	private List<String> hfAIncrementer;

	private Map<String, Integer> hfIncrementalParEtape;

	private Set<String> hfDejaRealise;

	private Set<String> hfToUnhide; // Liste des hauts-fait à dévérouiller

	private Context context = null;

	private static String currentStepHFVictory = null;

	/**
	 * Static so the winning streak survives across games; reset to 0 on any loss.
	 */
	private static Integer nbVictoireRang = 0;

	private List<Carte> chien;

	private AnalyseurHautFait () {
		hfRealise = new HashSet<String> ();
		hfAIncrementer = new ArrayList<String> ();
		hfIncrementalParEtape = new HashMap<String, Integer> ();
		hfToUnhide = new HashSet<String> ();
		hfDejaRealise = new HashSet<String> ();
		context = null;
		chien = null;
	}

	public static AnalyseurHautFait getAnalyseurHautFait (Context ctx) {
		if (analyseurHautFait == null) {
			analyseurHautFait = new AnalyseurHautFait ();
		}
		analyseurHautFait.setContext (ctx);
		return analyseurHautFait;
	}

	/**A réinit après chaque partie. */
	public void reinit() {
		hfDejaRealise.addAll (hfRealise);
		hfRealise = new HashSet<String> (); // A faire après avoir chercher à mettre à jour les "done" sur GPS
		hfAIncrementer = new ArrayList<String> (); // A faire après avoir chercher à mettre à jour les incréments sur GPS
	}

	/**
	 * Does nothing while no context is set, since every achievement id is read from string
	 * resources.
	 */
	public void calculerHautFaitFinPartie (BilanManche bilanManche, List<Carte> chienPartie) {
		if (context != null) {
			chien = chienPartie;
			boolean mancheGagneParPreneur = false;
			// The taker wins when the realised score reaches the target score; equality counts as
			// a win.
			if (bilanManche.getScorePreneurRealise() >= bilanManche.getScorePreneurARealiser ()) {
				mancheGagneParPreneur = true;
			}
			Joueur human = StatistiquePartie.getStatistiquePartie().getJoueurs().get(ID_HUMAN);
			// The human wins when on the winning side, taker team or defence.
			if ((mancheGagneParPreneur && human.isEquipePreneur())
					|| (!mancheGagneParPreneur && !human.isEquipePreneur())) {
				calculerHautFaitVictoire (bilanManche);
			} else {
				nbVictoireRang = 0; // perdu, donc on perd la série
				// A taker with a score of zero while the human lost.
				if (bilanManche.getScorePreneurRealise() == 0) {
					ajouterHFRealise( context.getString (R.string.achievement_the_king_of_discards));
				}
			}
			// Haut fait à réaliser qu'on ait gagné ou perdu
			calculerHautFaitVictoireOuDefaite (bilanManche);
		}
	}

	/**
	 * Handles the stepped victory achievement first, then streaks, then taking and petit
	 * achievements.
	 */
	private void calculerHautFaitVictoire (BilanManche bilanManche) {
		// Quelque soit la victoire :
		// les paliers hauts-faits
		if (currentStepHFVictory != null) {
			// The first step is unlocked outright; later steps are incremented.
			if (currentStepHFVictory.equals (context.getString (R.string.achievement_at_least_one))) {
				ajouterHFRealise (currentStepHFVictory);
			} else {
				incrementerHF (currentStepHFVictory);
			}
		}
		nbVictoireRang ++;
		String nomHFVictoireRangRealise = null;
		// Streak milestones trigger only on exact counts, e.g. the fifth win in a row, not the
		// sixth.
		if (nbVictoireRang == 2) {
			nomHFVictoireRangRealise = context.getString (R.string.achievement_2_consecutives_win);
		} else if (nbVictoireRang == 5) {
			nomHFVictoireRangRealise = context.getString (R.string.achievement_5_consecutives_win);
		} else if (nbVictoireRang == 10) {
			nomHFVictoireRangRealise = context.getString (R.string.achievement_10_consecutives_win);
		} else if (nbVictoireRang == 20) {
			nomHFVictoireRangRealise = context.getString (R.string.achievement_20_consecutives_win);
		}
		if (nomHFVictoireRangRealise != null) {
			// The next streak step is revealed only when this one was newly earned.
			if (ajouterHFRealise (nomHFVictoireRangRealise)) {
				String hfADeverouiller = getNextLinkStepHF (nomHFVictoireRangRealise);
				hfToUnhide.add (hfADeverouiller);
			}
		}
		if (StatistiquePartie.getStatistiquePartie().getJoueurs().get (ID_HUMAN).isPreneur()) {
			calculerHautFaitVictoireEnPrenant (bilanManche);
		}
		calculerHautFaitPetit (bilanManche);
	}

	/**
	 * The human was the taker and won; rewards depend on the oudlers held and on the player count.
	 */
	private void calculerHautFaitVictoireEnPrenant (BilanManche bilanManche) {
		// Nombre de bouts du joueur au moment de la prise
		int nombreBoutJoueurLorsDeLaPrise = compterNbBoutALaPrise ();
		if (nombreBoutJoueurLorsDeLaPrise == 3) {
			ajouterHFRealise (context.getString (R.string.achievement_3_oudlers_that_helps));
		} else if (nombreBoutJoueurLorsDeLaPrise == 2) {
			ajouterHFRealise (context.getString (R.string.achievement_2_oudlers_its_playable));
			// Partenaire avec le petit
			Carte petit = trouverPetit(false);
			// Two oudlers held by the human while the petit was in another player's tricks.
			if (petit != null && petit.getJoueur().getIdJoueur() != ID_HUMAN) {
				ajouterHFRealise (context.getString (R.string.achievement_that_one_was_lacking));
			}
		} else if (nombreBoutJoueurLorsDeLaPrise == 1) {
			ajouterHFRealise (context.getString (R.string.achievement_1_oudler__you_can_try));
		} else if (nombreBoutJoueurLorsDeLaPrise == 0) {
			ajouterHFRealise (context.getString (R.string.achievement_what_a_nerve));
		}

		// Le joueur choisi un partenaire
		if (StatistiquePartie.getStatistiquePartie().getNbJoueurs() == 5) {
			Carte petit = trouverPetit(false);
			Carte excuse = trouverExcuse(false);
			Carte _21 = trouver21(false);
			// Un bout chez le partenaire appelé
			if ((petit != null && isCartePartenairePreneur (petit))
					|| (excuse != null && isCartePartenairePreneur (excuse))
					|| (_21 != null && isCartePartenairePreneur (_21))) {
				ajouterHFRealise (context.getString (R.string.achievement_a_golden_call));
			}
			// Misère appelée
			for (Map.Entry<Integer, Joueur> entry : StatistiquePartie.getStatistiquePartie().getJoueurs().entrySet()) {
				// Only the first partner found is checked, then the loop stops.
				if (entry.getValue().isEquipePreneur() && !entry.getValue().isPreneur()) {
					for (Annonce annonce : entry.getValue().getListeAnnonce()) {
						if (annonce.getTypeAnnonce().equals (EnumAnnonce.MISERE_TETE)
								|| annonce.getTypeAnnonce().equals (EnumAnnonce.MISERE_ATOUT)) {
							ajouterHFRealise (context.getString (R.string.achievement_call_the_povertystricken));
						}
					}
					break;
				}
			}
			// Roi appelé jamais dans le chien
			if (StatistiquePartie.getStatistiquePartie().isPreneurAutoAppele()) {
				boolean roiAppeleDansChien = false;
				for (Carte carte : StatistiquePartie.getStatistiquePartie().getChienInitial()) {
					if (carte.getValeur() == StatistiquePartie.getStatistiquePartie().getValeurCarteAppelee()
							&& carte.getCouleur().equals (StatistiquePartie.getStatistiquePartie().getCouleurCarteAppelee())) {
						roiAppeleDansChien = true;
					}
				}
				if (!roiAppeleDansChien) {
					ajouterHFRealise (context.getString (R.string.achievement_ministere_de_lhomme));
				}
			}

		} else if (StatistiquePartie.getStatistiquePartie().getNbJoueurs() == 4) {
			ajouterHFRealise (context.getString (R.string.achievement_alone_vs_3));
		} else if (StatistiquePartie.getStatistiquePartie().getNbJoueurs() == 3) {
			ajouterHFRealise(context.getString (R.string.achievement_alone_vs_2));
		}
	}

	/**
	 * Checked whatever the outcome of the round.
	 */
	private void calculerHautFaitVictoireOuDefaite (BilanManche bilanManche) {
    	// Petit récupéré par le 21
    	hfPetitRecupereAvec21 ();
	}

	/**
	 * HF21Petit : "petit récupéré par le 21, j'aime bien quand ca arrive".
	 */
	private void hfPetitRecupereAvec21 () {
		Pli pliAvec21 = trouverPli (EnumCouleur.ATOUT, ConstantesJeu.VALEUR_21);
		if (pliAvec21 != null) {
			boolean _21appartientHumain = false;
			boolean _1appartientPartenaire = false;
			// The 21 must be the first card of the trick and played by the human.
			Carte premierCartePli = pliAvec21.getListeCarte().get (0);
			if (TarotUtils.is21 (premierCartePli) && premierCartePli.getJoueur().getIdJoueur() == ID_HUMAN) {
				_21appartientHumain = true;
			}
			for (Carte carte : pliAvec21.getListeCarte()) {
				if (TarotUtils.isPetit(carte) && carte.getJoueur().isEquipePreneur()) {
					_1appartientPartenaire = true;
				}
			}
			if (_21appartientHumain && _1appartientPartenaire) {
				ajouterHFRealise (context.getString (R.string.achievement_a_trick_we_like));
			}
		}
	}

	/**
	 * Counts oudlers won by the human that were not in the initial dog, e.g. petit and 21 won,
	 * excuse in the dog gives 2.
	 */
	private int compterNbBoutALaPrise () {
		int nombreBoutJoueurLorsDeLaPrise = 0;
		List<Carte> bouts = new ArrayList<Carte> ();
		bouts.add (trouverPetit (false));
		bouts.add (trouverExcuse (false));
		bouts.add (trouver21 (false));
		for (Carte unBout : bouts) {
			if (unBout != null) {
				// With no initial dog nothing is counted.
				if (StatistiquePartie.getStatistiquePartie().getChienInitial() != null
						&& !StatistiquePartie.getStatistiquePartie().getChienInitial().contains (unBout)) {
					if (unBout.getJoueur() != null && unBout.getJoueur().getIdJoueur() == ID_HUMAN) {
						nombreBoutJoueurLorsDeLaPrise ++;
					}
				}
			}
		}
		return nombreBoutJoueurLorsDeLaPrise;
	}

	/**
	 * State 0 means done, state 1 means in progress; for stepped achievements the remaining steps
	 * are stored, e.g. 10 total minus 3 current gives 7.
	 */
	public void initHFDejaRealise (List<HautFait> hautFaits) {
		for (HautFait hf : hautFaits) {
			// Récupération des haut-fait réalisés
			if (hf.getEtat() == HautFait.STATE_UNLOCKED) {
				hfDejaRealise.add (hf.getId());
				updateAchievementVisibility (hautFaits, hf);
			} else if (hf.getEtat() == HautFait.STATE_REVEALED) {
				if (hf.getType() == HautFait.TYPE_INCREMENTAL) {
					hfIncrementalParEtape.put (hf.getId(), hf.getNbTotalStep() - hf.getNbCurrentStep());
				}
				// Les autres normaux, on ne fait rien dessus.
			}
		}
		// Needs the context, since it reads a string resource.
		currentStepHFVictory = getFirstLinkStepHFNotDone (context.getString (R.string.achievement_at_least_one));
	}

	/**
	 * The next step is revealed only when it is still in state 2.
	 */
	private void updateAchievementVisibility (List<HautFait> hautFaits, HautFait hf) {
		// Détermination des achievement (step) à dévérouiller
		String idAchievementToSetVisible = getNextLinkStepHF (hf.getId());
		if (idAchievementToSetVisible != null) {
			for (HautFait hautFait : hautFaits) {
				if (hautFait.getId().equals (idAchievementToSetVisible) && hautFait.getEtat() == HautFait.STATE_HIDDEN) {
					hfToUnhide.add (idAchievementToSetVisible);
					break;
				}
			}
		}
	}

	/**
	 * Follows the next-step chain past done steps and returns the first one not done, or null when
	 * all are done.
	 */
	private String getFirstLinkStepHFNotDone (String idFirstStepLinkAchievement) {
		// Si le premier step du link a déjà été réalisé
		if (hfDejaRealise.contains (idFirstStepLinkAchievement)) {
			// On cherche le 1er next step pas débloqué.
			String nextStep = getNextLinkStepHF (idFirstStepLinkAchievement);
			if (nextStep != null) {
				idFirstStepLinkAchievement = getFirstLinkStepHFNotDone (nextStep);
			} else {
				idFirstStepLinkAchievement = null;
			}
		}
		return idFirstStepLinkAchievement;
	}

	// Le step suivant est lu dans la ressource "next_" + id, trouvée par réflexion
	private String getNextLinkStepHF (String idAchievement) {
		String nextStep = null;
		try {
			// The field is static, so the object passed to getInt is ignored.
			Field idField = R.string.class.getDeclaredField ("next_" + idAchievement);
			nextStep = context.getString (idField.getInt (idField));
		} catch (NoSuchFieldException nsfe) {
			Log.e (TAG, "Pas de step suivant pour " + idAchievement);
		} catch (Exception e) {
			Log.e (TAG, "Pas de step suivant pour " + idAchievement, e);
		}
		return nextStep;
	}

	/**Petit au bout ou petit volé. */
	private void calculerHautFaitPetit (BilanManche bilanManche) {
		Carte petit = trouverPetit(false);
		if (petit != null) {
			// Petit au bout
			if (bilanManche.isPetitAuBout()
					&& bilanManche.isPetitDistribueEquipePreneur ()
					&& bilanManche.isPetitDansPliPreneur ()
					&& petit.getJoueur().getIdJoueur() == ID_HUMAN) {
				ajouterHFRealise(context.getString (R.string.achievement_petit_au_bout));
			}
			// Trouver le joueur qui a le pli au petit
			Joueur joueurQuiAGagnePetit = trouverJoueurQuiAGagnePetit (false);
			Joueur joueurAvecLePetitEnMain = petit.getJoueur();
			// Si l'équipe du joueur petit en main est différente de celle du joueur qui ramasse le pli du petit
			// et que le joueur qui ramasse le pli fait partie de l'équipe du preneur
			if (joueurAvecLePetitEnMain.isEquipePreneur() != joueurQuiAGagnePetit.isEquipePreneur()
					&& joueurQuiAGagnePetit.isEquipePreneur()) {
				ajouterHFRealise(context.getString (R.string.achievement_stole_the_petit));
			}
		}
	}

	/**
	 * Returns true only when the id was not done before; ids done in earlier games are ignored.
	 */
	private boolean ajouterHFRealise (String idHFAAjouter) {
		boolean ret = false;
		if (!hfDejaRealise.contains (idHFAAjouter)) {
			hfRealise.add (idHFAAjouter);
			// Si l'ajout correspond au step en cours d'un HF par étape
			if (idHFAAjouter.equals (currentStepHFVictory)) {
				currentStepHFVictory = getNextLinkStepHF (currentStepHFVictory);
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Each call is recorded for sending; the local counter only decides when the next step is
	 * revealed.
	 */
	private void incrementerHF (String idHFAIncrementer) {
		if (!hfDejaRealise.contains (idHFAIncrementer)) {
			hfAIncrementer.add (idHFAIncrementer);
			Integer nbStepRestant = hfIncrementalParEtape.get (idHFAIncrementer);
			if (nbStepRestant != null) {
				nbStepRestant = nbStepRestant - 1;
				// At zero remaining the entry is removed and the next step revealed.
				if (nbStepRestant > 0) {
					hfIncrementalParEtape.put (idHFAIncrementer, nbStepRestant);
				} else {
					hfIncrementalParEtape.remove (idHFAIncrementer);
					// La clef du hash : le 1er palier de l'achievement on récupère le prochain enfant
					String idAch = getNextLinkStepHF (idHFAIncrementer);
					if (idAch != null) {
						hfToUnhide.add (idAch);
					}
					// Fails with a null pointer when currentStepHFVictory is null.
					if (currentStepHFVictory.equals (idHFAIncrementer)) {
						currentStepHFVictory = getNextLinkStepHF (currentStepHFVictory);
					}
				}
			}
		}
	}

	/**Récupère le joueur ayant ramené le pli où se trouve le petit.
	 * @param rechercheChien
	 * @return le joueur ou null, si pas trouvé
	 */
	private Joueur trouverJoueurQuiAGagnePetit (boolean rechercheChien) {
		return trouverJoueurAyantGagneCarte (EnumCouleur.ATOUT, ConstantesJeu.VALEUR_PETIT, rechercheChien);
	}

	/**Récupère la carte petit (si elle existe dans la partie).
	 * @param rechercheChien
	 * @return la carte ou null, si pas trouvée
	 */
	private Carte trouverPetit (boolean rechercheChien) {
		return trouverCarte (EnumCouleur.ATOUT, ConstantesJeu.VALEUR_PETIT, rechercheChien);
	}

	/**Récupère la carte excuse (si elle existe dans la partie).
	 * @param rechercheChien
	 * @return la carte ou null, si pas trouvée
	 */
	private Carte trouverExcuse (boolean rechercheChien) {
		return trouverCarte (EnumCouleur.ATOUT, ConstantesJeu.VALEUR_EXCUSE, rechercheChien);
	}

	/**Récupère la carte 21 (si elle existe dans la partie).
	 * @param rechercheChien
	 * @return la carte ou null, si pas trouvée
	 */
	private Carte trouver21 (boolean rechercheChien) {
		return trouverCarte (EnumCouleur.ATOUT, ConstantesJeu.VALEUR_21, rechercheChien);
	}

	/**Récupère le joueur ayant ramené la carte recherchée (couleur et valeur).
	 * @param couleurCarte
	 * @param valeur
	 * @param rechercheChien
	 * @return le joueur ou null, si pas trouvé
	 */
	private Joueur trouverJoueurAyantGagneCarte (EnumCouleur couleurCarte, int valeur, boolean rechercheChien) {
		Joueur joueurCherche = null;
		Carte carteTrouve;
		for (Map.Entry<Integer, Joueur> entry : StatistiquePartie.getStatistiquePartie().getJoueurs().entrySet()) {
			carteTrouve = trouverCarte (couleurCarte, valeur, entry.getValue(), rechercheChien);
			if (carteTrouve != null) {
				joueurCherche = entry.getValue();
				break;
			}
		}
		return joueurCherche;
	}

	/**Récupère la carte cherchée (couleur et valeur).
	 * @param couleurCarte
	 * @param valeur
	 * @param rechercheChien
	 * @return la carte ou null, si pas trouvé
	 */
	private Carte trouverCarte (EnumCouleur couleurCarte, int valeur, boolean rechercheChien) {
		Carte carteCherche = null;
		Carte carteTrouve;
		for (Map.Entry<Integer, Joueur> entry : StatistiquePartie.getStatistiquePartie().getJoueurs().entrySet()) {
			carteTrouve = trouverCarte (couleurCarte, valeur, entry.getValue(), rechercheChien);
			if (carteTrouve != null) {
				carteCherche = carteTrouve;
				break;
			}
		}
		return carteCherche;
	}

	/**Récupère la carte cherchée dans le jeu du joueur (couleur et valeur).
	 * @param couleurCarte
	 * @param valeur
	 * @param joueur
	 * @param rechercheChien
	 * @return la carte ou null, si pas trouvé
	 */
	private Carte trouverCarte (EnumCouleur couleurCarte, int valeur, Joueur joueur, boolean rechercheChien) {
		// Only colour and value are compared, so the -1 argument does not matter.
		Carte duplicataCarteCherchee = new Carte (couleurCarte, valeur, -1); // seul couleur et valeur compte
		Carte carteCherche = null;
		boolean stop = false;
		for (Pli pli : joueur.getListePli()) {
			for (Carte carte : pli.getListeCarte()) {
				if (carte.compareTo (duplicataCarteCherchee) == 0) {
					carteCherche = carte;
					stop = true;
					break;
				}
			}
			if (stop) {
				break;
			}
		}
		// The dog is searched only when the card is in no trick; chien must be set then.
		if (!stop && rechercheChien) {
			for (Carte uneCarte : chien) {
				if (uneCarte.compareTo (duplicataCarteCherchee) == 0) {
					carteCherche = uneCarte;
					break;
				}
			}
		}
		return carteCherche;
	}

	/**Récupère le pli contenant la carte cherchée (couleur et valeur).
	 * @param couleurCarte
	 * @param valeur
	 * @return le pli ou null, si pas trouvé
	 */
	private Pli trouverPli (EnumCouleur couleurCarte, int valeur) {
		Pli pliContenantCarte = null;
		Carte duplicataCarteCherchee = new Carte (couleurCarte, valeur, -1); // seul couleur et valeur compte
		for (Map.Entry<Integer, Joueur> entry : StatistiquePartie.getStatistiquePartie().getJoueurs().entrySet()) {
			for (Pli pli : entry.getValue().getListePli()) {
				for (Carte carte : pli.getListeCarte()) {
					if (carte.compareTo (duplicataCarteCherchee) == 0) {
						pliContenantCarte = pli;
						break;
					}
				}
				if (pliContenantCarte != null) {
					break;
				}
			}
			if (pliContenantCarte != null) {
				break;
			}
		}
		return pliContenantCarte;
	}

	/**
	 * True for members of the taker team other than the taker.
	 */
	private boolean isCartePartenairePreneur (Carte c) {
		return c.getJoueur().isEquipePreneur() && !c.getJoueur().isPreneur();
	}

	public Set<String> getHfRealise () {
		return hfRealise;
	}

	public List<String> getHfAIncrementer () {
		return hfAIncrementer;
	}

	public Context getContext () {
		return context;
	}

	public Set<String> getHfToUnhide () {
		return hfToUnhide;
	}

	public static Integer getNbVictoireRang () {
		return nbVictoireRang;
	}

	public static void setNbVictoireRang (Integer nbVictoireRang) {
		AnalyseurHautFait.nbVictoireRang = nbVictoireRang;
	}

	public void resetHfToUnhide () {
		hfToUnhide = new HashSet<String> ();
	}

	public void setContext (Context context) {
		this.context = context;
	}
}
