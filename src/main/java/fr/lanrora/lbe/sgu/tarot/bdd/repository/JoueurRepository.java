/*
 * Saves and reloads tarot players in the JOUEUR table, where a row is identified by the pair of
 * player id and game id. svg counts rows matching that pair and then calls insert or update. Reads
 * go through a query whose column order must match the NUM_COLUMN_ indexes, then through
 * ConvertCursorToListObject or ConvertCursorToOneObject, which delegate each row to
 * ConvertCursorToObject and close the cursor. The database handle is supplied through the
 * constructor and stored in maBDD for every call.
 */
package fr.lanrora.lbe.sgu.tarot.bdd.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypeJoueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.Comportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;

import java.util.ArrayList;
import java.util.List;

public class JoueurRepository extends Repository<Joueur> {
    /**********************************
    // CONSTANTES TABLE JOUEUR
    **********************************/

    public final static String JOUEUR_TABLE_NAME = "JOUEUR";


    /**
     * These indexes follow the projection order used in getByIdPartie, which is also the CREATE
     * TABLE order. A new column must be added consistently to the table, to the projection and to
     * these indexes.
     */
    public final static int NUM_COLUMN_ID_JOUEUR = 0;
    public final static int NUM_COLUMN_HUMAN = 1;
    public final static int NUM_COLUMN_SCORE = 2;
    public final static int NUM_COLUMN_SCORE_DERNIERE_PARTIE = 3;
    public final static int NUM_COLUMN_PRENEUR = 4;
    public final static int NUM_COLUMN_EQUIPE_PRENEUR = 5;
    public final static int NUM_COLUMN_NOM_JOUEUR = 6;
    public final static int NUM_COLUMN_DIFFICULTE_IA = 7;
    public final static int NUM_COLUMN_PRISE_DE_RISQUE = 8;
    public final static int NUM_COLUMN_ID_PARTIE = 9;

    public final static String COLUMN_ID_JOUEUR = "ID_JOUEUR";
    public final static String COLUMN_HUMAN = "HUMAN";
    public final static String COLUMN_SCORE = "SCORE";
    public final static String COLUMN_SCORE_DERNIERE_PARTIE = "SCORE_DERNIERE_PARTIE";
    public final static String COLUMN_PRENEUR = "PRENEUR";
    public final static String COLUMN_EQUIPE_PRENEUR = "EQUIPE_PRENEUR";
    public final static String COLUMN_NOM_JOUEUR = "NOM_JOUEUR";

    public final static String COLUMN_DIFFICULTE_IA = "DIFFICULTE_IA";
    public final static String COLUMN_PRISE_DE_RISQUE = "PRISE_DE_RISQUE";
    public final static String COLUMN_ID_PARTIE = "ID_PARTIE";

    /**
     * The table has no primary key, so svg's count is what keeps a single row per player and game.
     * SQLite stores the BOOLEAN columns as integers, and they are read back with getInt()>0.
     * DIFFICULTE_IA and PRISE_DE_RISQUE stay NULL for players that are not AI.
     */
    public final static String REQUETE_CREATION_TABLE_JOUEUR = "CREATE TABLE IF NOT EXISTS "+JOUEUR_TABLE_NAME+" ("+
            COLUMN_ID_JOUEUR+" INTEGER , " +
            COLUMN_HUMAN+" BOOLEAN NOT NULL, " +
            COLUMN_SCORE+" INTEGER, " +
            COLUMN_SCORE_DERNIERE_PARTIE+" INTEGER, " +
            COLUMN_PRENEUR+" BOOLEAN, " +
            COLUMN_EQUIPE_PRENEUR+" BOOLEAN, " +
            COLUMN_NOM_JOUEUR+" STRING NOT NULL, " +
            COLUMN_DIFFICULTE_IA+" STRING, " +
            COLUMN_PRISE_DE_RISQUE+" INTEGER, " +
            COLUMN_ID_PARTIE+" INTEGER," +
            "FOREIGN KEY("+ COLUMN_ID_PARTIE+") REFERENCES PARTIE(ID)); ";



    public JoueurRepository(Context context, SQLiteDatabase maBdd){
        super(context);
        this.maBDD = maBdd;
    }

    /**
     * The filter tests only ID_JOUEUR, so this removes that player id from every game.
     */
    public void DeleteJoueur(int idJoueur){
        maBDD.delete(JOUEUR_TABLE_NAME, COLUMN_ID_JOUEUR+"=?",
                new String[] { String.valueOf(idJoueur) });
    }


