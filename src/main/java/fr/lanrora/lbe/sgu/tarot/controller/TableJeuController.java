package fr.lanrora.lbe.sgu.tarot.controller;

import android.content.Intent;
import android.widget.Toast;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.Tarot;
import fr.lanrora.lbe.sgu.tarot.activity.AbstractTableJeuActivity;
import fr.lanrora.lbe.sgu.tarot.activity.BilanActivity;
import fr.lanrora.lbe.sgu.tarot.activity.VictoireActivity;
import fr.lanrora.lbe.sgu.tarot.async.AsyncTableJeu;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.bean.JoueurBean;
import fr.lanrora.lbe.sgu.tarot.bean.PliBean;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.debug.PartieData;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumFinPartie;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.PartieAndroid;
import fr.lanrora.lbe.sgu.tarot.jeu.PartieAndroidMulti;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.scenario.PartieScenario;
import fr.lanrora.lbe.sgu.tarot.utils.Log;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TableJeuController {

	/**
	 * Indique si le joueur peut jouer une carte.
	 */
	private boolean jouable = false;

	/**
	 * Le joueur peut choisir le chien.
	 */
	private boolean jouableChien = false;

	private AbstractTableJeuActivity view;

	/**
	 * modele de données
	 */
	private PartieAndroid partie;
	
	/**
	 * Id du joueur que l'on affiche en bas de l'écran.
	 */
	private int idJoueur;
	
	/**
	 * Type de la partie.
	 */
	private EnumTypePartie typePartie;
	
	/**
	 * Nombre associé au type de la partie.
	 */
	private int nbTypePartie;
	
	/**
	 * Indique s'il faut aller récupérer les données de la partie dans la BDD.
	 */
	private boolean restaurationSansBdd = true;
	
	/**
	 * Indique si la main a été affichée.
	 */
	private boolean mainAffiche = false;
	
	/**
	 * Sauvegarde de la partie data. 
	 * Utilisé uniquement dans le cadre de la restauration de la partie. 
	 */
	private PartieData partieDataTemp;

	public static final int APPEL_BILAN = 666;
	
	/**
	 * Constructeur pour le lancement d'une partie créée à partir d'un scénario.
	 * @param view
	 * @param typePartie
	 * @param nbTypePartie
	 * @param nomScenario
	 */
	public TableJeuController(AbstractTableJeuActivity view, EnumTypePartie typePartie, int nbTypePartie, String nomScenario) {
		this.view = view;
		this.typePartie = typePartie;
		this.nbTypePartie = nbTypePartie;
		this.restaurationSansBdd = false;
		
		PartieScenario scenario = new PartieScenario(nomScenario, getView());
		partie = scenario.initialiserPartieAndroid(this);
		// parcourt la liste des joueurs, s'arrête dès que l'on trouve une main
		// non vide
		for (int i = 0; i < partie.getPartieData().getJoueurs().size(); i++) {
			if (partie.getPartieData().getJoueurs().get(i).getMain() != null
					&& partie.getPartieData().getJoueurs().get(i).getMain().size() != 0) {
				this.idJoueur = i;
				break;
			}
		}
	}	
	
	public TableJeuController(AbstractTableJeuActivity view, int idPartie) {
		this(view, idPartie, false);
	}
	
	public TableJeuController(AbstractTableJeuActivity view, int idPartie, boolean isMulti) {
		this.view = view;
		this.restaurationSansBdd = false;
		if (isMulti) {
			this.partie = new PartieAndroidMulti(this);
			this.partie.setIdServeur(idPartie);
			// The local id is looked up from the server id, so the same game keeps matching the
			// local database rows.
			this.partie.setId(GestionnaireBDD.getInstance().getIdPartieByIdServeur(view, idPartie));
			this.partie.setMulti(true);
			this.partie.init(this.partie.getPartieData());
			// Aucun jeu n'est créé en multijoueur : celui-ci charge les images des cartes si elles ne le sont pas.
			TarotUtils.creerJeuTarot(view);
			GestionnaireBDD.getInstance().restaurationJoueursPartie(view, this.partie.getId(), 0, this.partie.getPartieData());
		}
		else {
			this.partie = GestionnaireBDD.getInstance().getPartieAndroidGlobale(getView(), idPartie, this);
		}
		
		// In multi, the device's player is found by its hand; in solo the device player is always
		// 0.
		if (isMulti) {
			// En multi, le joueur qui a la main qui n'est pas vide est le 
			// joueur possédé par le device.
			// parcourt la liste des joueurs, s'arrête dès que l'on trouve une main non vide
			for (int i = 0; i < partie.getPartieData().getJoueurs().size(); i++) {
				if (partie.getPartieData().getJoueurs().get(i).getMain() != null
						&& partie.getPartieData().getJoueurs().get(i).getMain().size() != 0) {
					this.idJoueur = i;
					break;
				}
			}
		}
		else {
			this.idJoueur = 0;
		}
	}
	
	public TableJeuController(AbstractTableJeuActivity view, EnumTypePartie typePartie, int nbTypePartie) {
		// Delegates to the view-only constructor, so restaurationSansBdd stays true and init()
		// takes the restoration branch when partie is set.
		this(view);
		this.typePartie = typePartie;
		this.nbTypePartie = nbTypePartie;
	}

	/**
	 * Constructeur initialisant le controller avec la vue.
	 */
	public TableJeuController(AbstractTableJeuActivity abstractTableJeuActivity) {
		this.view = abstractTableJeuActivity;
	}

	/**
	 * Lance l'initialisation de la partie (from BDD).
	 * @param idPartie
	 */
	public void rejouerPartieFromBDD(int idPartie) {
		partie = GestionnaireBDD.getInstance().getPartieAndroidGlobale(getView(), idPartie, this);
		// Task code 17 replays a game reloaded from the database; the codes used here are
		// interpreted only by AsyncTableJeu.
		AsyncTableJeu async = new AsyncTableJeu(partie, 17);   
		async.execute();
	}

	/**
	 * Lance l'initialisation de la partie.
	 * @param nbJoueur
	 */
	public void init(int nbJoueur) {
		view.init();
		// restaurationSansBdd stays true only when the single-view constructor was used; the
		// scenario and idPartie constructors set it to false, so they go through the
		// type-of-creation branch instead.
		if (partie != null && restaurationSansBdd) {
			// An id other than zero with no loaded data means the game exists in the database
			// only; it is reloaded there, and idJoueur falls back to 0 for a solo game.
			if (partie.getPartieData() == null && partie.getId() != 0) {
				// Récupérer la partie dans la BDD
				boolean isMulti = partie.isMulti();
				partie = GestionnaireBDD.getInstance().getPartieAndroidGlobale(getView(), partie.getId(), this);
				if (!isMulti)
					this.idJoueur = 0;
				lancerRecupFromBdd();
			}
			else if (partieDataTemp != null) {
				// Restauration à partir de la partieData sauvegardée en local.
				partie.setContexte(this);
				partie.setPartieData(partieDataTemp);
				AsyncTableJeu restoration = new AsyncTableJeu(partie, 10);
				restoration.execute();
				// execute() returns before the restoration task has run, so this check sees the
				// state just after setPartieData, not the task's result.
				if (partie != null && partie.getPartieData() != null)
					view.affichageMainJoueur(partie.getJoueurById(0));
				else
					afficherAccueil();
			} 
			else
				afficherAccueil();
		}
		else {
			// A creation type of 2 relaunches the game already built in the constructor; types 1
			// and 3 reload it from the database; any other value starts a new game.
			if (partie != null && AbstractTableJeuActivity.CREATION_REPRISE_MULTI == view.getTypeCreation()) {
				AsyncTableJeu async = new AsyncTableJeu(partie, 12);   
				async.execute();
			}
			else if(getView().getTypeCreation() == AbstractTableJeuActivity.CREATION_REPRISE_SOLO) {
				lancerRecupFromBdd();
			}
			else if (getView().getTypeCreation() == AbstractTableJeuActivity.CREATION_SCENARIO) {
				lancerRecupFromBdd();
			}
			else {
				// C'est une nouvelle partie, on ne gère pas la précédente donc on réinit les stat.
				StatistiquePartie.getStatistiquePartie().reinitStat();
				
				partie = new PartieAndroid(this);
				partie.creerPartie(nbJoueur, typePartie, nbTypePartie);
				AsyncTableJeu async = new AsyncTableJeu(partie, 1);   
				async.execute();
			}
		}
	}

	/**
	 * Récupère une partie depuis la BDD.
	 * Vérifie que la partie est récupérable, puis lance l'AsyncTable pour la finalisation du chargement.
	 */
	public void lancerRecupFromBdd() {
		// C'est une partie appelant depuis BDD
		boolean partieCorrectementCharge = verifierSiPartieRecuperable();
		// An unrecoverable game is reported to the view and no task is started, so partie keeps
		// its unchecked data.
		if (!partieCorrectementCharge) {
			getView().afficherPartieIrrecuperable();
		}
		else {
			partie.setContexte(this);
			view.afficherProgress();
	
			AsyncTableJeu async = new AsyncTableJeu(partie, 14);
			async.execute();
		}
	}
	
	/**
	 * Vérifie que le chien et les mains contiennent les 78 cartes, sans doublon.
	 */
	private boolean verifierSiPartieRecuperable() {
		boolean partieRecuperable = false;
		// With no game data the game counts as unrecoverable.
		if (partie.getPartieData() != null) {
			Set<String> cartes = new HashSet<String>();
			// L'ensemble permet de détecter si l'on a deux fois la même carte.
			ajouterCarteDansSet(cartes, partie.getPartieData().getChienInitial());
			for (Joueur j : partie.getPartieData().getJoueurs().values()) {
				ajouterCarteDansSet(cartes, j.getMain());
			}
			// A duplicated card collapses in the set, so any duplicate or missing card leaves the
			// size below 78 and the game is refused.
			if (cartes.size() == ConstantesJeu.NB_CARTES_TOTAL) {
				partieRecuperable = true;
			}
			else {
				partieRecuperable = false;
			}
		}
		return partieRecuperable;
	}
	
	private void ajouterCarteDansSet(Set<String> cartesStr, List<Carte> listCartes) {
		// Cards are compared by their toString() value, so two cards count as duplicates only when
		// they print the same.
		for (Carte carte : listCartes) {
			cartesStr.add(carte.toString());
		}
	}

	/**
	 * @return the view
	 */
	public AbstractTableJeuActivity getView() {
		return this.view;
	}
	
	/**
	 * Découverte du chien.
	 * Révèle le chien et affiche un message d'explication.
	 */
	public void afficherChien(boolean isFinPartie, boolean isAucunePrise) {
		
		// Every entry point that shows something over the hand first draws the hand once;
		// mainAffiche keeps it from being redrawn each time.
		if (!mainAffiche) {
			// On affiche la main du joueur si elle ne l'est pas encore.
			affichageMainJoueur();
		}
		String explication;
		// No bid takes precedence over end of game when both flags are true.
		if (isAucunePrise) {
			explication = view.getString(R.string.explication_chien_aucune_prise);
		}
		else if (isFinPartie) {
			explication = view.getString(R.string.explication_chien_fin_partie);
		}
		else {
			explication = view.getString(R.string.explication_chien_decouverte);
		}
		
		// Affichage de l'explication.
		view.afficherExplication(explication);
		
		// Initialisation du binding du chien.
		view.initAffichageChien(isFinPartie, isAucunePrise);
		
		// At end of game the discard as changed by the taker is shown; otherwise the initial
		// discard.
		if (isFinPartie) {
			// Affichage chien modifie en fin de partie.
			view.afficherChien(getPartie().getPartieData().getChienModifie(), true);
		}
		else {
			view.afficherChien(getPartie().getPartieData().getChienInitial(), true);
		}
		
	}
	
	/**
	 * Choisit les cartes du chien. 
	 */
	public void choisirChien() {

		if (!mainAffiche) {
			// On affiche la main du joueur si elle ne l'est pas encore.
			affichageMainJoueur();
		}
		
		// Permet de rajouter les cartes au chien.
		view.choisirChien();

	}
	
	
	/**
	 * Une fois qu'on a validé l'affichage du chien, soit à la prise, soit à la fin de la partie.
	 * @param isFinPartie
	 * @param isAucunePrise A true: aucune prise a été choisie, donc pas de mise à jour du chien.
	 */
	public void validerAffichageChien(boolean isFinPartie, boolean isAucunePrise) {

		// Suppression de l'explication du chien.
		view.effacerExplication();
		
		if (isAucunePrise) {
			AsyncTableJeu as = new AsyncTableJeu(getPartie(), 18);
			as.execute();
		}
		else {
			// Code 11 follows the end-of-game discard display, code 6 the one at the bid; with no
			// bid, code 18 is used and the discard is not updated.
			AsyncTableJeu as = new AsyncTableJeu(getPartie(), isFinPartie ? 11 : 6);
			as.execute(); 
		}
	}

	/**
	 * Permet au joueur joué de jouer une carte qu'il va sélectionner.
	 */
	public void enableCarteJoueur() {
		view.afficherExplication(view.getString(R.string.explication_jouer_carte));
		enableJouable();
		
		getView().leverCarte();
	}

	/**
	 * Affiche le choix de l'utilisateur à une étape de son choix.
	 * @param choix
	 * @param valeurCarte
	 */
	public void afficherChoixUtilisateur(int choix, int valeurCarte) {
		
		if (!mainAffiche) {
			// On affiche la main du joueur si elle ne l'est pas encore.
			affichageMainJoueur();
		}
		getView().afficherChoixUtilisateur(choix, valeurCarte);
	}

	/**
	 * Affiche la main du joueur actif en bas de l'écran.
	 */
	public void affichageMainJoueur() {
		// The flag is set before drawing, so a failure while drawing does not cause repeated
		// redraws from other entry points.
		mainAffiche = true;
		Joueur joueur = getPartie().getJoueurById(idJoueur);
		
		// On supprime toutes les vues de la main
		getView().getMainLayout().removeAllViews();
		getView().affichageMainJoueur(joueur);
	}
	
	/**
	 * Ajoute les scores des joueurs à un intent à passer à une autre activité.
	 * @param i
	 */
	private void ajouterExtra(Intent i) {
		// Players 0 to 2 are always read, so at least three players are assumed; players 3 and 4
		// are added only when present.
		int nbJoueurs = partie.getPartieData().getJoueurs().size();
		i.putExtra("nbJoueurs", nbJoueurs);
		i.putExtra("scoreJ0", partie.getPartieData().getJoueurs().get(0).getScore());
		i.putExtra("scoreJ1", partie.getPartieData().getJoueurs().get(1).getScore());
		i.putExtra("scoreJ2", partie.getPartieData().getJoueurs().get(2).getScore());
		i.putExtra("nomJ0", partie.getPartieData().getJoueurs().get(0).getNomJoueur());
		i.putExtra("nomJ1", partie.getPartieData().getJoueurs().get(1).getNomJoueur());
		i.putExtra("nomJ2", partie.getPartieData().getJoueurs().get(2).getNomJoueur());
		if (nbJoueurs > 3) {
			i.putExtra("scoreJ3", partie.getPartieData().getJoueurs().get(3).getScore());
			i.putExtra("nomJ3", partie.getPartieData().getJoueurs().get(3).getNomJoueur());
		}
		if (nbJoueurs > 4) {
			i.putExtra("scoreJ4", partie.getPartieData().getJoueurs().get(4).getScore());
			i.putExtra("nomJ4", partie.getPartieData().getJoueurs().get(4).getNomJoueur());
		}
	}

	/**
	 * Affiche la victoire ou la défaite vis-à-vis des adversaires.
	 * @param victoire
	 */
	public void afficherVictoireDefaite(EnumFinPartie victoire) {
		// L'icone "preneur" pour le precedent joueur est supprimee.
		getView().effacerPreneurs();
		
		// Appel de l'activité VictoireActivity
		Intent i = new Intent(view, VictoireActivity.class);
		
		ajouterExtra(i);
		i.putExtra("victoire", victoire);
		i.putExtra("nbManches", partie.getNbManchesJouees());
		i.putExtra("auMoinsUneMancheRejouee", partie.isRejeuPartie());
		
		view.startActivity(i);
	}

	/**
	 * Affiche le bilan de la manche.
	 * 
	 * @param fin positionné à null s'il s'agit d'un bilan classique, ou affichage du bilan de fin de partie.
	 */
	public void afficherBilanManche(EnumFinPartie fin) {
		
		// L'icone "preneur" pour le precedent joueur est supprimee.
		getView().effacerPreneurs();
		
		// Appel de l'activité BilanActivity
		Intent i = new Intent(view, BilanActivity.class);
		
		// Le bilan de la manche
		i.putExtra("bilan", partie.getBilan());
		
		if (fin != null) {
			i.putExtra("victoire", fin);
		}
		
		// Ajout des informations sur les joueurs
		List<JoueurBean> listeInfosJoueurs = new ArrayList<JoueurBean>();
		
		for(Map.Entry<Integer, Joueur> entry : partie.getPartieData().getJoueurs().entrySet()){
			Log.messageForDebug("PreneurJoueur", "Joueur:" + entry.getValue().getNomJoueur()+ ", Id:" + entry.getValue().getIdJoueur() +", IsPreneur:" + entry.getValue().isPreneur());
		   
		   JoueurBean jb = new JoueurBean(entry.getValue().getNomJoueur(), entry.getValue().getScoreDernierePartie(),entry.getValue().getScore(),  entry.getValue().isPreneur(), entry.getValue().isEquipePreneur(), entry.getValue().getIdJoueur(), entry.getValue().getListeAnnonce());
		   listeInfosJoueurs.add(jb);
		}
		Log.messageForDebug("PreneurPartieData", "Donneur partie data: " + partie.getPartieData().getNumeroDonneur());
		
		i.putExtra("joueurs", (Serializable)listeInfosJoueurs);
		
		// ajout de la liste des plis ramassés lors de la partie
		List<PliBean> listesPli = new ArrayList<PliBean>();
		
		for (Joueur joueur : partie.getPartieData().getJoueurs().values()) {
			for (Pli pli : joueur.getListePli()){
				listesPli.add(new PliBean(pli));
			}
		}
		
		
		i.putExtra("listePlisManche", (Serializable)listesPli);
		
		// ajout de l'id du premier joueur a avoir joué pour cette manche.
		i.putExtra("idPremierJoueurManche", TarotUtils.designerJoueur(partie.getPartieData().getNumeroDonneur() + 1, partie.getPartieData().getJoueurs().size()));
		
		// ajout des scores des joueurs
		ajouterExtra(i);
		// APPEL_BILAN lets the activity recognise the bilan's result in onActivityResult.
		this.view.startActivityForResult(i, APPEL_BILAN);
	}
	
	/**
	 * Permet de choisir les cartes que l'on va montrer avec l'annonce.
	 * @param annonce Poignée.
	 */
	public void choixCartePourAnnonce(EnumAnnonce annonce) {
		// Both play flags are cleared so no card or discard click is taken while cards for the
		// announcement are chosen.
		jouable = false;
		jouableChien = false;
		// Nombre de cartes à montrer selon le nombre de joueurs.
		int nbCarteAMontrer = 0;
		// With five players fewer cards are shown: 8, 10 or 13 for single, double or triple
		// poignée; with three players more: 13, 15 or 18; with four 10, 13 or 15.
		switch (partie.getPartieData().getJoueurs().size()) {
			case 3:
				if (annonce == EnumAnnonce.SIMPLE_POIGNEE) {
					nbCarteAMontrer = 13;
				}
				else if (annonce == EnumAnnonce.DOUBLE_POIGNEE) {
					nbCarteAMontrer = 15;
				}
				else if (annonce == EnumAnnonce.TRIPLE_POIGNEE) {
					nbCarteAMontrer = 18;
				}
				break;

			case 5:
				if (annonce == EnumAnnonce.SIMPLE_POIGNEE) {
					nbCarteAMontrer = ConstantesJeu.NB_CARTE_POIGNE_5_JOUEUR;
				}
				else if (annonce == EnumAnnonce.DOUBLE_POIGNEE) {
					nbCarteAMontrer = ConstantesJeu.NB_CARTE_DOUBLE_POIGNE_5_JOUEUR;
				}
				else if (annonce == EnumAnnonce.TRIPLE_POIGNEE) {
					nbCarteAMontrer = ConstantesJeu.NB_CARTE_TRIPLE_POIGNE_5_JOUEUR;
				}
				break;

			default:
				if (annonce == EnumAnnonce.SIMPLE_POIGNEE) {
					nbCarteAMontrer = ConstantesJeu.NB_CARTE_POIGNE_4_JOUEUR;
				}
				else if (annonce == EnumAnnonce.DOUBLE_POIGNEE) {
					nbCarteAMontrer = ConstantesJeu.NB_CARTE_DOUBLE_POIGNE_4_JOUEUR;
				}
				else if (annonce == EnumAnnonce.TRIPLE_POIGNEE) {
					nbCarteAMontrer = ConstantesJeu.NB_CARTE_TRIPLE_POIGNE_4_JOUEUR;
				}
				break;
		}
		
		// On lance le choix de la carte.
		view.choixCartePourAnnonce(nbCarteAMontrer, annonce);
		
	}

	/**
	 * Appelle l'asynctask pour valider l'annonce
	 * @param accepter
	 * @param enumAnnonce
	 */
	public void validerAnnonce(boolean accepter, EnumAnnonce enumAnnonce) {
		AsyncTableJeu async = new AsyncTableJeu(getPartie(), 7);
		// The choice and the announcement are passed as task parameters in this order.
		async.execute(accepter, enumAnnonce);
	}
	
	/**
	 * Lancement de la validation du chien de l'utilisateur.
	 * @param newChien
	 * @param newMain
	 */
	public void validerChoixChien(List<Carte> newChien, List<Carte> newMain) {
		// Suppression de l'explication.
		view.effacerExplication();
		
		AsyncTableJeu async = new AsyncTableJeu(getPartie(), 5);
		// The new discard and new hand are passed in this order to task code 5.
		async.execute(newChien, newMain);
	}

	public void jouerCarte(Carte carte) {
		// Suppression de l'explication.
		view.effacerExplication();
		

		AsyncTableJeu async = new AsyncTableJeu(partie, 2);
		async.execute(carte);
	}

	
	
	public void validerAffichageAnnonce(List<Carte> cartes, EnumAnnonce enumAnnonce) {
		AsyncTableJeu async = new AsyncTableJeu(partie, 8);
		async.execute(cartes, enumAnnonce);
	}
	
	

	/**
	 * @return the partie
	 */
	public PartieAndroid getPartie() {
		return partie;
	}

	/**
	 * @param partie the partie to set
	 */
	public void setPartie(PartieAndroid partie) {
		this.partie = partie;
	}

	/**
	 * @return the jouable
	 */
	public boolean getJouable() {
		return jouable;
	}

	private void enableJouable() {
		this.jouable = true;
	}

	/**
	 * @return the jouableChien
	 */
	public boolean getJouableChien() {
		return jouableChien;
	}

	public void enableJouableChien() {
		this.jouableChien = true;
	}
	
	public void disableJouableChien() {
		this.jouableChien = false;
	}

	public void disableJouable() {
		this.jouable = false;
	}

	public void afficherCartePourAnnonce(EnumAnnonce annonce, int idJoueur) {
		view.afficherCarteAnnonce(annonce, idJoueur);
		
	}

	public void validerAnnonceAutreJoueur(EnumAnnonce enumAnnonce) {
		AsyncTableJeu async = new AsyncTableJeu(partie, 9);
		async.execute(enumAnnonce);
	}

	public void changerCouleurJoueur(int idJoueur, int couleur) {
		view.colorerJoueur(idJoueur, couleur);
		
	}

	public int getIdJoueur(){
		return idJoueur;
	}

	public void setIdJoueur(int idJoueur) {
		this.idJoueur = idJoueur;
	}

	public void deleteAndFinish() {
		// The game row is deleted before the activity is closed, using the id held by partie.
		GestionnaireBDD.getInstance().supprimerPartie(view, this.partie.getId());
		view.finish();
	}

	public void removeTooltip(int idJoueur) {
		// Le tooltip n'est supprimé qu'au tour numéro 2.
		if (partie.getPartieData().getPliEnCours().getNumTour() == 2) {
			view.removeTooltip(idJoueur);
		}
	}

    public void continuerValiderPopupDifficulteIA() {
		AsyncTableJeu async = new AsyncTableJeu(partie, 16);   
		async.execute();
	}

	public void poursuivrePliRamasse(int idJoueur) {
		view.clearTableJeu();
		partie.continuerApresPliRamasse(idJoueur);
		
	}

	public void afficherAccueil() {
		// The home screen is started and this activity finished, so back does not return to the
		// table.
		Toast.makeText(getView(), R.string.goToAccueil, Toast.LENGTH_LONG).show();
		Intent i = new Intent(getView(), Tarot.class);
		getView().startActivity(i);
		getView().finish();
	}

	public void setPartieDataTemp(PartieData partieDataTemp) {
		// Only read in init() for a restoration without database, when partie has no data to
		// reload.
		this.partieDataTemp = partieDataTemp;
	}
}
