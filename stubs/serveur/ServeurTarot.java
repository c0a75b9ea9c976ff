// Stand-in for the game's servers (tarot-version.example, tarot-logs.example and tarot-server.example),
// not the real ones. A plain HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 only:
// /tarot/version.html answers the version it is started with, /tarot/serveur/serviceSolo.php keeps the
// logs it receives (operation saveLog). The app is pointed at it by the system property tarot.serveur.
// Start: java stubs/serveur/ServeurTarot.java PORT VERSION
package serveur;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serveur local remplaçant ceux du jeu.
 */
public class ServeurTarot {

	private final HttpServer serveur;

	/** Version annoncée par /tarot/version.html */
	private final String version;

	/** Logs reçus par serviceSolo.php, dans l'ordre d'arrivée. */
	public final List<String> logs = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Démarre le serveur.
	 *
	 * @param port    port sur 127.0.0.1, 0 pour un port libre
	 * @param version version annoncée
	 */
	public ServeurTarot(int port, String version) throws IOException {
		this.version = version;
		serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		serveur.createContext("/tarot/version.html", new HttpHandler() {
			@Override
			public void handle(HttpExchange echange) throws IOException {
				repondre(echange, ServeurTarot.this.version);
			}
		});
		serveur.createContext("/tarot/serveur/serviceSolo.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange echange) throws IOException {
				Map<String, String> requete = lireJson(lireCorps(echange));
				if ("saveLog".equals(requete.get("operation"))) {
					logs.add(requete.get("log"));
					repondre(echange, "{\"result\":\"ok\"}");
				} else {
					repondre(echange, "{\"erreur\":\"Opération inconnue\"}");
				}
			}
		});
		serveur.start();
	}

	/**
	 * @return l'adresse à donner à la propriété tarot.serveur
	 */
	public String getAdresse() {
		return "http://127.0.0.1:" + serveur.getAddress().getPort();
	}

	public void arreter() {
		serveur.stop(0);
	}

	/** Corps d'une requête POST, lu en ISO-8859-1 comme l'envoie l'application. */
	static String lireCorps(HttpExchange echange) throws IOException {
		return new String(echange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
	}

	/** Répond 200 avec le texte donné, en UTF-8. */
	static void repondre(HttpExchange echange, String texte) throws IOException {
		byte[] octets = texte.getBytes(StandardCharsets.UTF_8);
		echange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		echange.sendResponseHeaders(200, octets.length);
		try (OutputStream os = echange.getResponseBody()) {
			os.write(octets);
		}
	}

	/**
	 * Lit un objet JSON à un niveau (chaînes, nombres, booléens, null), ce que l'application envoie.
	 * Chaque valeur est gardée sous forme de texte.
	 */
	static Map<String, String> lireJson(String json) {
		Map<String, String> champs = new LinkedHashMap<String, String>();
		int[] pos = { json.indexOf('{') + 1 };
		while (pos[0] > 0 && pos[0] < json.length()) {
			char c = json.charAt(pos[0]);
			if (c == '"') {
				String cle = lireChaine(json, pos);
				pos[0] = json.indexOf(':', pos[0]) + 1;
				while (Character.isWhitespace(json.charAt(pos[0]))) {
					pos[0]++;
				}
				if (json.charAt(pos[0]) == '"') {
					champs.put(cle, lireChaine(json, pos));
				} else {
					int fin = pos[0];
					while (",}".indexOf(json.charAt(fin)) < 0) {
						fin++;
					}
					champs.put(cle, json.substring(pos[0], fin).trim());
					pos[0] = fin;
				}
			} else if (c == '}') {
				break;
			} else {
				pos[0]++;
			}
		}
		return champs;
	}

	/** Lit la chaîne JSON qui commence à pos[0] (un guillemet) et place pos[0] après elle. */
	private static String lireChaine(String json, int[] pos) {
		StringBuilder sb = new StringBuilder();
		int i = pos[0] + 1;
		for (char c = json.charAt(i); c != '"'; c = json.charAt(++i)) {
			if (c == '\\') {
				c = json.charAt(++i);
				switch (c) {
				case 'n': sb.append('\n'); break;
				case 't': sb.append('\t'); break;
				case 'r': sb.append('\r'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u': sb.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16)); i += 4; break;
				default: sb.append(c);
				}
			} else {
				sb.append(c);
			}
		}
		pos[0] = i + 1;
		return sb.toString();
	}

	/** Écrit une chaîne JSON. */
	static String chaine(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < ' ') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	/**
	 * java stubs/serveur/ServeurTarot.java PORT VERSION
	 */
	public static void main(String[] args) throws IOException {
		ServeurTarot s = new ServeurTarot(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "1.0");
		System.out.println("Serveur de remplacement sur " + s.getAdresse() + " (-Dtarot.serveur=" + s.getAdresse() + ")");
	}
}
