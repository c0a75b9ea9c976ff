/*
 * Stores and queries the cards of tarot games in the SQLite table CARTE, one row per card per
 * game, and turns rows back into CarteBean objects. A card is identified by its colour, value and
 * game id. svg looks up that triple through GetByValeurCouleur, then inserts a new row or updates
 * the existing one. The targeted update methods each change one column of the row matched by the
 * same triple. Every query selects the same ten columns in the same order, so the fixed NUM_COLUMN
 * indexes read by ConvertCursorToObject stay valid. Each query hands its cursor to
 * ConvertCursorToListObject or ConvertCursorToOneObject, which close it.
 */
package fr.lanrora.lbe.sgu.tarot.bdd.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import fr.lanrora.lbe.sgu.tarot.bean.CarteBean;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;

import java.util.ArrayList;
import java.util.List;

/**
 * The table has no primary key, so keeping one row per card and game depends on writes going
 * through svg rather than straight to insert.
 */
public class CarteRepository extends Repository<CarteBean> {
    public static final String CARTE_TABLE_NAME = "CARTE";

    public static final String COLUMN_COULEUR = "COULEUR";
    public static final String COLUMN_VALEUR = "VALEUR";
    public static final String COLUMN_JOUABLE = "JOUABLE";
    public static final String COLUMN_NUM_JOUEUR = "NUM_JOUEUR";
    public static final String COLUMN_IS_DANS_MAIN = "IS_DANS_MAIN";
    public static final String COLUMN_NUM_PLI = "NUM_PLI";
    public static final String COLUMN_ID_PARTIE = "ID_PARTIE";
    public static final String COLUMN_IS_DANS_CHIEN = "IS_DANS_CHIEN"; // Dans le chien du joueur pour le moment, peut être ou non dans le chien initial
    public static final String COLUMN_IS_DANS_CHIEN_INITIAL = "IS_DANS_CHIEN_INITIAL"; // Dans le chien initial
    public static final String COLUMN_IS_POIGNEE = "IS_POIGNEE";

    /**
     * Positions of each column in the projections built by the queries below; they must follow the
     * order of the column arrays passed to query, which here is also the order of the CREATE
     * statement.
     */
    public static final int NUM_COLUMN_COULEUR = 0;
    public static final int NUM_COLUMN_VALEUR = 1;
    public static final int NUM_COLUMN_JOUABLE = 2;
    public static final int NUM_COLUMN_NUM_JOUEUR = 3;
    public static final int NUM_COLUMN_IS_DANS_MAIN = 4;
    public static final int NUM_COLUMN_NUM_PLI = 5;
    public static final int NUM_COLUMN_ID_PARTIE = 6;
    public static final int NUM_COLUMN_IS_DANS_CHIEN = 7;
    public static final int NUM_COLUMN_IS_DANS_CHIEN_INITIAL = 8;
    public static final int NUM_COLUMN_IS_POIGNEE = 9;

    /**
     * Boolean columns end up holding 0 or 1, as Android binds Java booleans; with no unique
     * constraint the table itself does not stop the same colour and value appearing twice in one
     * game.
     */
    public static final String REQUETE_CREATION_TABLE_CARTE = "CREATE TABLE IF NOT EXISTS "
            + CARTE_TABLE_NAME + " (" + COLUMN_COULEUR
            + " STRING NOT NULL, " + COLUMN_VALEUR + " INTEGER NOT NULL, "
            + COLUMN_JOUABLE + " BOOLEAN, " + COLUMN_NUM_JOUEUR + " INTEGER, " + COLUMN_IS_DANS_MAIN
            + " BOOLEAN, " + COLUMN_NUM_PLI + " INTEGER, " + COLUMN_ID_PARTIE + " INTEGER, " + COLUMN_IS_DANS_CHIEN
            + " BOOLEAN, " + COLUMN_IS_DANS_CHIEN_INITIAL + " BOOLEAN, " + COLUMN_IS_POIGNEE + " BOOLEAN); ";

    /**
     * This repository does not open or close the database itself; it works on the instance it is
     * given.
     */
    public CarteRepository(Context context, SQLiteDatabase maBdd) {
        super(context);
        this.maBDD = maBdd;
    }

