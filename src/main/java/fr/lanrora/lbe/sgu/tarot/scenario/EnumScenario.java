/*
 * Lists the built-in scenarios, each with a display name, description, player count and asset file
 * name; fromNomFichier matches the file name exactly and case-sensitively, and returns null when
 * none matches.
 */
package fr.lanrora.lbe.sgu.tarot.scenario;

public enum EnumScenario {
	IA_SERVIE ("Ia 4 rois et 3 Atouts", "1 IA a à la fois les 4 rois et 3 atouts", 5, "IA0_3bouts_4Rois.txt"),
;

	
private String nom;
private String description;
private int nbJoueurs;
private String nomFichier;

private EnumScenario(String nom, String description, int nbJoueurs, String nomFichier) {
	this.nom = nom;
	this.description = description;
	this.nbJoueurs = nbJoueurs;
	this.nomFichier = nomFichier;
}

public String getNomFichier() {
		return nomFichier;
}

public String getNom() {
		return nom;
}

public String getDescription() {
		return description;
}

public int getNbJoueurs() {
		return nbJoueurs;
}

/**
 * A null argument also yields null, since equals on a stored name never matches null.
 */
public static EnumScenario fromNomFichier(String nomFichierRecherche) {
		for (EnumScenario t : values()) {
				if (t.getNomFichier().equals(nomFichierRecherche)) {
						return t;
				}
		}
		return null;
}
}
