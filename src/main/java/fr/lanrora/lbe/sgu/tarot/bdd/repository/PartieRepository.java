package fr.lanrora.lbe.sgu.tarot.bdd.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import fr.lanrora.lbe.sgu.tarot.bdd.BddUtils;
import fr.lanrora.lbe.sgu.tarot.bean.PartieBean;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Classe PartieRepository : 
 * Prend en charge le CRUD des parties dans la BDD
 */
public class PartieRepository extends Repository<PartieBean> {
	
	public PartieRepository(Context context, SQLiteDatabase maBdd) {
        super(context);
        maBDD = maBdd;
    }

    // Définition de la requête sql : Table "PARTIE"
	public final static String PARTIE_TABLE_NAME    = "PARTIE";
    public final static String COLUMN_ID_PARTIE     = "ID";
    public final static String COLUMN_NAME          = "NAME";
    public final static String COLUMN_IS_MULTI      = "MULTI";
    public final static String COLUMN_ID_PARTIE_SERVEUR  = "ID_SERVEUR";
    public final static String COLUMN_NB_MAX_PTS_VICTOIRE  = "NB_MAX_PTS_VICTOIRE";
    public final static String COLUMN_NUM_PLI_COURANT  = "NUM_TOUR_COURANT";
    public final static String COLUMN_DATE_CREATION = "DATE_CREATION";
    public final static String COLUMN_DATE_DERNIERE_MAJ   = "DATE_DERNIERE_MAJ";
    public final static String COLUMN_TYPE_VICTOIRE   = "TYPE_VICTOIRE";
    public final static String COLUMN_NB_MANCHES_JOUEES   = "NB_MANCHES_JOUEES";
    public final static String COLUMN_VALEUR_CARTE_APPELEE   = "VALEUR_CARTE_APPELEE";
    public final static String COLUMN_COULEUR_ROI_CHOISI = "COULEUR_ROI_CHOISI";
    public final static String COLUMN_ENCHERE = "ENCHERE";
    public final static String COLUMN_COULEUR_CARTE_APPELEE = "COULEUR_CARTE_APPELEE";
    public final static String COLUMN_ID_PRENEUR = "ID_PRENEUR";
    public final static String COLUMN_ID_DONNEUR = "ID_DONNEUR";
    public final static String COLUMN_REJEU = "REJEU";

    public static final String REQUETE_CREATION_TABLE_PARTIE = "CREATE TABLE IF NOT EXISTS " + PARTIE_TABLE_NAME + " (" +
            COLUMN_ID_PARTIE + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_NAME + " STRING NOT NULL,"
            + COLUMN_IS_MULTI + " BOOLEAN, "
            + COLUMN_ID_PARTIE_SERVEUR + " INTEGER, "
            + COLUMN_DATE_CREATION + " STRING, "
            + COLUMN_DATE_DERNIERE_MAJ + " STRING, "
            + COLUMN_TYPE_VICTOIRE + " INTEGER, "
            + COLUMN_NB_MAX_PTS_VICTOIRE + " INTEGER, "
            + COLUMN_NB_MANCHES_JOUEES + " INTEGER, "
            + COLUMN_ENCHERE + " STRING, "
            + COLUMN_COULEUR_CARTE_APPELEE + " STRING, "
            + COLUMN_VALEUR_CARTE_APPELEE + " INTEGER, "
            + COLUMN_NUM_PLI_COURANT + " INTEGER, "
            + COLUMN_ID_DONNEUR + " INTEGER, "
            + COLUMN_ID_PRENEUR + " INTEGER, "
            + COLUMN_REJEU + " BOOLEAN); ";

