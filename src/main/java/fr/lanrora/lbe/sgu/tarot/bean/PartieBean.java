/*
 * Carries the state of one game so it can be put in an Android Parcel: ids, name and password,
 * seat and sign-up counts, multiplayer flag, phase, next player, dates, victory rule and progress,
 * bid, chosen card, current trick, dealer, taker and partner. writeToParcel and readFromParcel
 * move all twenty-three fields in one fixed order, which both must keep because a Parcel is read
 * back positionally. Booleans travel as ints 1 or 0, enums and dates as Serializable, and strings
 * through writeString. The remaining methods are getters and setters with no checks.
 */
package fr.lanrora.lbe.sgu.tarot.bean;

import android.os.Parcel;
import android.os.Parcelable;

import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;
import fr.lanrora.lbe.sgu.tarot.jeu.multi.EnumPhase;

import java.util.Date;

/**
 * Bean pour representation objet Partie
 */

public class PartieBean implements Parcelable {

    /**
     * id
     * **/
    private int id;
    /**
     * idPartenairePreneur
     * **/
    private int idPartenairePreneur;
    /**
     * idPreneur
     * **/
    private int idPreneur;
    /**
     * idServeur
     * **/
    private int idServeur = 0;
    /**
     * nomPartie
     * **/
    private String nomPartie;
    /**
     * motDePasse
     * **/
    private String motDePasse;
    /**
     * nbJoueurs
     * **/
    private int nbJoueurs;
    /**
     * nbInscrits
     * **/
    private int nbInscrits;
    /**
     * isPartieMulti
     * **/
    private boolean isPartieMulti;
    /**
     * score
     * **/
    private int score;
    /**
     * phase
     * **/
    private EnumPhase phase;
    /**
     * idProchainJoueur
     * **/
    private int idProchainJoueur;
    /**
     * dateCreation
     * **/
    private Date dateCreation;
    /**
     * dateDerniereMaj
     * **/
    private Date dateDerniereMaj;
    /**
     * typeVictoire
     * **/
    private EnumTypePartie typeVictoire;
    /**
     * nbMaxPtsVictoire
     * **/
    private int nbMaxPtsVictoire;
    /**
     * nbManchesJouees
     * **/
    private int nbManchesJouees;
    /**
     * encherePartie
     * **/
    private EnumEnchere encherePartie;
    /**
     * couleurCarteChoisie
     * **/
    private EnumCouleur couleurCarteChoisie;
    /**
     * valeurCarteChoisie
     * **/
    private int valeurCarteChoisie;
    /**
     * numPliCourant
     * **/
    private int numPliCourant;
    /**
     * idDonneur
     * **/
    private int idDonneur;
    /**
     * auMoinsUneMancheRejouee
     * **/
    private boolean auMoinsUneMancheRejouee = false;

    /**
     * Constructeur
     */
    public PartieBean() {
    }

    /** Implementation Parcelable **/

    private PartieBean(Parcel in) {
        // Used only by CREATOR to rebuild a bean from a Parcel.
        readFromParcel(in);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This sequence is the wire format: readFromParcel reads the same twenty-three values in
        // the same order, so a new field must be added at the same position in both methods.
        parcel.writeInt(id);
        parcel.writeInt(idServeur);
        // writeString accepts null, so an unset name or password comes back as null.
        parcel.writeString(nomPartie);
        parcel.writeString(motDePasse);
        parcel.writeInt(nbJoueurs);
        parcel.writeInt(nbInscrits);
        // Stored as 1 for true and 0 for false, because Parcel has no plain boolean write used
        // here.
        parcel.writeInt(isPartieMulti ? 1 : 0);
        parcel.writeInt(score);
        // writeSerializable also accepts null, so an unset phase, date, victory type, bid or
        // colour comes back as null.
        parcel.writeSerializable(phase);
        parcel.writeInt(idProchainJoueur);
        parcel.writeSerializable(dateCreation);
        parcel.writeSerializable(dateDerniereMaj);
        parcel.writeSerializable(typeVictoire);
        parcel.writeInt(nbMaxPtsVictoire);
        parcel.writeInt(nbManchesJouees);
        parcel.writeSerializable(encherePartie);
        parcel.writeSerializable(couleurCarteChoisie);
        parcel.writeInt(valeurCarteChoisie);
        parcel.writeInt(numPliCourant);
        parcel.writeInt(idDonneur);
        parcel.writeInt(idPreneur);
        parcel.writeInt(idPartenairePreneur);
        parcel.writeInt(auMoinsUneMancheRejouee ? 1 : 0);
    }

    private void readFromParcel(Parcel in) {
        // Must mirror writeToParcel exactly; reading one value out of place shifts every later
        // field.
        id = in.readInt();
        idServeur = in.readInt();
        nomPartie = in.readString();
        motDePasse = in.readString();
        nbJoueurs = in.readInt();
        nbInscrits = in.readInt();
        // Only the value 1 gives true; any other int reads as false.
        isPartieMulti = in.readInt() == 1;
        score = in.readInt();
        // The casts rely on the object written at the same position being of this type or null.
        phase = (EnumPhase) in.readSerializable();
        idProchainJoueur = in.readInt();
        dateCreation = (Date) in.readSerializable();
        dateDerniereMaj = (Date) in.readSerializable();
        typeVictoire = (EnumTypePartie) in.readSerializable();
        nbMaxPtsVictoire = in.readInt();
        nbManchesJouees = in.readInt();
        encherePartie = (EnumEnchere) in.readSerializable();
        couleurCarteChoisie = (EnumCouleur) in.readSerializable();
        valeurCarteChoisie = in.readInt();
        numPliCourant = in.readInt();
        idDonneur = in.readInt();
        idPreneur = in.readInt();
        idPartenairePreneur = in.readInt();
        auMoinsUneMancheRejouee = in.readInt() == 1;
    }

