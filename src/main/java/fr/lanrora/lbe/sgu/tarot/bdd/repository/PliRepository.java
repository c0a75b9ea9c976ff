package fr.lanrora.lbe.sgu.tarot.bdd.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.lanrora.lbe.sgu.tarot.bean.CarteBean;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe PliRepository : 
 * Prend en charge le CRUD des plis dans la BDD
 */
public class PliRepository extends Repository<Pli> {
	
    public PliRepository(Context context, SQLiteDatabase maBdd) {
        super(context);
        maBDD = maBdd;
    }
	
    // Définition de la requête sql : Table "PLI"
	public final static String PLI_TABLE_NAME    = "PLI";
    public static final String COLUMN_PLI_NUM_TOUR     = "NUM_TOUR";
    public static final String COLUMN_PLI_ID_JOUEUR     = "ID_JOUEUR";
    public final static String COLUMN_PLI_REMB_EXCUSE    = "REMB_EXCUSE";
    public final static String COLUMN_PLI_POSE_EXCUSE    = "POSE_EXCUSE";
    public final static String COLUMN_PLI_ID_PARTIE    = "ID_PARTIE";

    /**
     * There is no primary key: a pli is identified by its turn number and game id, and Svg relies
     * on that pair to choose between insert and update.
     */
    public static final String REQUETE_CREATION_TABLE_PLI = "CREATE TABLE IF NOT EXISTS " + PLI_TABLE_NAME + " (" +
            COLUMN_PLI_NUM_TOUR + " INTEGER , "
            + COLUMN_PLI_ID_JOUEUR + " INTEGER NOT NULL,"
            + COLUMN_PLI_ID_PARTIE + " INTEGER, "
            + COLUMN_PLI_REMB_EXCUSE + " BOOLEAN, "
            + COLUMN_PLI_POSE_EXCUSE + " BOOLEAN); ";

    /**
     * Column indexes read by ConvertCursorToObject; they must match the table and projection
     * order.
     */
    public final static int NUM_COLUMN_PLI_NUM_TOUR = 0;
    public final static int NUM_COLUMN_PLI_ID_JOUEUR = 1;
    public final static int NUM_COLUMN_PLI_ID_PARTIE = 2;
    public final static int NUM_COLUMN_PLI_REMB_EXCUSE = 3;
    public final static int NUM_COLUMN_PLI_POSE_EXCUSE = 4;


    /**
	 * Retourne une liste des plis joués et réalisés par un joueur donné à une partie donnée
	 * @param numJoueur : le numéro du joueur
	 * @param idPartie : le numéro de la partie
	 * @return : une liste de plis sous la forme de List<{@link Pli}>
	 */
	public List<Pli> getPlisJoueur(int numJoueur, int idPartie) {
		final Cursor cursor = maBDD.query(PLI_TABLE_NAME,
                new String[]{   COLUMN_PLI_NUM_TOUR,
                        COLUMN_PLI_ID_JOUEUR,
                        COLUMN_PLI_ID_PARTIE,
                        COLUMN_PLI_REMB_EXCUSE,
                        COLUMN_PLI_POSE_EXCUSE},
                COLUMN_PLI_ID_JOUEUR + " = ? " + " AND " + COLUMN_PLI_ID_PARTIE + "=?", new String[]{String.valueOf(numJoueur), String.valueOf(idPartie)}, null, null, null, null);

        return ConvertCursorToListObject(cursor);
	}

    /**
     * Retourne un pli en fonction du numéro de tour, et de l'id de la partie
     * @param id : le numéro de tour
     * @param idPartie : le numéro de la partie
     * @return : le pli sous la forme de {@link Pli}
     */
    public Pli getById(int id, int idPartie) {
        final Cursor cursor = maBDD.query(PLI_TABLE_NAME,
                new String[]{   COLUMN_PLI_NUM_TOUR,
                        COLUMN_PLI_ID_JOUEUR,
                        COLUMN_PLI_ID_PARTIE,
                        COLUMN_PLI_REMB_EXCUSE,
                        COLUMN_PLI_POSE_EXCUSE},
                COLUMN_PLI_NUM_TOUR + " = ? " + " AND " + COLUMN_PLI_ID_PARTIE+"=?", new String[]{String.valueOf(id), String.valueOf(idPartie)}, null, null, null);

        return ConvertCursorToOneObject(cursor);
    }

