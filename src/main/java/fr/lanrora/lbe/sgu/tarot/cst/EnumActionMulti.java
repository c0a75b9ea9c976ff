package fr.lanrora.lbe.sgu.tarot.cst;

public enum EnumActionMulti {
	RECEVOIR_CARTE(0), ENCHERIR(1);

	private int value;

	private EnumActionMulti(int valeur) {
		value = valeur;
	}

	/**
	 * Fournit une énumération à partir de sa valeur entière.
	 * 
	 * @param valeur valeur entière associée à une énumération.
	 * @return énumération.
	 */
	public static EnumActionMulti fromValue(int valeur) {
		// Linear scan over values(). An unmatched integer such as 2 returns null, so callers must
		// check.
		for (EnumActionMulti enumAction : values()) {
			if (enumAction.value == valeur) {
				return enumAction;
			}
		}
		return null;
	}
}
