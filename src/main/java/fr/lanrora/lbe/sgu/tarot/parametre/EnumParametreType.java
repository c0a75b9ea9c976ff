/*
 * Lists the value kinds a setting can hold, each with a numeric id that fromId maps back,
 * returning null for ids outside 1–6.
 */
package fr.lanrora.lbe.sgu.tarot.parametre;

/**
 *
 * @brief Classe representant le type d'élément d'un parametre
 */
public enum EnumParametreType {
	BOOLEAN (1),
	STRING (2),
	INT (3),
	DIFFICULTE_IA (4),
	RISQUE_IA (5),
	INTERNE(6),
	;

	public int id;

	private EnumParametreType(int id) {
		this.id = id;
	}

	public static EnumParametreType fromId(int id) {
		for (EnumParametreType t : values()) {
			if (id == t.id) {
				return t;
			}
		}
		return null;
	}
}