    /**
     * These indexes follow the column order of the CREATE TABLE above and of the projection arrays
     * in the queries; ConvertCursorToObject reads by index, so adding, removing or reordering a
     * column means changing the table, every projection and these constants together.
     */
    public final static int NUM_COLUMN_ID_PARTIE = 0;
    public final static int NUM_COLUMN_NAME = 1;
    public final static int NUM_COLUMN_IS_MULTI = 2;
    public final static int NUM_COLUMN_ID_PARTIE_SERVEUR = 3;
    public final static int NUM_COLUMN_DATE_CREATION = 4;
    public final static int NUM_COLUMN_DATE_DERNIERE_MAJ = 5;
    public final static int NUM_COLUMN_TYPE_VICTOIRE = 6;
    public final static int NUM_COLUMN_NB_MAX_PTS_VICTOIRE = 7;
    public final static int NUM_COLUMN_NB_MANCHES_JOUEES = 8;
    public final static int NUM_COLUMN_ENCHERE = 9;
    public final static int NUM_COLUMN_COULEUR_CARTE_APPELEE = 10;
    public final static int NUM_COLUMN_VALEUR_CARTE_APPELEE = 11;
    public final static int NUM_COLUMN_NUM_PLI_COURANT  = 12;
    public final static int NUM_COLUMN_ID_DONNEUR  = 13;
    public final static int NUM_COLUMN_ID_PRENEUR  = 14;
    public final static int NUM_COLUMN_REJEU  = 15;

	/**
	 * Retourne une liste de parties sauvegardées par l'utilisateur
	 * @return : une liste de {@link PartieBean}
	 */
	public List<PartieBean> getAll() {
        // Most recently updated games come first, since ordering is on the last-update date,
        // descending.
        final Cursor cursor = maBDD.query(PartieRepository.PARTIE_TABLE_NAME,
                new String[]{PartieRepository.COLUMN_ID_PARTIE,
                        PartieRepository.COLUMN_NAME,
                        PartieRepository.COLUMN_IS_MULTI,
                        PartieRepository.COLUMN_ID_PARTIE_SERVEUR,
                        PartieRepository.COLUMN_DATE_CREATION,
                        PartieRepository.COLUMN_DATE_DERNIERE_MAJ,
                        PartieRepository.COLUMN_TYPE_VICTOIRE,
                        PartieRepository.COLUMN_NB_MAX_PTS_VICTOIRE,
                        PartieRepository.COLUMN_NB_MANCHES_JOUEES,
                        PartieRepository.COLUMN_ENCHERE,
                        PartieRepository.COLUMN_COULEUR_CARTE_APPELEE,
                        PartieRepository.COLUMN_VALEUR_CARTE_APPELEE,
                        PartieRepository.COLUMN_NUM_PLI_COURANT,
                        PartieRepository.COLUMN_ID_DONNEUR,
                        PartieRepository.COLUMN_ID_PRENEUR,
                        PartieRepository.COLUMN_REJEU},
                null, null, null, null, PartieRepository.COLUMN_DATE_DERNIERE_MAJ + " DESC", null);

        return ConvertCursorToListObject(cursor);
	}