    /**
     * Creation du Parcelable PartieBean
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public PartieBean createFromParcel(Parcel in) {
            // Delegates to the private Parcel constructor, which fills every field through
            // readFromParcel.
            return new PartieBean(in);
        }

        @Override
        public PartieBean[] newArray(int size) {
            return new PartieBean[size];
        }
    };

    public EnumTypePartie getTypeVictoire() {
        return typeVictoire;
    }

    public void setTypeVictoire(EnumTypePartie typeVictoire) {
        this.typeVictoire = typeVictoire;
    }

    public int getNbMaxPtsVictoire() {
        return nbMaxPtsVictoire;
    }

    public void setNbMaxPtsVictoire(int nbMaxPtsVictoire) {
        this.nbMaxPtsVictoire = nbMaxPtsVictoire;
    }

    public int getNbManchesJouees() {
        return nbManchesJouees;
    }

    public void setNbManchesJouees(int nbManchesJouees) {
        this.nbManchesJouees = nbManchesJouees;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNomPartie() {
        return nomPartie;
    }

    public void setNomPartie(String nomPartie) {
        this.nomPartie = nomPartie;
    }

    public void setMotDePasse(String motDePasse) {
        this.motDePasse = motDePasse;
    }

    public int getNbJoueurs() {
        return nbJoueurs;
    }

    public void setNbJoueurs(int nbJoueurs) {
        this.nbJoueurs = nbJoueurs;
    }

    public int getNbInscrits() {
        return nbInscrits;
    }

    public void setNbInscrits(int nbInscrits) {
        this.nbInscrits = nbInscrits;
    }

    public String getMotDePasse() {
        return this.motDePasse;
    }

    /**
     * setMulti and isMulti write and read the isPartieMulti field.
     */
    public void setMulti(boolean partieMulti) {
        this.isPartieMulti = partieMulti;
    }

    public boolean isMulti() {
        return this.isPartieMulti;
    }

    /**
     * Returns idServeur, whose setter is setIdServeur; it is 0 until set or read from a Parcel.
     */
    public int getIdPartieServeur() {
        return idServeur;
    }

    public void setPhase(EnumPhase phase) {
        this.phase = phase;
    }

    public EnumPhase getPhase() {
        return this.phase;
    }

    public void setIdProchainJoueur(int idProchainJoueur) {
        this.idProchainJoueur = idProchainJoueur;
    }

    public int getIdProchainJoueur() {
        return this.idProchainJoueur;
    }

    @Override
    public String toString() {
        // A game named Table with 3 of 4 seats taken, no phase set and next player 2 prints "Table
        // : 3/4-null-2".
        return this.getNomPartie() + " : " +
                this.getNbInscrits() + "/" + this.getNbJoueurs() +
                "-" + this.getPhase() + "-" + this.getIdProchainJoueur();
    }

    public void setIdServeur(int idServeur) {
        this.idServeur = idServeur;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public Date getDateDerniereMaj() {
        return dateDerniereMaj;
    }

    public void setDateDerniereMaj(Date dateDerniereMaj) {
        this.dateDerniereMaj = dateDerniereMaj;
    }

    public EnumEnchere getEncherePartie() {
        return encherePartie;
    }

    public void setEncherePartie(EnumEnchere encherePartie) {
        this.encherePartie = encherePartie;
    }

    public EnumCouleur getCouleurCarteChoisie() {
        return couleurCarteChoisie;
    }

    public void setCouleurCarteChoisie(EnumCouleur couleurCarteChoisie) {
        this.couleurCarteChoisie = couleurCarteChoisie;
    }

    public int getValeurCarteChoisie() {
        return valeurCarteChoisie;
    }

    public void setValeurCarteChoisie(int valeurCarteChoisie) {
        this.valeurCarteChoisie = valeurCarteChoisie;
    }

    public int getNumPliCourant() {
        return numPliCourant;
    }

    public void setNumPliCourant(int numPliCourant) {
        this.numPliCourant = numPliCourant;
    }

    public int getIdDonneur() {
        return idDonneur;
    }

    public void setIdDonneur(int idDonneur) {
        this.idDonneur = idDonneur;
    }

    public void setIdPreneur(int idPreneur) {
        this.idPreneur = idPreneur;
    }

    /**
     * The primitive field is autoboxed, so the result is never null and is 0 when no taker was
     * set.
     */
    public Integer getIdPreneur() {
        return idPreneur;
    }

    /**
     * Starts as false and is carried through a Parcel as 1 or 0.
     */
    public boolean isAuMoinsUneMancheRejouee() {
        return auMoinsUneMancheRejouee;
    }

    public void setAuMoinsUneMancheRejouee(boolean auMoinsUneMancheRejouee) {
        this.auMoinsUneMancheRejouee = auMoinsUneMancheRejouee;
    }

}
