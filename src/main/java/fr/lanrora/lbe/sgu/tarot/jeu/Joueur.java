package fr.lanrora.lbe.sgu.tarot.jeu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.AbstractIA;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.Comportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.EnumComportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.IADifficile;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.IAFacile;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.IANormale;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie.AbstractStrategie;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Joueur d'une partie de tarot : humain ou IA.
 */
public class Joueur implements Parcelable,Serializable {

	private int idPartie = 0;
	private EnumTypeJoueur typeJoueur;
	/**
	 * Son Id est sensé être unique
	 */
	@Expose private int idJoueur;
	private List<Carte> main;

	/**
	 * Plis remportés par le joueur
	 */
	@Expose private List<Pli> listePli;

	private int score;
	private int scoreDernierePartie;
	private List<Annonce> listeAnnonce;
	@Expose private boolean preneur;
	private boolean equipePreneur;
	private String nomJoueur; 
	private AbstractIA ia;
	private Joueur joueurARembourser = null;
	
	/**
	 * Construction d'un joueur humain
	 * 
	 * @param id
	 *            id du joueur, à 0 pour le joueur humain
	 * @param nom
	 *            nom du joueur
	 */
	public Joueur(int id,String nom) {
		super();
		this.typeJoueur = EnumTypeJoueur.HUMAIN;
		this.idJoueur=id;
		// init() comes before the name is set and never touches nomJoueur.
		init();
		this.nomJoueur = nom;
	}
	
	/**
	 * Construction d'un joueur d'un type donné
	 *  
	 * @param numeroJoueur
	 *            id du joueur, à 0 pour le joueur humain
	 * @param nom
	 *            nom du joueur
	 * @param typeJoueur
	 *            type du joueur
	 */
	public Joueur(int numeroJoueur,String  nom,EnumTypeJoueur typeJoueur) {
		super();
		this.typeJoueur = typeJoueur;
		this.idJoueur= numeroJoueur;
		init();
		this.nomJoueur = nom;
	}

	/**
	 * The lists are created before reading because readTypedList appends into an existing list.
	 */
	private Joueur(Parcel in) {
		this.listePli=new ArrayList<Pli>();
		this.main=new ArrayList<Carte>();
		this.listeAnnonce=new ArrayList<Annonce>();
		readFromParcel(in);
	}

	/**
	 * initialisation d'un joueur en lien avec une IA
	 *
	 * @param niveauIA
	 * @param idJoueur
	 * @param nomIA
	 * @param comportement
	 */
	public Joueur(EnumDifficulteIA niveauIA, int idJoueur, String nomIA, Comportement comportement) {
		super();
		this.typeJoueur = EnumTypeJoueur.IA;
		this.idJoueur = idJoueur;
		init();
		// The IA is created after init(), and its constructors receive this player.
		initIA(niveauIA, comportement, nomIA);
	}

	/**
	 * initialisation d'un joueur
	 */
	private void init() {
		this.score = 0;
		this.main = new ArrayList<Carte>();
		this.preneur = false;
		this.equipePreneur = false;
		this.listePli = new ArrayList<Pli>();
		this.listeAnnonce = new ArrayList<Annonce>();
	}

	private String definirNomIA(EnumDifficulteIA niveauIA, Comportement comportement) {
		return ia.getNomIA();
	}

	private String definirNomIA(EnumDifficulteIA niveauIA, EnumComportement comportement) {
		return ia.getNomIA();
	}

	/**
	 * initialisation de l'IA, le nom de l'IA est utilisé si aucun nom n'est fourni
	 *
	 * @param niveauIA
	 * @param comportement
	 * @param nomIA
	 */

	private void initIA(EnumDifficulteIA niveauIA, Comportement comportement, String nomIA){
		// The IA is built first because the fallback name is taken from ia.getNomIA().
		this.initIA(niveauIA, comportement);
		String nomJ = nomIA;
		if (nomIA==null)
		{
			nomJ = definirNomIA(niveauIA,comportement);
		}

		this.nomJoueur = nomJ;
	}