    /**
     * @param numPli    Numero de pli
     * @param idPartie  ID de la partie dans laquelle on souhaite récupérer les cartes de pli.
     * @return          Liste de toutes les cartes de ce pli.
     */
    public List<CarteBean> GetCartesPliJoueur(int numPli, int idPartie){
        // Matches every card whose NUM_PLI equals numPli in the given game, whoever played it; the
        // arguments are bound as strings and SQLite's INTEGER column affinity compares them as
        // numbers.
        Cursor cursor = maBDD.query(CARTE_TABLE_NAME, new String[] {COLUMN_COULEUR,
                COLUMN_VALEUR, COLUMN_JOUABLE, COLUMN_NUM_JOUEUR, COLUMN_IS_DANS_MAIN, COLUMN_NUM_PLI, COLUMN_ID_PARTIE, COLUMN_IS_DANS_CHIEN, COLUMN_IS_DANS_CHIEN_INITIAL, COLUMN_IS_POIGNEE }, COLUMN_NUM_PLI + " = ? AND " + COLUMN_ID_PARTIE + "=?",
                new String[] {String.valueOf(numPli), String.valueOf(idPartie)}, null, null, null, null);

        return ConvertCursorToListObject(cursor);
    }

    /**
     * @param idPartie    ID de la partie dans lequelle on souhaite récupérer les cartes de pli.
     * @return          Liste de toutes les cartes du chien.
     */
    public List<CarteBean> GetCartesChien(int idPartie){
        // The flag is bound as the string "1", which matches rows where it was stored as true;
        // IS_DANS_CHIEN reflects the current chien, not the one dealt.
        Cursor cursor = maBDD.query(CARTE_TABLE_NAME, new String[] {COLUMN_COULEUR,
                        COLUMN_VALEUR, COLUMN_JOUABLE, COLUMN_NUM_JOUEUR, COLUMN_IS_DANS_MAIN, COLUMN_NUM_PLI, COLUMN_ID_PARTIE, COLUMN_IS_DANS_CHIEN, COLUMN_IS_DANS_CHIEN_INITIAL, COLUMN_IS_POIGNEE },
                COLUMN_IS_DANS_CHIEN + " = ?" + " AND " + COLUMN_ID_PARTIE + "=?",
                new String[] {String.valueOf(1), String.valueOf(idPartie)}, null, null, null, null);

        return ConvertCursorToListObject(cursor);
    }

    /**
     * @param idPartie    ID de la partie dans lequelle on souhaite récupérer les cartes de pli.
     * @return          Liste de toutes les cartes dans le chien initial.
     */
    public List<CarteBean> GetCartesChienInitial(int idPartie){
        // Same as the chien query but on the flag for the chien as dealt, which updateCarteChien
        // never touches.
        Cursor cursor = maBDD.query(CARTE_TABLE_NAME, new String[] {COLUMN_COULEUR,
                        COLUMN_VALEUR, COLUMN_JOUABLE, COLUMN_NUM_JOUEUR, COLUMN_IS_DANS_MAIN, COLUMN_NUM_PLI, COLUMN_ID_PARTIE, COLUMN_IS_DANS_CHIEN, COLUMN_IS_DANS_CHIEN_INITIAL, COLUMN_IS_POIGNEE },
                COLUMN_IS_DANS_CHIEN_INITIAL + " = ?" + " AND " + COLUMN_ID_PARTIE + "=?",
                new String[] {String.valueOf(1), String.valueOf(idPartie)}, null, null, null, null);

        return ConvertCursorToListObject(cursor);
    }

    /**
     * @param numJoueur L'id du joueur dont on souhaite récuperer la main.
     * @param idPartie ID de la partie dans laquelle récuperer le joueur.
     * @return  Liste de toutes les cartes de sa main.
     */
    public List<CarteBean> GetMainJoueur(int numJoueur, int idPartie){
        // A card counts as in the hand only when it both belongs to numJoueur and has IS_DANS_MAIN
        // set, so cards the player owns but has played are left out.
        Cursor cursor = maBDD.query(CARTE_TABLE_NAME, new String[] {COLUMN_COULEUR,
                        COLUMN_VALEUR, COLUMN_JOUABLE, COLUMN_NUM_JOUEUR, COLUMN_IS_DANS_MAIN, COLUMN_NUM_PLI, COLUMN_ID_PARTIE, COLUMN_IS_DANS_CHIEN, COLUMN_IS_DANS_CHIEN_INITIAL, COLUMN_IS_POIGNEE },
                COLUMN_NUM_JOUEUR + " = ? AND " + COLUMN_IS_DANS_MAIN + " = ? AND " + COLUMN_ID_PARTIE + "=?",
                new String[] {String.valueOf(numJoueur), String.valueOf(1), String.valueOf(idPartie)}, null, null, null, null);

        return ConvertCursorToListObject(cursor);
    }

