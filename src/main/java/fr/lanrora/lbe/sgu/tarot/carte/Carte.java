package fr.lanrora.lbe.sgu.tarot.carte;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Une carte de tarot.
 */
public class Carte implements Parcelable, Comparable<Carte>, Serializable{

    /**
     * Log tag built from the simple class name, giving "tarot-Carte".
     */
    private static final String TAG = "tarot-" + Carte.class.getSimpleName();

    /**
     * La valeur de la carte.
     */
    @Expose
    private int valeur;
    /**
     * Une des 5 couleurs autorisees.
     */
    @Expose
    private EnumCouleur couleur;
    
    /**
     * Permet de vérifier si une carte est jouable ou non.
     */
    private boolean isJouable;

    /**
     * Référence au joueur propriétaire de la carte.
     */
    private Joueur joueur;
    /**
     * Only valeur, couleur and idJoueur are marked for Gson; the Joueur reference itself is kept
     * out of the JSON.
     */
    @Expose
    private Integer idJoueur;
    
    /**
     * l'id de l'image
     */
    private int image;
    
    /**
     * Indique si la carte fait partie d'une poignée
     */
    private boolean isPoignee;
    
    /**
     * Le créateur de la carte (qui est passable en extras avec Intent dans les activity)
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
		public Carte createFromParcel(Parcel in) {
            return new Carte(in);
        }

        @Override
		public Carte[] newArray(int size) {
            return new Carte[size];
        }
    };
    
    /**
     * Definit l'id de l'image de la carte
     * @param image
     * @deprecated
     */
    @Deprecated
    public void setImage (int image)
    {
    	this.image=image;
    }
    
    /**
     * Constructeur de carte par parcelle.
     * 
     * @param in
     */
    private Carte(Parcel in) {
        // Fields are restored in the exact order writeToParcel writes them.
        readFromParcel(in);
    }

    /**
     * Constructeur de la Carte.
     * 
     * @param couleur
     *            La couleur de la carte.
     * @param valeur
     *            La valeur de la carte.
     * @param image
     * 			  l'id de l'image
     */
    public Carte(EnumCouleur couleur, int valeur,int image) {
        // The card starts not playable and not part of a poignée, with no owner, until the setters
        // are called.
        this.valeur = valeur;
        this.couleur = couleur;
        this.image=image;
    }
    
    /**
     * Classe un tableau de carte par couleur, puis par valeur
     * @param cartes
     */
    public static void trier(List<Carte> cartes)
    {    	
		//on sépare les cartes de même couleur dans différents sous-tableaux
    	List<Carte> cartePique = new ArrayList<Carte>();
     	List<Carte> carteCoeur = new ArrayList<Carte>();
     	List<Carte> carteCarreau = new ArrayList<Carte>();
     	List<Carte> carteTrefle = new ArrayList<Carte>();
     	List<Carte> carteAtout= new ArrayList<Carte>();
     	
     	// A card whose colour matches none of the five values is in no sub-list, so it is left out
     	// of the rebuilt list.
     	for (Carte c : cartes)
     	{
			if (c.getCouleur() == EnumCouleur.ATOUT)
			{
				carteAtout.add(c);
			}
			else if (c.getCouleur() == EnumCouleur.PIQUE)
			{
				cartePique.add(c);
			}
			else if (c.getCouleur() == EnumCouleur.COEUR)
			{
				carteCoeur.add(c);
			}
			else if (c.getCouleur() == EnumCouleur.CARREAU)
			{
				carteCarreau.add(c);
			}
			else if (c.getCouleur() == EnumCouleur.TREFLE)
			{
				carteTrefle.add(c);
			}
     	}
     	
     	//on efface toutes les cartes
     	cartes.removeAll(cartes);
     	
     	//on trie les sous tableaux par valeur
     	trieValeur(carteAtout);
     	// The output order is atout, carreau, coeur, pique, trefle, whatever the order of the
     	// enum.
     	trieValeur(carteCarreau);
     	trieValeur(carteCoeur);
     	trieValeur(cartePique);
     	trieValeur(carteTrefle);
     	
     	//on les rajoute dans le jeu
     	cartes.addAll(carteAtout);
     	cartes.addAll(carteCarreau);
     	cartes.addAll(carteCoeur);
     	cartes.addAll(cartePique);
     	cartes.addAll(carteTrefle);
    }
    
