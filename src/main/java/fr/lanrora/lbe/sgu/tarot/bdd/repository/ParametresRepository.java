/*
 * Keeps application settings as rows in the PARAMETRE table. Each row holds a zone and a type,
 * stored as the integer ids of their enums, plus a name taken from the CLE_ keys and a text value.
 * Settings are added with insert and read back by name through getParametre or all at once through
 * getAll. Both reads build Parametre objects via the converters, which close the cursor. update
 * rewrites only the value, and it finds the row by the id that ConvertCursorToObject set.
 */
package fr.lanrora.lbe.sgu.tarot.bdd.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.lanrora.lbe.sgu.tarot.parametre.EnumParametreType;
import fr.lanrora.lbe.sgu.tarot.parametre.EnumParametreZone;
import fr.lanrora.lbe.sgu.tarot.parametre.Parametre;

import java.util.ArrayList;
import java.util.List;

public class ParametresRepository extends Repository<Parametre>{
    /**
     * These keys are the values stored in NOM and looked up by getParametre. selectNomIA maps
     * player numbers 1 to 4 onto the four AI name keys.
     */
    public final static String CLE_RISQUE_IA = "parametre.ia.nom.risque";
    public final static String CLE_DIFFICULTE_IA = "parametre.ia.nom.difficulte";
    public final static String CLE_NOM_IA_1 = "parametre.ia.nom.ia1";
    public final static String CLE_NOM_IA_2 = "parametre.ia.nom.ia2";
    public final static String CLE_NOM_IA_3 = "parametre.ia.nom.ia3";
    public final static String CLE_NOM_IA_4 = "parametre.ia.nom.ia4";
    public final static String CLE_NOM_JOUEUR = "parametre.joueur.nom";
    public final static String CLE_ACTIVER_MISERES = "parametre.jeu.activation.miseres";
    public final static String CLE_ACTIVER_ANNONCES = "parametre.jeu.activation.annonces";
    public final static String CLE_DELAI_AFFICHAGE = "parametre.delai.affichage";
    public final static String CLE_AFFICHAGE_POPUP_PLI = "parametre.affichage.popup.pli";
    public final static String CLE_MONTRER_POPUP_DIFFICULTE = "parametre.montrer.popup.difficulte";
    public final static String CLE_MONTRER_POPUP_NOTER = "parametre.montrer.popup.noter";

    /**********************************
    // CONSTANTES TABLE PARAMETRE
    **********************************/

    public final static String PARAMETRE_TABLE_NAME = "PARAMETRE";

    /**
     * These indexes match the projection order used in getAll and getParametre.
     */
    public final static int NUM_COLONNE_ID = 0;
    public final static int NUM_COLONNE_ZONE = 1;
    public final static int NUM_COLONNE_NOM = 2;
    public final static int NUM_COLONNE_TYPE = 3;
    public final static int NUM_COLONNE_VALEUR = 4;

    public final static String COLONNE_ID = "ID";
    public final static String COLONNE_ZONE = "ZONE";
    public final static String COLONNE_NOM = "NOM";
    public final static String COLONNE_TYPE = "TYPE";
    public final static String COLONNE_VALEUR = "VALEUR";

    /**
     * ID is assigned by SQLite. NOM carries no uniqueness constraint, so duplicate names can
     * coexist and getParametre returns only the first row the query yields.
     */
    public final static String REQUETE_CREATION_TABLE_PARAMETRE = "CREATE TABLE IF NOT EXISTS "+ PARAMETRE_TABLE_NAME +" ("+
            COLONNE_ID+" INTEGER  PRIMARY KEY AUTOINCREMENT, " +
            COLONNE_ZONE + " INTEGER NOT NULL, " +
            COLONNE_NOM+" STRING NOT NULL, " +
            COLONNE_TYPE+" INTEGER NOT NULL, "+
            COLONNE_VALEUR+" STRING NOT NULL); ";

    /**
     * The base class receives a null context; only the database handle is kept.
     */
    public ParametresRepository(SQLiteDatabase maBdd){
        super(null);
        this.maBDD = maBdd;
    }