    /**
     * @param numJoueur L'id du joueur dont on souhaite récuperer les cartes jouées.
     * @param idPartie ID de la partie dans laquelle récuperer le joueur.
     * @return Liste des cartes jouées par le joueur.
     */
    public List<CarteBean> GetCartesJoueesJoueur(int numJoueur, int idPartie){
        // Played here means NUM_PLI is 0 or more; cards with a negative pli number are not
        // returned, and IS_DANS_MAIN is not checked.
        Cursor cursor = maBDD.query(CARTE_TABLE_NAME, new String[] {COLUMN_COULEUR,
                        COLUMN_VALEUR, COLUMN_JOUABLE, COLUMN_NUM_JOUEUR, COLUMN_IS_DANS_MAIN, COLUMN_NUM_PLI, COLUMN_ID_PARTIE, COLUMN_IS_DANS_CHIEN, COLUMN_IS_DANS_CHIEN_INITIAL, COLUMN_IS_POIGNEE },
                COLUMN_NUM_PLI + " >= ? AND " + COLUMN_ID_PARTIE + "=? AND " + COLUMN_NUM_JOUEUR + "=?",
                new String[] {String.valueOf(0), String.valueOf(idPartie), String.valueOf(numJoueur)}, null, null, null, null);

        return ConvertCursorToListObject(cursor);
    }

    /**
     * Finds the card by the triple that identifies it; returns null when no row matches and only
     * the first row when several do.
     */
    private CarteBean GetByValeurCouleur(int valeur, EnumCouleur couleur, int idPartie){
        Cursor cursor = maBDD.query(CARTE_TABLE_NAME, new String[] {COLUMN_COULEUR,
                        COLUMN_VALEUR, COLUMN_JOUABLE, COLUMN_NUM_JOUEUR, COLUMN_IS_DANS_MAIN, COLUMN_NUM_PLI, COLUMN_ID_PARTIE, COLUMN_IS_DANS_CHIEN, COLUMN_IS_DANS_CHIEN_INITIAL, COLUMN_IS_POIGNEE },
                COLUMN_COULEUR + "=?" + " AND " + COLUMN_VALEUR + "=?"  + " AND " + COLUMN_ID_PARTIE + "=?",
                new String[] {couleur.getCouleur(), String.valueOf(valeur), String.valueOf(idPartie)}, null, null, null);

        return ConvertCursorToOneObject(cursor);
    }


    /**
     * Writes every column, with the colour stored as its text code from getCouleur(). Any
     * exception while binding or executing is logged and not rethrown, so the caller gets no
     * signal that the row was not written; the helper is closed in all cases.
     */
    protected void insert(CarteBean entite) {
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(maBDD, CARTE_TABLE_NAME);

        try {
            ih.prepareForInsert();

            ih.bind(ih.getColumnIndex(COLUMN_COULEUR), entite.getCouleur().getCouleur());
            ih.bind(ih.getColumnIndex(COLUMN_VALEUR), entite.getValeur());
            ih.bind(ih.getColumnIndex(COLUMN_JOUABLE), entite.isJouable());
            ih.bind(ih.getColumnIndex(COLUMN_NUM_JOUEUR), entite.getNumJoueur());
            ih.bind(ih.getColumnIndex(COLUMN_IS_DANS_MAIN), entite.isDansMain());
            ih.bind(ih.getColumnIndex(COLUMN_NUM_PLI), entite.getNumPli());
            ih.bind(ih.getColumnIndex(COLUMN_ID_PARTIE), entite.getIdPartie());
            ih.bind(ih.getColumnIndex(COLUMN_IS_DANS_CHIEN), entite.isDansChien());
            ih.bind(ih.getColumnIndex(COLUMN_IS_DANS_CHIEN_INITIAL), entite.isDansChienInitial());
            ih.bind(ih.getColumnIndex(COLUMN_IS_POIGNEE), entite.isPoignee());

            ih.execute();
        }
        catch(Exception e){
            Log.e("Tarot-InsertCarte", "Erreur lors de l'insertion des cartes", e);
        }

        finally {
            ih.close();
        }
    }