    /**
     * Trie par valeur les cartes d'un tableau
     * @param cartes
     */
    private static void trieValeur(List<Carte> cartes)
    {
       	// Bubble sort on valeur that swaps only on a strict greater-than, so cards with equal
       	// values keep their order. It takes (n-1)² comparisons, which is fine for a hand.
       	for (int i = 0; i < cartes.size()-1; i++)
    	{
    		for (int j=0; j < cartes.size()-1; j++)
    		{
    			if (cartes.get(j).valeur > cartes.get(j+1).valeur)
    			{
    				Carte temp = cartes.get(j);
    				cartes.set(j, cartes.get(j+1));
    				cartes.set(j+1, temp);
    			}
    		}
    	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Convertit un objet {@link Carte} en Parcelle.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must stay the same as readFromParcel. Neither joueur nor idJoueur is
        // written, so a card read back from a Parcel has no owner.
        parcel.writeSerializable(couleur);
        parcel.writeInt(valeur);
        parcel.writeInt(image);
        parcel.writeInt(isJouable?1:0);
        parcel.writeInt(isPoignee?1:0);
    }

    /**
     * Permet de lire les attributs de {@link android.os.Parcel parcel} et de les assigner.
     * 
     * @param in
     */
    private void readFromParcel(Parcel in) {
        this.couleur = (EnumCouleur) in.readSerializable();
        this.valeur = in.readInt();
        this.image=in.readInt();
        // Booleans are sent as 1 or 0; any value other than 1 reads back as false.
        this.isJouable= (in.readInt()==1);
        this.isPoignee= (in.readInt()==1);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return this.couleur + "|" + this.valeur;
    }

    /**
     * Getter sur {@code valeur}.
     * 
     * @return La valeur de la carte.
     */
    public int getValeur() {
        return this.valeur;
    }

    /**
     * Getter sur la {@code couleur}.
     * 
     * @return la couleur de la carte.
     */
    public EnumCouleur getCouleur() {
        return this.couleur;
    }

    /**
     * Indique si la carte peut être posé ou non.
     * 
     * @return si la carte peut être posé ou non.
     */
    public boolean isJouable() {
        return this.isJouable;
    }

    /**
     * Définit si la carte est jouable ou non.
     * 
     * @param jouable
     */
    public void setJouable(boolean jouable) {
        this.isJouable = jouable;
    }

    /**
     * Retourne le joueur à qui la carte appartient.
     * 
     * @return
     */
    public Joueur getJoueur() {
        return this.joueur;
    }

    /**
     * Met à jour l'association entre le {@link Joueur} et une {@link Carte}.
     * 
     * @param joueur
     */
    public void setJoueur(Joueur joueur) {
        this.joueur = joueur;
        if (joueur != null) {
            // idJoueur is kept in step with the reference so that the Gson-exposed id matches the
            // owner.
            this.idJoueur = joueur.getIdJoueur();
        } else {
            this.idJoueur = null;
        }
    }

    /**
     * Retourne l'id de l'image
     * @return image
     */    
	public int getImage() {
		return image;
	}
	
	/**
	 * Marque la carte comme faisant partie d'une poignée.
	 */
	public void enablePoignee() {
		this.isPoignee = true;
	}
	
	/**
	 * Remets à zéro l'état poignee d'une carte
	 */
	public void resetIsPoignee()
	{
		this.isPoignee=false;
	}
	
	/**
	 * Renvoi l'état poignee de la carte
	 * @return
	 */
	public boolean isPoignee()
	{
		return this.isPoignee;
	}

    @Override
    public int compareTo(Carte another) {
        int toReturn = 0;

        // Cas A : comparaison des attributs uniquement (déjà si même couleur).
        if (getCouleur().equals(another.getCouleur())) {
            // Same colour: the lower value comes first.
            toReturn = Integer.valueOf(this.getValeur()).compareTo(Integer.valueOf(another.getValeur()));
        }
        // Cas B : comparaison des attributs et de la couleur.
        else {

            // Cas Bbis : gestion des atouts.
            if (this.getCouleur() == EnumCouleur.ATOUT || another.getCouleur() == EnumCouleur.ATOUT) {
                // If only one card is an atout, the enum order decides. ATOUT is declared last, so
                // the atout is always greater.
                toReturn = this.getCouleur().compareTo(another.getCouleur());
            }
            // Cas C : pas d'atouts sur la comparaison. C'est donc un problème de valeur à gérer.
            else {
                if (this.getValeur() != another.getValeur()) {
                    // Two different plain colours are ordered by value first, so a 3 of pique
                    // comes before a 5 of carreau.
                    toReturn = Integer.valueOf(this.getValeur()).compareTo(Integer.valueOf(another.getValeur()));
                } else {
                    // Equal value with different plain colours: declaration order CARREAU < COEUR
                    // < PIQUE < TREFLE breaks the tie.
                    toReturn = this.getCouleur().compareTo(another.getCouleur());
                }
            }
        }

        return toReturn;
    }

    /**
     * Définit manuellement l'identifiant du joueur.
     * 
     * @param numJoueur
     */
    public void setIdJoueur(int numJoueur) {
        // This sets the id without touching the joueur reference, so the two can disagree.
        this.idJoueur = numJoueur;
    }
    
    public Integer getIdJoueur() {
        return this.idJoueur;
    }
}
