/*
 * Models one announcement made during a round: its kind from EnumAnnonce, whether the player
 * accepted it and whether it was shown. It passes between Android components as a Parcelable.
 * writeToParcel and readFromParcel handle the same three fields in the same order, and CREATOR
 * rebuilds instances through the private Parcel constructor.
 */
package fr.lanrora.lbe.sgu.tarot.jeu;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Annonce implements Parcelable, Serializable {

    private EnumAnnonce typeAnnonce = null;
    /**
     * null means no answer yet; isAccepteParJoueur returns it as is, so a caller that unboxes it
     * before setAccepteParJoueur runs gets a NullPointerException.
     */
    private Boolean accepteParJoueur = null;
    private Boolean annonceMontre = false;

    /**
     * Not written to the Parcel, so an Annonce rebuilt from one has idPartie 0.
     */
    private int idPartie;

    // Constructeur privé pour le parcel
    private Annonce(Parcel in) {
        readFromParcel(in);
    }

    public Annonce(EnumAnnonce annonce) {
        this.typeAnnonce = annonce;
    }

    public EnumAnnonce getTypeAnnonce() {
        return typeAnnonce;
    }

    public Boolean isAccepteParJoueur() {
        return accepteParJoueur;
    }

    public void setAccepteParJoueur(boolean accepteParJoueur) {
        this.accepteParJoueur = accepteParJoueur;
    }

    public void setMontreParJoueur(boolean montreParJoueur) {
        this.annonceMontre = montreParJoueur;
    }

    public Boolean isMontre() {
        return annonceMontre;
    }

    public int getIdPartie() {
        return idPartie;
    }

    public void setIdPartie(int idPartie) {
        this.idPartie = idPartie;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Méthode de sérialisation
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Boxed fields go through writeSerializable so that a null accepteParJoueur survives the
        // trip.
        parcel.writeSerializable(this.typeAnnonce);
        parcel.writeSerializable(this.accepteParJoueur);
        parcel.writeSerializable(this.annonceMontre);
    }

    // Méthode de désérialisation
    private void readFromParcel(Parcel in) {
        // Reads must follow the write order exactly (kind, accepted, shown), or the casts receive
        // the wrong objects.
        this.typeAnnonce = (EnumAnnonce)in.readSerializable();
        this.accepteParJoueur = (Boolean) in.readSerializable();
        this.annonceMontre = (Boolean) in.readSerializable();
    }

    // Création de l'objet
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Annonce createFromParcel(Parcel in) {
            return new Annonce(in);
        }

        @Override
        public Annonce[] newArray(int size) {
            return new Annonce[size];
        }
    };

}
