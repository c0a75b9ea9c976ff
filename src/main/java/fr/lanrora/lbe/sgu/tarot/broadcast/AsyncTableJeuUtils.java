package fr.lanrora.lbe.sgu.tarot.broadcast;

import android.content.Context;
import android.content.Intent;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.cst.AsyncConstantes;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumFinPartie;
import fr.lanrora.lbe.sgu.tarot.jeu.multi.EnumPhase;

import java.util.ArrayList;
import java.util.Map;

/**
 * Singleton that turns game events into broadcasts on "msg.from.partie"; the "action" integer
 * tells the receiver which event it is, so each code must stay unique among the codes used here.
 */
public final class AsyncTableJeuUtils {

	private static final String TAG = "tarot-AsyncTableJeuUtils";

	/**
	 * Public and mutable, so any code can replace or reset the shared instance.
	 */
	public static AsyncTableJeuUtils instance;

	// The context on the activity
	private Context ctx;

	private AsyncTableJeuUtils() {
	}

	public Context getContext() {
		return ctx;
	}

	public static AsyncTableJeuUtils getInstance() {

		if (instance == null) {
			instance = new AsyncTableJeuUtils();
		}
		return instance;
	}

	/**
	 * Permet d'effacer la carte jouée à l'emplacement du joueur
	 * 
	 * @param idJoueur
	 *            L'id du joueur
	 */
	public void effacerTableJeu(int idJoueur) {
		Intent i = new Intent("msg.from.partie");
		i.putExtra("action", AsyncConstantes.ACTION_CLEAR_TABLE);
		// The player id travels under the key "equipe", not "id", as in ramasserPli.
		i.putExtra("equipe", idJoueur);
		ctx.sendBroadcast(i);
	}

	/**
	 * Permet de ramasser le pli de cartes vers le joueur gagnant du pli
	 * 
	 * @param idJoueur
	 *            L'id du joueur qui ramasse le pli
	 */
	public void ramasserPli(int idJoueur) {
		Intent i = new Intent("msg.from.partie");
		i.putExtra("action", AsyncConstantes.ACTION_RAMASSER_PLI);
		i.putExtra("equipe", idJoueur);
		ctx.sendBroadcast(i);
	}

	/**
	 * Permet d'afficher une carte sur la table de jeu à l'emplacement du joueur
	 * 
	 * @param idJoueur
	 *            L'id du joueur, de 0 à 4
	 * @param nbJoueur
	 *            Le nombre de joueur qui a été choisi
	 * @param carte
	 *            La carte à afficher à l'emplacement du joueur
	 */
	public void afficherCarteJoueur(int idJoueur, int nbJoueur, Carte carte) {
		// Stays 2 for ids outside 0..4, so an unknown seat sends the same action code as
		// effacerTableJeu.
		int actionAsync = AsyncConstantes.ACTION_CLEAR_TABLE;

		// Chaque emplacement de joueur a son propre code d'action
		switch (idJoueur) {
			// Seat 0 uses 17 rather than 2, since 2 is already the clear-table code.
			case 0:
				actionAsync = AsyncConstantes.ACTION_J0_CARTE;
				break;
			case 1:
				actionAsync = AsyncConstantes.ACTION_J1_CARTE;
				break;
			case 2:
				actionAsync = AsyncConstantes.ACTION_J2_CARTE;
				break;
			case 3:
				actionAsync = AsyncConstantes.ACTION_J3_CARTE;
				break;
			case 4:
				actionAsync = AsyncConstantes.ACTION_J4_CARTE;
				break;
			default:
				break;
		}

		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", actionAsync);
		// carte must not be null; its colour, value and image are read here.
		intent.putExtra("couleur", carte.getCouleur());
		intent.putExtra("valeur", carte.getValeur());
		intent.putExtra("image", carte.getImage());
		ctx.sendBroadcast(intent);
	}

	/**
	 * Signale qu'un joueur a joué et que le jeu doit se poursuivre
	 */
	public void faireJouerJoueur() {
		Intent i = new Intent("msg.from.partie");
		i.putExtra("action", AsyncConstantes.ACTION_JOUEUR_CARTE);
		ctx.sendBroadcast(i);
	}

	/**
	 * Permet d'afficher la vue qui permet d'attendre le choix de l'enchère
	 */
	public void vueAttenteEnchere() {
		Intent i = new Intent("msg.from.partie");
		i.putExtra("action", AsyncConstantes.ACTION_CHOISIR_ENCHERE);
		ctx.sendBroadcast(i);
	}

