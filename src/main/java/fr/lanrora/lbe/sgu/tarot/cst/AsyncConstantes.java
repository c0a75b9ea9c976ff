package fr.lanrora.lbe.sgu.tarot.cst;

/**
 * Constantes fonctionnelles pour les tâches asynchrones.
 *
 */
public final class AsyncConstantes {
    /**
     * Never instantiated; the class only holds constants.
     */
    private AsyncConstantes() {
    }

    /**
     * Message types are plain strings and must stay distinct. The six TYPE_MSG_* values in this
     * class all differ.
     */
    public static final String TYPE_MSG_ASYNC = "msg.from.partie";

    /**
     * Action à effectuer lors d'une conversation (peut être nulle).
     */
    public static final String BUNDLE_ACTION = "action";

    /**
     * Bundle keys share one namespace. Two BUNDLE_* constants with the same string would overwrite
     * each other's extra.
     */
    public static final String BUNDLE_PARTIES = "parties";

    /**
     * Action : Chargement du jeu pour un joueur normal.
     */
    public static final int ACTION_JOUEUR_CARTE = 0;

    /**
     * Action : Message d'information.
     */
    public static final int ACTION_AFFICHER_MESSAGE = 12;

    /**
     * Indique l'image de la carte affichée
     */
    public static final String BUNDLE_IMAGE_CARTE = "image";

    /**
     * Action : Réinitialisation
     */
    public static final int ACTION_CLEAR_TABLE = 2;

    /**
     * Action : chargement du jeu pour le joueur 1.
     */
    public static final int ACTION_J1_CARTE = 3;
    /**
     * Action : chargement du jeu pour le joueur 2.
     */
    public static final int ACTION_J2_CARTE = 4;
    /**
     * Action : chargement du jeu pour le joueur 3.
     */
    public static final int ACTION_J3_CARTE = 5;
    /**
     * Action : chargement du jeu pour le joueur 4.
     */
    public static final int ACTION_J4_CARTE = 6;

    /**
     * Action : sélection des cartes du chien à conserver.
     */
    public static final int ACTION_CHOISIR_CHIEN = 15;

    /**
     * Action : sélection d'une annonce.
     */
    public static final int ACTION_CHOISIR_ANNONCE = 16;

    /**
     * Indique l'id du joueur dont la carte est affichée
     */
    public static final String BUNDLE_ID_JOUEUR = "id";

    /**
     * Indique le type d'annonce à faire quand le joueur est le preneur
     */
    public static final String BUNDLE_TYPE_ANNONCE = "annonce";

    /**
     * Action : joue une carte de l'annonce
     */
    public static final int ACTION_CHOISIR_CARTE_ANNONCE = 21;


    /**
     * Action : Affichage Accueil, choix du nombre de joueur
     */
    public static final int ACTION_AFFICHER_ACCUEIL = 45;

    /**
     * Action : demande le nom d'un joueur.
     */
    public static final int ACTION_NOMMER_JOUEUR = 19;

    /**
     * Action : choix du roi à appeler par le preneur.
     */
    public static final int ACTION_CHOISIR_ROI = 14;

    /**
     * Action : clic sur une carte du jeu d'un autre joueur.
     */
    public static final int ACTION_J0_CARTE = 17;

    /**
     * All ACTION_* codes share one int space, and each number is used once. Codes run from 0 to 45
     * with 1, 9, 28, 29 and 38 free, so a new action must take a free number.
     */
    public static final int ACTION_AFFICHER_DONNEUR = 23;

    public static final int ACTION_AFFICHER_ANNONCE = 20;


    public static final int ACTION_AFFICHER_CHIEN = 18;

    public static final int ACTION_AFFICHER_PRENEUR = 10;

    public static final int ACTION_AFFICHER_ROI_CHOISI = 11;

    public static final int ACTION_AFFICHER_EQUIPIER_PRENEUR = 13;

