package fr.lanrora.lbe.sgu.tarot.jeu.ia;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.analyse.AbstractAnalyseInitiale;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.analyse.AnalyseInitialeJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.Comportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.EnumComportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie.AbstractStrategie;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie.EnumStrategie;
import fr.lanrora.lbe.sgu.tarot.utils.IAUtils;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;
import fr.lanrora.lbe.sgu.tarot.utils.PliUtils;
import fr.lanrora.lbe.sgu.tarot.utils.StrategieUtils;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Classe abstraite d'une IA. <br/>
 * <p>
 * Classe de mutualisation du code selon les types de tarot (3, 4 ou 5 joueurs).
 */
public abstract class AbstractIA implements Serializable {

    /**
     * TAG debug lorsque besoin.
     */
    private static final String TAG = "tarot-" + AbstractIA.class.getSimpleName();

    /**
     * {@link List} listant les noms de {@link Joueur} assignes a une {@link AbstractIA}.
     * <br/>
     * Objet static afin d'avoir une reference partagee par toutes les instances.
     */
    private static List<String> nomsJoueursAssignesIA = new ArrayList<>();

    /**
     * {@link EnumDifficulteIA}.
     */
    protected EnumDifficulteIA difficulteIA;

    /**
     * {@link AbstractStrategie}.
     */
    private AbstractStrategie strategie;

    /**
     * Objet {@link EnumCouleur}.
     * <br/>
     * Couleur longue du joueur, remise a null par {@link #reinitIA()}.
     */
    private EnumCouleur couleurLongue = null;

    /**
     * {@link Joueur} de rattachement a l'IA.
     * <br/>
     * "protected" car utilise dans les classes heritees.
     */
    protected Joueur refJoueur;

    /**
     * {@link Comportement}.
     */
    private Comportement comportement;

    /**
     * Non final afin de pouvoir creer une nouvelle instance d'analyse pour chaque tour de jeu.
     */
    protected AbstractAnalyseInitiale analyseCarte;

    /**
     * Constructeur.
     *
     * @param joueur {@link Joueur} a affecter a l'IA.
     * @param comp   {@link Comportement}.
     */
    protected AbstractIA(Joueur joueur, Comportement comp) {
        this.refJoueur = joueur;
        this.comportement = comp;
        this.analyseCarte = new AnalyseInitialeJeu();
    }

    /* ***************************************************** */
    /* **** Mutualisation des methodes entre les IA ******** */
    /* ***************************************************** */

    /**
     * Reinitialise les attributs lies au tour de jeu en cours.
     */
    public void reinitIA() {
        // A new analysis and a cleared long colour are set for each round of play.
        analyseCarte = new AnalyseInitialeJeu();
        couleurLongue = null;
    }

    /**
     * Fait une enchere en fonction du niveau de l'IA.
     * <br/>
     * L'enchere du joueur est d'abord determinee selon le nombre de joueurs.
     *
     * @param actuelEnchereMontante {@link EnumEnchere} correspondant a la derniere enchere du jeu.
     * @return {@link EnumEnchere}.
     */
    public EnumEnchere encherir(EnumEnchere actuelEnchereMontante) {
        EnumEnchere enchereIA = determinerEnchere(StatistiquePartie.getStatistiquePartie().getNbJoueurs());

        // Si montant de l'enchere inferieur ou egal, alors c'est comme pas repondu !
        if (enchereIA.getCoefMultiplicateur() <= actuelEnchereMontante.getCoefMultiplicateur()) {
            enchereIA = EnumEnchere.PASSE;
        }
        return enchereIA;
    }

    /**
     * Determine l'enchere a faire en fonction du nombre de joueurs.
     *
     * @return {@link EnumEnchere}.
     */
    protected EnumEnchere determinerEnchere(int nbJoueurs) {

        EnumEnchere result;
        if (nbJoueurs == 3) {
            result = determinerEncherePartieA3Joueurs();
        } else if (nbJoueurs == 4) {
            result = determinerEncherePartieA4Joueurs();
        } else {
            result = determinerEncherePartieA5Joueurs();
        }
        return result;
    }

    /**
     * Definition de chien.
     *
     * @param chien {@link List} correspondant aux cartes du chien.
     * @return {@link List} correspondant au chien.
     */
    public List<Carte> definirChien(List<Carte> chien) {

        int nbJoueurs = StatistiquePartie.getStatistiquePartie().getNbJoueurs();

        return definirChienParDifficulte(chien, nbJoueurs);
    }


