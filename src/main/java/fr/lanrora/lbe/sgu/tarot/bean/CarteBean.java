/*
 * Holds a card's colour, value, owner seat and play flags in a form that can go through an Android
 * Parcel or Java serialization, and converts to and from the game's Carte. Built from a Carte, it
 * copies only colour, value, playability, the poignée flag and the owner id; toCarte regenerates a
 * Carte from colour and value and reapplies those flags. writeToParcel and readFromParcel must
 * keep one field order, since a Parcel is read back positionally. compareTo sorts cards in play
 * order around initiateurPli, which is set on its own and is not parcelled.
 */
package fr.lanrora.lbe.sgu.tarot.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;

import java.io.Serializable;

/**
 * Bean pour representation objet Carte
 */
public class CarteBean implements Parcelable, Serializable, Comparable {

    /**
     * idPartie
     **/
    private int idPartie;
    /**
     * valeur
     **/
    private int valeur;
    /**
     * couleur
     **/
    private EnumCouleur couleur;
    /**
     * numJoueur
     **/
    private int numJoueur;
    /**
     * isDansMain
     **/
    private boolean isDansMain;
    /**
     * isDansChien
     **/
    private boolean isDansChien;
    /**
     * isDansChienInitial
     **/
    private boolean isDansChienInitial;
    /**
     * isJouable
     **/
    private boolean isJouable;

    /**
     * numPli
     **/
    private int numPli;
    /**
     * isPoignee
     **/
    private boolean isPoignee;

    /**
     * Constructeur
     */
    public CarteBean() {

    }

    /**
     * Constructeur
     *
     * @param carte
     */
    public CarteBean(Carte carte) {
        // Only these fields come from the Carte; idPartie, numPli and the hand and dog flags keep
        // their defaults of 0 and false until set, and numJoueur stays 0 when the card has no
        // player.
        this.couleur = carte.getCouleur();
        this.valeur = carte.getValeur();
        this.isJouable = carte.isJouable();
        this.isPoignee = carte.isPoignee();
        if (carte.getJoueur() != null) {
            this.numJoueur = carte.getJoueur().getIdJoueur();
        }
    }

    /**
     * Converti le CarteBean en objet Carte
     *
     * @param ctx
     * @return
     */
    public Carte toCarte(Context ctx) {
        // The Carte is generated afresh from colour and value, then the bean pushes back
        // playability, owner id and the poignée flag.
        Carte carte = TarotUtils.genererCarte(this.couleur, this.valeur, ctx);
        carte.setJouable(this.isJouable());
        carte.setIdJoueur(this.getNumJoueur());
        // Both branches set the flag explicitly, so the result does not depend on what
        // genererCarte left it as.
        if (isPoignee) {
            carte.enablePoignee();
        } else {
            carte.resetIsPoignee();
        }
        return carte;
    }

    private CarteBean(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Implementation du Parcelable
     *
     * @param parcel
     * @param i
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the wire format; readFromParcel reads the same ten values in the
        // same order. initiateurPli is not written, so a copy rebuilt from a Parcel has it at 0.
        parcel.writeInt(idPartie);
        parcel.writeInt(valeur);
        parcel.writeSerializable(couleur);
        parcel.writeInt(numJoueur);
        // The primitive booleans are autoboxed and written as Serializable, so readFromParcel gets
        // them back as Boolean objects and unboxes them.
        parcel.writeSerializable(isDansMain);
        parcel.writeSerializable(isDansChien);
        parcel.writeSerializable(isDansChienInitial);
        parcel.writeSerializable(isJouable);
        parcel.writeInt(numPli);
        parcel.writeSerializable(isPoignee);
    }

    /**
     * Implementation du Parcelable
     *
     * @param in
     */
    private void readFromParcel(Parcel in) {
        // Mirrors writeToParcel field for field; reading one value out of order shifts every later
        // one.
        idPartie = in.readInt();
        valeur = in.readInt();
        couleur = (EnumCouleur) in.readSerializable();
        numJoueur = in.readInt();
        isDansMain = (Boolean) in.readSerializable();
        isDansChien = (Boolean) in.readSerializable();
        isDansChienInitial = (Boolean) in.readSerializable();
        isJouable = (Boolean) in.readSerializable();
        numPli = in.readInt();
        isPoignee = (Boolean) in.readSerializable();
    }

