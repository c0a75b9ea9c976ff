package fr.lanrora.lbe.sgu.tarot.bdd.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Classe Repository abstraite :
 * il convient de faire une requête CRUD par table
 * ex : CarteRepository ne va s'occuper que d'insérer une carte donnée
 * PartieRepository ne va s'occuper que d'insérer une partie que l'on a sauvegardée
 * @param <T> : le type d'entité gérée par la repository
 */
public abstract class Repository<T> implements IRepository<T> {

    /**
     * Set by subclasses from their constructor argument; the base class never opens or closes it.
     */
    protected SQLiteDatabase maBDD;

    protected Context ctx;

    protected Repository(Context ctx) {
        this.ctx = ctx;
    }

    protected Repository() {}


}
