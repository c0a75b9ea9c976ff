package fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique;

import android.os.Parcel;
import android.os.Parcelable;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;
import fr.lanrora.lbe.sgu.tarot.utils.IAUtils;
import fr.lanrora.lbe.sgu.tarot.utils.PliUtils;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Conserve l'etat de la partie et les informations sur les cartes jouees
 * 
 */
public class StatistiquePartie implements Parcelable {
	/**
	 * One shared instance for the whole game. It is created lazily by getStatistiquePartie and
	 * emptied by reinitStat rather than replaced, so callers holding the reference see the reset.
	 */
	protected static StatistiquePartie stats;

	/** Les joueurs */
	protected Map<Integer, Joueur> joueurs;

	/** Numero du tour en cours */
	protected int numeroTour = 0;
	
	/** Derniere couleur dans le pli pour le preneur */
	protected EnumCouleur dernierCouleurEquipePreneur = null;

	/** Derniere couleur dans le pli pour le defenseur */	
	protected EnumCouleur dernierCouleurEquipeDefenseur = null;

	/** Couleur de la carte appelee */
	protected EnumCouleur couleurCarteAppelee;

	/** Valeur de la carte appelee */
	protected int valeurCarteAppelee;

	/** Indique si le roi appele a ete trouve */
	protected boolean roiAppeleTrouve;

	/** Indique si le preneur est aussi celui ayant l'appele */
	protected boolean preneurAutoAppele;

	/** Indique si le petit est tombe */
	protected boolean petitTombe;

	/** Indique si l'excuse a ete jouee */
	protected boolean excuseTombee;

	/** Indique si l'equipe du preneur a joue l'atout max */
	protected boolean atoutMajeurJoueEqPreneur;

	/** Indique si l'equipe defenseur a joue l'atout max */
	protected boolean atoutMajeurJoueEqDefenseur;

	/** Indique quel joueur a joue l'excuse */
	protected Joueur joueurAyantJoueExcuse;

	/** Indique quelle couleur etait en cours lors de la passation de l'excuse */
	protected EnumCouleur couleurPliExcuse;

	/** Indique si la couleur du pli de l'excuse a ete rejouee */
	protected boolean couleurPliExcuseRejoue;

	/** Nombre de coupes du preneur */
	protected int nombreCoupePreneur = 0;

	/** Comptabilise le nombre de tours de chaque couleur */
	protected Map<EnumCouleur, Integer> nbTourParCouleur = new HashMap<EnumCouleur, Integer>();
	
	/** Contient la liste des carte jouer pour chaque couleur */
	private Map<EnumCouleur, Map<Integer, Carte>> cartesJoueesParCouleur = null;
	
	/** Contient la liste des joueurs ayant coupe chaque couleur */
	protected Map<EnumCouleur, List<Joueur>> coupesParCouleur = null;

	/** Contient le chien passe a l'initialisation */
	private List<Carte> chienInitial = new ArrayList<Carte>();

	/** Contient l'indication que le chien est visible ou non */
	private boolean chienInitialVisible;

	/** Joueurs sans atout */
	protected Set<Joueur> joueursSansAtout; 
	
	/**
	 * Constructeur
	 */
	protected StatistiquePartie() {
		// Both initialisations are needed. Without initListe, nbTourParCouleur and
		// cartesJoueesParCouleur would be empty maps, and the lookups in calculerCarteJouee and
		// getValeurMaxCarteNonJouee would hit null.
		this.init();
		this.initListe();
	}
	
	/**
	 * Recree les statistiques depuis un Parcel
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public StatistiquePartie createFromParcel(Parcel in) {
			return new StatistiquePartie(in);
		}

		@Override
		public StatistiquePartie[] newArray(int size) {
			return new StatistiquePartie[size];
		}
	};

	private StatistiquePartie(Parcel in){
		// Only the parcel fills this instance. init and initListe are not run, so every field the
		// parcel does not carry keeps its Java default value.
		this.readFromParcel(in);
	}
	
	/**
	 * Instanciation
	 * @return
	 */
	public static StatistiquePartie getStatistiquePartie() {
		// Lazy creation with no locking. The first call from any thread creates the instance.
		if( StatistiquePartie.stats == null ) {
			StatistiquePartie.stats = new StatistiquePartie();
		}
		return StatistiquePartie.stats;
	}
	
