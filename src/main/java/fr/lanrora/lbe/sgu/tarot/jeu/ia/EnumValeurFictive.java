/*
 * Defines the fixed weights ("fictive points") that each hand feature adds to the AI's hand
 * evaluation, each constant pairing a readable description with an integer weight. The four-player
 * scoring in AnalyseInitialeJeu reads these weights through getPointsFictifsApportes and
 * multiplies them by how many times each feature occurs.
 */
package fr.lanrora.lbe.sgu.tarot.jeu.ia;

public enum EnumValeurFictive {

	MARIAGE("roi et dame", 1),
	
	ROI("roi seul", 6),
	DAME("dame seule", 3),
	CAVALIER("cavalier seul", 2),
	VALET("valet seul", 1),

	LONGE_DE_5("5 cartes de la meme couleur", 5),
	LONGE_DE_6("6 cartes de la meme couleur", 7),
	LONGE_DE_7("7 cartes de la meme couleur", 9),

	LE_21("21", 10),
	EXCUSE("excuse", 8),
	PETIT_5_ATOUTS("petit en 5eme atout", 5),
	PETIT_6_ATOUTS("petit en 6eme atout", 7),
	PETIT_7_ATOUTS("petit en 7eme atout", 9),
	
	ATOUT("valeur de base de tout atout, à condition d'en avoir NB_MIN_ATOUTS_ENCHERE", 2),
	ATOUT_MAJEUR("point supplémentaire pour chaque atout > VALEUR_MIN_ATOUT_MAJEUR", 2),
	ATOUT_MAJEUR_SUITE("pour chaque atout majeur faisant partie d'une suite;ex: 21,20 = 2 points ou 20,19,18 = 3 points", 1),
	
	COUPE("coupe", 6),
	SINGLETON("singleton", 3),
	
	/**
	 * AnalyseInitialeJeu multiplies this weight by (4 - number of players), so it adds 15 at 3
	 * players, 0 at 4 and -15 at 5.
	 */
	PARTENAIRE("point apporte par un partenaire", 15);

	private final String description;
	
	private final int pointsFictifsApportes;

	EnumValeurFictive(String description, int pointsApportes){
		this.description = description;
		this.pointsFictifsApportes = pointsApportes;
	}
	
	public String getDescription(){
		return description;
	}
	
	public int getPointsFictifsApportes(){
		return pointsFictifsApportes;
	}

}
