package fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement;

import java.io.Serializable;

public class Comportement implements Serializable {

	private int priseDeRisque;

	public Comportement() {
		new Comportement(EnumComportement.NORMAL);
	}

	public Comportement(EnumComportement comportement) {
		priseDeRisque = comportement.getPriseDeRisque();
	}

	public void augmenterPriseDeRisque() {
		augmenterPriseDeRisque(1);
	}

	/**
	 * Augmente le comportement du joueur du score passé en paramètre.
	 * 
	 * @param valeur
	 *            le score à ajouter au comportement du joueur.
	 */
	private void augmenterPriseDeRisque(int valeur) {
		// Clamps at MAXIMUM: with a risk of 7 and a value of 5, the sum 12 becomes 10.
		if (priseDeRisque + valeur > EnumComportement.MAXIMUM
				.getPriseDeRisque()) {
			priseDeRisque = EnumComportement.MAXIMUM.getPriseDeRisque();
		} else {
			priseDeRisque += valeur;
		}
	}

	public void diminuerPriseDeRisque() {
		diminuerPriseDeRisque(1);
	}

	/**
	 * Diminue le comportement du joueur du score passé en paramètre.
	 * 
	 * @param valeur
	 *            le score à soustraire au comportement du joueur.
	 */
	private void diminuerPriseDeRisque(int valeur) {

		// Clamps at MINIMUM: with a risk of -6 and a value of 5, the difference -11 becomes -8.
		if (priseDeRisque - valeur < EnumComportement.MINIMUM
				.getPriseDeRisque()) {
			priseDeRisque = EnumComportement.MINIMUM.getPriseDeRisque();
		} else {
			priseDeRisque -= valeur;
		}
	}

	/**
	 * Retourne la prise de risque de l'IA.
	 * 
	 * @return la prise de risque de l'IA.
	 */
	public int getPriseDeRisque() {
		return priseDeRisque;
	}

	/**
	 * Modifie la prise de risque du joueur.
	 * 
	 * @param priseDeRisque
	 *            la prise de risque du joueur.
	 */
	public void setPriseDeRisque(int priseDeRisque) {
		this.priseDeRisque = priseDeRisque;
	}

}
