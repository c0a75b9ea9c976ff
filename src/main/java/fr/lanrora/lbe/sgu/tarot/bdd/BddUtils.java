/*
 * Converts between Date values and text in the single pattern yyyy-MM-dd HH:mm:ss through one
 * lazily created shared instance, building a new formatter on every call.
 */
package fr.lanrora.lbe.sgu.tarot.bdd;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BddUtils {

	private static final String TAG = "tarot-BddUtils";

	private static BddUtils instance = null;
	/**
	 * All three methods use this pattern, so text from getDateCourante or parseDate parses back
	 * with getDateValide.
	 */
	private final static String format = "yyyy-MM-dd HH:mm:ss";

	private BddUtils() {

	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static BddUtils getInstance() {
		if (instance == null) {
			instance = new BddUtils();
		}
		return instance;
	}

	public String getDateCourante() {
		SimpleDateFormat formater = new SimpleDateFormat(format);

		return formater.format(new Date());
	}

	public Date getDateValide(final String jDate) {
		final DateFormat dateFormat = new SimpleDateFormat(format);
		// Stays null if parsing fails, so callers get null instead of an exception for text that
		// doesn't fit the pattern.
		Date date = null;
		try {
			date = dateFormat.parse(jDate);
		} catch (final ParseException e) {
			Log.d(TAG, "La chaine de caracteres suivante n'est pas une date valide : " + jDate, e);
		}
		return date;
	}

	public String parseDate(final Date jDate) {
		final DateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(jDate);
	}

}
