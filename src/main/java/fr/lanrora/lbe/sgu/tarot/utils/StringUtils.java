package fr.lanrora.lbe.sgu.tarot.utils;

import fr.lanrora.lbe.sgu.tarot.exception.StringException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Classe utilitaire sur les chaines de caractères.
 */
public final class StringUtils {

	/**
	 * Constructeur privé de la classe
	 */
	private StringUtils() {

	}

	/**
	 * Lit tout le flux (UTF-8) puis le ferme.
	 *
	 * @param is le flux à lire
	 * @return le contenu du flux
	 * @throws StringException si le flux est null ou ne peut être lu
	 */
	public static String inputStreamToString(InputStream is) throws StringException {
		if (is == null) {
			throw new StringException("Flux null", null);
		}
		// Closes the caller's stream on both success and failure, so the caller must not reuse it
		// afterwards.
		try (InputStream flux = is) {
			ByteArrayOutputStream contenu = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int lus;
			while ((lus = flux.read(buffer)) != -1) {
				contenu.write(buffer, 0, lus);
			}
			// Decoding only after every chunk is read keeps a UTF-8 character split across two
			// 4096-byte reads whole.
			return new String(contenu.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new StringException("Lecture du flux impossible", e);
		}
	}
}
