package fr.lanrora.lbe.sgu.tarot.bdd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import fr.lanrora.lbe.sgu.tarot.bdd.repository.ParametresRepository;
import fr.lanrora.lbe.sgu.tarot.bdd.repository.StatistiquesJeuRepository;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;
import fr.lanrora.lbe.sgu.tarot.parametre.EnumParametreType;
import fr.lanrora.lbe.sgu.tarot.parametre.EnumParametreZone;
import fr.lanrora.lbe.sgu.tarot.parametre.Parametre;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.EnumStatistiquesJeu;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.StatistiquesJeu;

/**
 * Opens or creates the tarot.db SQLite file and keeps its schema and default rows in step with
 * DATABASE_VERSION. A fresh install goes through onCreate. An existing file goes through onUpgrade
 * or onDowngrade. Both paths must end with the same tables and default rows.
 */
public class TarotOpenHelper extends SQLiteOpenHelper {

	private static final String TAROT_BASE_NAME = "tarot.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
	 * oldVersion. Each new step needs its own oldVersion < N block there, and usually a matching
	 * call at the end of onCreate.
	 */
	private static final int DATABASE_VERSION = 8;
	private static final String TAG = "tarot-TarotOpenHelper";

	public TarotOpenHelper(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, TAROT_BASE_NAME, factory, DATABASE_VERSION);
	}
	
	
	/**
	 * This lists every table that onCreate creates. A table missing from this list would survive
	 * reCreate with its old rows, because each CREATE uses IF NOT EXISTS.
	 */
	private void dropTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS BILAN_MANCHE;");
		db.execSQL("DROP TABLE IF EXISTS PLI;");
		db.execSQL("DROP TABLE IF EXISTS CARTE;");
		db.execSQL("DROP TABLE IF EXISTS JOUEUR;");
		db.execSQL("DROP TABLE IF EXISTS PARTIE;");
		db.execSQL("DROP TABLE IF EXISTS HAUTS_FAITS;");
		db.execSQL("DROP TABLE IF EXISTS ANNONCE;");
		db.execSQL("DROP TABLE IF EXISTS PARAMETRE;");
		db.execSQL("DROP TABLE IF EXISTS STATS_JEU;");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Table contenant les différentes parties
		db.execSQL("CREATE TABLE IF NOT EXISTS PARTIE (" + 
				"ID INTEGER PRIMARY KEY AUTOINCREMENT, " + 
				"NAME STRING NOT NULL," + 
				"MULTI BOOLEAN, " +
				"ID_SERVEUR INTEGER, " +
				"DATE_CREATION STRING, " +
				"DATE_DERNIERE_MAJ STRING, " +
				"TYPE_VICTOIRE INTEGER, " + 
				"NB_MAX_PTS_VICTOIRE INTEGER, " + 
				"NB_MANCHES_JOUEES INTEGER, " + 
				"ENCHERE STRING, " + 
				"COULEUR_CARTE_APPELEE STRING, " + 
				"VALEUR_CARTE_APPELEE INTEGER, " + 
				"NUM_TOUR_COURANT INTEGER, " + 
				"ID_DONNEUR INTEGER, " + 
				"ID_PRENEUR INTEGER, " + 
				"REJEU BOOLEAN" + 
				"); " 
				);

		// Table contenant les cartes : main, plis, chien
		db.execSQL("CREATE TABLE IF NOT EXISTS CARTE (" + 
				"COULEUR STRING NOT NULL, " + 
				"VALEUR INTEGER NOT NULL, " + 
				"JOUABLE BOOLEAN, " + 
				"NUM_JOUEUR INTEGER, " + 
				"IS_DANS_MAIN BOOLEAN, " + 
				"NUM_PLI INTEGER, " + 
				"ID_PARTIE INTEGER, " + 
				"IS_DANS_CHIEN BOOLEAN, " + 
				"IS_DANS_CHIEN_INITIAL BOOLEAN, " + 
				"IS_POIGNEE BOOLEAN" + 				
				"); " 
				);
		
		// Table des bilans des manches
		db.execSQL("CREATE TABLE IF NOT EXISTS BILAN_MANCHE ("+
				"ID INTEGER PRIMARY KEY AUTOINCREMENT, "+
				"NB_BOUTS INTEGER NOT NULL, "+
				"SCORE_A_REALISER INTEGER NOT NULL, "+
				"SCORE_REALISE INTEGER NOT NULL, "+
				"COEF INTEGER NOT NULL, "+
				"SCORE_BASE INTEGER NOT NULL, "+
				"ENCHERE STRING, "+
				"ID_JOUEUR_GAGNANT INTEGER NOT NULL, "+
				"IS_HUMAN BOOLEAN NOT NULL" +
				"); " );
		
		// Table des joueurs
		db.execSQL("CREATE TABLE IF NOT EXISTS JOUEUR ("+
				"ID_JOUEUR INTEGER , "+
				"HUMAN BOOLEAN NOT NULL, "+
				"SCORE INTEGER, "+
				"SCORE_DERNIERE_PARTIE INTEGER, "+
				"PRENEUR BOOLEAN, "+
				"EQUIPE_PRENEUR BOOLEAN, "+
				"NOM_JOUEUR STRING NOT NULL, "+
				"DIFFICULTE_IA STRING, "+
				"PRISE_DE_RISQUE INTEGER, "+
				"ID_PARTIE INTEGER,"+
				"FOREIGN KEY(ID_PARTIE) REFERENCES PARTIE(ID)"+
				"); " );
		
		// Table des hauts faits
		db.execSQL("CREATE TABLE IF NOT EXISTS HAUTS_FAITS ("+
				"HAUT_FAIT STRING PRIMARY KEY, "+
				"DATE_HAUT_FAIT DATETIME NOT NULL"+
				"); ");
		
		// PLI has no primary key. Rows are identified by the combination of NUM_TOUR, ID_JOUEUR
		// and ID_PARTIE.
		db.execSQL("CREATE TABLE IF NOT EXISTS PLI ("+
				"NUM_TOUR INTEGER , "+
				"ID_JOUEUR INTEGER NOT NULL,"+
				"ID_PARTIE INTEGER, "+
				"REMB_EXCUSE BOOLEAN, "+
				"POSE_EXCUSE BOOLEAN" +
				"); ");

		db.execSQL("CREATE TABLE IF NOT EXISTS ANNONCE ("+
				"ID_TYPE_ANNONCE INTEGER NOT NULL, "+
				"ACCEPTEE BOOLEAN, "+
				"MONTREE BOOLEAN, "+
				"ID_JOUEUR INTEGER , "+
				"ID_PARTIE INTEGER, "+
				"FOREIGN KEY(ID_JOUEUR) REFERENCES JOUEUR(ID_JOUEUR), "+
				"FOREIGN KEY(ID_PARTIE) REFERENCES PARTIE(ID)"+
				"); " );
		
		
		// The schema is repeated in majVersion3. Any column change has to be made in both places.
		db.execSQL("CREATE TABLE IF NOT EXISTS PARAMETRE (" +
				"ID INTEGER  PRIMARY KEY AUTOINCREMENT, " +
				"ZONE INTEGER NOT NULL, " +
				"NOM STRING NOT NULL, " +
				"TYPE INTEGER NOT NULL, "+
				 "VALEUR STRING NOT NULL"+
				"); ");
		
		// Insertion des données de base pour les paramètres
		insertBDDParams(db);
		
		// Statistiques de jeu
		db.execSQL("CREATE TABLE IF NOT EXISTS STATS_JEU ("+
				"ID INTEGER PRIMARY KEY, "+
				"NOM STRING NOT NULL, "+
				"VALEUR INTEGER"+
				"); ");
		
		// Insertion des données de base pour les stats du jeu
		insertBDDStats(db);
		
		// onCreate ends with majVersion8 so a fresh database is in the same state as one upgraded
		// to version 8. insertBDDParams has already added parametre.affichage.popup.pli and a
		// delay of "1", so here the null check skips the insert and the reset rewrites the same
		// value.
		majVersion8(db);
		
	}

	
	
	/**
	 * This wipes all games, players, settings and statistics, then rebuilds the tables with their
	 * default rows.
	 */
	public void reCreate(SQLiteDatabase db) {
		this.dropTables(db);
		this.onCreate(db);
	}
	

	// Méthode de mise à jour de la structure de la base de données 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Mise à jour vers la version 3
		if (newVersion>=3 && oldVersion<3) {
			// This drops PARAMETRE and refills it with defaults, so any settings the player
			// changed are reset to their initial values.
			majVersion3(db);
		}
		
		// Mise à jour vers la version 4
		if (newVersion>=4 && oldVersion<4) {
			majVersion4(db);
		}
				
		// Mise à jour vers la version 5
		if (newVersion >=5 && oldVersion < 5) {
			majVersion5(db);
		}
		
		// Mise à jour vers la version 7
		if (newVersion >= 7 && oldVersion < 7) {
			// This drops PARTIE and recreates it empty, so any stored game rows are lost. The new
			// definition already has REJEU, so the column added by majVersion4 is not carried over
			// when both steps run.
			majVersion7(db);
		}

		
		// Mise à jour vers la version 8
		if (newVersion >= 8 && oldVersion < 8) {
			majVersion8(db);
		}
		
	}
	
	

	// Méthode de downgrade de la structure de la base de données
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Only a downgrade to version 1 changes anything: every table is dropped and rebuilt. Any
		// other downgrade target leaves the file untouched. Overriding this method replaces the
		// SQLiteOpenHelper default, which throws on downgrade.
		if (newVersion == 1) {   // Le downgrade est supporté uniquement vers la version 1
			// Dans ce cas de downgrade, il faut supprimer toutes les tables et les recréer
			reCreate(db);
			
			// Insertion des données de base pour les stats du jeu
			insertBDDStats(db);
		}
		
	}
	
	
	/**
	 * This seeds the default settings rows. Only parametre.affichage.popup.pli is checked before
	 * insertion. Calling this on a PARAMETRE table that already has rows would add a second row
	 * for every other setting.
	 */
	private void insertBDDParams(SQLiteDatabase db) {
		ParametresRepository pRep = new ParametresRepository(db);
		
		// nom du joueur
		Parametre p = new Parametre(EnumParametreZone.JOUEUR, "parametre.joueur.nom", EnumParametreType.STRING, "Vous");
		pRep.insert(p);
		
		// Noms des IA
		p = new Parametre(EnumParametreZone.IA, "parametre.ia.nom.ia1", EnumParametreType.STRING, "IA1");
		pRep.insert(p);
		
		p = new Parametre(EnumParametreZone.IA, "parametre.ia.nom.ia2", EnumParametreType.STRING, "IA2");
		pRep.insert(p);
		
		p = new Parametre(EnumParametreZone.IA, "parametre.ia.nom.ia3", EnumParametreType.STRING, "IA3");
		pRep.insert(p);
		
		p = new Parametre(EnumParametreZone.IA, "parametre.ia.nom.ia4", EnumParametreType.STRING, "IA4");
		pRep.insert(p);
		
		
		// IA : difficulte
		p = new Parametre(EnumParametreZone.IA, "parametre.ia.nom.difficulte", EnumParametreType.DIFFICULTE_IA, String.valueOf(EnumDifficulteIA.NORMALE.getCoef()));
		pRep.insert(p);
				
		// IA : Prise de risque
		p = new Parametre(EnumParametreZone.IA, "parametre.ia.nom.risque", EnumParametreType.RISQUE_IA, String.valueOf(0));
		pRep.insert(p);
		
				
		// JEU : Activation des annonces
		p = new Parametre(EnumParametreZone.JEU, "parametre.jeu.activation.annonces", EnumParametreType.BOOLEAN, "true");
		pRep.insert(p);
		
		// JEU : Misères
		p = new Parametre(EnumParametreZone.JEU, "parametre.jeu.activation.miseres", EnumParametreType.BOOLEAN, "true");
		pRep.insert(p);
		
		
		// MONTRER LA POPUP DE MODIFICATION DE LA DIFFICULTE LORS D'UNE PARTIE
		p = new Parametre(EnumParametreZone.JEU, "parametre.montrer.popup.difficulte", EnumParametreType.INTERNE, "true");
		pRep.insert(p);
		
	    // MONTRER LA POPUP DE NOTATION DU JEU
		p = new Parametre(EnumParametreZone.JEU, "parametre.montrer.popup.noter", EnumParametreType.INTERNE, "true");
		pRep.insert(p);
		
		// DÉLAI D'AFFICHAGE CARTES TOUR
		p = new Parametre(EnumParametreZone.JEU, "parametre.delai.affichage", EnumParametreType.INT, String.valueOf(1));
		pRep.insert(p);
		
		// MONTRER RÉCAPITULATIF DE PLI
		Parametre pTemp = pRep.getParametre("parametre.affichage.popup.pli");
		if (pTemp == null) {
			p = new Parametre(EnumParametreZone.JEU, "parametre.affichage.popup.pli", EnumParametreType.BOOLEAN, String.valueOf(false));
			pRep.insert(p);
		}
		
	}
	
	
	/**
	 * This inserts one row per statistic, each set to 0. Nothing checks for existing rows, so it
	 * must run on an empty STATS_JEU table.
	 */
	private void insertBDDStats(SQLiteDatabase db) {
		StatistiquesJeuRepository pRep = new StatistiquesJeuRepository(db);
		// ************* PARTIES
		// 	Nombre de parties
		StatistiquesJeu p = new StatistiquesJeu(EnumStatistiquesJeu.NB_PARTIES, 0);
		pRep.insert(p);
		
		// Nombre de parties terminées
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_PARTIES_TERMINEES, 0);
		pRep.insert(p);
		
		// Nombre de victoires
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_VICTOIRES, 0);
		pRep.insert(p);
		
		// Nombre de défaites
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_DEFAITES, 0);
		pRep.insert(p);
		
		// Nombre de victoires consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES, 0);
		pRep.insert(p);
		
		// Nombre de défaites consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES, 0);
		pRep.insert(p);
		
		// Nombre max de victoires consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_MAX, 0);
		pRep.insert(p);
		
		// Nombre max de défaites consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_MAX, 0);
		pRep.insert(p);
		
		// Nombre de fois où le joueur a pris
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_PRISES, 0);
		pRep.insert(p);
				
		// Nombre de fois où le joueur a été le partenaire du preneur
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_FOIS_APPELE, 0);
		pRep.insert(p);
		
		// ************* PARTIES a 3
		// Nombre de parties
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_PARTIES_A_3, 0);
		pRep.insert(p);
		
		// Nombre de parties terminées
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_PARTIES_TERMINEES_A_3, 0);
		pRep.insert(p);
		
		// Nombre de victoires
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_VICTOIRES_A_3, 0);
		pRep.insert(p);
		
		// Nombre de défaites
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_DEFAITES_A_3, 0);
		pRep.insert(p);
		
		// Nombre de victoires consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_A_3, 0);
		pRep.insert(p);
		
		// Nombre de défaites consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_A_3, 0);
		pRep.insert(p);

		// Nombre max de victoires consécutives 
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_MAX_A_3, 0);
		pRep.insert(p);
		
		// Nombre max de défaites consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_MAX_A_3, 0);
		pRep.insert(p);
				
		// Nombre de fois où le joueur a pris
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_PRISES_A_3, 0);
		pRep.insert(p);
		
		// ************* PARTIES a 4
		// Nombre de parties
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_PARTIES_A_4, 0);
		pRep.insert(p);
		
		// Nombre de parties terminées
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_PARTIES_TERMINEES_A_4, 0);
		pRep.insert(p);
		
		// Nombre de victoires
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_VICTOIRES_A_4, 0);
		pRep.insert(p);
		
		// Nombre de défaites
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_DEFAITES_A_4, 0);
		pRep.insert(p);
		
		// Nombre de victoires consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_A_4, 0);
		pRep.insert(p);
		
		// Nombre de défaites consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_A_4, 0);
		pRep.insert(p);

		// Nombre max de victoires consécutives 
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_MAX_A_4, 0);
		pRep.insert(p);
		
		// Nombre max de défaites consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_MAX_A_4, 0);
		pRep.insert(p);
				
		// Nombre de fois où le joueur a pris
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_PRISES_A_4, 0);
		pRep.insert(p);
		
		
		// ************* PARTIES a 5
		// Nombre de parties
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_PARTIES_A_5, 0);
		pRep.insert(p);
		
		// 	Nombre de parties terminées
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_PARTIES_TERMINEES_A_5, 0);
		pRep.insert(p);
		
		// Nombre de victoires
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_VICTOIRES_A_5, 0);
		pRep.insert(p);
		
		// Nombre de défaites
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_DEFAITES_A_5, 0);
		pRep.insert(p);
		
		// Nombre de victoires consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_A_5, 0);
		pRep.insert(p);
		
		// Nombre de défaites consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_A_5, 0);
		pRep.insert(p);
		
		// Nombre max de victoires consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_VICTOIRES_CONSECUTIVES_MAX_A_5, 0);
		pRep.insert(p);
		
		// Nombre max de défaites consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_DEFAITES_CONSECUTIVES_MAX_A_5, 0);
		pRep.insert(p);
				
		// Nombre de fois où le joueur a pris
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_PRISES_A_5, 0);
		pRep.insert(p);
		
		
		// ******************* MANCHES à 3
		// Nombre de manches
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_A_3, 0);
		pRep.insert(p);
		
	    // Nombre de manches terminées
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_TERMINEES_A_3, 0);
		pRep.insert(p);
		
		// Nombre de victoires
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_A_3, 0);
		pRep.insert(p);
		
		// Nombre de défaites
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_DEFAITES_A_3, 0);
		pRep.insert(p);
		
		// Nombre de victoires consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_CONSECUTIVES_A_3, 0);
		pRep.insert(p);
		
		// Nombre de défaites consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_DEFAITES_CONSECUTIVES_A_3, 0);
		pRep.insert(p);

		// Nombre max de victoires consécutives 
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_CONSECUTIVES_MAX_A_3, 0);
		pRep.insert(p);
		
		// Nombre max de défaites consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_DEFAITES_CONSECUTIVES_MAX_A_3, 0);
		pRep.insert(p);
		
		
		// ******************* MANCHES a 4 
		// Nombre de manches
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_A_4, 0);
		pRep.insert(p);
		
	    // Nombre de manches terminées
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_TERMINEES_A_4, 0);
		pRep.insert(p);
		
		// Nombre de victoires
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_A_4, 0);
		pRep.insert(p);
		
		// Nombre de défaites
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_DEFAITES_A_4, 0);
		pRep.insert(p);
		
		// Nombre de victoires consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_CONSECUTIVES_A_4, 0);
		pRep.insert(p);
		
		// Nombre de défaites consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_DEFAITES_CONSECUTIVES_A_4, 0);
		pRep.insert(p);

		// Nombre max de victoires consécutives 
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_CONSECUTIVES_MAX_A_4, 0);
		pRep.insert(p);
		
		// Nombre max de défaites consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_DEFAITES_CONSECUTIVES_MAX_A_4, 0);
		pRep.insert(p);
		
		// ******************* MANCHES a 5
		// Nombre de manches
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_A_5, 0);
		pRep.insert(p);
		
	    // Nombre de manches terminées
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_TERMINEES_A_5, 0);
		pRep.insert(p);
		
		// Nombre de victoires
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_A_5, 0);
		pRep.insert(p);
		
		// Nombre de défaites
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_DEFAITES_A_5, 0);
		pRep.insert(p);
		
		// Nombre de victoires consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_CONSECUTIVES_A_5, 0);
		pRep.insert(p);
		
		// Nombre de défaites consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_DEFAITES_CONSECUTIVES_A_5, 0);
		pRep.insert(p);

		// Nombre max de victoires consécutives 
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_VICTOIRES_CONSECUTIVES_MAX_A_5, 0);
		pRep.insert(p);
		
		// Nombre max de défaites consécutives
		p = new StatistiquesJeu(EnumStatistiquesJeu.NB_MANCHES_DEFAITES_CONSECUTIVES_MAX_A_5, 0);
		pRep.insert(p);
	}
	
	
	
	// Mise à jour vers la version 3
	private void majVersion3(SQLiteDatabase db) {
		String requeteSuppressionTable = "DROP TABLE IF EXISTS PARAMETRE;";
		db.execSQL(requeteSuppressionTable);
		db.execSQL("CREATE TABLE IF NOT EXISTS PARAMETRE (" +
				"ID INTEGER  PRIMARY KEY AUTOINCREMENT, " +
				"ZONE INTEGER NOT NULL, " +
				"NOM STRING NOT NULL, " +
				"TYPE INTEGER NOT NULL, "+
				 "VALEUR STRING NOT NULL"+
				"); ");
		// The table was just emptied, so the unconditional inserts in insertBDDParams produce one
		// row per setting. This also adds parametre.delai.affichage, which makes the later
		// majVersion5 check find it.
		this.insertBDDParams(db);
		
	}
	
	// Mise à jour vers la version 4
	private void majVersion4(SQLiteDatabase db) {
		// DEFAULT FALSE fills the new column for PARTIE rows that already exist.
		String requeteAjoutColonneCreaPartie = "ALTER TABLE PARTIE ADD COLUMN REJEU BOOLEAN DEFAULT FALSE ;";
		db.execSQL(requeteAjoutColonneCreaPartie);
	}
	
	// Mise à jour vers la version 5
	private void majVersion5(SQLiteDatabase db) {
		ParametresRepository pRep = new ParametresRepository(db);
		// Insertion du délai d'affichage si le paramètre n'existe pas
		if (pRep.getParametre("parametre.delai.affichage")==null) {
			Parametre pDelai = new Parametre(EnumParametreZone.JEU, "parametre.delai.affichage", EnumParametreType.INT, String.valueOf(1));
			pRep.insert(pDelai);
		}
	}
	
	// Mise à jour Version 7
	private void majVersion7(SQLiteDatabase db) {
		String requeteSuppressionTable = "DROP TABLE IF EXISTS PARTIE;";
		db.execSQL(requeteSuppressionTable);
		
		// This must match the PARTIE definition in onCreate.
		db.execSQL("CREATE TABLE IF NOT EXISTS PARTIE (" + 
				"ID INTEGER PRIMARY KEY AUTOINCREMENT, " + 
				"NAME STRING NOT NULL," + 
				"MULTI BOOLEAN, " +
				"ID_SERVEUR INTEGER, " +
				"DATE_CREATION STRING, " +
				"DATE_DERNIERE_MAJ STRING, " +
				"TYPE_VICTOIRE INTEGER, " + 
				"NB_MAX_PTS_VICTOIRE INTEGER, " + 
				"NB_MANCHES_JOUEES INTEGER, " + 
				"ENCHERE STRING, " + 
				"COULEUR_CARTE_APPELEE STRING, " + 
				"VALEUR_CARTE_APPELEE INTEGER, " + 
				"NUM_TOUR_COURANT INTEGER, " + 
				"ID_DONNEUR INTEGER, " + 
				"ID_PRENEUR INTEGER, " + 
				"REJEU BOOLEAN" + 
				"); " 
				);
	}
	

	// Mise à jour Version 8
	private void majVersion8(SQLiteDatabase db) {
		ParametresRepository pRep = new ParametresRepository(db);
		
		// Montrer récapitulatif du pli : défaut false
		Parametre pTemp = pRep.getParametre("parametre.affichage.popup.pli");
		if (pTemp == null) {
			Parametre p = new Parametre(EnumParametreZone.JEU, "parametre.affichage.popup.pli", EnumParametreType.BOOLEAN, String.valueOf(false));
			pRep.insert(p);
		}
		
		// Reset du temps d'affichage du résultat du pli
		Parametre pDelayTable = pRep.getParametre("parametre.delai.affichage");
		// This overwrites whatever delay the player had chosen with 1.
		pDelayTable.setValue(String.valueOf(1));
		pRep.update(pDelayTable);
	}


	
	
}