    /**
     * Rewrites the mutable columns of the card matched by colour, value and game; those three
     * columns are not changed because they are what locates the row.
     */
    protected void update(CarteBean entite) {
        ContentValues values = new ContentValues();

        values.put(COLUMN_JOUABLE, entite.isJouable());
        values.put(COLUMN_NUM_JOUEUR, entite.getNumJoueur());
        values.put(COLUMN_IS_DANS_MAIN, entite.isDansMain());
        values.put(COLUMN_NUM_PLI, entite.getNumPli());
        values.put(COLUMN_IS_DANS_CHIEN, entite.isDansChien());
        values.put(COLUMN_IS_DANS_CHIEN_INITIAL, entite.isDansChienInitial());
        values.put(COLUMN_IS_POIGNEE, entite.isPoignee());


        maBDD.update(CARTE_TABLE_NAME, values, COLUMN_COULEUR + "=?" + " AND " + COLUMN_VALEUR + "=?" + " AND " + COLUMN_ID_PARTIE + "=?",
                new String[] {String.valueOf(entite.getCouleur()), String.valueOf(entite.getValeur()), String.valueOf(entite.getIdPartie())});
    }

    /**
     * @param entite    L'entité que l'on souhaite insérer ou mettre à jour.
     */
    public void svg(CarteBean entite){
        // Costs one lookup query before every write; this check is what decides between adding a
        // row and changing the existing one.
        if (this.GetByValeurCouleur(entite.getValeur(), entite.getCouleur(), entite.getIdPartie()) == null) {
            insert(entite);
        } else {
            update(entite);
        }
    }

    @Override
    public List<CarteBean> ConvertCursorToListObject(Cursor c) {
        List<CarteBean> list = new ArrayList<>();

        // The count check keeps the do-while from running on an empty cursor, where moveToFirst
        // fails and reading a row would throw. The cursor is closed on both paths, so callers must
        // not reuse it after this call.
        if (c.getCount() == 0){
            // Aucune réponse. On retourne une liste vide.
            c.close();
        }
        else {
            // On se positionne sur le premier élément.
            c.moveToFirst();

            do {
                CarteBean carte = ConvertCursorToObject(c);
                list.add(carte);

            } while (c.moveToNext()); // Jusqu'à la fin des réponses.
            c.close();
        }
        return list;
    }

    @Override
    public CarteBean ConvertCursorToObject(Cursor c) {
        // Reads by fixed index, so the cursor must carry the ten columns in the projection order
        // used by the queries.
        int idPartie = c.getInt(NUM_COLUMN_ID_PARTIE);
        int valeur = c.getInt(NUM_COLUMN_VALEUR);
        EnumCouleur couleur = EnumCouleur.fromCouleur(c.getString(NUM_COLUMN_COULEUR));
        int numJoueur = c.getInt(NUM_COLUMN_NUM_JOUEUR);

        // Flags are stored as 0 or 1; any positive value reads as true.
        boolean isDansMain = c.getInt(NUM_COLUMN_IS_DANS_MAIN) > 0; // Conversion BDD to JAVA.
        boolean isDansChien = c.getInt(NUM_COLUMN_IS_DANS_CHIEN) > 0; // Conversion BDD to JAVA.
        boolean isDansChienInitial = c.getInt(NUM_COLUMN_IS_DANS_CHIEN_INITIAL) > 0; // Conversion BDD to JAVA.
        boolean isJouable = c.getInt(NUM_COLUMN_JOUABLE) > 0; // Conversion BDD to JAVA;
        int numPli = c.getInt(NUM_COLUMN_NUM_PLI);
        boolean isPoignee = c.getInt(NUM_COLUMN_IS_POIGNEE) > 0; // Conversion BDD à JAVA.

        CarteBean carte = new CarteBean();
        carte.setIdPartie(idPartie);
        carte.setValeur(valeur);
        carte.setCouleur(couleur);
        carte.setNumJoueur(numJoueur);
        carte.setDansMain(isDansMain);
        carte.setDansChien(isDansChien);
        carte.setDansChienInitial(isDansChienInitial);
        carte.setJouable(isJouable);
        carte.setNumPli(numPli);

        // The stored poignée flag is applied through enablePoignee or resetIsPoignee, as no plain
        // setter is used for it here.
        if (isPoignee){
            carte.enablePoignee();
        }
        else { carte.resetIsPoignee(); }

        return carte;
    }