	/**
	 * initialisation de l'IA en fonction du niveau d'IA choisi
	 *
	 *
	 * @param niveauIA
	 * @param comportement
	 */
	private void initIA(EnumDifficulteIA niveauIA, Comportement comportement)
	{
		// A null level, or one matching no case, leaves ia null.
		if (niveauIA != null) {
			switch (niveauIA) {
			case FACILE:
				this.ia = new IAFacile(this, comportement);
				break;
			case NORMALE:
				this.ia = new IANormale(this, comportement);
				break;
			case DIFFICILE:
				this.ia = new IADifficile(this, comportement);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Met à jour le statut jouable des cartes de la main
	 *
	 * @param pliEnCours
	 * @param tailleChien
	 * @param nbJoueur
	 * @param couleurRoiChoisi
	 */
	public void definirStatutJouableCarte( Pli pliEnCours, int tailleChien, int nbJoueur, EnumCouleur couleurRoiChoisi ) {
		/** Premier tour : aucune carte n'a encore été jouée */
		boolean isPremierTour = false;
		// First-turn test: when nobody has played yet, the hands hold every card not in the dog.
		// For example, with 4 players and a 6-card dog, 18 cards × 4 = 72 = 78 − 6.
		if( getMain().size() * nbJoueur == ConstantesJeu.NB_CARTES_TOTAL - tailleChien ) {
			isPremierTour = true;
		}
		/** Definition de la liste des cartes jouable */
		List<Carte> cartesJouables = MainUtils.determinerCartesJouables(getMain(), pliEnCours, isPremierTour, couleurRoiChoisi);
		/** Mise à jour des cartes */
		for( Carte carte : getMain() ) {
			// Every card in the hand is set here, so no flag left from an earlier trick survives.
			// Matching relies on Carte equality.
			if( cartesJouables.contains(carte) ) {
				carte.setJouable(true);
			}
			else {
				carte.setJouable(false);
			}
		}
	}

	public void addCarte(Carte carte) {
		carte.setJoueur(this);
		carte.setJouable(false); /**Les cartes sont définies à false au départ, voir definirStatutJouableCarte pour changer si nécessaire.*/
		main.add(carte);
	}

	public List<Carte> getMain() {
		return main;
	}

	public void setMain(List<Carte> main) {
		this.main = main;
	}

	/**
	 * Cette fonction renvoie un booléen si le joueur est un humain
	 *
	 *
	 * @return vrai si le joueur est un humain
	 */
	public boolean isHuman() {
		return this.typeJoueur == EnumTypeJoueur.HUMAIN;
	}

	/**
	 * Cette fonction renvoie un booléen si le joueur est une IA
	 *
	 *
	 * @return vrai si le joueur est une IA
	 */
	public boolean isIa() {
		return this.typeJoueur == EnumTypeJoueur.IA;
	}

	public List<Annonce> getListeAnnonce() {
		return listeAnnonce;
	}

	/**
	 * @param enumAnnonce
	 * @return la première annonce du type donné, null sinon
	 */
	public Annonce getAnnonceByType(EnumAnnonce enumAnnonce) {
		// Returns the first announcement of the type in insertion order, or null when none
		// matches.
		Annonce res = null;
		for( Annonce annonce : getListeAnnonce() ) {
			if(annonce.getTypeAnnonce().equals(enumAnnonce)) {
				res = annonce;
				break;
			}
		}
		return res;
	}

	public void addAnnonce( Annonce annonce ) {
		listeAnnonce.add(annonce);
	}

	public boolean isEquipePreneur() {
		return equipePreneur;
	}

	public void enableEquipePreneur() {
		this.equipePreneur = true;
	}

	public boolean isPreneur() {
		return preneur;
	}

	public List<Pli> getListePli() {
		return listePli;
	}

	public void addPli( Pli pliEnCours ) {
		listePli.add(pliEnCours);
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScoreDernierePartie() {
		return scoreDernierePartie;
	}

	public void setScoreDernierePartie(int scoreDernierePartie) {
		this.scoreDernierePartie = scoreDernierePartie;
	}

	public AbstractIA getIa(){
		return this.ia;
	}

	/**
	 * The taker always belongs to the taker's team.
	 */
	public void enablePreneur() {
		this.preneur = true;
		this.equipePreneur=true;
	}

	/**
	 * Score, last-game score, id and name are kept. Only round state is reset here.
	 */
	public void reinit() {
		// Initialisation des conditions de fin de manche
		this.equipePreneur=false;

		this.listePli=new ArrayList<Pli>();
		this.listeAnnonce=new ArrayList<Annonce>();
		this.main = new ArrayList<Carte>();

		this.preneur=false;

		// Only IA players own an ia to reset.
		if (this.isIa()){
			this.ia.reinitIA();
		}
	}

	public int getIdJoueur() {
		return idJoueur;
	}

	public Joueur getJoueurARembourser() {
		return joueurARembourser;
	}

	public void setJoueurARembourser(Joueur joueurARembourser) {
		this.joueurARembourser = joueurARembourser;
	}


	public String getNomJoueur() {
		return nomJoueur;
	}

	/**
	 * On référence au joueur les cartes qu'il a pris dans le chien
	 *
	 *
	 *@param chien
	 */
	public void referencerCarteChien(List<Carte> chien) {
		// This only sets ownership; the cards are not added to the hand.
		for( Carte carteChien : chien){
			carteChien.setJoueur(this);
		}
	}

	/**
	 * @return les atouts de la main
	 */
	public List<Carte> getAtout() {
		List<Carte> listeAtout = new ArrayList<Carte>();
		for(Carte carte: main) {
			if(carte.getCouleur() == EnumCouleur.ATOUT)
				listeAtout.add(carte);
		}

		return listeAtout;
	}

	/**
	 * @return les atouts de la main pouvant figurer dans une poignée
	 */
	public List<Carte> getAtoutPoignee() {
		List<Carte> listeAtoutPoignee = new ArrayList<Carte>();
		List<Carte> atouts = getAtout();
		for(Carte atout : atouts) {
			if(atout.isPoignee()) {
				listeAtoutPoignee.add(atout);
			}
		}
		return listeAtoutPoignee;
	}

	/**
	 * The risk adjustment applies only to IA players.
	 */
	public void aReussiContrat() {
		if(this.isIa())
			this.getIa().getComportement().augmenterPriseDeRisque();
	}

	public void aRateContrat() {
		if(this.isIa())
			this.getIa().getComportement().diminuerPriseDeRisque();
	}



	public int getIdPartie() {
		return idPartie;
	}

	public void setIdPartie(int idPartie) {
		this.idPartie = idPartie;
	}

	/**
	 * Rebuilds a player through the private Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Joueur createFromParcel(Parcel in) {
			return new Joueur(in);
		}

		@Override
		public Joueur[] newArray(int size) {
			return new Joueur[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write order must match readFromParcel exactly. The IA block is appended only when
		// isIa() is true.
		parcel.writeSerializable(typeJoueur);
		parcel.writeInt(idJoueur);
		parcel.writeTypedList(main);
		parcel.writeTypedList(listePli);
		parcel.writeInt(score);
		parcel.writeInt(scoreDernierePartie);
		parcel.writeTypedList(listeAnnonce);
		// preneur and equipePreneur are written as serializable Booleans. readFromParcel casts
		// them back to Boolean, so both sides must change together.
		parcel.writeSerializable(preneur);
		parcel.writeSerializable(equipePreneur);
		parcel.writeString(nomJoueur);
		if(isIa()) {
			parcel.writeSerializable(ia.getDifficulteIA());
			parcel.writeSerializable(ia.getCouleurLongue());
			parcel.writeSerializable(ia.getComportement());
			parcel.writeParcelable(ia.getStrategie(), flags);
		}
	}

	private void readFromParcel(Parcel in) {
		// We just need to read back each
		// field in the order that it was
		// written to the parcel
		this.typeJoueur = (EnumTypeJoueur) in.readSerializable();
		this.idJoueur = in.readInt();
		in.readTypedList(this.main, Carte.CREATOR);
		in.readTypedList(this.listePli, Pli.CREATOR);
		this.score = in.readInt();
		this.scoreDernierePartie = in.readInt();
		in.readTypedList(this.listeAnnonce, Annonce.CREATOR);
		this.preneur = (Boolean) in.readSerializable();
		this.equipePreneur = (Boolean) in.readSerializable();
		this.nomJoueur = in.readString();
		// The IA block is read in the order it was written: difficulty, long suit, behaviour, then
		// strategy.
		if(isIa()) {
			EnumDifficulteIA difficulteIA = (EnumDifficulteIA) in.readSerializable();
			EnumCouleur couleurLongue = (EnumCouleur) in.readSerializable();
			Comportement comportement = (Comportement) in.readSerializable();
			// The strategy comes back through this class's loader, and the IA is rebuilt around
			// this player rather than unparcelled.
			AbstractStrategie strategie = in.readParcelable(getClass().getClassLoader());
			if( difficulteIA == EnumDifficulteIA.FACILE ) {
				ia = new IAFacile(this, comportement);
			}
			else if( difficulteIA == EnumDifficulteIA.NORMALE ) {
				ia = new IANormale(this, comportement);
			}
			else if( difficulteIA == EnumDifficulteIA.DIFFICILE ) {
				ia = new IADifficile(this, comportement);
			}
			ia.setCouleurLongue(couleurLongue);
			ia.setStrategie(strategie);
		}
	}


}
