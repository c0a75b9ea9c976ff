package fr.lanrora.lbe.sgu.tarot.bdd.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.lanrora.lbe.sgu.tarot.jeu.Annonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe gérant la persistence des objets de type Annonce
 */
public class AnnonceRepository extends Repository<Annonce> {
    // Champs de la table ANNONCE
    public static final String ANNONCE_TABLE_NAME = "ANNONCE";
    /**
     * Column names are shared by the CREATE TABLE statement, the query projections and the
     * ContentValues keys, so a rename here has to match the existing schema.
     */
    public static final String COLUMN_ID_TYPE_ANNONCE = "ID_TYPE_ANNONCE";
    public static final String COLUMN_ACCEPTEE = "ACCEPTEE";
    public static final String COLUMN_MONTREE = "MONTREE";
    public static final String COLUMN_ID_JOUEUR = "ID_JOUEUR";
    public static final String COLUMN_ID_PARTIE = "ID_PARTIE";


    // Les index  de chaque colonne (commence par 0 ^^)
    public static final int NUM_COLUMN_ID_TYPE_ANNONCE = 0;
    public static final int NUM_COLUMN_ACCEPTEE = 1;
    public static final int NUM_COLUMN_MONTREE = 2;
    public static final int NUM_COLUMN_ID_JOUEUR = 3;
    public static final int NUM_COLUMN_ID_PARTIE = 4;

    // Requete de creation de la table annonce
    public static final String REQUETE_CREATION_TABLE_ANNONCE = "CREATE TABLE IF NOT EXISTS " +
            ANNONCE_TABLE_NAME + " (" +
            COLUMN_ID_TYPE_ANNONCE + " INTEGER NOT NULL, " +
            COLUMN_ACCEPTEE + " BOOLEAN, " +
            COLUMN_MONTREE + " BOOLEAN, " +
            COLUMN_ID_JOUEUR + " INTEGER , " +
            COLUMN_ID_PARTIE + " INTEGER, " +
            "FOREIGN KEY(" + COLUMN_ID_JOUEUR + ") REFERENCES JOUEUR(ID_JOUEUR), " +
            "FOREIGN KEY(" + COLUMN_ID_PARTIE + ") REFERENCES PARTIE(ID));" + " ";


    /**
     * Constructeur par défaut
     *
     * @param context
     * @param maBdd   Instance de la base de données
     */
    public AnnonceRepository(Context context, SQLiteDatabase maBdd) {
        // maBDD is supplied by the caller and shared, so this repository never opens or closes the
        // database itself.
        super(context);
        this.maBDD = maBdd;

    }

    /**
     * Method qui retourne les annonces d'un type donné pour un joueur et une partie
     *
     * @param idJoueur
     * @param idPartie
     * @param annonce
     * @return Liste des annonces correspondantes
     */
    public List<Annonce> GetAnnoncesByIds(int idJoueur, int idPartie, EnumAnnonce annonce) {
        // The three filters together (player, game, announcement type) pick out the row that svg
        // uses to decide between insert and update.
        Cursor cursor = maBDD.query(ANNONCE_TABLE_NAME,
                new String[]{COLUMN_ID_TYPE_ANNONCE, COLUMN_ACCEPTEE, COLUMN_MONTREE, COLUMN_ID_JOUEUR, COLUMN_ID_PARTIE},
                COLUMN_ID_JOUEUR + " = ? AND " + COLUMN_ID_PARTIE + " = ? AND " + COLUMN_ID_TYPE_ANNONCE + " = ?",
                new String[]{String.valueOf(idJoueur), String.valueOf(idPartie), String.valueOf(annonce.getId())},
                null, null, null, null);

        // The cursor is closed inside ConvertCursorToListObject, so it must not be reused after
        // this call.
        return ConvertCursorToListObject(cursor);
    }


    /**
     * Method qui retourne les annonces d'un joueur
     *
     * @param idJoueur
     * @return Liste des annonces pour un joueur
     */
    public List<Annonce> GetAnnoncesJoueurs(int idJoueur, int idPartie) {
        // Returns every announcement type for this player in this game; an empty list when none is
        // stored.
        Cursor cursor = maBDD.query(ANNONCE_TABLE_NAME,
                new String[]{COLUMN_ID_TYPE_ANNONCE, COLUMN_ACCEPTEE, COLUMN_MONTREE, COLUMN_ID_JOUEUR, COLUMN_ID_PARTIE},
                COLUMN_ID_JOUEUR + " = ? AND " + COLUMN_ID_PARTIE + " = ?",
                new String[]{String.valueOf(idJoueur), String.valueOf(idPartie)},
                null, null, null, null);

        return ConvertCursorToListObject(cursor);

    }

    /**
     * Insertion d'une annonce
     *
     * @param entite
     */
    protected void insert(Annonce entite, int idJoueur) {
        ContentValues values = new ContentValues();
        // The enum is stored by its numeric id and read back through EnumAnnonce.fromId, so those
        // ids must stay stable once rows exist.
        values.put(COLUMN_ID_TYPE_ANNONCE, entite.getTypeAnnonce().getId());
        values.put(COLUMN_ACCEPTEE, entite.isAccepteParJoueur());
        values.put(COLUMN_MONTREE, entite.isMontre());
        values.put(COLUMN_ID_JOUEUR, idJoueur);
        values.put(COLUMN_ID_PARTIE, entite.getIdPartie());
        maBDD.insert(ANNONCE_TABLE_NAME, null, values);
    }

