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
 * Strategie consistant à garder la main quand les adversaires n'ont plus d'atout
 */
public class StrategieGarderMain extends AbstractStrategie {

	/** Mémorisation locale de la couleur à jouer */
	private EnumCouleur           couleurAJouer = null;

	/**
	 * Constructeur
	 */
	public StrategieGarderMain() {
		super();
	}

	@Override
	public boolean isStrategieApplicable(final Joueur refJoueur, final int idJoueurInitiateur, final boolean possedePetit) {
		StatistiquePartie statP = StatistiquePartie.getStatistiquePartie();
		// Controle #1: Les adversaires n'ont plus d'atout
		if (Boolean.TRUE.equals(statP.isAdversaireSansAtout(refJoueur.isEquipePreneur()))) {
			for (EnumCouleur couleur : EnumCouleur.values()) {
				if (!couleur.equals(EnumCouleur.ATOUT)) {
					// Controle #2: Rechercher une couleur qu'aucun adversaire n'a épuisée, et que
					// le joueur a en main pour la jouer
					if (statP.getNombreJoueurSansCouleur(couleur, !refJoueur.isEquipePreneur(), false) == 0
							&& MainUtils.recupererCarteCouleur(refJoueur.getMain(), couleur).size() > 0) {
						couleurAJouer = couleur;
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected Carte jouerCarte(final Joueur refJoueur, final List<Carte> cartesJouables) {
		// Jouer la plus grande carte dans la couleur
		List<Carte> carteNonCoupee = MainUtils.recupererCarteCouleur(cartesJouables, couleurAJouer);
		// Plays the highest card of the chosen suit among the playable cards.
		return MainUtils.trouverPlusGrandeCarte(carteNonCoupee);
	}

	@Override
	protected boolean isStrategieAReevaluer(final Joueur refJoueur, final List<Carte> cartesJouables) {
		// si la couleur à jouer ne figure plus dans la liste des cartes jouables
		// alors il est necessaire de définir une nouvelle couleur à jouer.
		return MainUtils.recupererCarteCouleur(cartesJouables, couleurAJouer).size() == 0;
	}

	/* -- Sérialisation -- */
	/** Le créateur */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
																public StrategieGarderMain createFromParcel(Parcel in) {
																	return new StrategieGarderMain(in);
																}

																public StrategieGarderMain[] newArray(int size) {
																	return new StrategieGarderMain[size];
																}
															};

	/**
	 * Constructeur de sérialisation
	 * 
	 * @param in
	 *            parcel
	 */
	private StrategieGarderMain(final Parcel in) {
		super();
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags) {
		parcel.writeSerializable(this.couleurAJouer);
	}

	private void readFromParcel(final Parcel in) {
		this.couleurAJouer = (EnumCouleur) in.readSerializable();

	}
}
