package fr.lanrora.lbe.sgu.tarot.bdd.repository;

import android.database.Cursor;

import java.util.List;

/**
 * Turns query cursors into beans. Implementations close the cursor they are given.
 */
public interface IRepository <T> {
    // Fonction qui prend le curseur en param à en sortie une liste de l'objet concerné par le repository
    List<?> ConvertCursorToListObject(Cursor c);

    // Fonction qui prend le curseur en param à en sortie l'objet concerné par le repository
    T ConvertCursorToObject(Cursor c);

    // Fonction qui prend le curseur en param à en sortie l'objet concerné par le repository
    T ConvertCursorToOneObject(Cursor c);
}
