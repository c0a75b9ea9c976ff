/*
 * Stores game statistics in the SQLite table STATS_JEU, one row per statistic, keyed by the id of
 * its EnumStatistiquesJeu value and holding its name and integer value. Writes go through insert,
 * which creates a row, and update, which rewrites only VALEUR for a matching id. Reads run a query
 * and pass the cursor to the Convert methods, which map each row back to a StatistiquesJeu and
 * close the cursor. The database handle set in the constructor is used by every method.
 */
package fr.lanrora.lbe.sgu.tarot.bdd.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.EnumStatistiquesJeu;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.StatistiquesJeu;

import java.util.ArrayList;
import java.util.List;

public class StatistiquesJeuRepository extends Repository<StatistiquesJeu> {

    public final static String STATS_TABLE_NAME = "STATS_JEU";
    public final static String COLUMN_ID = "ID";
    public final static String COLUMN_NOM = "NOM";
    public final static String COLUMN_VALEUR = "VALEUR";
    /**
     * Positional indexes into the query projections below, which list ID, NOM, VALEUR in that
     * order; reordering those arrays without changing these would make the reads pick up the wrong
     * columns.
     */
    public final static int NUM_COLUMN_ID = 0;
    public final static int NUM_COLUMN_NOM = 1;
    public final static int NUM_COLUMN_NUM_VALEUR = 2;

    /**
     * ID is the primary key, so at most one row exists per statistic id, and NOM may not be null.
     */
    public static final String REQUETE_CREATION_TABLE_STATS_JEU = "CREATE TABLE IF NOT EXISTS "
            + STATS_TABLE_NAME + " ("+COLUMN_ID+" INTEGER PRIMARY KEY, "+

            COLUMN_NOM + " STRING NOT NULL, " +
            COLUMN_VALEUR + " INTEGER); ";

    /**
     * Constructeur
     *
     * @param maBdd
     */
    public StatistiquesJeuRepository(SQLiteDatabase maBdd) {
        // The parent constructor gets null and the handle is then stored in the inherited maBDD
        // field, which every query and write below uses.
        super(null);
        this.maBDD = maBdd;
    }

    /**
     * Insertion en BDD de la statistique passée en params
     *
     * @param stat
     */
    public void insert(StatistiquesJeu stat) {
        ContentValues values = new ContentValues();
        // The row id is the enum's id, not a generated key, so inserting a statistic whose id
        // already has a row hits the primary key; SQLiteDatabase.insert then returns -1 instead of
        // throwing, and the stored row keeps its old value.
        values.put(COLUMN_ID, stat.getEnumStat().getId());
        values.put(COLUMN_NOM, stat.getEnumStat().getNom());
        values.put(COLUMN_VALEUR, stat.getValeur());
        maBDD.insert(STATS_TABLE_NAME, null, values);
    }

    /**
     * Converti un cursor en liste de StatistiquesJeu
     * @param c
     * @return
     */
    @Override
    public List<StatistiquesJeu> ConvertCursorToListObject(Cursor c) {
        List<StatistiquesJeu> liste = new ArrayList<StatistiquesJeu>();
        // An empty cursor yields an empty list, never null; the cursor is closed on both paths, so
        // callers must not use it afterwards.
        if (c.getCount() == 0) {
            c.close();
        } else {
            // The first row must be selected before the do/while reads it, because moveToNext runs
            // only after each read.
            c.moveToFirst();
            do {
                StatistiquesJeu p = ConvertCursorToObject(c);
                liste.add(p);
            } while (c.moveToNext());
            c.close();
        }

        return liste;
    }

    /**
     * Converti un cursor en StatistiquesJeu
     * @param c
     * @return
     */
    @Override
    public StatistiquesJeu ConvertCursorToObject(Cursor c) {
        // Only ID and VALEUR are read; NOM at index 1 is skipped because the statistic's name is
        // carried by the enum found from the id.
        EnumStatistiquesJeu type = EnumStatistiquesJeu.fromId(c.getInt(NUM_COLUMN_ID));
        int value = c.getInt(NUM_COLUMN_NUM_VALEUR);
        return new StatistiquesJeu(type,value);
    }

    /**
     * Converti un cursor en StatistiquesJeu
     * @param c
     * @return
     */
    @Override
    public StatistiquesJeu ConvertCursorToOneObject(Cursor c) {
        StatistiquesJeu jeu = null;
        // Returns null when no row matched; if several rows came back, only the first is
        // converted. The cursor is closed in both cases.
        if (c.getCount() == 0) {
            c.close();
        } else {
            c.moveToFirst();
            jeu = ConvertCursorToObject(c);
            c.close();
        }
        return jeu;
    }

    /**
     * Retourne la liste de toutes les statistiques de jeu
     * @return
     */
    public List<StatistiquesJeu> getAll(){
        // No filter, grouping, ordering or limit, so every stored statistic comes back in whatever
        // order SQLite returns it.
        Cursor cursor = maBDD.query(STATS_TABLE_NAME, new String[] {COLUMN_ID, COLUMN_NOM,
                        COLUMN_VALEUR}, null, null, null,
                null, null,null);

        return ConvertCursorToListObject(cursor);
    }


    /**
     * Met a jour la statistique en params
     * @param p
     */
    public void update(StatistiquesJeu p){
        ContentValues values = new ContentValues();
        values.put(COLUMN_VALEUR, p.getValeur());
        // Only VALEUR is rewritten, on the row whose ID equals the enum id bound as the argument.
        // If no row has that id, nothing changes, so a statistic must be inserted once before
        // updates have any effect.
        maBDD.update(STATS_TABLE_NAME, values,COLUMN_ID + "=?", new String[] { String.valueOf(p.getEnumStat().getId()) });
    }

    /**
     * Récupération d'une statistique via son id
     *
     * @param id
     * @return
     */
    public StatistiquesJeu getStatistiquesJeu(int id) {
        // Because ID is the primary key, at most one row matches; an id that was never inserted
        // gives null.
        Cursor cursor = maBDD.query(STATS_TABLE_NAME, new String[] {COLUMN_ID, COLUMN_NOM,
                        COLUMN_VALEUR}, COLUMN_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null,null);
        return ConvertCursorToOneObject(cursor);
    }
}
