/*
 * Holds a game id and a card list stored as a single string, as a plain bean with an empty
 * constructor and accessors.
 */
package fr.lanrora.lbe.sgu.tarot.jeu;

public class MultiJoueurPartie {
	
	private int idPartie;
	
	private String listeCarte;
	
	public MultiJoueurPartie() {
	}
	
	public int getIdPartie() {
		return idPartie;
	}
	public void setIdPartie(int idPartie) {
		this.idPartie = idPartie;
	}

	public String getListeCarte() {
		return listeCarte;
	}

	public void setListeCarte(String listeCarte) {
		this.listeCarte = listeCarte;
	}

	
	


}