	/**
	 * Initialisation des variables en cours de partie
	 */
	protected void init() {
		this.numeroTour = 0;
		
		this.nombreCoupePreneur = 0;
				
		this.roiAppeleTrouve = false;
		this.preneurAutoAppele = false;

		this.petitTombe = false;
		this.excuseTombee = false;

		this.atoutMajeurJoueEqPreneur = false;
		this.atoutMajeurJoueEqDefenseur = false;

		this.joueurAyantJoueExcuse = null;

		this.couleurPliExcuse = null;
		this.couleurPliExcuseRejoue = false;
		
		// Only the four plain suits get a ruff list. Trump cannot be ruffed, so
		// coupesParCouleur.get(ATOUT) is null, and readers check for that.
		List<Joueur> coupeACoeurs = new ArrayList<Joueur>();
		List<Joueur> coupeACarreaux = new ArrayList<Joueur>();
		List<Joueur> coupeAPiques = new ArrayList<Joueur>();
		List<Joueur> coupeATrefles = new ArrayList<Joueur>();
		
		this.coupesParCouleur = new HashMap<EnumCouleur, List<Joueur>>();
		this.coupesParCouleur.put(EnumCouleur.COEUR, coupeACoeurs);
		this.coupesParCouleur.put(EnumCouleur.CARREAU, coupeACarreaux);
		this.coupesParCouleur.put(EnumCouleur.PIQUE, coupeAPiques);
		this.coupesParCouleur.put(EnumCouleur.TREFLE, coupeATrefles);

		this.chienInitial = new ArrayList<Carte>();
		this.chienInitialVisible = false;

		this.joueursSansAtout = new HashSet<Joueur>();
	}
	
	/**
	 * Initialisation des listes
	 */
	private void initListe() {
		this.nbTourParCouleur = new HashMap<EnumCouleur, Integer>();
		// Every colour, trump included, starts at 0. This lets the trick-completion step do
		// get(colour) + 1 without unboxing null.
		this.nbTourParCouleur.put(EnumCouleur.ATOUT, 0);
		this.nbTourParCouleur.put(EnumCouleur.COEUR, 0);
		this.nbTourParCouleur.put(EnumCouleur.CARREAU, 0);
		this.nbTourParCouleur.put(EnumCouleur.TREFLE, 0);
		this.nbTourParCouleur.put(EnumCouleur.PIQUE, 0);

		// Initialiser les listes de cartes deja jouees
		Map<Integer, Carte> coeurs = new HashMap<Integer, Carte>();
		Map<Integer, Carte> carreaux = new HashMap<Integer, Carte>();
		Map<Integer, Carte> piques = new HashMap<Integer, Carte>();
		Map<Integer, Carte> trefles = new HashMap<Integer, Carte>();
		Map<Integer, Carte> atouts = new HashMap<Integer, Carte>();
		
		this.cartesJoueesParCouleur = new HashMap<EnumCouleur, Map<Integer, Carte>>();
		this.cartesJoueesParCouleur.put(EnumCouleur.COEUR, coeurs);
		this.cartesJoueesParCouleur.put(EnumCouleur.CARREAU, carreaux);
		this.cartesJoueesParCouleur.put(EnumCouleur.PIQUE, piques);
		this.cartesJoueesParCouleur.put(EnumCouleur.TREFLE, trefles);
		this.cartesJoueesParCouleur.put(EnumCouleur.ATOUT, atouts);				
	}
	
	/**
	 * Reinitialiser les statistiques
	 */
	public void reinitStat() {
		init();
		initListe();
	}

