package fr.lanrora.lbe.sgu.tarot.utils;

import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie.EnumStrategie;

import java.util.List;

/**
 * The Class StrategieUtils.
 */
public final class StrategieUtils {

	private StrategieUtils() {
		// NOOP
	}

	/**
	 * Definir strategie a appliquer.
	 *
	 * @param refJoueur the ref joueur
	 * @param idJoueurInitiateur the id joueur initiateur
	 * @param possedePetit si le joueur possede le petit
	 */
	public static void definirStrategieAAppliquer(Joueur refJoueur, int idJoueurInitiateur, boolean possedePetit) {
		// The first strategy in priority order that applies is chosen. If none applies, the
		// current strategy is left unchanged.
		List<EnumStrategie> strategiePossibleParPriorite = IAUtils
				.getStrategieApplicablesParPriorite(refJoueur.getIa().getDifficulteIA());
		// on parcourt les strategie dans l'ordre de priorite jusqu'a celle applicable
		for (EnumStrategie strategiePossible : strategiePossibleParPriorite) {
			boolean stratApplicable = strategiePossible.getStrategie().isStrategieApplicable(refJoueur,
					idJoueurInitiateur, possedePetit);
			if (stratApplicable) {
				refJoueur.getIa().definirStrategie(strategiePossible);
				break;
			}
		}
	}
}