    /**
     * ID is left out so SQLite generates it. This method neither reads back the generated id nor
     * stores it on the Parametre.
     */
    public void insert(Parametre parametre){
        ContentValues values = new ContentValues();
        values.put(COLONNE_ZONE, parametre.getZone().id);
        values.put(COLONNE_NOM, parametre.getNom());
        values.put(COLONNE_TYPE, parametre.getType().id);
        values.put(COLONNE_VALEUR, parametre.getValue());
        maBDD.insert(PARAMETRE_TABLE_NAME, null, values);
    }

    @Override
    public List<Parametre> ConvertCursorToListObject(Cursor c){
        List<Parametre> liste = new ArrayList<>();
        if (c.getCount() == 0) {
            c.close();
        } else {
            c.moveToFirst();
            do {
                Parametre p = ConvertCursorToObject(c);
                liste.add(p);
            } while (c.moveToNext());
            c.close();
        }

        return liste;
    }

    @Override
    public Parametre ConvertCursorToObject(Cursor c){
        int id = c.getInt(NUM_COLONNE_ID);
        String nom = c.getString(NUM_COLONNE_NOM);
        // fromId turns the stored integers back into enum constants; these are the same id fields
        // that insert writes.
        EnumParametreZone zone = EnumParametreZone.fromId(c.getInt(NUM_COLONNE_ZONE));
        EnumParametreType type = EnumParametreType.fromId(c.getInt(NUM_COLONNE_TYPE));
        String value = c.getString(NUM_COLONNE_VALEUR);

        Parametre p = new Parametre(zone,nom,type,value);
        // The id is set after construction so that a later update can locate this row.
        p.setId(id);

        return p;
    }

    @Override
    public Parametre ConvertCursorToOneObject(Cursor c){
        if (c.getCount() == 0)
        {
            c.close();
            return null;
        } else{
            c.moveToFirst();
            Parametre parametre = ConvertCursorToObject(c);
            c.close();

            return parametre;
        }
    }

    public List<Parametre> getAll(){
        Cursor cursor = maBDD.query(PARAMETRE_TABLE_NAME, new String[] { COLONNE_ID, COLONNE_ZONE,
                        COLONNE_NOM, COLONNE_TYPE,COLONNE_VALEUR },
                null, null, null, null, COLONNE_ZONE+" ASC", null);

        return ConvertCursorToListObject(cursor);
    }

    /**
     * Only VALEUR changes, and the row is located by ID, so p must come from a read that set its
     * id. An id that matches nothing changes no row.
     */
    public void update(Parametre p){
        ContentValues values = new ContentValues();
        values.put(COLONNE_VALEUR, p.getValue());
        maBDD.update(PARAMETRE_TABLE_NAME, values, COLONNE_ID+"=?", new String[]{String.valueOf(p.getId())});
    }

    /**
     * Returns null when no setting has this name.
     */
    public Parametre getParametre(String nomParametre){
        Cursor cursor = maBDD.query(PARAMETRE_TABLE_NAME, new String[] { COLONNE_ID, COLONNE_ZONE,
                        COLONNE_NOM, COLONNE_TYPE,COLONNE_VALEUR },
                COLONNE_NOM + "=?", new String[] { nomParametre }, null, null, null, null);

        return ConvertCursorToOneObject(cursor);
    }

    /**
     * Numbers outside 1 to 4, such as 0 or 5, fall back to the first AI name key.
     */
    public Parametre selectNomIA(int numeroIa) {
        String nomParam;

        switch (numeroIa){
            case 1:
                nomParam = CLE_NOM_IA_1;
                break;
            case 2:
                nomParam = CLE_NOM_IA_2;
                break;
            case 3:
                nomParam = CLE_NOM_IA_3;
                break;
            case 4:
                nomParam = CLE_NOM_IA_4;
                break;
            default:
                nomParam = CLE_NOM_IA_1;
        }
        return getParametre(nomParam);
    }
}