	/**
	 * Ajouter l'impact de la carte a jouer sur les informations connues :
	 * 
	 * @param carteJoue
	 * @param pliEnCours
	 */
	public Carte calculerCarteJouee(Carte carteJoue, Pli pliEnCours) {
		// Determiner la couleur demandee
		EnumCouleur couleurDemande = PliUtils.getCouleurPli(pliEnCours);
				
		// Positionner un flag si le petit est joue
		if (TarotUtils.isPetit(carteJoue)) {
			this.petitTombe = true;
		} else if (TarotUtils.isExcuse(carteJoue) ){
			this.excuseTombee = true;
			this.joueurAyantJoueExcuse = carteJoue.getJoueur();

			// Positionner un flag si l'excuse a ete jouee et si ce n'est pas le premier joueur du pli
			if (!pliEnCours.getListeCarte().get(0).equals(carteJoue)) {
				// The colour is recorded only when the excuse follows a lead. When the excuse
				// itself opens the trick, couleurPliExcuse stays as it was.
				this.couleurPliExcuse = couleurDemande;
			}
			
		}

		// Positionner l'atout max joue
		int valAtoutMax = this.getValeurMaxCarteNonJouee(EnumCouleur.ATOUT);
		if (carteJoue.getCouleur().equals(EnumCouleur.ATOUT)
				&& carteJoue.getValeur() == valAtoutMax) {
			if (carteJoue.getJoueur().isEquipePreneur()) {
				this.atoutMajeurJoueEqPreneur = true;
			} else if( this.isEquipeDeterminee() ) {
				this.atoutMajeurJoueEqDefenseur = true;
			}
		}

		// Ruffs and voids are deduced only when a plain suit was led. When trump is led, nothing
		// is recorded here.
		if (couleurDemande != null && !couleurDemande.equals(EnumCouleur.ATOUT)) {
			// Indiquer si la cartes jouee est un atout (coupe)
			if (carteJoue.getCouleur().equals(EnumCouleur.ATOUT)) {
				// La carte est un atout
				if (!TarotUtils.isExcuse(carteJoue)) {// Ne pas tenir compte de l'excuse
					// Enregistrer le joueur ayant coupe (une seule fois par couleur)
					if (!coupesParCouleur.get(couleurDemande).contains(carteJoue.getJoueur())) {
						coupesParCouleur.get(couleurDemande).add(carteJoue.getJoueur());
					}

					// Si le joueur est le preneur et n'a pas encore joue la couleur en cours
					if (carteJoue.getJoueur().isPreneur() && this.nbTourParCouleur.get(couleurDemande) == 0) {
						// This counts only while no full round of the led suit has completed, i.e.
						// the taker ruffed on the suit's first round.
						this.nombreCoupePreneur++;
					}
				}
			} else if (!carteJoue.getCouleur().equals(couleurDemande)) {
				// Le joueur n'a ni la couleur ni d'atout
				joueursSansAtout.add(carteJoue.getJoueur());
			}
		}

		// Once the suit of the excuse trick is led again, the flag stays true for the rest of the
		// deal. Only init clears it.
		if (couleurPliExcuse != null && couleurDemande != null
				&& couleurDemande.equals(couleurPliExcuse)) {
			couleurPliExcuseRejoue = true;
		}

		// The card must already be in pliEnCours. The round of the led colour is counted when the
		// trick holds one card per player, e.g. the 5th card with 5 players.
		if( pliEnCours.getListeCarte().size() == this.getNbJoueurs() ) {
			// Incrementer le nombre de tours a la couleur d'entamee
			this.nbTourParCouleur.put(couleurDemande,
					this.nbTourParCouleur.get(couleurDemande) + 1);
		}
		
		return carteJoue;
	}
	
	/**
	 * Ajouter la carte jouee a la liste
	 * @param carteJoue
	 */
	public void ajouterCarteJouee( Carte carteJoue, Pli pliEnCours ) {
		// Calculer les informations avec les nouvelles donnees
		calculerCarteJouee(carteJoue, pliEnCours);
		
		// Ajouter la carte a la liste des cartes jouees
		ajouterCarteJoueeDansListe( carteJoue );
	}
	
	public void ajouterCarteJoueeDansListe( Carte carteJoue ) {
		Map<Integer, Carte> carteParCouleur = this.cartesJoueesParCouleur.get( carteJoue.getCouleur() );
		// Cards are keyed by value within their colour. Adding the same value twice keeps only the
		// last card.
		carteParCouleur.put( carteJoue.getValeur(), carteJoue );		
	}

	/**
	 * Indique que.<br>
	 * - Si joueur est preneur/appeleur ou partenaire : 
	 * 		Retourne TRUE si doute qu'equipe adverse peut couper, FALSE si certain qu'equipe adverse ne peut pas couper, NULL sinon<br>
	 * - Sinon : retourne TRUE si certain que preneur/appeleur#partenaire a coupe, FALSE s'il ne peut pas avoir coupe ou s'il n'a pas coupe, NULL sinon
	 * @param couleur
	 * @param refJoueur
	 * @return
	 */
	public Boolean isPartenaireCoupe(EnumCouleur couleur, Joueur refJoueur) {
		// Tri-state result: TRUE, FALSE, or null when nothing can be concluded.
		Boolean ret = null;
			if (!IAUtils.determinerSiDansEquipePreneur(refJoueur)) {
				// Si joueur est defenseur
				ret = isEquipeDefenseurCoupe(couleur, refJoueur);
			} else {
				// Si joueur est preneur/appeleur
				ret = isEquipePreneurCoupe(couleur, refJoueur);
			}

		return ret;
		
	}

	/**
	 * Idem isPartenaireCoupe mais pour la recherche des adversaires
	 * @param couleur
	 * @param refJoueur
	 * @return
	 */
	public Boolean isAdversaireCoupe(EnumCouleur couleur, Joueur refJoueur) {
		Boolean ret = null;

		// The mirror of isPartenaireCoupe: it asks about the team opposite refJoueur.
		if( IAUtils.determinerSiDansEquipePreneur(refJoueur))
			ret = this.isEquipeDefenseurCoupe( couleur, refJoueur); 
		else
			ret = this.isEquipePreneurCoupe( couleur, refJoueur); 
		
		return ret;
		
	}
	
