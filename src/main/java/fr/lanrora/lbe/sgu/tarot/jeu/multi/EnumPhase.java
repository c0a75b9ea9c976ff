/*
 * Lists the game phases with numeric ids 0–5, 10 and 11; fromId scans them and returns null for
 * any other id, such as 6.
 */
package fr.lanrora.lbe.sgu.tarot.jeu.multi;

/**
 * @brief Decrit les differentes phase de jeu
 */
public enum EnumPhase {
	ATTENTE_JOUEUR (0, "En attente de joueur"),
	RECEVOIR_CARTE (1, ""),
	CHOIX_ENCHERE (2, ""),
	CHOIX_ROI (3, ""),
	CHOIX_CHIEN (4, ""),
	JOUER_CARTE (5, ""),
	RECEVOIR_ENCHERE (10, ""),
	RECEVOIR_CARTE_JOUEE (11, ""),
	;
	
	private int id;
	private String message;
	
	private EnumPhase(int id, String message) {
		this.id = id;
		this.message = message;
	}
	
	public static EnumPhase fromId(int id) {
		for (EnumPhase t : values()) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}
}
