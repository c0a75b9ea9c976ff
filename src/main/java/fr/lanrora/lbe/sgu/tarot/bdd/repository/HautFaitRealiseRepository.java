/*
 * Records which EnumHautFait values have been saved and on what date, in the HAUTS_FAITS table
 * keyed by the enum's string form. svg inserts a row only when GetByHautFait finds none, so each
 * value keeps the date of its first save and later saves do nothing. Rows are read back into
 * HautFaitRealise objects through EnumHautFait.valueOf and BddUtils date parsing, with every
 * cursor closed after conversion.
 */
package fr.lanrora.lbe.sgu.tarot.bdd.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.lanrora.lbe.sgu.tarot.bdd.BddUtils;
import fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard.EnumHautFait;
import fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard.HautFaitRealise;

import java.util.ArrayList;
import java.util.List;

public class HautFaitRealiseRepository extends Repository<HautFaitRealise> {
    public static final String HAUTS_FAITS_TABLE_NAME = "HAUTS_FAITS";

    public static final String COLUMN_HAUT_FAIT = "HAUT_FAIT";
    public static final String COLUMN_DATE_HAUT_FAIT = "DATE_HAUT_FAIT";

    public static final int NUM_COLUMN_NOM_HAUT_FAIT = 0;
    public static final int NUM_COLUMN_DATE_HAUT_FAIT = 1;

    /**
     * The primary key on the name means a second insert for the same value is refused by the
     * database; the date column is required.
     */
    public static final String REQUETE_CREATION_TABLE_HAUT_FAIT = "CREATE TABLE IF NOT EXISTS "
            + HAUTS_FAITS_TABLE_NAME + " (" + COLUMN_HAUT_FAIT
            + " STRING PRIMARY KEY, " + COLUMN_DATE_HAUT_FAIT + " DATETIME NOT NULL); ";

    public HautFaitRealiseRepository(Context context, SQLiteDatabase maBdd) {
        super(context);
        this.maBDD = maBdd;
    }

    /**
     * No selection and no ordering, so every stored row is returned in whatever order SQLite
     * yields.
     */
    public List<HautFaitRealise> GetAll() {
        Cursor cursor = maBDD.query(HAUTS_FAITS_TABLE_NAME, new String[] {COLUMN_HAUT_FAIT,
                        COLUMN_DATE_HAUT_FAIT},
                null,
                null, null, null, null, null);

        return ConvertCursorToListObject(cursor);
    }

    private HautFaitRealise GetByHautFait(EnumHautFait hf) {
        String nom = hf.toString();
        Cursor cursor = maBDD.query(HAUTS_FAITS_TABLE_NAME, new String[] {COLUMN_HAUT_FAIT,
                        COLUMN_DATE_HAUT_FAIT}, COLUMN_HAUT_FAIT + "=?",
                new String[] {nom}, null, null, null);

        return ConvertCursorToOneObject(cursor);
    }

    /**
     * The stored date is the current date from BddUtils at insert time, not one carried by the
     * entity; SQLiteDatabase.insert returns -1 on a key conflict rather than throwing.
     */
    protected void insert(HautFaitRealise entite) {
        String dateString = BddUtils.getInstance().getDateCourante();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_HAUT_FAIT, entite.getHf().toString());
        contentValues.put(COLUMN_DATE_HAUT_FAIT, dateString);

        maBDD.insert(HAUTS_FAITS_TABLE_NAME, null, contentValues);
    }

    public void svg(HautFaitRealise entite) {
        // Existing rows are never updated, so the first recorded date is kept.
        if (this.GetByHautFait(entite.getHf()) == null) {
            this.insert(entite);
        }
    }

    @Override
    public List<HautFaitRealise> ConvertCursorToListObject(Cursor c) {
        List<HautFaitRealise> list = new ArrayList<>();

        // The count check avoids reading from an empty cursor; the cursor is closed on both paths
        // and an empty list is returned when nothing is stored.
        if (c.getCount() == 0){
            // Aucune réponse. On retourne une liste vide.
            c.close();
        }
        else {
            // On se positionne sur le premier élément.
            c.moveToFirst();

            do {
                HautFaitRealise hautFaitRealise = ConvertCursorToObject(c);
                list.add(hautFaitRealise);

            } while (c.moveToNext()); // Jusqu'à la fin des réponses.
            c.close();
        }
        return list;
    }

    @Override
    public HautFaitRealise ConvertCursorToObject(Cursor c) {
        String hf = c.getString(NUM_COLUMN_NOM_HAUT_FAIT);
        String date = c.getString(NUM_COLUMN_DATE_HAUT_FAIT);
        // valueOf needs the stored text to be exactly a constant name, which holds as long as
        // toString returns that name; otherwise it throws IllegalArgumentException.
        return new HautFaitRealise(EnumHautFait.valueOf(hf), BddUtils.getInstance().getDateValide(date));
    }

    @Override
    public HautFaitRealise ConvertCursorToOneObject(Cursor c) {
        HautFaitRealise hautFaitRealise = null;
        // A null result here is what svg reads as not yet saved.
        if (c.getCount() == 0){
            // Aucune réponse. On retourne un objet null.
            c.close();
        }
        else {
            // On se positionne sur le premier élément.
            c.moveToFirst();
            hautFaitRealise = ConvertCursorToObject(c);
            c.close();
        }
        return hautFaitRealise;
    }
}