    /**
     * Appelle la methode de ce joueur IA pour constituer le chien
     * selon le nombre de joueurs.
     *
     * @param chien {@link List} de {@link Carte} du chien
     * @return liste transformee
     */
    protected List<Carte> definirChienParDifficulte(List<Carte> chien,
                                                    int nbJoueurs) {

        List<Carte> result;
        if (nbJoueurs == 3) {
            // With five players the three-player routine is used as well. Both it and the
            // four-player routine end in definirChienParDifficulteA4.
            result = definirChienParDifficulteA3(chien,
                    nbJoueurs);
        } else if (nbJoueurs == 5) {
            result = definirChienParDifficulteA3(chien,
                    nbJoueurs);
        } else {
            result = definirChienParDifficulteA4(chien,
                    nbJoueurs);
        }
        return result;
    }

    /**
     * @param chien {@link List} contenant les cartes du chien
     * @return cartes du chien
     */
    protected List<Carte> definirChienParDifficulteA3(List<Carte> chien, int nbJoueurs) {
        return definirChienParDifficulteA4(chien, nbJoueurs);
    }

    /**
     * @param chien {@link List} contenant les cartes du chien
     * @return cartes du chien
     */
    protected List<Carte> definirChienParDifficulteA4(List<Carte> chien, int nbJoueurs) {

        List<Carte> main = refJoueur.getMain();

        // The dog is merged into the hand and then emptied. The same list object is refilled and
        // returned, so the caller's list changes in place.
        main.addAll(chien);
        chien.clear();

        int nbCoupeOptimal = determinerNbCoupeOptimal();
        int valeurMax = getValeurMaxPourChien(nbJoueurs);

        // The steps run in a fixed order: cuts first, then saving points, then filling with weak
        // cards. Each step only adds while the dog is below its size.
        faireCoupePourChien(main, chien, valeurMax, nbCoupeOptimal);

        sauverPointsPourChienParDifficulte(main, chien);

        completerChienAvecCartesFaibles(main, chien);

        // renvoyer le chien
        return chien;
    }

    /**
     * @param chien {@link List} contenant les cartes du chien
     * @return cartes du chien
     */
    protected List<Carte> definirChienParDifficulteA5(List<Carte> chien, int nbJoueurs) {
        return definirChienParDifficulteA4(chien, nbJoueurs);
    }

    protected int determinerNbCoupeOptimal() {

        int nbCoupe;

        int nbJoueur = StatistiquePartie.getStatistiquePartie().getNbJoueurs();

        int nbAtoutJoueur = MainUtils.recupererCarteCouleur(refJoueur.getMain(), EnumCouleur.ATOUT).size();
        // Average trumps per player rounded up from 22 cards: 3 players gives 8, 4 gives 6, 5
        // gives 5. With 6, fewer than 4 trumps means no cut, 4 to 6 one, 7 or 8 two, 9 or 10
        // three, 11 or more four.
        double nbAtoutMoyen = Math.ceil(22.0 / nbJoueur);
        if (nbAtoutJoueur < nbAtoutMoyen - 2) {
            nbCoupe = 0;
        } else if (nbAtoutJoueur <= nbAtoutMoyen) {
            nbCoupe = 1;
        } else if (nbAtoutJoueur < nbAtoutMoyen + 3) {
            nbCoupe = 2;
        } else if (nbAtoutJoueur < nbAtoutMoyen + 5) {
            nbCoupe = 3;
        } else {
            nbCoupe = 4;
        }

        return nbCoupe;
    }

    private void ajouterCartesDansChien(List<Carte> cartesCouleur, List<Carte> chien) {
        for (Carte carte : cartesCouleur) {
            ajouterCarteDansChien(carte, chien);
        }
    }

    private void ajouterCartesDansChien(List<Carte> cartesCouleur, List<Carte> chien, int valeurMin, int valeurMax) {
        for (Carte carte : cartesCouleur) {
            if (carte.getValeur() <= valeurMax && carte.getValeur() >= valeurMin) {
                ajouterCarteDansChien(carte, chien);
            }
        }
    }

    private void ajouterCarteDansChien(Carte carte, List<Carte> chien) {

        int tailleChien = TarotUtils.getTailleChien(StatistiquePartie.getStatistiquePartie().getNbJoueurs());

        // Si le chien n'est pas encore rempli...
        // Note : La méthode peut etre appelee plusieurs fois si on autorise le fait de
        // faire des coupes multiples (couleurs multiples).
        if (chien.size() < tailleChien) {
            // Ni bout ni roi dans le chien ; un atout mis au chien est annonce
            if (carte.getCouleur().equals(EnumCouleur.ATOUT)) {
                // Bouts and kings (value 14) are never moved into the dog. A trump that is not a
                // bout is announced before it is placed.
                if (TarotUtils.isBout(carte)) {
                    return;
                }
                annoncerAtoutDansChien(carte);
            } else if (carte.getValeur() == ConstantesJeu.VALEUR_ROI) {
                return;
            }

            // On enleve la carte de la main et on la place dans le chien !
            chien.add(carte);
            // The card goes into the dog and leaves the hand at the same time, so each card is
            // only ever in one of the two.
            refJoueur.getMain().remove(carte);
        }

    }

