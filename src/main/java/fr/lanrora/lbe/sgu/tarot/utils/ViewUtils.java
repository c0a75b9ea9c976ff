/*
 * Maps called-card figures and suits to drawable resource ids and back, and sorts a hand of card
 * views for display. Icon names are built as "icone" plus the figure word plus the suit's image
 * suffix, then resolved through Resources.getIdentifier in the app package. trierMain puts each
 * view in a bucket by suit, sorts each bucket by value, then joins the buckets in a fixed suit
 * order.
 */
package fr.lanrora.lbe.sgu.tarot.utils;

import android.content.Context;

import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.view.CustomImageView;

import java.util.ArrayList;
import java.util.List;

public final class ViewUtils {

	/**
	 * trier la main par couleur puis par valeur
	 * 
	 * @param listViewNonTrie
	 * @return
	 */
	public static List<CustomImageView> trierMain(
			List<CustomImageView> listViewNonTrie) {
		List<CustomImageView> listViewTrie = new ArrayList<CustomImageView>();

		List<CustomImageView> cartePique = new ArrayList<CustomImageView>();
		List<CustomImageView> carteCoeur = new ArrayList<CustomImageView>();
		List<CustomImageView> carteCarreau = new ArrayList<CustomImageView>();
		List<CustomImageView> carteTrefle = new ArrayList<CustomImageView>();
		List<CustomImageView> carteAtout = new ArrayList<CustomImageView>();

		// Each view goes into the bucket matching its suit; these buckets decide the grouping of
		// the returned list.
		for (CustomImageView carte : listViewNonTrie) {
			if (carte.getCarte().getCouleur() == EnumCouleur.ATOUT) {
				carteAtout.add(carte);
			} else if (carte.getCarte().getCouleur() == EnumCouleur.PIQUE) {
				cartePique.add(carte);
			} else if (carte.getCarte().getCouleur() == EnumCouleur.COEUR) {
				carteCoeur.add(carte);
			} else if (carte.getCarte().getCouleur() == EnumCouleur.CARREAU) {
				carteCarreau.add(carte);
			} else if (carte.getCarte().getCouleur() == EnumCouleur.TREFLE) {
				carteTrefle.add(carte);
			}
		}

		trieValeur(carteAtout);
		trieValeur(carteCarreau);
		trieValeur(carteCoeur);
		trieValeur(cartePique);
		trieValeur(carteTrefle);
		
		// The order of these calls sets the display order: trumps first, then carreau, pique,
		// coeur, trefle, which differs from the order the buckets were declared in.
		listViewTrie.addAll(carteAtout);
		listViewTrie.addAll(carteCarreau);
		listViewTrie.addAll(cartePique);
		listViewTrie.addAll(carteCoeur);
		listViewTrie.addAll(carteTrefle);
		
		return listViewTrie;
	}

	/**
	 * Bubble sort in place, ascending by value: n-1 passes over adjacent pairs, so [3,1,2] becomes
	 * [1,3,2], then [1,2,3]; the strict > keeps equal values in their original order.
	 */
	private static void trieValeur(List<CustomImageView> cartes) {
		for (int i = 0; i < cartes.size() - 1; i++) {
			for (int j = 0; j < cartes.size() - 1; j++) {
				if (cartes.get(j).getCarte().getValeur() > cartes.get(j + 1)
						.getCarte().getValeur()) {
					CustomImageView carte = cartes.get(j);
					cartes.set(j, cartes.get(j + 1));
					cartes.set(j + 1, carte);
				}
			}
		}
	}
	
	/**
	 * Rebuilds the icon name for each suit and returns the suit whose resource id equals the
	 * selected image id, or null when none matches; a value outside the four figures leaves the
	 * prefix as just "icone".
	 */
	public static EnumCouleur getCouleurFromImageSelectionne(int idImgSelectionne , int valeurAppele, Context ctx){
		String nomImage = "icone";
		switch (valeurAppele) {
		case ConstantesJeu.VALEUR_VALET:
			nomImage += "valet";
			break;
		case ConstantesJeu.VALEUR_CAVALIER:
			nomImage += "cavalier";
			break;
		case ConstantesJeu.VALEUR_DAME:
			nomImage += "dame";
			break;
		case ConstantesJeu.VALEUR_ROI:
			nomImage += "roi";
			break;
		default:
			break;
		}
		
		EnumCouleur ret = null;
		for (EnumCouleur couleur : EnumCouleur.values()) {
			
			// Trumps have no figure icon, so only the four colour suits are tried.
			if (EnumCouleur.ATOUT != couleur){
				int imageCarteCouleur =  ctx.getResources().getIdentifier(nomImage + couleur.getCouleurImage(), "drawable", ctx.getPackageName());
				
				if (imageCarteCouleur == idImgSelectionne){
					ret = couleur;
				}
			}
			
		}
		return ret;
	}
	
	public static int getImageCarteAppele(EnumCouleur couleurAppele, int valeurAppele,Context ctx){
		String nomImage = "icone";
		switch (valeurAppele) {
		case ConstantesJeu.VALEUR_VALET:
			nomImage += "valet";
			break;
		case ConstantesJeu.VALEUR_CAVALIER:
			nomImage += "cavalier";
			break;
		case ConstantesJeu.VALEUR_DAME:
			nomImage += "dame";
			break;
		case ConstantesJeu.VALEUR_ROI:
			nomImage += "roi";
			break;
		default:
			break;
		}
		nomImage += couleurAppele.getCouleurImage();
		return ctx.getResources().getIdentifier(nomImage, "drawable", ctx.getPackageName());
	}
	
	public static Integer[] getAllImageCouleur(){
		// ATOUT is skipped, so the array holds one fewer slot than there are suits; i advances
		// only on stored entries, keeping them contiguous in enum order.
		Integer[] ret = new Integer[EnumCouleur.values().length - 1];
		int i = 0;
		for (EnumCouleur couleur : EnumCouleur.values()) {
			if (EnumCouleur.ATOUT != couleur){
				ret[i] = couleur.getIdImg();
				i++;
			}
		}
		return ret;
	}
}
