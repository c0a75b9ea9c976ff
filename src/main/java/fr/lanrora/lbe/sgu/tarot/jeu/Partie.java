package fr.lanrora.lbe.sgu.tarot.jeu;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.controller.TableJeuController;
import fr.lanrora.lbe.sgu.tarot.debug.PartieData;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.EnumStatistiquesJeu;

public abstract class Partie {

    protected PartieData partieData;
    protected StatistiquePartie statPartie;
    protected List<Carte> paquetCarte;
    protected Map<Integer, EnumEnchere> mapEnchere;
    protected int id;
    protected int idServeur;
    protected String name = "";
    protected boolean isMulti;
    protected boolean isRejeuPartie;
    protected BilanManche bilan;
    protected Date dateCreation;
    protected Date dateDerniereMaj;
    protected EnumTypePartie typeVictoire;
    protected int nbMaxPtsVictoire;
    protected int nbManchesJouees;
    protected String partieJson;
    protected long delayClearTable;

    protected Partie() {
        paquetCarte = new ArrayList<>();
        mapEnchere = new HashMap<>();
    }

    protected abstract void initJeuTarot();

    protected abstract void afficherNomJoueur(Joueur j);

    protected abstract void afficherDonneur(int i);

    protected abstract void afficherMessagePetitSec();

    abstract void effacerToolTip();

    abstract void afficherEnchere(Joueur j, EnumEnchere e, int color);

    protected abstract void attenteEnchereHumain();

    abstract void goToAccueil();

    protected abstract void afficherPreneur(int i);

    abstract void sauvegarderPartieAnnonce(int idJoueur, EnumAnnonce a, boolean accepted);

    abstract void updatePartieAnnonceIsAccepted(int idJoueur, EnumAnnonce a, boolean accepted);

    abstract void updatePartieAnnonceIsMontree(int idJoueur, EnumAnnonce a, boolean montree, List<Carte> cartes);

    protected abstract void afficherMessagePasDePreneur();

    protected abstract void afficherRoiChoisi(Carte c, int idPreneur);

    protected abstract void attenteChoixRoi();

    protected abstract void afficherChienInitial();

    protected abstract void attenteConstitutionChien();

    protected abstract void effacerTableJeu(int idJoueur);

    protected abstract void ramasserPli(int idJoueur);

    protected abstract void attenteChoixAnnonce(EnumAnnonce a);

    protected abstract void afficherAnnonce(Joueur j, EnumAnnonce a);

    protected abstract void afficherEquipierPreneur(int id);

    protected abstract void afficherBilanManche(EnumFinPartie f);

    protected abstract void sauvegarderPartieInitiale();

    abstract void setMainMulti();

    protected abstract void attenteCarteAnnonce(EnumAnnonce a);

    protected abstract void validerAnnonceIA(EnumAnnonce a, int idJoueur);

    protected abstract void afficherCarteJoueur(int idJoueur, int nbJoueur, Carte c);

    protected abstract void traiterException(Exception e);

    protected abstract boolean faireJouerJoueur();

    protected abstract void attendre(long delai);

    protected abstract void afficherChienFinPartie();

    abstract void afficherMessageDifficulteIA();

    abstract void miseAJourParametrePopupDifficulteIA();

    abstract void calculHF(BilanManche b);

    abstract void calculClassement(BilanManche b);

    abstract String getNomJoueurHumain();

    abstract boolean getParametreMontrerDifficulte();

    abstract String getParametre(String p);

    protected abstract void majStatsVictoire(boolean fin);

    protected abstract void majStatsDefaite(boolean fin);

    abstract String getNomIa(int idJoueur);

    protected abstract void sauvegarderPartieChienFinal();

    protected abstract void sauvegarderIdJoueurChienInitial(Joueur p);

    protected abstract void sauvegarderPartieEnchere();

    protected abstract void sauvegarderPartieRoi();

    protected abstract void sauvegarderCarteJoueur(Carte c, int numPli);

    abstract String getDifficulte();

    abstract String getRisque();

    abstract String getActivationAnnonce();

    abstract String getActivationMisere();

    abstract TableJeuController getController();

    abstract void generateJSON();

    abstract int getIdJoueur();

    protected abstract void incrementerStat(EnumStatistiquesJeu e);

    protected abstract long getDelayClearTable();

    abstract void afficherChienAcunePrise();

    protected abstract boolean pasAffichagePopUpPli();

    public void init(PartieData d) {
        this.partieData = d;
    }

    public void creerPartie(int nbJoueur, EnumTypePartie t, int nbTypePartie) {
    }

    public void initialiserManche() {
    }

    public void initialiserManche(int numeroDonneur) {
    }

    protected void choixEnchere() {
    }

    public void actionEncherir(EnumEnchere e) {
    }

    protected void choixRoi(int idPreneur) {
    }

    public void actionChoisirRoi(Carte c) {
    }

    protected void choixChien(int idPreneur, boolean b) {
    }

    public void actionValiderChienIA() {
    }

    public void actionChoisirChien(List<Carte> newChien, List<Carte> newMain) {
    }

    public void choisirAnnonce(boolean accepte, EnumAnnonce a) {
    }

    public void finSelectionCartes(List<Carte> c, EnumAnnonce a) {
    }

    public void validerAnnonce(int idJoueur, EnumAnnonce a) {
    }

    protected void avantDebutPli() {
    }

    protected void continuerPli() {
    }

    public void jouerCarte(Carte c) {
    }

    protected boolean faireJouerIA(Joueur ia) {
        return false;
    }

    protected void traiterCarteJouee(int idJoueur, Carte c) {
    }

    public void continuerApresPliRamasse(int idJoueur) {
    }

    public void actionChienFinPartie() {
    }

    protected void finManche() {
    }

    protected void reconstructionPaquet(List<Pli> plis, List<Carte> cartes) {
    }

    protected void reinitJoueur() {
    }

    public PartieData getPartieData() {
        return partieData;
    }

    public void setPartieData(PartieData partieData) {
        this.partieData = partieData;
    }

    public Joueur getJoueurById(int idJoueur) {
        return partieData.getJoueurs().get(idJoueur);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdServeur() {
        return idServeur;
    }

    public void setIdServeur(int idServeur) {
        this.idServeur = idServeur;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMulti() {
        return isMulti;
    }

    public void setMulti(boolean isMulti) {
        this.isMulti = isMulti;
    }

    public boolean isRejeuPartie() {
        return isRejeuPartie;
    }

    public void setRejeuPartie(boolean isRejeuPartie) {
        this.isRejeuPartie = isRejeuPartie;
    }

    public BilanManche getBilan() {
        return bilan;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public Date getDateDerniereMaj() {
        return dateDerniereMaj;
    }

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

    public void setPaquetCarte(List<Carte> paquetCarte) {
        this.paquetCarte = paquetCarte;
    }

    public void setMapEnchere(Map<Integer, EnumEnchere> mapEnchere) {
        this.mapEnchere = mapEnchere;
    }

    public String getPartieJson() {
        return partieJson;
    }
}