	/**
	 * Indique si un joueur de l'equipe preneur a coupe
	 * 
	 * @param couleur
	 * @param refJoueur
	 * @return TRUE si certain que le preneur a coupe, FALSE s'il ne peut pas
	 *         avoir coupe ou s'il n'a pas coupe, NULL sinon
	 */
  private Boolean isEquipePreneurCoupe(EnumCouleur couleur, Joueur refJoueur) {
  	// null means no certainty either way.
  	Boolean equipePreneurCoupe = null;
  	
  	// Recherche si un joueur de l'equipe preneur a coupe
  	Integer nbPreneurCoupe = this.getNombreJoueurCoupe(couleur, true);
  	
  	if (IAUtils.isPartenairePreneur(refJoueur)) {
  		if (this.isJoueurCoupe(couleur, refJoueur)) {
  			// When refJoueur is the taker's partner, getNombreJoueurCoupe does not know this, so
  			// refJoueur's own ruff is added here.
  			nbPreneurCoupe++; // Joueur lui-meme a coupe
  		}
  	}

  	// Any counted ruff on the taker's side gives TRUE directly, in the else branch.
  	if (nbPreneurCoupe == 0) {
  		// L e preneur n'a pas coupe, verifier si equipe defenseur complete
    	if (this.isEquipeDeterminee()) {
    		// Equipe defenseur complete
    		equipePreneurCoupe = false;
    	} else {
    		// Recherche le nombre de joueurs de l'equipe defenseur qui ont coupe
    		// Determiner avec certitude si preneur a coupe
    		Integer nbDefenseurCoupe = this.getNombreJoueurCoupe(couleur, false);
    		
    		// No defender-side ruff was recorded, so no one, the partner included, can have
    		// ruffed.
    		if (nbDefenseurCoupe == 0) {
    			// Preneur ne peut pas avoir coupe
    			equipePreneurCoupe = false;
    		} else if ((nbDefenseurCoupe == 1) && this.isJoueurCoupe(couleur, refJoueur)
    				&& !refJoueur.isEquipePreneur() && !this.isJoueurSansAtout(refJoueur)) {
    			// Recherche si le joueur possede encore de l'atout
    			boolean possedeAtout = false;
  	  	  // The single recorded ruff is refJoueur's own. The answer hinges on whether refJoueur
  	  	  // still holds trump.
  	  	  for (Carte aCarte : refJoueur.getMain()) {
  	  	    if ( aCarte.getCouleur() == EnumCouleur.ATOUT) {
  	  	    	possedeAtout = true;
  	  	    	break;
  	  	    }
  	  	  }
  	  	  if (!possedeAtout) {
  	  	  	/*
  	  	  	 *  C'est le joueur qui a coupe, mais il n'a plus d'atout, 
  	  	  	 * il n'a donc pas appele a partir de la couleur en cours.
  	  	  	 * Le preneur ne peut donc pas avoir coupe
  	  	  	 */  	  	  	
  	    	equipePreneurCoupe = false;
  	  	}
    		} else if ((nbDefenseurCoupe == 3)
    				&& !IAUtils.determinerSiDansEquipePreneur(refJoueur)) {
    			// Le joueur n'est pas preneur et trois joueurs non identifies ont coupe,
    			// le partenaire du preneur est forcement parmi eux
    			// TODO a verifier si un joueur du defenseur a fait un "appele"
    			equipePreneurCoupe = true;
    		} else if (nbDefenseurCoupe == 4) {
    			// Tous les autres joueurs ont coupe, le partenaire du preneur en fait partie
    			// TODO a verifier si un joueur du defenseur a fait un "appele"
    			equipePreneurCoupe = true;
    		}
    	}
  	} else {
  		// At least one ruff was attributed to the taker's team.
  		equipePreneurCoupe = true;
  	}

  	return equipePreneurCoupe;
  }