    public static final int ACTION_AFFICHER_ANNONCE_AUTRE_JOUEUR = 22;

    public static final int ACTION_CHOISIR_ENCHERE = 7;

    public static final int ACTION_AFFICHER_BILAN_MANCHE = 8;


    // ////////// Multijoueur ///////////////

    public static final int ACTION_MULTI = 36;

    public static final int ACTION_REPRENDRE_PARTIE = 30;

    /**
     * Also compared as a string. "rejoindre" and "rejointe" are separate types.
     */
    public static final String TYPE_MSG_MULTI_ASYNC_A_REJOINDRE = "msg.from.multi.rejoindre";

    public static final String BUNDLE_CHIEN = "chien";

    public static final String BUNDLE_ID_PARTIE = "idpartie";

    public static final int ACTION_AFFICHER_PARTIES = 24;

    /**
     * Action tied to GCM registration. GCM is the channel the multiplayer message types below
     * arrive through.
     */
    public static final int ACTION_REGISTER_GCM = 32;

    /**
     * Action : affichage de la main du joueur.
     */
    public static final int ACTION_AFFICHER_MAIN = 31;

    public static final int ACTION_AFFICHER_PARTIES_REJOINTES = 25;

    public static final int ACTION_AFFICHER_ERREUR = 26;

    public static final int ACTION_HF_A_INCREMENTER = 33;

    public static final int ACTION_HF_REALISES = 34;

    public static final int ACTION_HF_A_RENDRE_VISIBLE = 35;

    public static final String BUNDLE_HFS = "listesHFS";

    public static final int ACTION_AFFICHER_ATTENTE_JOUEUR = 37;

    // Les différents type de message envoyé par GCM

    public static final String TYPE_MSG_MULTI_ASYNC = "msg.from.multi.commun";

    public static final String TYPE_MSG_MULTI_ASYNC_REJOINTE = "msg.from.multi.rejointe";

    public static final String BUNDLE_PHASE_MULTI = "phaseMulti";

    public static final String BUNDLE_MESSAGE = "message";

    public static final int ACTION_AFFICHER_MESSAGE_JOUEUR = 40;

    /**
     * The key string is "equipe", not "joueur". Senders and readers must both go through this
     * constant.
     */
    public static final String BUNDLE_JOUEUR = "equipe";

    public static final String BUNDLE_NOM_JOUEUR = "nom";

    public static final String BUNDLE_MULTI = "isMulti";

    public static final String BUNDLE_ID_GAGNANT = "idGagnant";

    public static final String BUNDLE_IS_FIN_PARTIE = "finpartie";

    public static final String BUNDLE_NOM_SCENARIO = "nomScenario";

    public static final String TYPE_MSG_RECUP_PARTIE = "msg.from.recup.partie";

    public static final int ACTION_DELETE_QUITTER_PARTIE = 39;

    public static final int ACTION_AFFICHER_REPONSE_REJOINDRE_PARTIE = 27;

    public static final String TYPE_MSG_LANCER_SCENARIO = "msg.from.lancer.scenar";

    public static final String BUNDLE_TITLE = "title";

    /**
     * Action : vide le tooltip
     */
    public static final int ACTION_EFFACER_TOOLTIP = 41;

    /**
     * Card colour travels under "couleur". BUNDLE_COLOR uses the separate key "color", so the two
     * are not interchangeable.
     */
    public static final String BUNDLE_COULEUR_CARTE = "couleur";

    public static final String BUNDLE_VALEUR_CARTE = "valeur";

    public static final int ACTION_POPUP_DIFFICULTE_IA = 42;

    public static final String BUNDLE_COLOR = "color";

    /**
     * Action : Ramasse un pli
     */
    public static final int ACTION_RAMASSER_PLI = 43;

    public static final String BUNDLE_VICTOIRE = "victoire";

    public static final int ACTION_CHIEN_AUCUNE_PRISE = 44;
}
