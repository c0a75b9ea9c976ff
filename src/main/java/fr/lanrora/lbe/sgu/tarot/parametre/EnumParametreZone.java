/*
 * Groups settings into player, AI and game zones, each with a numeric id and a name key; fromId
 * returns null for unknown ids.
 */
package fr.lanrora.lbe.sgu.tarot.parametre;

public enum EnumParametreZone {
	JOUEUR (1, "parametre.zone.joueur"),
	IA (2, "parametre.zone.ia"),
	JEU (3, "parametre.zone.jeu")
	;
	
	public int id;
	public String nom;
	
	private EnumParametreZone(int id, String nom) {
		this.id = id;
		this.nom = nom;
	}
	
	public static EnumParametreZone fromId(int id) {
		for (EnumParametreZone z : values()) {
			if (id == z.id) {
				return z;
			}
		}
		return null;
	}
}
