/*
 * Represents one trick of a tarot game: the cards in the order they were added, the index of the
 * player who led it, the round number and two Excuse flags. Fields marked @Expose can be written
 * by Gson, and the object can be passed between Android components through a Parcel.
 */
package fr.lanrora.lbe.sgu.tarot.jeu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Pli implements Parcelable, Serializable {

    @Expose
    private List<Carte> listeCarte = new ArrayList<Carte>();
    @Expose
    private int indexJoueur;
    @Expose
    private int numTour;

    @Expose
    private boolean remboursementExcuse;
    @Expose
    private boolean poseExcuse;

    public Pli(int idJoueur, int numTour) {
        indexJoueur = idJoueur;
        this.numTour = numTour;
    }

    public List<Carte> getListeCarte() {
        return listeCarte;
    }

    public void addCarte(Carte carte) {
        listeCarte.add(carte);
    }

    public int getJoueurInitiateur() {
        return indexJoueur;
    }

    public int getNumTour() {
        return numTour;
    }


    // Méthodes nécessaires pour le Parcelable
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match readFromParcel exactly: card list, two ints, then two
        // booleans.
        parcel.writeTypedList(listeCarte);
        parcel.writeInt(indexJoueur);
        parcel.writeInt(numTour);
        // The booleans are boxed and written as Serializable, and readFromParcel casts them back
        // to Boolean.
        parcel.writeSerializable(remboursementExcuse);
        parcel.writeSerializable(poseExcuse);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Pli createFromParcel(Parcel in) {
            return new Pli(in);
        }

        public Pli[] newArray(int size) {
            return new Pli[size];
        }
    };

    /**
     * The field initialisers run before this body, so listeCarte is never null when readTypedList
     * fills it.
     */
    private Pli(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        in.readTypedList(listeCarte, Carte.CREATOR);
        indexJoueur = in.readInt();
        numTour = in.readInt();
        remboursementExcuse = (Boolean) in.readSerializable();
        poseExcuse = (Boolean) in.readSerializable();
    }


    public void setRemboursementExcuse(boolean remboursementExcuse) {
        this.remboursementExcuse = remboursementExcuse;
    }

    public void setPoseExcuse(boolean poseExcuse) {
        this.poseExcuse = poseExcuse;
    }

    public boolean isRemboursementExcuse() {
        return remboursementExcuse;
    }

    public boolean isPoseExcuse() {
        return poseExcuse;
    }
}