	/**
	 * Indique si un joueur de l'equipe defenseur a coupe
	 * 
	 * @param couleur
	 * @param refJoueur
	 * @return TRUE si certain qu'un defenseur a coupe, FALSE s'il ne peut pas
	 *         avoir coupe ou s'il n'a pas coupe, NULL sinon
	 */
  private Boolean isEquipeDefenseurCoupe(EnumCouleur couleur, Joueur refJoueur) {
  	// null means no certainty either way.
  	Boolean equipeDefenseurCoupe = null;

  	// Chercher les joueurs de l'equipe defenseur qui ont coupe
  	Integer nbDefenseurCoupe = this.getNombreJoueurCoupe(couleur, false);

  	// Verifier si le joueur a coupe
  	if (IAUtils.isPartenairePreneur(refJoueur)) {
  		if (this.isJoueurCoupe(couleur, refJoueur)) {
  			// refJoueur's own ruff was counted among the defenders. It is removed so only the
  			// other players remain.
  			nbDefenseurCoupe--;
  		}
  	}

  	// With no other ruff left, the defence is known not to have ruffed.
  	if (nbDefenseurCoupe == 0) {
			// Equipe defenseur ne peut pas avoir coupe
  		equipeDefenseurCoupe = false;
  	} else if (this.isEquipeDeterminee()) {
  		// Equipe defenseur complete, au moins l'un des membres a coupe
  		equipeDefenseurCoupe = true;
  	} else {
  		// Teams unknown. A single ruff is conclusive only when it is refJoueur's, and only
  		// negative if refJoueur has no trump left.
  		if (nbDefenseurCoupe == 1) {
  			// Un joueur de l'equipe defenseur a coupe, verifier si c'est le joueur
  			if (this.isJoueurCoupe(couleur, refJoueur) && !refJoueur.isEquipePreneur()
  					&& !this.isJoueurSansAtout(refJoueur) && !IAUtils.isPartenairePreneur(refJoueur)) {
    			// Recherche le joueur s'il possede encore de l'atout
    			boolean possedeAtout = false;
  	  	  // Scans the live hand. The result depends on the cards still held when called.
  	  	  for (Carte aCarte : refJoueur.getMain()) {
	  	    if ( aCarte.getCouleur() == EnumCouleur.ATOUT) {
	  	    	possedeAtout = true;
	  	    	break;
	  	    }
	  	  }
	  	  if (!possedeAtout) {
	  	  	/*
	  	  	 * C'est le joueur qui a coupe, mais il n'a plus d'atout, 
	  	  	 * il n'a donc pas appele a partir de la couleur en cours.
	  	  	 * L'equipe defneseur ne peut donc pas avoir coupe
	  	  	 */
	    	equipeDefenseurCoupe = false;
	  	  }
  			}
  		} else if (nbDefenseurCoupe > 1) {
  			// Plusieurs joueurs de l'equipe defenseur ont coupe
  			equipeDefenseurCoupe = true;
  		}
  	}
  	
  	return equipeDefenseurCoupe;
  }
	
	/**
	 * Indique si le joueur fourni a coupe la couleur fournie
	 * @param couleur
	 * @param joueur
	 * @return
	 */
	public boolean isJoueurCoupe(EnumCouleur couleur, Joueur joueur) {
		boolean ret = false;
		
		// Couper ne se determine pas de la meme facon si carte jouee est un atout
		if (couleur == EnumCouleur.ATOUT) {
			// Retourner vrai si le joueur possede encore de l'atout
			if (!isJoueurSansAtout(joueur)) {
				// For trump, "ruffing" means still able to play trump, i.e. not yet marked as void
				// in trump.
				ret = true;
			}
			
		} else {
			// Rechercher la liste des joueurs ayant coupe a partir de la couleur demandee
			List<Joueur> joueursCoupant = this.coupesParCouleur.get(couleur);

			// The null check covers trump and any colour missing from the map.
			if( joueursCoupant != null && joueursCoupant.contains(joueur) ) {
				ret = true;
			}
		}
		
		return ret;
	}
  
	/**
	 * Retourne le nombre de coupe de l'equipe concernee
	 * @param couleur
	 * @param equipePreneur
	 * @return
	 */
	public int getNombreJoueurCoupe(EnumCouleur couleur, boolean equipePreneur) {
		// considererAtout is true, so players known to hold no trump are left out of the ruff
		// count.
		return this.getNombreJoueurSansCouleur(couleur, equipePreneur, true);
	}
	
	/**
	 * Verifie si le joueur n'a plus d'atout par rapport a tous les joueurs
	 * @param aJoueur
	 * @return
	 */
	public boolean isJoueurSansAtout(Joueur aJoueur) {
		// Membership uses Joueur equality as defined by Joueur. A player is added when they follow
		// neither the led suit nor trump.
		return this.joueursSansAtout.contains(aJoueur);
	}

	/**
	 * Indique si les adversaires n'ont plus d'atout
	 * @param equipePreneur
	 * @return TRUE si certain que les adversaires n'ont plus d'atout, FALSE si
	 *         l'un d'eux en possede encore, NULL sinon
	 */
	public Boolean isAdversaireSansAtout(boolean equipePreneur) {
		// TRUE or FALSE only when the count can be compared with a known team size, otherwise
		// null.
		Boolean adversairesSansAtout = null;
		int nbDefenseursSansAtout = 0;
		int nbPreneursSansAtout = 0;

		// Compter les joueurs sans atout de chaque equipe
		for (Joueur aJoueur : this.joueursSansAtout) {
			if (aJoueur.isEquipePreneur()) {
				nbPreneursSansAtout++;
			} else {
				nbDefenseursSansAtout++;
			}
		}

		if (equipePreneur) {
			if (this.isEquipeDeterminee()) {
				// With 5 players and a separate called partner, defenders are 5 - 2 = 3. Otherwise
				// they are n - 1, e.g. 3 of 4.
				if (this.joueurs.size() == 5 && !this.preneurAutoAppele) {
					adversairesSansAtout = nbDefenseursSansAtout == this.joueurs.size() - 2;
				} else {
					adversairesSansAtout = nbDefenseursSansAtout == this.joueurs.size() - 1;
				}
			} else if (nbDefenseursSansAtout == this.joueurs.size() - 1) {
				adversairesSansAtout = true;
			}
		} else if (this.isEquipeDeterminee()) {
			if (this.joueurs.size() == 5 && !this.preneurAutoAppele) {
				// The taker's side is 2 players with a called partner, otherwise the taker alone.
				adversairesSansAtout = nbPreneursSansAtout == 2;
			} else {
				adversairesSansAtout = nbPreneursSansAtout == 1;
			}
		}

		return adversairesSansAtout;
	}

