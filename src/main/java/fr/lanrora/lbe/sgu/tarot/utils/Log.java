package fr.lanrora.lbe.sgu.tarot.utils;

import fr.lanrora.lbe.sgu.tarot.debug.LogPartie;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Classe utilisé pour logguer les messages dans le cadre du jeu<br>
 * Chaque message est aussi ajouté aux logs de la partie.<br>
 * Ne pas utiliser le 'android.util.Log' par défaut mais plutôt cette classe<br>
 * à la place
 */
public class Log {

    /**
     * Le logger par défaut dans cette application
     */
    private static Logger logger;

    /**
     * Activer ou non les messages sous la forme de message android (true) ou via le logger (false)
     */
    private static boolean messageAndroid = false;

    static {
        // One shared logger named "Tarot"; its level and handler are set by initLogger.
        logger = Logger.getLogger("Tarot");
    }

    /**
     * Every method writes to either Android logcat or the java.util.logging logger, and always
     * adds the message to the game log LogPartie.
     */
    public static void d(String tag, String message) {
        if (messageAndroid) {
            android.util.Log.d(tag, message);
        } else {
            // FINE messages are dropped unless initLogger has lowered the level enough.
            logger.log(Level.FINE, tag + " " + message);
        }
        LogPartie.getInstance().addLog(tag + " " + message);
    }

    public static void i(String tag, String message) {
        if (messageAndroid) {
            android.util.Log.i(tag, message);
        } else {
            logger.log(Level.INFO, tag + " " + message);
        }
        LogPartie.getInstance().addLog(tag + " " + message);
    }

    public static void e(String tag, String message) {
        if (messageAndroid) {
            android.util.Log.e(tag, message);
        } else {
            logger.log(Level.SEVERE, tag + " " + message);
        }
        LogPartie.getInstance().addLog(tag + " " + message);
    }

    public static void e(String tag, String message, Exception e) {
        if (messageAndroid) {
            android.util.Log.e(tag, message, e);
        } else {
            logger.log(Level.SEVERE, tag + " " + message, e);
        }
        // Only the message reaches the game log, not the exception's stack trace.
        LogPartie.getInstance().addLog(tag + " " + message);
    }

    /**
     * Pour ajouter des informations de debug qui seront affichées dans les logs<br/>
     * au niveau info.<br/>
     * NB : n'affichez dans ce tag que des log utils au débug et rendez les commentaires dans les logs.
     *
     * @param key     proposer à la recherche dans le logcat
     * @param valeur  la valeur a afficher
     */
    public static void messageForDebug(String key, String valeur) {
        if (messageAndroid) {
            android.util.Log.i("Tarot-debug##", key + valeur);
        } else {
            logger.log(Level.INFO, "Tarot-debug## " + key + valeur);
        }
        LogPartie.getInstance().addLog("Tarot-debug## " + key + valeur);
    }

    /**
     * This static switch affects every caller; the default false uses the java.util.logging
     * logger.
     */
    public static void setMessageAndroid(boolean isMessageAndroid) {
        messageAndroid = isMessageAndroid;
    }

    public static void initLogger(Level level) {
        logger.setLevel(level);
        // A console handler is added only when the logger has none, so repeat calls do not print
        // duplicates; the parent's handlers are no longer used, so a message is printed once. On
        // later calls only the logger's own level changes, not the existing handler's level.
        if (logger.getHandlers().length == 0) {
            ConsoleHandler ch = new ConsoleHandler();
            logger.addHandler(ch);
            logger.setUseParentHandlers(false);
            ch.setLevel(level);
        }
    }
}