    private void annoncerAtoutDansChien(Carte carteAtout) {
        // TODO : methode de notification redirigee vers l'UI
    }

    protected void faireCoupePourChien(List<Carte> main, List<Carte> chien, int valeurMinAGarder, int nbCoupesAutorisees) {

        int nbJoueurs = StatistiquePartie.getStatistiquePartie().getNbJoueurs();
        int nbCartesDuChien = TarotUtils.getTailleChien(nbJoueurs);

        int nbCoupesEffectuees = 0;
        EnumCouleur couleurCarteAppelee = StatistiquePartie.getStatistiquePartie().getCouleurCarteAppelee();

        if (chien.size() < nbCartesDuChien) {

            // methode 1 : couper dans les petites couleurs pour ne rien sauver (jusqu'a 4 couleurs)
            Collection<EnumCouleur> setCouleurs = MainUtils.listerCouleursSelonTailles(main);

            // Colours are visited in the order given by listerCouleursSelonTailles. Trump is
            // skipped, and the number of cuts is capped by nbCoupesAutorisees.
            for (EnumCouleur couleur : setCouleurs) {

                if (couleur != EnumCouleur.ATOUT && nbCoupesEffectuees < nbCoupesAutorisees) {

                    List<Carte> cartesCouleur = MainUtils.recupererCarteCouleur(main, couleur);
                    if (cartesCouleur.size() != 0) {
                        int nbCartesSupCavalier = MainUtils.compterCarteDeValeurSuperieur(cartesCouleur, valeurMinAGarder);
                        Carte carteMax = MainUtils.trouverPlusGrandeCarte(cartesCouleur);

                        // la couleur entiere tient dans le chien et ne contient pas le roi
                        if (cartesCouleur.size() <= nbCartesDuChien && cartesCouleur.size() + chien.size() <= nbCartesDuChien
                                && carteMax.getValeur() != ConstantesJeu.VALEUR_ROI) {
                            // dans le cas d'une demande d'appel, verifier qu'on a bien une
                            // carte de cette couleur, sinon ne pas jeter cette couleur
                            if (couleurCarteAppelee != null && couleurCarteAppelee == couleur) {
                                // For the called colour, one card must stay in hand. A single card
                                // is kept as it is; otherwise only the cards above the lowest one
                                // are discarded.
                                if (cartesCouleur.size() <= 1) {
                                    continue;
                                }
                                Carte carteMin = MainUtils.trouverPlusPetiteCarte(cartesCouleur, true);
                                // ajouter les cartes dans le chien si : > petite carte
                                ajouterCartesDansChien(cartesCouleur, chien, carteMin.getValeur() + 1, ConstantesJeu.VALEUR_ROI);
                            } else {
                                // Si la couleur peut etre coupee, alors on la place dans le chien
                                ajouterCartesDansChien(cartesCouleur, chien);
                            }
                            nbCoupesEffectuees += 1;
                        } else if (cartesCouleur.size() <= (nbCartesDuChien + nbCartesSupCavalier) && carteMax.getValeur() == ConstantesJeu.VALEUR_ROI) {
                            ajouterCartesDansChien(cartesCouleur, chien, 0, valeurMinAGarder - 1);
                            nbCoupesEffectuees += 1;
                        }
                    }
                }
            }
        }
    }

    protected void sauverPointsPourChien(List<Carte> main, List<Carte> chien, int valeurMinAMettreDansChien) {

        int nbJoueurs = StatistiquePartie.getStatistiquePartie().getNbJoueurs();
        int nbCartesDuChien = TarotUtils.getTailleChien(nbJoueurs);

        Collection<EnumCouleur> setCouleurs = MainUtils.listerCouleursSelonTailles(main);

        if (chien.size() < nbCartesDuChien) {

            for (EnumCouleur couleur : setCouleurs) {

                // Colours listed as long by the analysis are never used to save points.
                if (couleur != EnumCouleur.ATOUT && !analyseCarte.getListeCouleursLonge().contains(couleur)) {

                    List<Carte> cartesCouleur = MainUtils.recupererCarteCouleur(main, couleur);
                    if (cartesCouleur.size() != 0) {
                        Carte carteMax = MainUtils.trouverPlusGrandeCarte(cartesCouleur);
                        if (carteMax.getValeur() < ConstantesJeu.VALEUR_ROI) {
                            // sans le roi, on sauve les points de la couleur dans le chien
                            ajouterCartesDansChien(cartesCouleur, chien, valeurMinAMettreDansChien, ConstantesJeu.VALEUR_ROI);
                        }
                    }
                }
            }
        }
    }

