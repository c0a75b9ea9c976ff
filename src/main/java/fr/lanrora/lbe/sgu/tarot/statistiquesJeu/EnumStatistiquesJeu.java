/*
 * Enumerates each tracked game statistic with a numeric id and a dotted name key, and maps ids
 * back through fromId. Ids 1–10 cover games over all table sizes, then come one nine-stat block
 * per table size of 3, 4 and 5 players, then one eight-stat rounds block per table size.
 */
package fr.lanrora.lbe.sgu.tarot.statistiquesJeu;

public enum EnumStatistiquesJeu {
	//Statistiques pour les X joueurs
	NB_PARTIES(1, "stat.nb.parties"),
	/**
	 * Within each block the order is fixed: played, finished, wins, losses, current win streak,
	 * current loss streak, best win streak, longest loss streak, then takes; the all-tables block
	 * adds NB_FOIS_APPELE at 10.
	 */
	NB_PARTIES_TERMINEES(2, "stat.nb.parties.terminees"),
	NB_VICTOIRES(3, "stat.nb.victoires"),
	NB_DEFAITES(4, "stat.nb.defaites"),
	NB_VICTOIRES_CONSECUTIVES(5, "stat.nb.vict.cons"),
	NB_DEFAITES_CONSECUTIVES(6, "stat.nb.def.cons"),
	NB_VICTOIRES_CONSECUTIVES_MAX(7, "stat.nb.vict.cons.max"),
	NB_DEFAITES_CONSECUTIVES_MAX(8, "stat.nb.def.cons.max"),
	NB_PRISES(9, "stat.nb.prises"),
	NB_FOIS_APPELE(10, "stat.nb.fois.appele"),
	//Statistiques des parties a 3 joueurs
	NB_PARTIES_A_3(11, "stat.nb.parties.a3"),
	/**
	 * The 3-player block starts at 11, the 4-player at 20 and the 5-player at 29, so the base is
	 * 11 + 9 × (players − 3); NB_PRISES_A_5 is 29 + 8 = 37.
	 */
	NB_PARTIES_TERMINEES_A_3(12, "stat.nb.parties.terminees.a3"),
	NB_VICTOIRES_A_3(13, "stat.nb.victoires.a3"),
	NB_DEFAITES_A_3(14, "stat.nb.defaites.a3"),
	NB_VICTOIRES_CONSECUTIVES_A_3(15, "stat.nb.vict.cons.a3"),
	NB_DEFAITES_CONSECUTIVES_A_3(16, "stat.nb.def.cons.a3"),
	NB_VICTOIRES_CONSECUTIVES_MAX_A_3(17, "stat.nb.vict.cons.max.a3"),
	NB_DEFAITES_CONSECUTIVES_MAX_A_3(18, "stat.nb.def.cons.max.a3"),
	NB_PRISES_A_3(19, "stat.nb.prises.a3"),
	//Statistiques des parties a 4 joueurs
	NB_PARTIES_A_4(20, "stat.nb.parties.a4"),
	NB_PARTIES_TERMINEES_A_4(21, "stat.nb.parties.terminees.a4"),
	NB_VICTOIRES_A_4(22, "stat.nb.victoires.a4"),
	NB_DEFAITES_A_4(23, "stat.nb.defaites.a4"),
	NB_VICTOIRES_CONSECUTIVES_A_4(24, "stat.nb.vict.cons.a4"),
	NB_DEFAITES_CONSECUTIVES_A_4(25, "stat.nb.def.cons.a4"),
	NB_VICTOIRES_CONSECUTIVES_MAX_A_4(26, "stat.nb.vict.cons.max.a4"),
	NB_DEFAITES_CONSECUTIVES_MAX_A_4(27, "stat.nb.def.cons.max.a4"),
	NB_PRISES_A_4(28, "stat.nb.prises.a4"),
	//Statistiques des parties a 5 joueurs
	NB_PARTIES_A_5(29, "stat.nb.parties.a5"),
	NB_PARTIES_TERMINEES_A_5(30, "stat.nb.parties.terminees.a5"),
	NB_VICTOIRES_A_5(31, "stat.nb.victoires.a5"),
	NB_DEFAITES_A_5(32, "stat.nb.defaites.a5"),
	NB_VICTOIRES_CONSECUTIVES_A_5(33, "stat.nb.vict.cons.a5"),
	NB_DEFAITES_CONSECUTIVES_A_5(34, "stat.nb.def.cons.a5"),
	NB_VICTOIRES_CONSECUTIVES_MAX_A_5(35, "stat.nb.vict.cons.max.a5"),
	NB_DEFAITES_CONSECUTIVES_MAX_A_5(36, "stat.nb.def.cons.max.a5"),
	NB_PRISES_A_5(37, "stat.nb.prises.a5"),
	//Statistiques pour les X joueurs au nombre de manches
	NB_MANCHES_A_3(40, "stat.nb.manches.a3"),
	/**
	 * Rounds blocks start at 10 × players + 10, that is 40, 50 and 60, and hold the same eight
	 * stats without takes; NB_MANCHES_VICTOIRES_A_4 is 50 + 2 = 52.
	 */
	NB_MANCHES_TERMINEES_A_3(41, "stat.nb.manches.terminees.a3"),
	NB_MANCHES_VICTOIRES_A_3(42, "stat.nb.manches.victoires.a3"),
	NB_MANCHES_DEFAITES_A_3(43, "stat.nb.manches.defaites.a3"),
	NB_MANCHES_VICTOIRES_CONSECUTIVES_A_3(44, "stat.nb.manches.vict.cons.a3"),
	NB_MANCHES_DEFAITES_CONSECUTIVES_A_3(45, "stat.nb.manches.def.cons.a3"),
	NB_MANCHES_VICTOIRES_CONSECUTIVES_MAX_A_3(46, "stat.nb.manches.vict.cons.max.a3"),
	NB_MANCHES_DEFAITES_CONSECUTIVES_MAX_A_3(47, "stat.nb.def.manches.cons.max.a3"),
	NB_MANCHES_A_4(50, "stat.nb.manches.a4"),
	NB_MANCHES_TERMINEES_A_4(51, "stat.nb.manches.terminees.a4"),
	NB_MANCHES_VICTOIRES_A_4(52, "stat.nb.manches.victoires.a4"),
	NB_MANCHES_DEFAITES_A_4(53, "stat.nb.manches.defaites.a4"),
	NB_MANCHES_VICTOIRES_CONSECUTIVES_A_4(54, "stat.nb.manches.vict.cons.a4"),
	NB_MANCHES_DEFAITES_CONSECUTIVES_A_4(55, "stat.nb.manches.def.cons.a4"),
	NB_MANCHES_VICTOIRES_CONSECUTIVES_MAX_A_4(56, "stat.nb.manches.vict.cons.max.a4"),
	NB_MANCHES_DEFAITES_CONSECUTIVES_MAX_A_4(57, "stat.nb.def.manches.cons.max.a4"),
	NB_MANCHES_A_5(60, "stat.nb.manches.a5"),
	NB_MANCHES_TERMINEES_A_5(61, "stat.nb.manches.terminees.a5"),
	NB_MANCHES_VICTOIRES_A_5(62, "stat.nb.manches.victoires.a5"),
	NB_MANCHES_DEFAITES_A_5(63, "stat.nb.manches.defaites.a5"),
	NB_MANCHES_VICTOIRES_CONSECUTIVES_A_5(64, "stat.nb.manches.vict.cons.a5"),
	NB_MANCHES_DEFAITES_CONSECUTIVES_A_5(65, "stat.nb.manches.def.cons.a5"),
	NB_MANCHES_VICTOIRES_CONSECUTIVES_MAX_A_5(66, "stat.nb.manches.vict.cons.max.a5"),
	NB_MANCHES_DEFAITES_CONSECUTIVES_MAX_A_5(67, "stat.nb.def.manches.cons.max.a5"),;
	private int id;
	private String nom;

	private EnumStatistiquesJeu(int id, String nom) {
		this.id = id;
		this.nom = nom;
	}

	/**
	 * Scans the values linearly; the ids are unique, and gap ids such as 38, 39, 48 or 58 return
	 * null.
	 */
	public static EnumStatistiquesJeu fromId(int id) {
		for (EnumStatistiquesJeu e : values()) {
			if (id == e.getId()) {
				return e;
			}
		}
		return null;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns the dotted name key, for example stat.nb.prises.a4 for NB_PRISES_A_4.
	 */
	public String getNom() {
		return nom;
	}
}