	/**
	 * Insère un pli joué et réalisé par un joueur donné à une partie donnée
     * @param entite : le pli a insérer dans la table pli, sous la forme de {@link Pli}
	 * @param idPartie : l'id de la partie
	 */
	protected void insert(Pli entite, int idPartie) {

        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_PLI_NUM_TOUR, entite.getNumTour());
        contentValues.put(COLUMN_PLI_ID_JOUEUR, entite.getJoueurInitiateur());
        contentValues.put(COLUMN_PLI_ID_PARTIE, idPartie);
        contentValues.put(COLUMN_PLI_REMB_EXCUSE, entite.isRemboursementExcuse());
        contentValues.put(COLUMN_PLI_POSE_EXCUSE, entite.isPoseExcuse());

        maBDD.insert(PLI_TABLE_NAME, null, contentValues);
	}


    /**
     * Met à jour un pli joué et réalisé par un joueur donné à une partie donnée
     * @param entite : le pli a metre à jour dans la table pli, sous la forme de {@link Pli}
     * @param idPartie : l'id de la partie
     */
    protected void update(Pli entite, int idPartie) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_PLI_NUM_TOUR, entite.getNumTour());
        contentValues.put(COLUMN_PLI_ID_JOUEUR, entite.getJoueurInitiateur());
        contentValues.put(COLUMN_PLI_REMB_EXCUSE, entite.isRemboursementExcuse());
        contentValues.put(COLUMN_PLI_POSE_EXCUSE, entite.isPoseExcuse());

        // The game id is not in the values, so an update never moves a pli to another game.
        maBDD.update(PLI_TABLE_NAME, contentValues, COLUMN_PLI_NUM_TOUR + "=? AND " + COLUMN_PLI_ID_PARTIE + "=?", new String[]{String.valueOf(entite.getNumTour()), String.valueOf(idPartie)});
	}

    /**
     * Enregistre un pli joué et réalisé par un joueur donné à une partie donnée
     * @param entite : le pli a enregistrer dans la table pli, sous la forme de {@link Pli}
     * @param idPartie : l'id de la partie
     */
    public void Svg(Pli entite, int idPartie) {
        Pli exemplaire = getById(entite.getNumTour(), idPartie);

        if ( exemplaire == null) {
            insert(entite, idPartie);
        }
        else {
            update(entite, idPartie);
        }
    }

    @Override
    public List<Pli> ConvertCursorToListObject(Cursor c)
    {
        // The cursor is closed in both branches; an empty cursor gives an empty list.
        List<Pli> liste = new ArrayList<Pli>();
        if( c.getCount() == 0) {
            c.close();
        }
        else {
            c.moveToFirst();

            while (true) {
                Pli pli = ConvertCursorToObject (c);
                liste.add(pli);

                // On passe au suivant
                if (!c.moveToNext())
                    break;
            }
            c.close();
        }

        return liste;
    }

    /**
     * Each pli also loads its cards through CarteRepository, one query per row.
     */
    @Override
    public Pli ConvertCursorToObject(Cursor c){

        // Récupération des variables en cours
        int numTour = c.getInt(PliRepository.NUM_COLUMN_PLI_NUM_TOUR);
        int idJoueur = c.getInt(PliRepository.NUM_COLUMN_PLI_ID_JOUEUR);
        int idPartie = c.getInt(PliRepository.NUM_COLUMN_PLI_ID_PARTIE);
        boolean isRembourseExcuse = c.getInt(PliRepository.NUM_COLUMN_PLI_REMB_EXCUSE) > 0;
        boolean isPoseExcuse = c.getInt(PliRepository.NUM_COLUMN_PLI_POSE_EXCUSE) > 0;

        // Création du pli à retourner
        Pli pli = new Pli(idJoueur, numTour);
        pli.setRemboursementExcuse(isRembourseExcuse);
        pli.setPoseExcuse(isPoseExcuse);

        CarteRepository carteRepo = new CarteRepository(ctx, maBDD);
        List<CarteBean> cartesPli = carteRepo.GetCartesPliJoueur(numTour, idPartie);

        for(CarteBean carte : cartesPli)
        {
            pli.addCarte(carte.toCarte(ctx));
        }

        return pli;
    }

    /**
     * Returns null when no row matches; the cursor is closed either way.
     */
    @Override
    public Pli ConvertCursorToOneObject(Cursor c){

        Pli pli = null;

        if( c.getCount() == 0) {
            c.close();
        }
        else {
            c.moveToFirst();
            pli = ConvertCursorToObject(c);
            c.close();
        }
        return pli;
    }

    public void delete(int idPartie) {
        maBDD.delete(PliRepository.PLI_TABLE_NAME, PliRepository.COLUMN_PLI_ID_PARTIE + "=?", new String[]{String.valueOf(idPartie)});
    }
}