    protected void completerChienAvecCartesFaibles(List<Carte> main, List<Carte> chien) {

        int nbJoueurs = StatistiquePartie.getStatistiquePartie().getNbJoueurs();
        int nbCartesDuChien = TarotUtils.getTailleChien(nbJoueurs);
        Iterator <Carte> iterateur;

        // methode 3 : trier les cartes par ordre croissant afin
        // d'eliminer d'abord les plus petites cartes selon le nb restant
        List<Carte> carteAAjouter = new ArrayList<>();
        // The hand is sorted so the lowest cards reach the dog first. This changes the order of
        // the player's main hand.
        Collections.sort(main);

        iterateur = main.iterator();

        // on garde les cartes autres que le roi et l'atout, hors couleurs longues
        while (iterateur.hasNext()) {
            Carte aCarte = iterateur.next();
            if ((aCarte.getValeur() != ConstantesJeu.VALEUR_ROI) && (aCarte.getCouleur() != EnumCouleur.ATOUT)) {
                if (!analyseCarte.getListeCouleursLonge().contains(aCarte.getCouleur())) {
                    // First pass: non-trump, non-king cards from colours that are not long.
                    carteAAjouter.add(aCarte);
                }
            }
        }

        // on selectionne les cartes a ajouter
        iterateur = carteAAjouter.iterator();
        while (iterateur.hasNext()) {
            Carte aCarte = iterateur.next();
            ajouterCarteDansChien(aCarte, chien);
            if (chien.size() == nbCartesDuChien) {
                return;
            }
        }

        // s'il n'y a pas assez de carte, on complete avec les cartes des couleurs longues
        List<Carte> carteAAjouterLongue = new ArrayList<>();

        iterateur = main.iterator();

        // on garde les cartes autres que le roi et l'atout, des couleurs longues
        while (iterateur.hasNext()) {
            Carte aCarte = iterateur.next();
            if ((aCarte.getValeur() != ConstantesJeu.VALEUR_ROI) && (aCarte.getCouleur() != EnumCouleur.ATOUT)) {
                // Second pass: the same kind of card, but taken from the long colours.
                if (analyseCarte.getListeCouleursLonge().contains(aCarte.getCouleur())) {
                    carteAAjouterLongue.add(aCarte);
                }
            }
        }

        // on selectionne les cartes a ajouter
        iterateur = carteAAjouterLongue.iterator();
        while (iterateur.hasNext()) {
            Carte aCarte = iterateur.next();
            ajouterCarteDansChien(aCarte, chien);
            if (chien.size() == nbCartesDuChien) {
                return;
            }
        }

        //s'il n'y a toujours pas assez de carte, on complete avec les atouts
        if (chien.size() < nbCartesDuChien) {
            List<Carte> atouts = MainUtils.recupererCarteCouleur(main, EnumCouleur.ATOUT);
            iterateur = atouts.iterator();
            while (iterateur.hasNext()) {
                Carte aCarte = iterateur.next();
                // Last resort is trumps that are not bouts. The dog can still stay short if the
                // hand runs out of eligible cards.
                if (!TarotUtils.isBout(aCarte)) {
                    ajouterCarteDansChien(aCarte, chien);
                    if (chien.size() == nbCartesDuChien) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Determine la strategie a appliquer en fonction des cartes de la main.
     *
     * @param idJoueurInitiateur {@link Integer} identifiant du joueur initiateur de la partie.
     */
    public void definirStrategie(int idJoueurInitiateur) {

        // test s'il possede le petit
        boolean possedePetit = false;
        if (analyseCarte != null) {
            for (Carte aCarte : analyseCarte.getListeBout()) {
                if (aCarte.getValeur() == ConstantesJeu.VALEUR_PETIT) {
                    possedePetit = true;
                }
            }
        }

        StrategieUtils.definirStrategieAAppliquer(refJoueur, idJoueurInitiateur, possedePetit);
    }

    /**
     * Determine la carte a jouer en fonction de la strategie en cours.
     *
     * @return {@link Carte} correspondant a la carte a jouer.
     */
    public Carte definirCarteAJouer(Pli pliEnCours) {

        // valeur par defaut
        Carte carteAJouer = null;
        boolean isPremierTour;

        if (StatistiquePartie.getStatistiquePartie().getNumeroTour() == 0) {
            isPremierTour = true;
        } else {
            isPremierTour = false;
        }

        // determiner les cartes jouables
        List<Carte> cartesJouables = MainUtils.determinerCartesJouables(refJoueur.getMain(), pliEnCours, isPremierTour,
                StatistiquePartie.getStatistiquePartie().getCouleurCarteAppelee());

        // si une seule carte jouable, c'est la bonne !
        if (cartesJouables.size() == 1) {
            carteAJouer = cartesJouables.get(0);
        } else {
            // couleur demandee dans le pli en cours
            EnumCouleur couleurDemande = PliUtils.getCouleurPli(pliEnCours);

            Carte excuse = MainUtils.trouverExcuse(cartesJouables);
            // verification de la presence du petit dans la main de l'IA
            Carte petit = MainUtils.trouverPetit(refJoueur.getMain());
            // The petit is only considered when a colour has been asked and the petit is among the
            // playable cards.
            if (petit != null && couleurDemande != null && cartesJouables.contains(petit)) {
                if (refJoueur.getIa().isPetitAPoser(couleurDemande, pliEnCours, petit)) {
                    carteAJouer = petit;
                }
            }

            if (carteAJouer == null && excuse != null && cartesJouables.contains(excuse)) {
                // methode pour poser l'excuse uniquement si regarde comme rentable
                double nbPoints = PliUtils.compterNombrePointPli(pliEnCours.getListeCarte());
                // The excuse is checked only if the petit was not chosen. The points already in
                // the trick are passed to help with the decision.
                if (refJoueur.getIa().isExcuseAPoser(couleurDemande, pliEnCours, petit, cartesJouables, nbPoints)) {
                    carteAJouer = excuse;
                }
            }

            if (carteAJouer == null) {
                // uniquement dans d'autres cas
                // si la couleur demandee, on appelle le comportement...
                if (couleurDemande != null) {
                    carteAJouer = definirCarteAJouer(cartesJouables, couleurDemande, pliEnCours);
                } else {
                    // sinon, regarder ce qu'on peut jouer en fonction de la strategie definie
                    carteAJouer = definirCarteAJouerDebutPli(cartesJouables, pliEnCours.getJoueurInitiateur());
                }
            }

        }

        return carteAJouer;
    }

    private Carte definirCarteAJouer(List<Carte> cartesJouables, EnumCouleur couleurDemande, Pli pliEnCours) {

        Boolean doitCouper = null;
        Boolean doitDefausser = null;

        // atout demande : defausse s'il ne reste plus d'atout jouable
        if (couleurDemande.equals(EnumCouleur.ATOUT)) {
            // When trump is asked and no trump is playable, the player must discard. In that
            // branch doitCouper stays null.
            doitDefausser = MainUtils.recupererCarteCouleur(cartesJouables, couleurDemande).size() == 0;
        } else {
            // examiner si doit couper
            doitCouper = MainUtils.recupererCarteCouleur(cartesJouables, couleurDemande).size() == 0;
            int nbAtout = MainUtils.recupererCarteCouleur(cartesJouables, EnumCouleur.ATOUT).size();

            // examiner si doit defausser
            if (nbAtout == 0) {
                doitDefausser = true;
            }
        }

        Carte result;
        // Non atout et pas de coupe ou Defausse
        if ((!couleurDemande.equals(EnumCouleur.ATOUT) && Boolean.FALSE.equals(doitCouper)) || Boolean.TRUE.equals(doitDefausser)) {
            result = definirCarteCouleurAJouer(cartesJouables, couleurDemande, pliEnCours);
        } else if (Boolean.TRUE.equals(doitCouper) && MainUtils.getAtoutMax(pliEnCours.getListeCarte()) == null) {
            // coupe
            result = definirAtoutAJouerCoupe(cartesJouables, couleurDemande, pliEnCours);
        } else if (MainUtils.getValeurAtoutMax(cartesJouables) > MainUtils.getValeurAtoutMax(pliEnCours.getListeCarte())) {
            // surcoupe
            result = definirAtoutAJouerSurcoupe(cartesJouables, couleurDemande, pliEnCours);
        } else {
            // souscoupe
            result = definirAtoutAJouerSouscoupe(cartesJouables, couleurDemande, pliEnCours);
        }

        return result;
    }

    private Carte definirCarteCouleurAJouer(List<Carte> cartesJouables, EnumCouleur couleurDemande, Pli pliEnCours) {

        // examiner si equipe preneur...
        Boolean equipePreneurJoue = PliUtils.isEquipePreneurJoueTour(pliEnCours, refJoueur);
        Boolean equipeDefenseurJoue = PliUtils.isEquipeDefenseurJoueTour(pliEnCours, refJoueur);

        // determiner si dans l'equipe preneur
        boolean isEquipePreneur = IAUtils.determinerSiDansEquipePreneur(refJoueur);
        Carte carteAJouer;

        // Situation 1 : l'equipe adverse a deja joue dans ce pli
        if ((isEquipePreneur && Boolean.TRUE.equals(equipeDefenseurJoue)) || (!isEquipePreneur && Boolean.TRUE.equals(equipePreneurJoue))) {
            Joueur gagnantPli = PliUtils.resoudrePli(pliEnCours);

            // Si mon equipe gagne deja le pli
            if (Boolean.TRUE.equals(refJoueur.getIa().areJoueurDansMemeEquipe(gagnantPli))) {
                carteAJouer = jouerCarteCouleurPliGagne(cartesJouables, couleurDemande, pliEnCours);
            } else {
                // When the trick already holds all cards but one, this player plays last and must
                // win the trick alone.
                if (pliEnCours.getListeCarte().size() == analyseCarte.getNbJoueurs() - 1) {
                    carteAJouer = jouerCarteCouleurPliAGagnerSeul(cartesJouables, couleurDemande, pliEnCours);
                } else {
                    carteAJouer = jouerCarteCouleurPliAGagnerEnEquipe(cartesJouables, couleurDemande, pliEnCours);
                }
            }

            // Situation 2 : les adversaires n'ont pas encore joue
        } else {
            carteAJouer = jouerCarteCouleurAdversairesNonJoues(cartesJouables, couleurDemande, pliEnCours);
        }

        return carteAJouer;
    }

    private Carte definirCarteAJouerDebutPli(List<Carte> cartesJouables, int idJoueurInitiateur) {

        // on regarde si j'ai le petit dans ma liste
        boolean petitPresent = MainUtils.trouverPetit(cartesJouables) != null;
        // transmission a la strategie
        return this.strategie.jouerCarte(refJoueur, idJoueurInitiateur, petitPresent, cartesJouables);
    }

    /**
     * Defini la strategie a appliquer.
     * <br/>Utilisee lorsqu'on choisit une strategie (cas du "suivre" par exemple).
     * <br/>Mais aussi lorsqu'il y a un ecart : il faut remmettre a jour cette {@link AbstractStrategie} a appliquer !
     *
     * @param typeStrat {@link EnumStrategie}.
     */
    public void definirStrategie(EnumStrategie typeStrat) {
        this.strategie = typeStrat.getStrategie();
        // Important : on affecte aussi le type de strategie !
        this.strategie.setTypeStrategie(typeStrat);
    }

    /* **************************************************** */
    /* ****    Getters / Setters                     ******* */
    /* **************************************************** */

    public AbstractStrategie getStrategie() {
        return strategie;
    }

    public EnumDifficulteIA getDifficulteIA() {
        return difficulteIA;
    }

    public AbstractAnalyseInitiale getAnalyseCarte() {
        return analyseCarte;
    }

    public EnumCouleur getCouleurLongue() {
        return couleurLongue;
    }

    public void setCouleurLongue(EnumCouleur couleurLongue) {
        this.couleurLongue = couleurLongue;
    }

    protected double getNbAtoutsRestants() {

        double nbAtoutRestant;
        // tant qu'aucun atout (hors excuse) n'est tombe, les 21 atouts restent
        if (StatistiquePartie.getStatistiquePartie().getNbCarteJouee(EnumCouleur.ATOUT) == 0 ||
                ((StatistiquePartie.getStatistiquePartie().isExcuseTombee()) &&
                        (StatistiquePartie.getStatistiquePartie().getNbCarteJouee(EnumCouleur.ATOUT) == 1))) {
            nbAtoutRestant = 21;
        } else {
            // Integer division happens before the ceil, so the estimate drops by one trump every
            // three rounds: round 7 gives 21 - 2 = 19. The ceil has no effect.
            nbAtoutRestant = Math.ceil(21 - (StatistiquePartie.getStatistiquePartie().getNumeroTour() / 3));
        }
        return nbAtoutRestant;
    }

    public double getNbMoyenAtoutsRestants() {
        // Rounded to the nearest whole number: 19 remaining trumps over 4 players gives 5.
        return Math.round(getNbAtoutsRestants() / StatistiquePartie.getStatistiquePartie().getNbJoueurs());
    }

    public Comportement getComportement() {
        return this.comportement;
    }

    /**
     * Permet d'avoir un joueur identifie unique.
     *
     * @return {@link String}.
     */
    public String getNomIA() {

        // nom par defaut si tous les noms sont deja assignes
        String nomRetour = "defaut";

        for (String nom : this.getNomsJoueursIA()) {
            // Names are taken from a static list shared by every instance. Each name goes to one
            // AI only, and "defaut" is used once every name for this behaviour is taken.
            if (!nomsJoueursAssignesIA.contains(nom)) {
                nomRetour = nom;
                nomsJoueursAssignesIA.add(nom);
                break;
            }
        }

        return nomRetour;
    }

    /**
     * Retourne une liste de nom selon le {@link Comportement} du {@link Joueur} IA.
     *
     * @return {@link List} de {@link String}.
     */
    private List<String> getNomsJoueursIA() {

        Comportement comp = this.getComportement();

        List<String> result;
        // The risk level decides the name list: below NORMAL is timid, below COURAGEUX is normal,
        // and anything else is courageous.
        if (comp.getPriseDeRisque() < EnumComportement.NORMAL.getPriseDeRisque()) {
            result = getNomsJoueursIATimides();
        } else if (comp.getPriseDeRisque() < EnumComportement.COURAGEUX.getPriseDeRisque()) {
            result = getNomsJoueursIANormaux();
        } else {
            result = getNomsJoueursIACourageux();
        }

        return result;
    }

    /**
     * Determine la liste des atouts a montrer.
     * <br/>
     * Applique la regle suivante : les atouts a montrer pour afficher une poignee sont les plus forts
     *
     * @param annonce EnumAnnonce poignee ou simple
     * @return la liste d'atouts a montrer
     */
    public List<Carte> definirCarteAnnonceAMontrer(EnumAnnonce annonce, int nbJoueur) {

        // determination du nombre d'atout
        int nbAtoutAMontrer = 0;

        // With five players a poignee needs 8, 10 or 13 trumps; with three 13, 15 or 18; with four
        // 10, 13 or 15. Any other announcement marks no trump.
        if (nbJoueur == 5) {
            if (annonce == EnumAnnonce.SIMPLE_POIGNEE) {
                nbAtoutAMontrer = ConstantesJeu.NB_CARTE_POIGNE_5_JOUEUR;
            } else if (annonce == EnumAnnonce.DOUBLE_POIGNEE) {
                nbAtoutAMontrer = ConstantesJeu.NB_CARTE_DOUBLE_POIGNE_5_JOUEUR;
            } else if (annonce == EnumAnnonce.TRIPLE_POIGNEE) {
                nbAtoutAMontrer = ConstantesJeu.NB_CARTE_TRIPLE_POIGNE_5_JOUEUR;
            }
        } else if (nbJoueur == 3) {
            if (annonce == EnumAnnonce.SIMPLE_POIGNEE) {
                nbAtoutAMontrer = 13;
            } else if (annonce == EnumAnnonce.DOUBLE_POIGNEE) {
                nbAtoutAMontrer = 15;
            } else if (annonce == EnumAnnonce.TRIPLE_POIGNEE) {
                nbAtoutAMontrer = 18;
            }
        } else {
            if (annonce == EnumAnnonce.SIMPLE_POIGNEE) {
                nbAtoutAMontrer = ConstantesJeu.NB_CARTE_POIGNE_4_JOUEUR;
            } else if (annonce == EnumAnnonce.DOUBLE_POIGNEE) {
                nbAtoutAMontrer = ConstantesJeu.NB_CARTE_DOUBLE_POIGNE_4_JOUEUR;
            } else if (annonce == EnumAnnonce.TRIPLE_POIGNEE) {
                nbAtoutAMontrer = ConstantesJeu.NB_CARTE_TRIPLE_POIGNE_4_JOUEUR;
            }
        }

        Carte.trier(refJoueur.getMain());
        List<Carte> listAtout = refJoueur.getAtout();

        // marquer les atouts les plus forts
        for (int i = 0; i < nbAtoutAMontrer; i++) {
            // The last trumps in the list are marked as the strongest. The hand has to be sorted
            // first, and holding fewer trumps than required throws an out-of-bounds error.
            listAtout.get((listAtout.size() - 1) - i).enablePoignee();
        }

        return listAtout;
    }

    /**
     * Setter de la {@link AbstractStrategie}.
     * <br/>
     * Pratique si on veut modifier la strategie... (pour l'attaque par exemple).
     *
     * @param strat {@link AbstractStrategie}.
     */
    public void setStrategie(AbstractStrategie strat) {
        this.strategie = strat;
    }

    /* **************************************************** */
    /* ****     Methodes abstraites a implementer     ******* */
    /* **************************************************** */
    public abstract Boolean areJoueurDansMemeEquipe(Joueur joueur);

    protected abstract boolean isExcuseAPoser(EnumCouleur couleurDemande, Pli pliEnCours, Carte petit, List<Carte> cartesJouables, double nbPoints);

    public abstract boolean isPetitAPoser(EnumCouleur couleurDemande, Pli pliEnCours, Carte petit);

    /* ****    Enchere                     ******* */

    /**
     * Determine la valeur maximale pour completer le chien.
     *
     * @param nbJoueur {@link Integer} correspondant au nombre de joueurs.
     * @return {@link Integer}.
     */
    protected abstract int getValeurMaxPourChien(int nbJoueur);

    protected abstract EnumEnchere determinerEncherePartieA3Joueurs();

    protected abstract EnumEnchere determinerEncherePartieA4Joueurs();

    protected abstract EnumEnchere determinerEncherePartieA5Joueurs();

    /* ****    Dans une partie                     ******* */

    /**
     * Permet de choisir une carte a appeler dans une partie.
     *
     * @return {@link Carte} appelee.
     */
    public abstract Carte choisirCarteAAppeler();
	/* ****    Autres                     ******* */

    /**
     * Determine la carte a jouer quand le pli est deja gagne par l'equipe.
     *
     * @param cartesJouables {@link List} contenant la liste de carte jouable
     * @param couleurDemande {@link EnumCouleur} correspondant a la couleur qui a ete demandee
     * @param pliEnCours     {@link Pli} correspondant au pli en cours.
     * @return {@link Carte} correspondant a la carte a jouer.
     */
    protected abstract Carte jouerCarteCouleurPliGagne(List<Carte> cartesJouables,
                                                       EnumCouleur couleurDemande, Pli pliEnCours);

    /**
     * Determine la carte a jouer quand le joueur est le dernier a jouer le pli.
     *
     * @param cartesJouables {@link List} contenant la liste de carte jouable
     * @param couleurDemande {@link EnumCouleur} correspondant a la couleur qui a ete demandee
     * @param pliEnCours     {@link Pli} correspondant au pli en cours.
     * @return {@link Carte} correspondant a la carte a jouer.
     */
    protected abstract Carte jouerCarteCouleurPliAGagnerSeul(List<Carte> cartesJouables,
                                                             EnumCouleur couleurDemande, Pli pliEnCours);

    /**
     * Determine la carte a jouer quand d'autres joueurs doivent encore jouer le pli.
     *
     * @param cartesJouables {@link List} contenant la liste de carte jouable
     * @param couleurDemande {@link EnumCouleur} correspondant a la couleur qui a ete demandee
     * @param pliEnCours     {@link Pli} correspondant au pli en cours.
     * @return {@link Carte} correspondant a la carte a jouer.
     */
    protected abstract Carte jouerCarteCouleurPliAGagnerEnEquipe(List<Carte> cartesJouables,
                                                                 EnumCouleur couleurDemande, Pli pliEnCours);

    /**
     * Determine la carte a jouer quand les adversaires n'ont pas encore joue le pli.
     *
     * @param cartesJouables {@link List} contenant la liste de carte jouable
     * @param couleurDemande {@link EnumCouleur} correspondant a la couleur qui a ete demandee
     * @param pliEnCours     {@link Pli} correspondant au pli en cours.
     * @return {@link Carte} correspondant a la carte a jouer.
     */
    protected abstract Carte jouerCarteCouleurAdversairesNonJoues(List<Carte> cartesJouables,
                                                                  EnumCouleur couleurDemande, Pli pliEnCours);

    protected abstract Carte definirAtoutAJouerCoupe(List<Carte> cartesJouables,
                                                     EnumCouleur couleurDemande, Pli pliEnCours);

    protected abstract Carte definirAtoutAJouerSouscoupe(List<Carte> cartesJouables,
                                                         EnumCouleur couleurDemande, Pli pliEnCours);

    protected abstract Carte definirAtoutAJouerSurcoupe(List<Carte> cartesJouables,
                                                        EnumCouleur couleurDemande, Pli pliEnCours);

    protected abstract List<String> getNomsJoueursIATimides();

    protected abstract List<String> getNomsJoueursIANormaux();

    protected abstract List<String> getNomsJoueursIACourageux();

    protected abstract void sauverPointsPourChienParDifficulte(List<Carte> main, List<Carte> chien);

}