    /**
     * Creation du Parcelable CarteBean
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public CarteBean createFromParcel(Parcel in) {
            // Delegates to the private Parcel constructor, which fills the fields through
            // readFromParcel.
            return new CarteBean(in);
        }

        @Override
        public CarteBean[] newArray(int size) {
            return new CarteBean[size];
        }
    };

    public int getIdPartie() {
        return idPartie;
    }

    public void setIdPartie(int idPartie) {
        this.idPartie = idPartie;
    }

    public int getValeur() {
        return valeur;
    }

    public void setValeur(int valeur) {
        this.valeur = valeur;
    }

    public EnumCouleur getCouleur() {
        return couleur;
    }

    public void setCouleur(EnumCouleur couleur) {
        this.couleur = couleur;
    }

    public int getNumJoueur() {
        return numJoueur;
    }

    public void setNumJoueur(int numJoueur) {
        this.numJoueur = numJoueur;
    }

    public boolean isDansMain() {
        return isDansMain;
    }

    public void setDansMain(boolean isDansMain) {
        this.isDansMain = isDansMain;
    }

    public boolean isDansChien() {
        return isDansChien;
    }

    public boolean isPoignee() {
        return isPoignee;
    }

    public void setDansChien(boolean isDansChien) {
        this.isDansChien = isDansChien;
    }

    public boolean isDansChienInitial() {
        return isDansChienInitial;
    }

    public void setDansChienInitial(boolean isDansChienInitial) {
        this.isDansChienInitial = isDansChienInitial;
    }

    public boolean isJouable() {
        return isJouable;
    }

    public void setJouable(boolean isJouable) {
        this.isJouable = isJouable;
    }

    public int getNumPli() {
        return numPli;
    }

    public void setNumPli(int numPli) {
        this.numPli = numPli;
    }

    /**
     * Implementation ToString() de CarteBean
     *
     * @return
     */
    @Override
    public String toString() {
        return this.getCouleur() + ":" + this.getValeur();
    }

    public void enablePoignee() {
        this.isPoignee = true;
    }

    public void resetIsPoignee() {
        this.isPoignee = false;
    }

    /**
     * Seat of the player who opened the trick; compareTo depends on it, but it is neither copied
     * from a Carte nor parcelled, so it is 0 unless setInitiateurPli was called before sorting.
     */
    private int initiateurPli;

    public void setInitiateurPli(int initiateurPli) {
        this.initiateurPli = initiateurPli;
    }

    /**
     * Compare les cartes entre elles
     *
     * @param another
     * @return
     */
    @Override
    public int compareTo(Object another) {
        int result;
        CarteBean carteBean = (CarteBean) another;
        // Sorts seats in play order starting at this bean's initiateurPli and wrapping round. With
        // initiateurPli 2 and seats 0, 1, 2, 3, the initiator's card comes first, then higher
        // seats ascending, then lower seats ascending: 2, 3, 0, 1. The other bean's initiateurPli
        // is never read.
        if (this.getNumJoueur() == this.initiateurPli) {
            result = -1;
        } else if (carteBean.getNumJoueur() == this.initiateurPli) {
            result = 1;
        } else if ((this.getNumJoueur() > this.initiateurPli && carteBean.getNumJoueur() > this.initiateurPli)
                || (this.getNumJoueur() < this.initiateurPli && carteBean.getNumJoueur() < this.initiateurPli)) {
            // Both seats on the same side of the initiator: plain ascending order, so with
            // initiateurPli 2 seat 3 sorts before seat 4, and seat 0 before seat 1.
            result = new Integer(this.getNumJoueur()).compareTo(new Integer(carteBean.getNumJoueur()));
        } else {
            // Seats on opposite sides: the comparison is reversed so the seat above the initiator
            // sorts first; with initiateurPli 2, this seat 3 against seat 0 gives 0.compareTo(3) =
            // -1, so 3 precedes 0.
            result = new Integer(carteBean.getNumJoueur()).compareTo(new Integer(this.getNumJoueur()));
        }
        return result;
    }
}