	/**
	 * Retourne le nombre de joueurs n'ayant plus de la couleur dans l'equipe demandee
	 * @param couleur
	 * @param equipePreneur
	 * @param considererAtout
	 * @return
	 */
	public int getNombreJoueurSansCouleur(EnumCouleur couleur, boolean equipePreneur, boolean considererAtout) {
		int nbPreneurSansCouleur = 0;
		int nbDefenseurSansCouleur = 0;
		
    // Null for trump, which has no ruff list. The result is then 0 for both teams.
    if (coupesParCouleur.get(couleur) != null) {
  	  for (Joueur aJoueur : this.coupesParCouleur.get(couleur)) {
  	  	// Ignorer les joueurs n'ayant plus d'atout si demande
  	  	if (considererAtout && this.joueursSansAtout.contains(aJoueur)) {
  	  		// Players with no trump left are skipped, so their earlier ruffs no longer count.
  	  		continue;
  	  	}
				// Determiner si le joueur et l'equipe ont coupe
				if (aJoueur.isEquipePreneur()) {
					// Joueur de l'equipe preneur
					nbPreneurSansCouleur++;
				} else { 
					// Si equipe defenseur determinee ou la recherche concerne les adversaires
					if (isEquipeDeterminee() || !equipePreneur) {
						// Joueur de l'equipe defenseur
						nbDefenseurSansCouleur++;
					}
				}
  	  }
    }
    
  	return (equipePreneur ? nbPreneurSansCouleur : nbDefenseurSansCouleur);
  }

	
	/**
	 * Indique si un joueur a la main et que son partenaire a joue l'atout
	 * le plus fort
	 * @param joueurDansEquipePreneur
	 * @return
	 */
	public boolean isAtoutMaxDejaPoseParEquipier(boolean joueurDansEquipePreneur) {
		return joueurDansEquipePreneur ? 
				this.isAtoutMajeurJoueEqPreneur() :
				this.isAtoutMajeurJoueEqDefenseur();
	}
	
	/**
	 * Indique si un joueur a la main et que son adversaire a joue l'atout
	 * le plus fort
	 * @param joueurDansEquipePreneur
	 * @return
	 */
	public boolean isAtoutMaxDejaPoseParAdversaire(boolean joueurDansEquipePreneur) {
		return this.isAtoutMaxDejaPoseParEquipier(!joueurDansEquipePreneur);
	}
	
	/**
	 * Retourne la valeur de la carte maximum non jouee de la couleur demandee
	 * @param couleur
	 * @return
	 */
	public Integer getValeurMaxCarteNonJouee(EnumCouleur couleur) {
		Integer valeurCarteMax;
		
		// Highest value per colour: 21 for trump, 14 for a plain suit.
		if( couleur.equals(EnumCouleur.ATOUT)) valeurCarteMax = ConstantesJeu.VALEUR_21; else valeurCarteMax = ConstantesJeu.VALEUR_ROI; 
		
		Map<Integer, Carte> carteCouleurCherchee = this.cartesJoueesParCouleur.get(couleur);
		
		/*
		 * Descendre jusqu'a 1 et sortir si : 
		 * 	- La valeur n'a pas ete trouve dans la liste (l'atout max NON joue est alors trouve)
		 * 	- La valeur est inferieure au petit (ce qui est une valeur qui a ete trouve
		 */
		while( valeurCarteMax > 0 ) {
			// Walks down past played values and stops at the first unplayed one. For example, with
			// trump 21 and 20 played the result is 19. If every value down to 1 was played, the
			// result is 0.
			if( carteCouleurCherchee.get(valeurCarteMax) == null ) break;
			
			valeurCarteMax--;			
		}
		
		return valeurCarteMax;
	}
	
