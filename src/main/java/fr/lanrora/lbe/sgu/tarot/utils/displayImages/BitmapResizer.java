package fr.lanrora.lbe.sgu.tarot.utils.displayImages;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.lanrora.lbe.sgu.tarot.activity.AbstractTableJeuActivity;

/**
 * Redimensionne les images des cartes à la taille des cartes de la table.
 */
public final class BitmapResizer {

	/**
	 * Constructeur privé de la classe
	 */
	private BitmapResizer() {

	}

	/**
	 * @param ctx la table de jeu, qui donne la taille des cartes
	 * @param idImage l'id du drawable de la carte
	 * @return l'image à la taille d'une carte, null si le drawable n'existe pas (id 0 ou -1)
	 */
	public static Bitmap resize(AbstractTableJeuActivity ctx, int idImage) {
		Bitmap image = BitmapFactory.decodeResource(ctx.getResources(), idImage);
		// decodeResource gives null when the id names no decodable drawable, so callers get null
		// instead of a scaling failure.
		if (image == null) {
			return null;
		}
		// Scaled to the table's card width and height, with filtering on.
		return Bitmap.createScaledBitmap(image, ctx.getLongueurCarte(), ctx.getHauteurCarte(), true);
	}
}