    /**
     * Retourne une partie par son Id coté serveur
     * @param idPartieServeur : identifiant de la partie coté serveur
     * @return : la partie correspondante, ou null si elle n'existe pas
     */
    public PartieBean getPartieByIdServeur(int idPartieServeur) {
        PartieBean result = null;
        final Cursor cursor = maBDD.query(PartieRepository.PARTIE_TABLE_NAME,
                new String[]{ PartieRepository.COLUMN_ID_PARTIE,
                        PartieRepository.COLUMN_NAME,
                        PartieRepository.COLUMN_IS_MULTI,
                        PartieRepository.COLUMN_ID_PARTIE_SERVEUR,
                        PartieRepository.COLUMN_DATE_CREATION,
                        PartieRepository.COLUMN_DATE_DERNIERE_MAJ,
                        PartieRepository.COLUMN_TYPE_VICTOIRE,
                        PartieRepository.COLUMN_NB_MAX_PTS_VICTOIRE,
                        PartieRepository.COLUMN_NB_MANCHES_JOUEES,
                        PartieRepository.COLUMN_ENCHERE,
                        PartieRepository.COLUMN_COULEUR_CARTE_APPELEE,
                        PartieRepository.COLUMN_VALEUR_CARTE_APPELEE,
                        PartieRepository.COLUMN_NUM_PLI_COURANT,
                        PartieRepository.COLUMN_ID_DONNEUR,
                        PartieRepository.COLUMN_ID_PRENEUR,
                        PartieRepository.COLUMN_REJEU},
                PartieRepository.COLUMN_ID_PARTIE_SERVEUR + "=?", new String[]{String.valueOf(idPartieServeur)}, null, null, null);

        // Only the first matching row is returned if several games share the same server id.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            result = ConvertCursorToObject(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Récupère une partie depuis son id local
     * @param idPartie : l'id local de la partie
     * @return : la partie récupérée depuis l'id local
     */
    public PartieBean getPartieByIdLocal(int idPartie)
    {
        PartieBean result = null;
        final Cursor cursor = maBDD.query(PartieRepository.PARTIE_TABLE_NAME,
                new String[]{ PartieRepository.COLUMN_ID_PARTIE,
                        PartieRepository.COLUMN_NAME,
                        PartieRepository.COLUMN_IS_MULTI,
                        PartieRepository.COLUMN_ID_PARTIE_SERVEUR,
                        PartieRepository.COLUMN_DATE_CREATION,
                        PartieRepository.COLUMN_DATE_DERNIERE_MAJ,
                        PartieRepository.COLUMN_TYPE_VICTOIRE,
                        PartieRepository.COLUMN_NB_MAX_PTS_VICTOIRE,
                        PartieRepository.COLUMN_NB_MANCHES_JOUEES,
                        PartieRepository.COLUMN_ENCHERE,
                        PartieRepository.COLUMN_COULEUR_CARTE_APPELEE,
                        PartieRepository.COLUMN_VALEUR_CARTE_APPELEE,
                        PartieRepository.COLUMN_NUM_PLI_COURANT,
                        PartieRepository.COLUMN_ID_DONNEUR,
                        PartieRepository.COLUMN_ID_PRENEUR,
                        PartieRepository.COLUMN_REJEU},
                PartieRepository.COLUMN_ID_PARTIE + "=?", new String[]{String.valueOf(idPartie)}, null, null, null);

        // The local id is the primary key, so at most one row matches.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            result = ConvertCursorToObject(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Met à jour les enchères de la partie en cours
     * @param idPartie : identifiant de la partie
     * @param enchereJoueur : l'enchère jouée par le preneur
     * @param idPreneur : identifiant du preneur
     */
    public void updateEnchere(int idPartie, EnumEnchere enchereJoueur, int idPreneur)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ENCHERE, enchereJoueur.getDescription());
        contentValues.put(COLUMN_ID_PRENEUR, idPreneur);

        maBDD.update(PartieRepository.PARTIE_TABLE_NAME, contentValues, COLUMN_ID_PARTIE + "=?", new String[]{String.valueOf(idPartie)});
    }


