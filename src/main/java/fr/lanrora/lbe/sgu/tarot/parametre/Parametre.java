package fr.lanrora.lbe.sgu.tarot.parametre;

/**
 *
 * @brief Classe representant un parametre de l'application, stocké dans la table PARAMETRE
 */
public class Parametre {

	/** Id en base, attribué par AUTOINCREMENT à l'insertion. */
	private int id;
	private EnumParametreZone zone;
	/** Clé du parametre, aussi nom de la chaine affichée (ex : parametre.joueur.nom). */
	private String nom;
	private EnumParametreType type;
	/** Valeur stockée sous forme de texte, quel que soit le type. */
	private String value;

	/**
	 * The id stays 0 until setId is called after the row is inserted and gets its key.
	 */
	public Parametre(EnumParametreZone zone, String nom, EnumParametreType type, String value) {
		this.zone = zone;
		this.nom = nom;
		this.type = type;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public EnumParametreZone getZone() {
		return zone;
	}

	public String getNom() {
		return nom;
	}

	public EnumParametreType getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Nothing checks the text against the type; the caller must format it to match.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