    /**
     * count(*) always yields exactly one row, so moveToFirst succeeds and the result is 0 when the
     * game has no players.
     */
    public int getNbJoueurs(int idPartie) {
        Cursor mCount= maBDD.rawQuery("select count(*) from "+JOUEUR_TABLE_NAME+" WHERE "+COLUMN_ID_PARTIE+"="+idPartie, null);
        mCount.moveToFirst();
        int count= mCount.getInt(0);
        mCount.close();

        return count;
    }

    /**
     * An unknown game id gives an empty list, not null.
     */
    public List<Joueur> getByIdPartie(int idPartie){
        Cursor cursor = maBDD.query(JOUEUR_TABLE_NAME, new String[] { COLUMN_ID_JOUEUR, COLUMN_HUMAN,
                        COLUMN_SCORE, COLUMN_SCORE_DERNIERE_PARTIE,COLUMN_PRENEUR,COLUMN_EQUIPE_PRENEUR,COLUMN_NOM_JOUEUR,COLUMN_DIFFICULTE_IA,
                        COLUMN_PRISE_DE_RISQUE,COLUMN_ID_PARTIE },
                COLUMN_ID_PARTIE + "=?", new String[] {String.valueOf(idPartie) }, null, null, null);

        return ConvertCursorToListObject(cursor);
    }

    /**
     * Returns how many rows share both ids, normally 0 or 1. svg uses it to choose between insert
     * and update.
     */
    public int countJoueurByIds(int idJoueur,int idPartie){
        Cursor mCount= maBDD.rawQuery("select count(*) from "+JOUEUR_TABLE_NAME+" WHERE "+COLUMN_ID_PARTIE+"="+idPartie+" AND "+COLUMN_ID_JOUEUR+"="+idJoueur, null);
        mCount.moveToFirst();
        int count= mCount.getInt(0);
        mCount.close();

        return count;
    }

