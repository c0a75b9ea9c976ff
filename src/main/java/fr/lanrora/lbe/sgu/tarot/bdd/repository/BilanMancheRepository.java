/*
 * Stores round summaries in the BILAN_MANCHE table and rebuilds BilanManche objects from query
 * cursors. Saving always inserts a new row, and SQLite assigns its ID. Rows are removed by that
 * ID. Reading relies on the cursor's columns being in the table's declared order, because every
 * conversion goes through ConvertCursorToObject and the fixed NUM_COLUMN_ positions.
 */
package fr.lanrora.lbe.sgu.tarot.bdd.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.lanrora.lbe.sgu.tarot.jeu.BilanManche;

import java.util.ArrayList;
import java.util.List;

public class BilanMancheRepository extends Repository<BilanManche> {


    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_NB_BOUTS = "NB_BOUTS";
    public static final String COLUMN_SCORE_A_REALISER = "SCORE_A_REALISER";
    public static final String COLUMN_SCORE_REALISE = "SCORE_REALISE";
    public static final String COLUMN_COEF = "COEF";
    public static final String COLUMN_SCORE_BASE = "SCORE_BASE";
    public static final String COLUMN_ENCHERE = "ENCHERE";
    public static final String COLUMN_ID_JOUEUR_GAGNANT = "ID_JOUEUR_GAGNANT";
    public static final String COLUMN_IS_HUMAN = "IS_HUMAN";


    /**
     * These positions assume a cursor whose columns come in table order, with ID at 0.
     * ConvertCursorToObject reads only positions 1 to 8, so a query that drops or reorders columns
     * would fill the wrong fields.
     */
    public static final int NUM_COLUMN_ID = 0;
    public static final int NUM_COLUMN_NB_BOUTS = 1;
    public static final int NUM_COLUMN_SCORE_A_REALISER = 2;
    public static final int NUM_COLUMN_SCORE_REALISE = 3;
    public static final int NUM_COLUMN_COEF = 4;
    public static final int NUM_COLUMN_SCORE_BASE = 5;
    public static final int NUM_COLUMN_ENCHERE = 6;
    public static final int NUM_COLUMN_ID_JOUEUR_GAGNANT = 7;
    public static final int NUM_COLUMN_IS_HUMAN = 8;

    // nom de la table bilan manche
    public static final String BILAN_MANCHE_TABLE_NAME = "BILAN_MANCHE";


    public static final String REQUETE_CREATION_TABLE_BILAN_MANCHE =
            "CREATE TABLE IF NOT EXISTS " + BILAN_MANCHE_TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NB_BOUTS + " INTEGER NOT NULL, " +
                    COLUMN_SCORE_A_REALISER + " INTEGER NOT NULL, " +
                    COLUMN_SCORE_REALISE + " INTEGER NOT NULL, " +
                    COLUMN_COEF + " INTEGER NOT NULL, " +
                    COLUMN_SCORE_BASE + " INTEGER NOT NULL, " +
                    COLUMN_ENCHERE + " STRING, " +
                    COLUMN_ID_JOUEUR_GAGNANT + " INTEGER NOT NULL, " +
                    COLUMN_IS_HUMAN + " BOOLEAN NOT NULL); ";


    public BilanMancheRepository(Context context, SQLiteDatabase maBDD) {
        super(context);
        this.maBDD = maBDD;
    }

    /**
     * delete
     *
     * @param id de la ligne à supprimer
     */
    public void deleteBilanManche(int id) {
        // Matches on the autoincremented ID. An id with no matching row deletes nothing and raises
        // no error.
        maBDD.delete(BILAN_MANCHE_TABLE_NAME, COLUMN_ID + "=?",
                new String[]{String.valueOf(id)});
    }


    /**
     * insert
     */
    protected void insert(BilanManche entite) {
        ContentValues values = new ContentValues();


        values.put(BilanMancheRepository.COLUMN_NB_BOUTS, entite.getNbBoutPreneur());
        values.put(BilanMancheRepository.COLUMN_SCORE_A_REALISER, entite.getScorePreneurARealiser());
        values.put(BilanMancheRepository.COLUMN_SCORE_REALISE, entite.getScorePreneurRealise());
        values.put(BilanMancheRepository.COLUMN_COEF, entite.getCoefPreneur());
        values.put(BilanMancheRepository.COLUMN_SCORE_BASE, entite.getScoreBase());
        values.put(BilanMancheRepository.COLUMN_ENCHERE, entite.getEnchere());
        values.put(BilanMancheRepository.COLUMN_ID_JOUEUR_GAGNANT, entite.getIdJoueur());
        // The boolean is written as 1 or 0, which is why ConvertCursorToObject turns it back into
        // a boolean with a greater-than-zero test.
        values.put(BilanMancheRepository.COLUMN_IS_HUMAN, entite.isHuman());

        maBDD.insert(BilanMancheRepository.BILAN_MANCHE_TABLE_NAME, null, values);

    }

    /**
     * Sauvegarde
     * Insertion
     */
    public void svg(BilanManche entite) {
        // There is no existence check here, so saving the same summary twice leaves two rows with
        // different IDs.
        insert(entite);
    }

    /**
     * @param id de la ligne à supprimer
     */
    public void delete(int id) {
        // Does the same as deleteBilanManche.
        maBDD.delete(BILAN_MANCHE_TABLE_NAME, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
    }


    @Override
    public List<BilanManche> ConvertCursorToListObject(Cursor cursor) {

        List<BilanManche> liste = new ArrayList<BilanManche>();
        // An empty cursor gives an empty list, never null. The cursor is closed in both branches,
        // so the caller must not use it again.
        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            BilanManche bilanManche;
            // A do-while is used because the non-zero count ensures that moveToFirst lands on a
            // row.
            do {
                bilanManche = ConvertCursorToObject(cursor);
                liste.add(bilanManche);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return liste;
    }

    @Override
    public BilanManche ConvertCursorToObject(Cursor cursor) {

        // The row ID is not passed on, so the rebuilt object does not know its own row. For
        // example, a stored IS_HUMAN of 1 gives 1 > 0, which is true.
        return new BilanManche(
                cursor.getInt(NUM_COLUMN_NB_BOUTS),
                cursor.getInt(NUM_COLUMN_SCORE_A_REALISER),
                cursor.getInt(NUM_COLUMN_SCORE_REALISE),
                cursor.getInt(NUM_COLUMN_COEF),
                cursor.getInt(NUM_COLUMN_SCORE_BASE),
                cursor.getString(NUM_COLUMN_ENCHERE),
                cursor.getInt(NUM_COLUMN_ID_JOUEUR_GAGNANT),
                cursor.getInt(NUM_COLUMN_IS_HUMAN) > 0
        );

    }

    @Override
    public BilanManche ConvertCursorToOneObject(Cursor cursor) {
        // Returns null when the cursor is empty. When there are several rows, only the first is
        // converted.
        BilanManche manche = null;
        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            manche = ConvertCursorToObject(cursor);
            cursor.close();
        }
        return manche;
    }
}
