package fr.lanrora.lbe.sgu.tarot.carte;

import fr.lanrora.lbe.sgu.tarot.R;

import java.io.Serializable;

/**
 * Toutes les couleurs du tarot.
 */
public enum EnumCouleur implements Serializable{

	/**
	 * Declaration order is used by Carte.compareTo; moving ATOUT would change how atouts compare
	 * with the other colours.
	 */
	CARREAU("couleur.carreau","Ca","carreau",R.drawable.carreau), 
	COEUR("couleur.coeur","Co","coeur",R.drawable.coeur), 
	PIQUE("couleur.pique","Pi","pique",R.drawable.pique),
	TREFLE("couleur.trefle","Tr","trefle",R.drawable.trefle), 
	/**
	 * ATOUT has no drawable, so its image id is 0.
	 */
	ATOUT("couleur.atout","At","atout",0);
	
	private final String couleur;
	private final String codeServeur;
	private final String couleurImage;
	private final int idImage; 

	EnumCouleur(String couleur,String codeServeur,String couleurImage,int image) {
		this.couleur = couleur;
		this.codeServeur=codeServeur;
		this.couleurImage=couleurImage;
		this.idImage=image;
	}
	
	/**
	 * Renvoi la couleur de la carte, pour le catalogue d'image
	 * @return
	 */
	public String getCouleurImage()
	{
		return couleurImage;
	}
	
	/**
	 * Getter sur {@link #couleur}.
	 * 
	 * @return
	 */
	public String getCouleur() {
		return this.couleur;
	}
	
	/**
	 * Renvoi l'id de l'image de la couleur
	 * @return int
	 */
	public int getIdImg()
	{
		return idImage;
	}
	
	/**
	 * Getter sur {@link #codeServeur}.
	 * 
	 * @return code Retourne le code d'identification chez le serveur.
	 */
	public String getCodeServeur()
	{
		return codeServeur;
	}


	/**
	 * Returns null when no key matches, and also for a null argument.
	 */
	public static EnumCouleur fromCouleur(String couleur) {
		for (EnumCouleur courante : EnumCouleur.values()) {
			if (courante.getCouleur().equals(couleur)) {
				return courante;
			}
		}
		return null;
	}
	
	/**
	 * Récupère une couleur par son identifiant
	 * @param code
	 * @return
	 */
	public static EnumCouleur fromCodeServeur(String code)
	{
		for (EnumCouleur c : EnumCouleur.values())
		{
			// Matches the short server code, such as "Ca" or "At". Returns null when nothing
			// matches.
			if (c.getCodeServeur().equals(code))
			{
				return c;
			}
		}
		return null;
	}
	
	public static EnumCouleur fromIntCouleur(Integer idImgSelect) {
		for (EnumCouleur c : EnumCouleur.values()) {
			// The Integer is unboxed, so a null argument throws. An argument of 0 returns ATOUT.
			if (c.getIdImg()==idImgSelect) {
				return c;
			}
		}
		return null;
	}
}
