package fr.lanrora.lbe.sgu.tarot.crypto;

import java.nio.charset.StandardCharsets;

/**
 * Chiffrement des cartes écrites dans les logs et les scénarios (voir PartieDebug.writeCarte) :
 * XOR avec une clé fixe puis hexadécimal en minuscules.<br>
 * Le résultat ne contient que [0-9a-f] : ni '-', ni retour à la ligne, ni aucun des mots-clés
 * lus par PartieDebug. Pas d'API Android, pour servir aussi depuis PartieDebug.main.
 */
public final class Crypto {

	/**
	 * The key bytes repeat along the text, index modulo key length.
	 */
	private static final byte[] CLE = "LanroraTarot".getBytes(StandardCharsets.UTF_8);

	private static final char[] HEXA = "0123456789abcdef".toCharArray();

	private static Crypto instance;

	private Crypto() {

	}

	/**
	 * The instance is created lazily and synchronized, so concurrent first calls get the same one.
	 */
	public static synchronized Crypto getCrypto() {
		if (instance == null) {
			instance = new Crypto();
		}
		return instance;
	}

	/**
	 * @param clair le texte à chiffrer (ex : PIQUE|14)
	 * @return le texte chiffré, en hexadécimal minuscule
	 */
	public String encrypt(String clair) {
		byte[] octets = xor(clair.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder(octets.length * 2);
		for (byte b : octets) {
			// & 0xF drops the sign bits of a negative byte, so each byte always gives exactly two
			// characters.
			sb.append(HEXA[(b >> 4) & 0xF]).append(HEXA[b & 0xF]);
		}
		return sb.toString();
	}

	/**
	 * @param chiffre un texte rendu par encrypt
	 * @return le texte clair
	 */
	public String decrypt(String chiffre) {
		// Each two characters give one byte; an odd trailing character is ignored.
		byte[] octets = new byte[chiffre.length() / 2];
		for (int i = 0; i < octets.length; i++) {
			// A non-hexadecimal pair throws NumberFormatException.
			octets[i] = (byte) Integer.parseInt(chiffre.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(xor(octets), StandardCharsets.UTF_8);
	}

	private static byte[] xor(byte[] octets) {
		byte[] resultat = new byte[octets.length];
		for (int i = 0; i < octets.length; i++) {
			// XOR with the same key undoes itself, so one method serves both directions.
			resultat[i] = (byte) (octets[i] ^ CLE[i % CLE.length]);
		}
		return resultat;
	}
}