    /**
     * Met à jour la couleur de la carte appelée
     * @param idPartie : identifiant de la partie
     * @param couleurRoi : la couleur du roi sélectionné
     */
    @Deprecated
    public void updateCarteAppelee(int idPartie, EnumCouleur couleurRoi)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_COULEUR_CARTE_APPELEE, couleurRoi.getCouleur());

        maBDD.update(PartieRepository.PARTIE_TABLE_NAME, contentValues, COLUMN_ID_PARTIE + "=?", new String[]{String.valueOf(idPartie)});
    }


    /**
     * Met à jour la carte appelée en cours
     * @param idPartie : identifiant de la partie
     * @param couleurRoi : la couleur du roi sélectionné
     * @param valeur : la valeur de la carte sélectionnée
     */
    public void updateCarteAppelee(int idPartie, EnumCouleur couleurRoi, int valeur)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_COULEUR_CARTE_APPELEE, couleurRoi.getCouleur());
        contentValues.put(COLUMN_VALEUR_CARTE_APPELEE, valeur);

        maBDD.update(PartieRepository.PARTIE_TABLE_NAME, contentValues, COLUMN_ID_PARTIE + "=?", new String[]{String.valueOf(idPartie)});
    }

    /**
	 * Met à jour les informations d'une partie sauvegardée
	 * @param entite : la partie a mettre à jour dans la base
	 */
	public void update(PartieBean entite) {

        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_NAME, entite.getNomPartie());
        contentValues.put(COLUMN_IS_MULTI, entite.isMulti());
        contentValues.put(COLUMN_ID_PARTIE_SERVEUR, entite.getIdPartieServeur());
        // The last-update date is always set to now, whatever the bean holds, so every update
        // moves the game to the top of getAll.
        contentValues.put(COLUMN_DATE_DERNIERE_MAJ, BddUtils.getInstance().getDateCourante());
        contentValues.put(COLUMN_TYPE_VICTOIRE, entite.getTypeVictoire().getId());
        contentValues.put(COLUMN_NB_MAX_PTS_VICTOIRE, entite.getNbMaxPtsVictoire());
        contentValues.put(COLUMN_NB_MANCHES_JOUEES, entite.getNbManchesJouees());
        // With no bid the column is set to an empty string rather than left unchanged, which
        // clears any bid saved earlier.
        if(entite.getEncherePartie() != null)
        {
            contentValues.put(COLUMN_ENCHERE, entite.getEncherePartie().getDescription());
        }
        else
        {
            contentValues.put(COLUMN_ENCHERE, "");
        }
        // With no called colour the column is set to an empty string, clearing a previous value;
        // the called card value and the replay flag are not written by this method.
        if(entite.getCouleurCarteChoisie() != null)
        {
            contentValues.put(COLUMN_COULEUR_CARTE_APPELEE, entite.getCouleurCarteChoisie().getCouleur());
        }
        else{
            contentValues.put(COLUMN_COULEUR_CARTE_APPELEE, "");
        }

        contentValues.put(COLUMN_NUM_PLI_COURANT, entite.getNumPliCourant());
        contentValues.put(COLUMN_ID_DONNEUR, entite.getIdDonneur());
        contentValues.put(COLUMN_ID_PRENEUR, entite.getIdPreneur());

        maBDD.update(PartieRepository.PARTIE_TABLE_NAME, contentValues, COLUMN_ID_PARTIE + "=?", new String[]{String.valueOf(entite.getId())});
	}

    /**
     * Retourne le nombre de parties non multijoueur
     * @return : un integer correspondant au nombre de parties locales
     */
    public int getNbParties()
    {
        // Counts only rows whose multiplayer flag is stored as 0; rows with a NULL flag are not
        // counted.
        return (int) DatabaseUtils.queryNumEntries(maBDD, PARTIE_TABLE_NAME, COLUMN_IS_MULTI + "=?", new String[]{"0"});
    }
	

	/**
	 * Sauvegarde la partie dans la base de donnée
	 * @param entite : la partie sous forme de {@link PartieBean} a sauvegarder
	 * @return : l'id de la ligne insérée
	 */
	public int insert(PartieBean entite) {
        // SQLiteDatabase.insert returns -1 on failure, so -1 is returned then; the new row id is
        // narrowed to int.
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_NAME, entite.getNomPartie());
        contentValues.put(COLUMN_IS_MULTI, entite.isMulti());
        contentValues.put(COLUMN_ID_PARTIE_SERVEUR, entite.getIdPartieServeur());
        contentValues.put(COLUMN_DATE_CREATION, BddUtils.getInstance().parseDate(entite.getDateCreation()));
        contentValues.put(COLUMN_DATE_DERNIERE_MAJ, BddUtils.getInstance().parseDate(entite.getDateDerniereMaj()));
        contentValues.put(COLUMN_TYPE_VICTOIRE, entite.getTypeVictoire().getId());
        contentValues.put(COLUMN_NB_MAX_PTS_VICTOIRE, entite.getNbMaxPtsVictoire());
        contentValues.put(COLUMN_NB_MANCHES_JOUEES, entite.getNbManchesJouees());
        // Unlike update(), a missing bid or colour leaves the column NULL, which
        // ConvertCursorToObject treats as not set.
        if(entite.getEncherePartie() != null)
        {
            contentValues.put(COLUMN_ENCHERE, entite.getEncherePartie().getDescription());
        }
        if(entite.getCouleurCarteChoisie() != null)
        {
            contentValues.put(COLUMN_COULEUR_CARTE_APPELEE, entite.getCouleurCarteChoisie().getCouleur());
        }
        contentValues.put(COLUMN_VALEUR_CARTE_APPELEE, entite.getValeurCarteChoisie());

        contentValues.put(COLUMN_NUM_PLI_COURANT, entite.getNumPliCourant());
        contentValues.put(COLUMN_ID_DONNEUR, entite.getIdDonneur());
        contentValues.put(COLUMN_ID_PRENEUR, entite.getIdPreneur());
        // A new game always starts with its replay flag off; majFlagRejoue sets it later.
        contentValues.put(COLUMN_REJEU, Boolean.FALSE);


        return (int) maBDD.insert(PARTIE_TABLE_NAME, null, contentValues);
	}

    /**
     * Closes the cursor in both branches, so callers must not reuse it. Each game also gets its
     * player count and score from JoueurRepository, which costs extra queries per row.
     */
    @Override
    public List<PartieBean> ConvertCursorToListObject(Cursor c)
    {
        List<PartieBean> liste = new ArrayList<PartieBean>();
        if( c.getCount() == 0) {
            c.close();
        }
        else {
            c.moveToFirst();
            while (true) {
                PartieBean partie = ConvertCursorToObject(c);

                JoueurRepository jRep = new JoueurRepository(ctx, maBDD);
                partie.setNbJoueurs(jRep.getNbJoueurs(partie.getId()));
                // A failure while reading the score does not drop the game from the list; it is
                // added without a score.
                try {
                    partie.setScore(jRep.getScore(partie.getId(), 0));
                }
                catch (Exception ex){
                    // Score indisponible : la partie est ajoutée sans score
                }

                liste.add(partie);

                // On passe au suivant
                if (!c.moveToNext())
                    break;
            }
            c.close();
        }

        return liste;
    }

    /**
     * Reads the row by fixed column index, so the cursor must use the full projection in the same
     * order as the NUM_COLUMN constants; a cursor with fewer or reordered columns yields wrong
     * fields or fails.
     */
    @Override
    public  PartieBean ConvertCursorToObject(Cursor c){

        // Récupération des variables en cours
        int idPartie = c.getInt(PartieRepository.NUM_COLUMN_ID_PARTIE);
        int idPartieServeur = c.getInt(PartieRepository.NUM_COLUMN_ID_PARTIE_SERVEUR);
        // The boolean written by ContentValues is stored as 0 or 1; any positive value is taken as
        // multiplayer.
        boolean isMulti = c.getInt(PartieRepository.NUM_COLUMN_IS_MULTI) > 0;
        String name = c.getString(PartieRepository.NUM_COLUMN_NAME);
        Date dateCreation = BddUtils.getInstance().getDateValide(c.getString(PartieRepository.NUM_COLUMN_DATE_CREATION));

        Date dateMaj = BddUtils.getInstance().getDateValide(c.getString(PartieRepository.NUM_COLUMN_DATE_DERNIERE_MAJ));

        int typeVictoire = c.getInt(PartieRepository.NUM_COLUMN_TYPE_VICTOIRE);

        int nbMaxPtsVictoire = c.getInt(PartieRepository.NUM_COLUMN_NB_MAX_PTS_VICTOIRE);
        int nbManchesJouees = c.getInt(PartieRepository.NUM_COLUMN_NB_MANCHES_JOUEES);
        String ench = c.getString(PartieRepository.NUM_COLUMN_ENCHERE);
        String couleurCarteAppelee = c.getString(PartieRepository.NUM_COLUMN_COULEUR_CARTE_APPELEE);
        int valeurCarteAppelee = c.getInt(PartieRepository.NUM_COLUMN_VALEUR_CARTE_APPELEE);
        int numPliCourant = c.getInt(PartieRepository.NUM_COLUMN_NUM_PLI_COURANT);
        int idDonneur = c.getInt(PartieRepository.NUM_COLUMN_ID_DONNEUR);
        int idPreneur = c.getInt(PartieRepository.NUM_COLUMN_ID_PRENEUR);
        // SQLite stores booleans as 0 or 1, so any positive value counts as true, and a NULL read
        // as 0 gives false.
        boolean rejeu = c.getInt(PartieRepository.NUM_COLUMN_REJEU) > 0;

        // Création de la partie à retourner
        PartieBean p = new PartieBean();
        p.setId(idPartie);
        p.setMulti(isMulti);
        p.setNomPartie(name);
        p.setIdServeur(idPartieServeur);
        p.setDateCreation(dateCreation);
        p.setDateDerniereMaj(dateMaj);
        p.setTypeVictoire(EnumTypePartie.getEnumFromId(typeVictoire));
        p.setNbMaxPtsVictoire(nbMaxPtsVictoire);
        p.setNbManchesJouees(nbManchesJouees);
        p.setNumPliCourant(numPliCourant);
        p.setIdDonneur(idDonneur);
        p.setIdPreneur(idPreneur);
        p.setAuMoinsUneMancheRejouee(rejeu);

        // A NULL column comes back as null and leaves the bid unset; an empty string, as written
        // by update() when there is no bid, is still passed to fromDescription.
        if(ench != null) {
            p.setEncherePartie(EnumEnchere.fromDescription(ench));
        }
        // Same rule as the bid: only NULL skips the lookup, while the empty string stored by
        // update() goes to fromCouleur.
        if(couleurCarteAppelee != null){
            p.setCouleurCarteChoisie(EnumCouleur.fromCouleur(couleurCarteAppelee));
        }
        p.setValeurCarteChoisie(valeurCarteAppelee);


        return p;
    }

    /**
     * Returns null on an empty cursor; the cursor is closed either way.
     */
    @Override
    public PartieBean ConvertCursorToOneObject(Cursor c){
        PartieBean partie = null;
        if( c.getCount() == 0) {
            c.close();
        }
        else {
            c.moveToFirst();
            partie = ConvertCursorToObject(c);
            c.close();
        }
        return partie;
    }

    /**
     * Permet de récupérer le nom de la partie grâce à son Id coté serveur
     * @param idPartie : id_coté_serveur de la partie
     * @return : le nom de la partie
     */
    public String getNameByIdServeur(int idPartie){
        // The id is concatenated into the SQL. With no matching row moveToFirst fails and
        // getString throws instead of returning null (GestionnaireBDD then gives "unknown"); the
        // cursor is closed either way.
        final String query = "SELECT NAME FROM " + PartieRepository.PARTIE_TABLE_NAME + " WHERE " + COLUMN_ID_PARTIE_SERVEUR +" =" + idPartie;
        Cursor mSelect = maBDD.rawQuery(query, null);
        try {
            mSelect.moveToFirst();
            return mSelect.getString(0);
        } finally {
            mSelect.close();
        }
    }

    /**
     *  Suppression de la partie
     * @param idPartie : id de la partie à supprimer
     */
    public void delete(int idPartie) {
        //suppression de la table partie
        maBDD.delete(PartieRepository.PARTIE_TABLE_NAME, PartieRepository.COLUMN_ID_PARTIE + "=?", new String[]{String.valueOf(idPartie)});
    }

    /**
     * Met à jour le nom de la partie local
     * @param idPartie : id local de la partie
     * @param nom : nom de la partie
     */
    public void majNom(int idPartie, String nom) {
        ContentValues content = new ContentValues();
        content.put(COLUMN_NAME, nom);

        // The id is an int, so it is concatenated into the WHERE clause without a bound argument.
        final String where = PartieRepository.COLUMN_ID_PARTIE + "=" + idPartie;
        maBDD.update(PartieRepository.PARTIE_TABLE_NAME, content, where, null);
    }

    /**
     * Marks that at least one round of the game was replayed; nothing in this class resets the
     * flag.
     */
    public void majFlagRejoue(int idPartie) {
        ContentValues content = new ContentValues();
        content.put(COLUMN_REJEU, Boolean.TRUE);

        final String where = PartieRepository.COLUMN_ID_PARTIE + "=" + idPartie;
        maBDD.update(PartieRepository.PARTIE_TABLE_NAME, content, where, null);
    }
}