	/**
	 * Retourne la valeur de la carte maximum non jouee de la couleur demandee
	 * @param couleur
	 * @param pliEnCours
	 * @return
	 */
	public Integer getValeurMaxCarteNonJouee(EnumCouleur couleur, Pli pliEnCours) {
		Integer valeurCarteMax;
		
		if( couleur.equals(EnumCouleur.ATOUT)) valeurCarteMax = ConstantesJeu.VALEUR_21; else valeurCarteMax = ConstantesJeu.VALEUR_ROI; 
		
		Map<Integer, Carte> carteCouleurCherchee = this.cartesJoueesParCouleur.get(couleur);

		/*
		 * Descendre jusqu'a 1 et sortir si : 
		 * 	- La valeur n'a pas ete trouve dans la liste (l'atout max NON joue est alors trouve)
		 * 	- La valeur est inferieure au petit (ce qui est une valeur qui a ete trouve
		 * 	- La valeur est contenue dans le pli (dans le cas ou le tour n'etait pas complet
		 */
		while( valeurCarteMax > 0 ) {
			Carte carteValMax = carteCouleurCherchee.get(valeurCarteMax);
			if( carteValMax == null ) break;
			// A card already in the current trick stops the walk. It is treated as the highest,
			// since the round is not over.
			if( pliEnCours.getListeCarte().contains(carteValMax) ) break;
			
			valeurCarteMax--;			
		}
		
		return valeurCarteMax;
	}

	/**
	 * Indique si l'equipe defenseur a ete trouvee (en cours de jeu)
	 * @return
	 */
	public boolean isEquipeDeterminee() {
		// With fewer than 5 players there is no called partner, so the teams are always known.
		// With 5, they are known only once the called king is found.
		return ((this.joueurs.size() == 5) && (this.roiAppeleTrouve))
				|| (this.joueurs.size() < 5);
	}

  /**
   * Retourne le nombre de carte jouee pour la couleur specifiee
   * @param couleur
   * @return
   */
	public Integer getNbCarteJouee(EnumCouleur couleur) {
		return this.cartesJoueesParCouleur.get(couleur).size();
	}

	/**
	 * Retourne la liste des couleurs non testees
	 * @return
	 */
	public List<EnumCouleur> getCouleurNonTestee() {
		List<EnumCouleur> listeCouleurNonTestee = new ArrayList<EnumCouleur>();
		List<EnumCouleur> listeCouleur = new ArrayList<EnumCouleur>();
		
		listeCouleur.add(EnumCouleur.COEUR);
		listeCouleur.add(EnumCouleur.CARREAU);
		listeCouleur.add(EnumCouleur.PIQUE);
		listeCouleur.add(EnumCouleur.TREFLE);
		
		for( EnumCouleur enumCouleur : listeCouleur ) {
			// A suit counts as untested when none of its cards has been played yet, including when
			// the trick led by it is still under way.
			if( getNbCarteJouee( enumCouleur ) == 0 ) listeCouleurNonTestee.add(enumCouleur);
		}
		
		return listeCouleurNonTestee;
	}
	
	public EnumCouleur getCouleurCarteAppelee() {
		return couleurCarteAppelee;
	}

	public void setCouleurCarteAppelee(EnumCouleur couleurCarteAppelee) {
		this.couleurCarteAppelee = couleurCarteAppelee;
	}

	public int getValeurCarteAppelee() {
		return valeurCarteAppelee;
	}

	public void setValeurCarteAppelee(int valeurCarteAppelee) {
		this.valeurCarteAppelee = valeurCarteAppelee;
	}

	/**
	 * Incrementer le numero du tour
	 */
	public void incrementerNumeroTour() {
		this.numeroTour++;
	}

	/**
	 * Retourner le numero du tour en cours
	 * @return
	 */
	public int getNumeroTour() {
		return this.numeroTour;
	}
	
	/**
	 * Indique que le roi appele a ete trouve
	 */
	public void indiquerRoiAppeleTrouve() {
		this.roiAppeleTrouve = true;
	}
	
	/**
	 * Retourner si le roi appele a ete trouve
	 * @return
	 */
	public boolean isRoiAppeleTrouve() {
		return this.roiAppeleTrouve;
	}
	
	public boolean isPreneurAutoAppele() {
		return preneurAutoAppele;
	}

	public void setPreneurAutoAppele(boolean preneurAutoAppele) {
		this.preneurAutoAppele = preneurAutoAppele;
	}

	public boolean isPetitTombe() {
		return petitTombe;
	}

	public boolean isExcuseTombee() {
		return excuseTombee;
	}

	/**
	 * Retourner le nombre de joueurs
	 * @return
	 */
	public int getNbJoueurs() {
		return this.joueurs.size();
	}

	/**
	 * Retourner la liste des joueurs
	 * @return
	 */
	public Map<Integer, Joueur> getJoueurs() {
		return joueurs;
	}
	
	public void setJoueurs( Map<Integer, Joueur> joueurs ) {
		this.joueurs = joueurs;
	}

	
	private boolean isAtoutMajeurJoueEqPreneur() {
		return atoutMajeurJoueEqPreneur;
	}

	private boolean isAtoutMajeurJoueEqDefenseur() {
		return atoutMajeurJoueEqDefenseur;
	}
	
	public Joueur getJoueurAyantJoueExcuse() {
		return joueurAyantJoueExcuse;
	}