	/**
	 * Permet d'afficher le bilan de la manche
	 * 
	 * @param b
	 *            Le résultat de la manche. Peut être <code>null</code>, auquel cas il n'est pas transmis
	 */
	public void afficherBilanManche(EnumFinPartie b) {
		Intent i = new Intent("msg.from.partie");
		i.putExtra("action", AsyncConstantes.ACTION_AFFICHER_BILAN_MANCHE);
		if (b != null) {
			// The enum is stored as a Serializable extra, so the receiver has to check for the key
			// before reading it.
			i.putExtra("victoire", b);
		}
		ctx.sendBroadcast(i);
	}

	/**
	 * Définir quel est le joueur preneur
	 * 
	 * @param id
	 *            L'id du joueur Preneur
	 */
	public void afficherPreneur(int id) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_AFFICHER_PRENEUR);
		intent.putExtra("id", id);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Afficher le roi appelé par le joueur
	 * 
	 * @param carteAppelee
	 *            La carte qui a été appelée
	 * @param idJoueur
	 *            L'id du joueur qui a appelé le roi
	 */
	public void afficherRoiChoisi(Carte carteAppelee, int idJoueur) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_AFFICHER_ROI_CHOISI);
		intent.putExtra("couleur", carteAppelee.getCouleur());
		intent.putExtra("valeur", carteAppelee.getValeur());
		intent.putExtra("id", idJoueur);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Afficher un message à l'utilisateur
	 * 
	 * @param message
	 *            Le message à afficher
	 */
	public void afficherPopUp(String message) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_AFFICHER_MESSAGE);
		intent.putExtra("message", message);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Permet d'afficher sur la table le partenaire de jeu du preneur
	 * 
	 * @param idPartenairePreneur
	 *            L'id du partenaire Preneur
	 */
	public void afficherEquipierPreneur(int idPartenairePreneur) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_AFFICHER_EQUIPIER_PRENEUR);
		intent.putExtra("id", idPartenairePreneur);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Afficher la vue qui permet d'attendre après le choix du roi
	 * 
	 * @param valeurCarteAppelee
	 *            La valeur de la carte appelée
	 */
	public void vueAttenteRoi(Integer valeurCarteAppelee) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_CHOISIR_ROI);
		// An Integer is boxed as an int extra; a null value is stored as an absent-typed null, and
		// reading it as an int then returns the default.
		intent.putExtra("valeur", valeurCarteAppelee);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Afficher la vue qui permet d'attendre le chien
	 */
	public void vueAttenteChien() {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_CHOISIR_CHIEN);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Permet d'afficher le chien
	 * 
	 * @param isFinPartie
	 *            Si vrai alors le chien est affiché en fin de partie
	 */
	public void afficherChien(boolean isFinPartie) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_AFFICHER_CHIEN);
		intent.putExtra("finpartie", isFinPartie);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Affecter un nom à un joueur
	 * 
	 * @param idJoueur
	 *            L'id du joueur
	 * @param nomIA
	 *            Le nom du joueur
	 */
	public void nommerJoueur(int idJoueur, String nomIA) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_NOMMER_JOUEUR);
		intent.putExtra("id", idJoueur);
		intent.putExtra("nom", nomIA);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Cette méthode permet d'afficher l'annonce faite par un joueur.
	 * 
	 * @param idJoueur
	 *            L'id du joueur
	 * @param annonce
	 *            L'annonce faite par le joueur
	 */
	public void afficherAnnonce(int idJoueur, EnumAnnonce annonce) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_AFFICHER_ANNONCE);
		intent.putExtra("id", idJoueur);
		intent.putExtra("annonce", annonce);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Afficher la vue qui permet d'attendre le choix de l'annonce
	 * 
	 * @param annonce
	 *            L'annonce à transmettre à la vue
	 */
	public void vueAttenteChoixAnnonce(EnumAnnonce annonce) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_CHOISIR_ANNONCE);
		intent.putExtra("annonce", annonce);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Afficher la vue qui permet d'attendre la carte liée à une annonce
	 * 
	 * @param annonce
	 *            Annonce faite par le joueur
	 */
	public void vueAttenteCarteAnnonce(EnumAnnonce annonce) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_CHOISIR_CARTE_ANNONCE);
		intent.putExtra("annonce", annonce);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Permet de valider une annonce faite par un autre joueur
	 * 
	 * @param annonce
	 *            L'annonce qui est faite
	 * @param idJoueur
	 *            L'id du joueur
	 */
	public void vueValiderAnnonceAutreJoueur(EnumAnnonce annonce, int idJoueur) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_AFFICHER_ANNONCE_AUTRE_JOUEUR);
		intent.putExtra("annonce", annonce);
		intent.putExtra("id", idJoueur);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Afficher le donneur
	 * 
	 * @param indexDonneur
	 *            L'id du joueur qui est Donneur
	 */
	public void afficherDonneur(int indexDonneur) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_AFFICHER_DONNEUR);
		intent.putExtra("id", indexDonneur);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Permet de supprimer la partie et de fermer la table de jeu
	 */
	public void deleteAndFinish() {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_DELETE_QUITTER_PARTIE);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Afficher la main du joueur
	 */
	public void afficherMain() {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_AFFICHER_MAIN);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Transmet une phase de partie multi avec les données associées ("idJoueur", "nomJoueur", "idServeur" et,
	 * si présents, "cartes" et "idGagnant")
	 */
	public void actionMulti(EnumPhase e, Map<String, Object> map) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_MULTI);
		// A missing "idJoueur" gives null here and a NullPointerException on intValue.
		intent.putExtra("id", ((Integer) map.get("idJoueur")).intValue());
		intent.putExtra("phaseMulti", e);
		intent.putExtra("nom", (String) map.get("nomJoueur"));
		intent.putExtra("idpartie", ((Integer) map.get("idServeur")).intValue());
		// containsKey is true even for a null value, which would then throw on intValue for
		// "idGagnant".
		if (map.containsKey("cartes")) {
			intent.putExtra("chien", (String) map.get("cartes"));
		}
		if (map.containsKey("idGagnant")) {
			intent.putExtra("idGagnant", ((Integer) map.get("idGagnant")).intValue());
		}
		ctx.sendBroadcast(intent);
	}

	/**
	 * Action 33; the three HF lists below share the "listesHFS" key and differ only by action code
	 * (33, 34, 35).
	 */
	public void envoyerHFAIncrementer(ArrayList<String> hfAIncrementer) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_HF_A_INCREMENTER);
		intent.putStringArrayListExtra("listesHFS", hfAIncrementer);
		ctx.sendBroadcast(intent);
	}

	public void envoyerHFRealises(ArrayList<String> hfRealises) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_HF_REALISES);
		intent.putStringArrayListExtra("listesHFS", hfRealises);
		ctx.sendBroadcast(intent);
	}

	public void envoyerHFARendreVisible(ArrayList<String> hfToSetVisible) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_HF_A_RENDRE_VISIBLE);
		intent.putStringArrayListExtra("listesHFS", hfToSetVisible);
		ctx.sendBroadcast(intent);
	}

	public void init(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Afficher un message d'attente d'un autre joueur
	 */
	public void afficherAttenteAutreJoueur(String nomJoueur) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_AFFICHER_ATTENTE_JOUEUR);
		// The prefix is in French and built here, so the receiver shows the text as sent.
		intent.putExtra("message", "En attente de " + nomJoueur);
		ctx.sendBroadcast(intent);
	}

	/**
	 * enchere must not be null; only its description is sent, not the enum itself.
	 */
	public void afficherMessageJoueur(int idJoueur, EnumEnchere enchere, int color) {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_AFFICHER_MESSAGE_JOUEUR);
		intent.putExtra("message", enchere.getDescription());
		intent.putExtra("id", idJoueur);
		intent.putExtra("color", color);

		ctx.sendBroadcast(intent);
	}

	public void effacerTooltips() {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_EFFACER_TOOLTIP);
		ctx.sendBroadcast(intent);
	}

	public void afficherPopUpDifficulteIA() {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_POPUP_DIFFICULTE_IA);
		ctx.sendBroadcast(intent);
	}

	public void afficherChienAucunPrise() {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_CHIEN_AUCUNE_PRISE);
		ctx.sendBroadcast(intent);		
	}

	public void afficherAccueil() {
		Intent intent = new Intent("msg.from.partie");
		intent.putExtra("action", AsyncConstantes.ACTION_AFFICHER_ACCUEIL);
		ctx.sendBroadcast(intent);		
	}
}
