/*
 * Holds one statistic as its enum kind plus a mutable integer counter, changed by increment,
 * decrement, reset to zero or direct set.
 */
package fr.lanrora.lbe.sgu.tarot.statistiquesJeu;

public class StatistiquesJeu {
	private EnumStatistiquesJeu stat;
	private int valeur;

	public StatistiquesJeu(EnumStatistiquesJeu stat, int valeur) {
		this.stat = stat;
		this.valeur = valeur;
	}

	/**
	 * Incremente la valeur de la statistique
	 */
	public void incrementerStat() {
		this.valeur++;
	}

	/**
	 * Decremente la statistique
	 */
	public void decrementerStat() {
		// There is no lower bound, so decrementing 0 gives −1.
		this.valeur--;
	}

	/**
	 * Remets a zero la statistique
	 */
	public void reinitStat() {
		this.valeur = 0;
	}

	public EnumStatistiquesJeu getEnumStat() {
		return stat;
	}

	public void setEnumStat(EnumStatistiquesJeu stat) {
		this.stat = stat;
	}

	public int getValeur() {
		return valeur;
	}

	public void setValeur(int valeur) {
		this.valeur = valeur;
	}
}