    /**
     * Update le champs accepté d'une annonce
     *
     * @param annonce
     * @param idPartie
     * @param idJoueur
     * @param isAccepted
     */
    public void updateIsAccepted(EnumAnnonce annonce, int idPartie, int idJoueur, boolean isAccepted) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCEPTEE, isAccepted);

        // Only the row matching player, game and type is changed; if no row matches, nothing is
        // written and no row is created.
        maBDD.update(ANNONCE_TABLE_NAME, values, COLUMN_ID_JOUEUR + " = ? AND " + COLUMN_ID_PARTIE + "=? AND "
                        + COLUMN_ID_TYPE_ANNONCE + "=?",
                new String[]{String.valueOf(idJoueur), String.valueOf(idPartie), String.valueOf(annonce.getId())});
    }

    /**
     * Update le champs montré d'une annonce
     *
     * @param annonce
     * @param idPartie
     * @param idJoueur
     * @param isMontree
     */
    public void updateIsMontree(EnumAnnonce annonce, int idPartie, int idJoueur, boolean isMontree) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MONTREE, isMontree);

        maBDD.update(ANNONCE_TABLE_NAME, values, COLUMN_ID_JOUEUR + " = ? AND " + COLUMN_ID_PARTIE + "=? AND "
                        + COLUMN_ID_TYPE_ANNONCE + "=?",
                new String[]{String.valueOf(idJoueur), String.valueOf(idPartie), String.valueOf(annonce.getId())});
    }

    /**
     * Update d'une annonces
     *
     * @param entite
     */
    protected void update(Annonce entite, int idJoueur) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID_TYPE_ANNONCE, entite.getTypeAnnonce().getId());
        values.put(COLUMN_ACCEPTEE, entite.isAccepteParJoueur());
        values.put(COLUMN_MONTREE, entite.isMontre());
        values.put(COLUMN_ID_JOUEUR, idJoueur);
        values.put(COLUMN_ID_PARTIE, entite.getIdPartie());

        // Player, game and announcement type pick out the row svg found, as in GetAnnoncesByIds.
        maBDD.update(ANNONCE_TABLE_NAME, values, COLUMN_ID_JOUEUR + " = ? AND " + COLUMN_ID_PARTIE + "=? AND "
                        + COLUMN_ID_TYPE_ANNONCE + "=?",
                new String[]{String.valueOf(idJoueur), String.valueOf(entite.getIdPartie()), String.valueOf(entite.getTypeAnnonce().getId())});
    }

    /**
     * Sauvegarde : En fonction de si l'annonce existe ou pas, l'insertion ou
     * l'update est effectué
     *
     * @param entite
     */
    public void svg(Annonce entite, int idJoueur) {


        // The existence check and the update both match on player, game and type.
        List<Annonce> listeAnnonce = GetAnnoncesByIds(idJoueur, entite.getIdPartie(), entite.getTypeAnnonce());
        if ((listeAnnonce != null) && (listeAnnonce.size() > 0))
            update(entite, idJoueur);
        else
            insert(entite, idJoueur);

    }


    @Override
    public List<Annonce> ConvertCursorToListObject(Cursor cursor) {
        List<Annonce> liste = new ArrayList<Annonce>();
        // An empty cursor gives an empty list, never null, and is still closed.
        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            // moveToFirst is needed before the do-while because a fresh cursor sits before the
            // first row.
            cursor.moveToFirst();
            Annonce annonce;
            do {
                annonce = ConvertCursorToObject(cursor);
                liste.add(annonce);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return liste;
    }

    @Override
    public Annonce ConvertCursorToObject(Cursor cursor) {
        int idEnumAnnonce = cursor.getInt(NUM_COLUMN_ID_TYPE_ANNONCE);

        // Only the type column is required; the other fields keep the defaults set by the Annonce
        // constructor unless a branch below overrides them.
        Annonce annonce = new Annonce(EnumAnnonce.fromId(idEnumAnnonce));

        // A stored NULL reads as 0 through getInt, so it ends up as false as well; a negative
        // value leaves the default untouched.
        if (cursor.getInt(NUM_COLUMN_ACCEPTEE) > 0)
            annonce.setAccepteParJoueur(true);
        else if (cursor.getInt(NUM_COLUMN_ACCEPTEE) == 0)
            annonce.setAccepteParJoueur(false);

        // Only true is ever set here; a zero leaves the constructor default in place.
        if (cursor.getInt(NUM_COLUMN_MONTREE) > 0)
            annonce.setMontreParJoueur(true);

        // A game id of 0 or less, NULL included, is not copied, so the object keeps its default
        // game id.
        if (cursor.getInt(NUM_COLUMN_ID_PARTIE) > 0)
            annonce.setIdPartie(cursor.getInt(NUM_COLUMN_ID_PARTIE));

        return annonce;
    }

    // Retourne une seule annonce, à n'utiliser que si cursor ne
    // renvoie qu'un seul élément,
    // utilise ConvertCursorToListObject sinon
    @Override
    public Annonce ConvertCursorToOneObject(Cursor cursor) {
        // Returns null on an empty cursor; with several rows only the first is used and the rest
        // are dropped when the cursor is closed.
        Annonce annonce = null;
        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            annonce = ConvertCursorToObject(cursor);
            cursor.close();
        }
        return annonce;
    }

    /*
        Supprime les annonces d'une partie
     */
    public void delete(int idPartie) {
        // Removes every announcement of the game for all players; a game with no rows is left
        // unchanged.
        maBDD.delete(ANNONCE_TABLE_NAME, COLUMN_ID_PARTIE + "=?", new String[]{String.valueOf(idPartie)});
    }
}