	public EnumCouleur getCouleurPliExcuse() {
		return couleurPliExcuse;
	}

	public int getNombreCoupePreneur() {
		return nombreCoupePreneur;
	}

	public boolean isCouleurPliExcuseRejoue() {
		return couleurPliExcuseRejoue;
	}

	public EnumCouleur getDernierCouleur(boolean equipePreneur) {
		return equipePreneur ? this.dernierCouleurEquipePreneur : this.dernierCouleurEquipeDefenseur;
	}
	
	/**
	 * Retourner le nombre de tours pour la couleur specifiee
	 * @param couleur
	 * @return
	 */
	public Integer getNbTourJoueAUneCouleur(EnumCouleur couleur) {
		return this.nbTourParCouleur.get(couleur);
	}

	public List<Carte> getChienInitial() {
		return chienInitial;
	}

	@Override
	public int describeContents() {
		// No file descriptors are carried.
		return 0;
	}

	public boolean isChienInitialVisible() {
		return chienInitialVisible;
	}

	public void setChienInitialVisible(boolean chienInitialVisible) {
		this.chienInitialVisible = chienInitialVisible;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order must match readFromParcel field by field. Adding or moving a field here
		// needs the same change there.
		out.writeMap(joueurs);
		out.writeInt(numeroTour);
		out.writeSerializable(couleurCarteAppelee);
		out.writeInt(valeurCarteAppelee);
		// Booleans are written as Serializable, and readFromParcel casts them back to Boolean in
		// the same order.
		out.writeSerializable(roiAppeleTrouve);
		out.writeSerializable(preneurAutoAppele);
		out.writeSerializable(petitTombe);
		out.writeSerializable(excuseTombee);
		out.writeSerializable(atoutMajeurJoueEqPreneur);
		out.writeSerializable(atoutMajeurJoueEqDefenseur);
		out.writeParcelable(joueurAyantJoueExcuse, flags);
		out.writeSerializable(couleurPliExcuse);
		out.writeSerializable(couleurPliExcuseRejoue);
		out.writeSerializable(dernierCouleurEquipePreneur);
		out.writeSerializable(dernierCouleurEquipeDefenseur);
		out.writeMap(cartesJoueesParCouleur);
		out.writeMap(coupesParCouleur);
		List<Joueur> list = new ArrayList<Joueur>();
		// The set is copied into a list because writeTypedList needs a List. The order follows the
		// HashSet.
		for (Joueur j : this.joueursSansAtout) list.add(j);
		out.writeTypedList(list);
		out.writeMap(nbTourParCouleur);
		out.writeInt(nombreCoupePreneur);
		out.writeTypedList(chienInitial);
		out.writeSerializable(chienInitialVisible);
	}

	private void readFromParcel(Parcel in ){
		// Maps are read back as HashMap with this class's loader, so Joueur and Carte must be
		// loadable from it.
		this.joueurs = in.readHashMap(getClass().getClassLoader());
		this.numeroTour = in.readInt();
		this.couleurCarteAppelee = (EnumCouleur)in.readSerializable();
		this.valeurCarteAppelee = in.readInt();
		this.roiAppeleTrouve = (Boolean)in.readSerializable();
		this.preneurAutoAppele = (Boolean)in.readSerializable();
		this.petitTombe = (Boolean)in.readSerializable();
		this.excuseTombee = (Boolean)in.readSerializable();
		this.atoutMajeurJoueEqPreneur = (Boolean)in.readSerializable();
		this.atoutMajeurJoueEqDefenseur = (Boolean)in.readSerializable();
		this.joueurAyantJoueExcuse = in.readParcelable(getClass().getClassLoader());
		this.couleurPliExcuse = (EnumCouleur)in.readSerializable();
		this.couleurPliExcuseRejoue = (Boolean)in.readSerializable();
		this.dernierCouleurEquipePreneur = (EnumCouleur)in.readSerializable();
		this.dernierCouleurEquipeDefenseur = (EnumCouleur)in.readSerializable();
		this.cartesJoueesParCouleur = in.readHashMap(getClass().getClassLoader());
		this.coupesParCouleur = in.readHashMap(getClass().getClassLoader());
		List<Joueur> listj = new ArrayList<Joueur>();
		// Joueur.CREATOR rebuilds the players. The set then holds new instances, not those in the
		// joueurs map, unless Joueur equality makes them match.
		in.readTypedList( listj, Joueur.CREATOR );
		this.joueursSansAtout = new HashSet<Joueur>();
		for (Joueur j:listj) this.joueursSansAtout.add(j);
		this.nbTourParCouleur = in.readHashMap(getClass().getClassLoader());
		this.nombreCoupePreneur = in.readInt();
		in.readTypedList(this.chienInitial, Carte.CREATOR);
		this.chienInitialVisible = (Boolean)in.readSerializable();
	}
	
}