    @Override
    public CarteBean ConvertCursorToOneObject(Cursor c) {
        CarteBean carteBean = null;
        // Returns null on an empty result and only the first row otherwise; the cursor is closed
        // in both cases.
        if (c.getCount() == 0){
            // Aucune réponse. On retourne un objet null.
            c.close();
        }
        else {
            // On se positionne sur le premier élément.
            c.moveToFirst();
            carteBean = ConvertCursorToObject(c);
            c.close();
        }
        return carteBean;
    }

    /**
     * Removes every card of the game in one statement, whatever its player or state.
     */
    public void delete(int idPartie){
        StringBuilder builder = new StringBuilder();
        builder.append(COLUMN_ID_PARTIE).append("=?");
        String whereClause = builder.toString();
        maBDD.delete(CARTE_TABLE_NAME, whereClause, new String[]{String.valueOf(idPartie)});
    }

    /**
     * Only the player's id is taken from Joueur; cards of the game with another NUM_JOUEUR, or
     * with none, stay.
     */
    public void deleteCarte(int idPartie, Joueur j){
        StringBuilder builder = new StringBuilder();
        builder.append(COLUMN_ID_PARTIE).append("=?").append(" AND ").append(COLUMN_NUM_JOUEUR).append("=?");
        String whereClause = builder.toString();
        maBDD.delete(CARTE_TABLE_NAME, whereClause, new String[]{String.valueOf(idPartie), String.valueOf(j.getIdJoueur())});
    }

    /**
     * Passage d'une carte dans le chien.
     * @param couleur Couleur de la carte
     * @param valeur Valeur de la carte
     * @param idPartie Id de la partie en cours.
     */
    public void updateCarteChien(EnumCouleur couleur, int valeur, int idPartie) {
        // Sets only IS_DANS_CHIEN to true; hand, pli and owner columns keep their values, and this
        // method never clears the flag.
        ContentValues values = new ContentValues();

        values.put(COLUMN_IS_DANS_CHIEN, true);

        maBDD.update(CARTE_TABLE_NAME, values, COLUMN_COULEUR + "=?" + " AND " + COLUMN_VALEUR + "=?" + " AND " + COLUMN_ID_PARTIE + "=?",
                new String[] {couleur.getCouleur(), String.valueOf(valeur), String.valueOf(idPartie)});
    }

    /**
     * Changes only the owner of the matched card; for example, giving a chien card to another
     * player's id leaves its chien flags set.
     */
    public void updateIdJoueurCarteChien(EnumCouleur couleur, int valeur, int idPartie, int idJoueur) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NUM_JOUEUR, idJoueur);
        maBDD.update(CARTE_TABLE_NAME, values, COLUMN_COULEUR + "=?" + " AND " + COLUMN_VALEUR + "=?" + " AND " + COLUMN_ID_PARTIE + "=?",
                new String[] {couleur.getCouleur(), String.valueOf(valeur), String.valueOf(idPartie)});
    }

    /**
     * Sets the pli number of one card, which is what makes GetCartesPliJoueur return it and, for
     * values of 0 or more, GetCartesJoueesJoueur too.
     */
    public void updateCarteNumPli(EnumCouleur couleur, int valeur, int numPli, int idPartie){
        ContentValues values = new ContentValues();
        values.put(COLUMN_NUM_PLI, numPli);
        maBDD.update(CARTE_TABLE_NAME, values, COLUMN_COULEUR + "=?" + " AND " + COLUMN_VALEUR + "=?" + " AND " + COLUMN_ID_PARTIE + "=?",
                new String[] {couleur.getCouleur(), String.valueOf(valeur), String.valueOf(idPartie)});
    }

    /**
     * Marks one card as part of a poignée; no method here clears the flag apart from svg with a
     * bean whose flag is reset.
     */
    public void enableCartePoignee(EnumCouleur couleur, int valeur, int idPartie){
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_POIGNEE, true);
        maBDD.update(CARTE_TABLE_NAME, values, COLUMN_COULEUR + "=?" + " AND " + COLUMN_VALEUR + "=?" + " AND " + COLUMN_ID_PARTIE + "=?",
                new String[] {couleur.getCouleur(), String.valueOf(valeur), String.valueOf(idPartie)});
    }
}
