/*
 * Declares scoring weights for a difficult-level initial hand analysis, with one set each for
 * three-, four- and five-player tables. The three point evaluations are passed unchanged to the
 * parent analysis.
 */
package fr.lanrora.lbe.sgu.tarot.jeu.ia.analyse;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;

import java.util.List;

public class AnalyseInitialeJeuDifficile extends AnalyseInitialeJeu {

	/**
	 * Three-player weights: king 7, queen 6, knight 5 and jack 0. Trump thresholds are 15 and 10,
	 * with weights 3 and 2. The 21 and the Petit are worth 6 each and the Excuse 4.
	 */
	protected int valeurRoiA3 = 7;
	protected int valeurDameA3 = 6;
	protected int valeurCavalierA3 = 5;
	protected int valeurValetA3 = 0;
	protected int limiteAtoutHautA3 = 15;
	protected int limiteAtoutBasA3 = 10;
	protected int valeurAtoutHautA3 = 3;
	protected int valeurAtoutBasA3 = 2;
	protected int valeur21A3 = 6;
	protected int valeurPetitA3 = 6;
	protected int valeurExcuseA3 = 4;

	/**
	 * The four-player set keeps the same trump thresholds of 15 and 10 but gives every card kind a
	 * weight of zero.
	 */
	protected int valeurRoiA4 = 0;
	protected int valeurDameA4 = 0;
	protected int valeurCavalierA4 = 0;
	protected int valeurValetA4 = 0;
	protected int limiteAtoutHautA4 = 15;
	protected int limiteAtoutBasA4 = 10;
	protected int valeurAtoutHautA4 = 0;
	protected int valeurAtoutBasA4 = 0;
	protected int valeur21A4 = 0;
	protected int valeurPetitA4 = 0;
	protected int valeurExcuseA4 = 0;

	/**
	 * The five-player set raises the king to 9, the queen to 7 and high trumps to 6, and gives
	 * knights and jacks nothing.
	 */
	protected int valeurRoiA5 = 9;
	protected int valeurDameA5 = 7;
	protected int valeurCavalierA5 = 0;
	protected int valeurValetA5 = 0;
	protected int limiteAtoutHautA5 = 15;
	protected int limiteAtoutBasA5 = 10;
	protected int valeurAtoutHautA5 = 6;
	protected int valeurAtoutBasA5 = 3;
	protected int valeur21A5 = 8;
	protected int valeurPetitA5 = 7;
	protected int valeurExcuseA5 = 4;

	@Override
	public void evaluerNombrePointsPossibleA3j(List<Carte> listCarte) {
		super.evaluerNombrePointsPossibleA3j(listCarte);
	}

	@Override
	public void evaluerNombrePointsPossibleA4j(List<Carte> listCarte) {
		super.evaluerNombrePointsPossibleA4j(listCarte);
	}

	@Override
	public void evaluerNombrePointsPossibleA5j(List<Carte> listCarte) {
		super.evaluerNombrePointsPossibleA5j(listCarte);
	}

}
