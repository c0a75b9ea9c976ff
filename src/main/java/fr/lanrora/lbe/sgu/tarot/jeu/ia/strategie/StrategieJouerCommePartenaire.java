/*
 * Chooses a card in the last suit that StatistiquePartie records for the player's side, but only
 * once the teams are known. isStrategieApplicable both decides and stores the chosen card in
 * carteAJouer, and jouerCarte simply returns it, so the applicability call must come first. For
 * trumps it plays its highest trump only if that card is the top unplayed trump. For a plain suit
 * it plays a card without value when an opponent cuts that suit, and its highest card otherwise.
 * The choice is redone on every call, and carteAJouer is carried through the parcel.
 */
package fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie;

import android.os.Parcel;
import android.os.Parcelable;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;

import java.util.List;

/**
 * Strategie consistant a jouer la meme couleur que la derniere jouee par le partenaire. Strategie n'est applicable que si l'equipe est determinee
 */
public class StrategieJouerCommePartenaire extends AbstractStrategie {

	/** Carte à jouer */
	private Carte                 carteAJouer = null;

	/**
	 * Constructeur
	 */
	public StrategieJouerCommePartenaire() {
		super();
	}

	@Override
	public boolean isStrategieApplicable(final Joueur refJoueur,
											final int idJoueurInitiateur, final boolean possedePetit) {
		boolean ret = false;
		// Si les equipes sont determinees
		if (StatistiquePartie.getStatistiquePartie().isEquipeDeterminee()) {
			EnumCouleur derniereCouleurPartenaire = StatistiquePartie.getStatistiquePartie().getDernierCouleur(refJoueur.isEquipePreneur());
			if (derniereCouleurPartenaire != null) {
				List<Carte> carteCouleurJoueeParPartenaire = MainUtils.recupererCarteCouleur(refJoueur
						.getMain(), derniereCouleurPartenaire);
				if (carteCouleurJoueeParPartenaire.size() > 0) {
					// L'idée est de jouer une carte correspondant a
					// la meme couleur jouee par le partenaire
					if (EnumCouleur.ATOUT.equals(derniereCouleurPartenaire)) {
						Carte plusGrandeCarteJoueur = MainUtils.trouverPlusGrandeCarte(carteCouleurJoueeParPartenaire);
						// For example, a highest held trump of 18 while 21 is still out leaves the
						// strategy not applicable.
						if (plusGrandeCarteJoueur.getValeur() == StatistiquePartie
								.getStatistiquePartie().getValeurMaxCarteNonJouee(EnumCouleur.ATOUT)) {
							carteAJouer = plusGrandeCarteJoueur;
							ret = true;
						}
					} else {
						// When an opponent cuts this suit, the player gives up a card without
						// value; if it holds none, the strategy is not applicable.
						if (StatistiquePartie.getStatistiquePartie().isAdversaireCoupe(derniereCouleurPartenaire, refJoueur)) {
							Carte petiteCarte = MainUtils.trouverCarteSansValeur(carteCouleurJoueeParPartenaire);
							if (petiteCarte != null) {
								carteAJouer = petiteCarte;
								ret = true;
							}
						} else {
							// With no opponent cutting, the player leads its strongest card in the
							// suit to try to win the trick.
							carteAJouer = MainUtils.trouverPlusGrandeCarte(carteCouleurJoueeParPartenaire);
							ret = true;
						}
					}
				}
			}
		}
		return ret;
	}

	@Override
	protected Carte jouerCarte(final Joueur refJoueur, final List<Carte> cartesJouables) {
		// Returns the card cached by isStrategieApplicable; cartesJouables is not consulted.
		return carteAJouer;
	}

	@Override
	protected boolean isStrategieAReevaluer(final Joueur refJoueur, final List<Carte> cartesJouables) {
		// Toujours reevaluer la strategie
		return true;
	}

	/* -- Sérialisation -- */
	/** Le créateur */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
																public StrategieJouerCommePartenaire createFromParcel(Parcel in) {
																	return new StrategieJouerCommePartenaire(in);
																}

																public StrategieJouerCommePartenaire[] newArray(int size) {
																	return new StrategieJouerCommePartenaire[size];
																}
															};

	/**
	 * Constructeur de sérialisation
	 * 
	 * @param in
	 *            parcel
	 */
	private StrategieJouerCommePartenaire(final Parcel in) {
		super();
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags) {
		// The card is written as a Parcelable; readFromParcel reads it back using this class's
		// class loader, in the same order.
		parcel.writeParcelable(this.carteAJouer, flags);
	}

	private void readFromParcel(final Parcel in) {
		this.carteAJouer = in.readParcelable(getClass().getClassLoader());
	}
}
