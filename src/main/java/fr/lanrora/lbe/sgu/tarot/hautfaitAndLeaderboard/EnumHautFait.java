/*
 * Catalogue of achievements, each constant pairing a short French title with a sentence describing
 * how it is earned. The conditions are only text here; the enum has no method that checks or
 * returns them.
 */
package fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard;

public enum EnumHautFait {

    //divers
    PREMIERE_VICTOIRE("Au moins une.", "Vous avez réalisé votre 1ere victoire"),
    /**
     * Win-count tiers run 1, 5, 10, 50, 100 and 1000, and the streak series runs 2, 5, 10 and 20
     * consecutive wins.
     */
    CINQ_VICTOIRES("Déjà 5.", "Vous avez gagné 5 parties"),
    DIX_VICTOIRES("Et de 10.", "Vous avez gagné 10 parties"),
    CINQUANTE_VICTOIRES("Quand on aime...", "Vous avez gagné 50 parties"),
    CENT_VICTOIRES("Peuchère.", "Vous avez gagné 100 parties"),
    MILLE_VICTOIRES("Petit marseillais.", "Vous avez gagné 1000 parties"),
    DEUX_VICTOIRES_DE_RANG("2 de rang.", "Vous avez gagné 2 parties d'affilé"),
    CINQ_VICTOIRES_DE_RANG("Ca enchaine !", "Vous avez gagné 5 parties d'affilé"),
    DIX_VICTOIRES_DE_RANG("Inarrêtable !", "Vous avez gagné 10 parties d'affilé"),
    VINGT_VICTOIRES_DE_RANG("Godlike", "Vous trichez :)"),


    //Nombre de bouts
    PETIT_AU_BOUT("Fallait oser", "Amener le petit au bout"),
    PETIT_RECUPERE("Un pli comme on les aime", "Poser le 21 pour récupérer le petit d'un partenaire"),
    /**
     * The bout series is split by how many bouts the taker held when winning, from 3 down to 0.
     */
    TROIS_BOUTS("3 bouts ça aide", "Gagner une partie en prenant avec 3 bouts"),
    DEUX_BOUTS("2 bouts c'est jouable", "Gagner une partie en prenant avec 2 bouts"),
    UN_BOUT("1 bout c'est tentable", "Gagner une partie en prenant avec 1 bout"),
    SANS_BOUT("Au culot", "Gagner une partie en prenant avec 0 bout"),

    //Bouts Petits
    PRENDRE_PETIT("Viens par la!", "Prendre le petit d'un adversaire"),
    /**
     * Unlike PRENDRE_PETIT, the description accepts any bout taken from an opponent but also
     * demands a win with three bouts.
     */
    PRENDRE_PETIT_v2("Je crois qu'il me manquait celui-la", "Prendre un bout à un adversaire et gagner la partie avec 3 bouts"),

    //Joueurs
    SEUL_CONTRE_2("Un 3ème pour vous aider?", "Gagner une partie à 3 joueurs"),
    /**
     * These entries are split by table size: 3, 4 and 5 players.
     */
    SEUL_CONTRE_3("Il fallait un gagnant : c'est moi!", "Gagner une partie à 4 joueurs"),
    DEUX_CONTRE_TROIS("Bataille rangée", "Gagner une partie à 5 joueurs en ayant pris"),
    CONFIANT("Ministère de l'homme", "A 5 joueurs, s'appeler et remporter la partie"),

    //Annonces
    APPELER_MISEREUX("Ca aurait pu mieux tomber", "Appeler un partenaire ayant une misère"),
    APPELER_JOUEUR_BOUT("Un appel en or", "Appeler un joueur qui possède un bout"),

    //Score du joueur
    GAGNER_0("C'est passé juste", "Prendre et remporter une partie de 0 point"),
    /**
     * Score tiers step by 10 points from GAGNER_0 to GAGNER_30, each requiring the player to have
     * taken.
     */
    GAGNER_10("10 points c'est dans ma moyenne", "Prendre et remporter une partie de 10 points"),
    GAGNER_20("Et encore je me suis retenu", "Prendre et remporter une partie de 20 points"),
    GAGNER_30("Je pensais pas qu'on pouvait gagner d'autant", "Prendre et remporter une partie de 30 points"),

    //Fait god level
    FAIRE_CHUTER("Défenseur acharné", "Défendre contre le leader de la table et remporter la partie"),
    CHUTER("Le roi de la défausse", "Prendre et perdre la partie en ne marquant aucun point"),
    TROUVER_BOUT_CHIEN("Une chance au tirage", "Trouver un bout dans le chien"),

    //IA
    IA_DIFFICILE("Difficile ça? Vous rigolez", "Remporter une partie sur une table d'IA difficile"),

    //Home activity
    NOM("Faites-vous un nom", "Changer son nom dans les paramètres")

    ;

    /**
     * Receives the first constructor argument, the displayed title such as "Déjà 5.".
     */
    private final String idHF;
    /**
     * Receives the second argument, the sentence stating the condition.
     */
    private final String methodeVerification;

    /**
     * The parameter called name is the title; Enum.name() still returns the constant's identifier,
     * for example CINQ_VICTOIRES.
     */
    EnumHautFait(String name, String methode) {

        this.idHF = name;
        this.methodeVerification = methode;
    }
}