    protected void insert(Joueur entite){
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID_JOUEUR, entite.getIdJoueur());
        values.put(COLUMN_HUMAN, entite.isHuman());
        values.put(COLUMN_SCORE, entite.getScore());
        values.put(COLUMN_SCORE_DERNIERE_PARTIE, entite.getScoreDernierePartie());
        values.put(COLUMN_PRENEUR, entite.isPreneur());
        values.put(COLUMN_EQUIPE_PRENEUR, entite.isEquipePreneur());
        values.put(COLUMN_NOM_JOUEUR, entite.getNomJoueur());
        // For non-AI players the AI columns are left out, so they stay NULL. ConvertCursorToObject
        // later reads that NULL to rebuild a MULTI player instead of an AI.
        if (entite.isIa()) {
            values.put(COLUMN_DIFFICULTE_IA, entite.getIa().getDifficulteIA().toString());
            values.put(COLUMN_PRISE_DE_RISQUE, entite.getIa().getComportement().getPriseDeRisque());
        }
        values.put(COLUMN_ID_PARTIE, entite.getIdPartie());
        maBDD.insert(JOUEUR_TABLE_NAME, null, values);
    }

    /**
     * Rows are matched on the id pair, and ID_JOUEUR is not rewritten. For a non-AI player the AI
     * columns are absent from the values, so their previous contents are kept.
     */
    protected void update(Joueur entite){
        ContentValues values = new ContentValues();
        values.put(COLUMN_HUMAN, entite.isHuman());
        values.put(COLUMN_SCORE, entite.getScore());
        values.put(COLUMN_SCORE_DERNIERE_PARTIE, entite.getScoreDernierePartie());
        values.put(COLUMN_PRENEUR, entite.isPreneur());
        values.put(COLUMN_EQUIPE_PRENEUR, entite.isEquipePreneur());
        values.put(COLUMN_NOM_JOUEUR, entite.getNomJoueur());
        if (entite.isIa()) {
            values.put(COLUMN_DIFFICULTE_IA, entite.getIa().getDifficulteIA().toString());
            values.put(COLUMN_PRISE_DE_RISQUE, entite.getIa().getComportement().getPriseDeRisque());
        }
        values.put(COLUMN_ID_PARTIE, entite.getIdPartie());
        maBDD.update(JOUEUR_TABLE_NAME, values, COLUMN_ID_JOUEUR+"=? AND "+COLUMN_ID_PARTIE+"=?", new String[]{String.valueOf(entite.getIdJoueur()),String.valueOf(entite.getIdPartie())});
    }

    /**
     * Example: the first call for player 2 in game 7 finds a count of 0 and inserts a row. A later
     * call finds 1 and updates that row.
     */
    public void svg(Joueur entite){
        if (countJoueurByIds(entite.getIdJoueur(),entite.getIdPartie()) == 0){
            insert(entite);
        }else{
            update(entite);
        }
    }

    @Override
    public List<Joueur> ConvertCursorToListObject(Cursor c){
        List<Joueur> liste = new ArrayList<>();
        if (c.getCount() == 0) {
            c.close();
        } else {
            c.moveToFirst();
            do {
                Joueur joueur = ConvertCursorToObject(c);
                liste.add(joueur);
            } while (c.moveToNext());
            c.close();
        }

        return liste;
    }

    @Override
    public Joueur ConvertCursorToObject(Cursor c){
        Joueur joueur;
        String nomJoueur = c.getString(NUM_COLUMN_NOM_JOUEUR);
        int idJoueur = c.getInt(NUM_COLUMN_ID_JOUEUR);
        boolean isHuman = c.getInt(NUM_COLUMN_HUMAN)>0;

        if (isHuman) {
            joueur = new Joueur(idJoueur,nomJoueur);
        } else {
            String diffIA =c.getString(NUM_COLUMN_DIFFICULTE_IA);
            if (diffIA != null){
                // valueOf needs the stored text to be exactly a constant name of EnumDifficulteIA;
                // any other text throws IllegalArgumentException.
                EnumDifficulteIA niveauIA = EnumDifficulteIA.valueOf(diffIA);
                Comportement comportement = new Comportement();
                int priseDeRisque = c.getInt(NUM_COLUMN_PRISE_DE_RISQUE);
                comportement.setPriseDeRisque(priseDeRisque);
                joueur = new Joueur(niveauIA,idJoueur,nomJoueur,comportement);
            } else {
                joueur = new Joueur(idJoueur,nomJoueur, EnumTypeJoueur.MULTI);
            }
        }

        joueur.setScore(c.getInt(NUM_COLUMN_SCORE));
        joueur.setScoreDernierePartie(c.getInt(NUM_COLUMN_SCORE_DERNIERE_PARTIE));
        boolean isEquipePreneur = c.getInt(NUM_COLUMN_EQUIPE_PRENEUR)>0;
        boolean isPreneur = c.getInt(NUM_COLUMN_PRENEUR)>0;

        // The taker flag wins: a row with both flags set only gets enablePreneur.
        if (isPreneur){
            joueur.enablePreneur();
        } else if (isEquipePreneur){
            joueur.enableEquipePreneur();
        }
        joueur.setIdPartie(c.getInt(NUM_COLUMN_ID_PARTIE));


        return joueur;
    }

    @Override
    public Joueur ConvertCursorToOneObject(Cursor c){
        if (c.getCount() == 0)
        {
            c.close();
            return null;
        } else{
            c.moveToFirst();
            Joueur joueur = ConvertCursorToObject(c);
            c.close();

            return joueur;
        }
    }

    /**
     * Removes every player of the given game, whatever their player ids.
     */
    public void delete(int idPartie){
        maBDD.delete(JOUEUR_TABLE_NAME, COLUMN_ID_PARTIE+"=?",new String[]{String.valueOf(idPartie)});
    }

    /**
     * The ids are passed as bound arguments. If no row matches, moveToFirst returns false and
     * getInt(0) throws, so the pair must already be saved.
     */
    public int getScore(int idPartie,int idJoueur){
        StringBuilder sb = new StringBuilder();
        sb.append("select ").append(COLUMN_SCORE);
        sb.append(" from ").append(JOUEUR_TABLE_NAME);
        sb.append(" WHERE ").append(COLUMN_ID_PARTIE);
        sb.append(" =? ");
        sb.append(" AND ");
        sb.append(COLUMN_ID_JOUEUR);
        sb.append(" =? ");

        Cursor cursor= maBDD.rawQuery(
                sb.toString(),
                new String[]{
                        String.valueOf(idPartie),
                        String.valueOf(idJoueur)
                }
        );
        cursor.moveToFirst();
        int score= cursor.getInt(0);
        cursor.close();

        return score;
    }
}
