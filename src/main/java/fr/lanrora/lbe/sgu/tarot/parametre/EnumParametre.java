package fr.lanrora.lbe.sgu.tarot.parametre;

public enum EnumParametre {
	NOM_IA_1 (1, "parametre.nom.ia.1"),
	NOM_IA_2 (2, "parametre.nom.ia.2"),
	NOM_IA_3 (3, "parametre.nom.ia.3"),
	NOM_IA_4 (4, "parametre.nom.ia.4"),
	MISERE_ATOUT (5, "parametre.misere.atout"),
	MISERE_TETE (6, "parametre.misere.tete"),
	DESCENDANTE (7, "Activer la règle: descendante")
	;
	
	/**
	 * The id and name arguments are not stored, so two constants sharing an id or name cannot be
	 * told apart by them; only the constant itself identifies a parameter.
	 */
	private EnumParametre(int id, String nom) {
		//Intentionnellement vide
		//L'enumeration sert juste a differencier les differents parametres
		//Ce qu'il y a dans les parentheses ne sert quasiment pas / pas a grand chose !
	}
}
