// Stand-in for the game's servers (tarot-version.example, tarot-logs.example and tarot-server.example),
// not the real ones. A plain HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 only:
// /tarot/version.html answers the version it is started with, /tarot/serveur/serviceSolo.php keeps the
// logs it receives (operation saveLog), /tarot/serveur/serviceMulti.php keeps multiplayer games in memory
// from the requests (creation, joining with the password, bids, chien and cards played) and answers
// recupererAction with the next action of the game (each hand once dealt, then the current phase). A plain
// stand-in, not a game server: it deals once the game is full, and again when every card of the round is
// played, and hands back what it was told, in seat order, without the rules of play (no scores). An action reads {"phase", "idJoueur", "nomJoueur", "idServeur", "cartes"}:
// "cartes" holds a hand, the chien, a card played or a bid's name. The app is pointed at it by the system
// property tarot.serveur.
// Start: java stubs/serveur/ServeurTarot.java PORT VERSION
package serveur;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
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

	/** Parties multijoueur par id. */
	private final Map<Integer, Partie> parties = new LinkedHashMap<Integer, Partie>();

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
		serveur.createContext("/tarot/serveur/serviceMulti.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange echange) throws IOException {
				Map<String, String> requete = "POST".equals(echange.getRequestMethod())
						? lireJson(lireCorps(echange)) : lireQuery(echange.getRequestURI().getRawQuery());
				String reponse;
				synchronized (parties) {
					reponse = multi(requete);
				}
				repondre(echange, reponse);
			}
		});
		serveur.start();
	}

	/**
	 * Une partie multijoueur : ce que les joueurs ont envoyé, et les actions pas encore récupérées.
	 */
	private static final class Partie {
		int id;
		String nom;
		String mdp;
		int nbJoueurs;
		final List<String> idsGoogle = new ArrayList<String>();
		final List<String> noms = new ArrayList<String>();
		final List<String> mains = new ArrayList<String>();
		String chien = "";
		/** Phase en cours (ids de EnumPhase) et joueur attendu. */
		int phase;
		int prochainJoueur;
		final List<Integer> encheres = new ArrayList<Integer>();
		final List<String> cartesJouees = new ArrayList<String>();
		/** Actions à rendre avant la phase en cours (cartes données, enchères et cartes des joueurs). */
		final Deque<String> actions = new ArrayDeque<String>();

		String action(int phase, int idJoueur, String nomJoueur, String cartes) {
			return "{\"phase\":" + phase + ",\"idJoueur\":" + idJoueur + ",\"nomJoueur\":" + chaine(nomJoueur)
					+ ",\"idServeur\":" + id + (cartes == null ? "" : ",\"cartes\":" + chaine(cartes)) + "}";
		}

		/** Donne les cartes, chaque main rendue une fois à son joueur, puis les enchères commencent. */
		void donner() {
			List<String> jeu = new ArrayList<String>();
			for (String couleur : new String[] { "Ca", "Co", "Pi", "Tr" }) {
				for (int v = 1; v <= 14; v++) {
					jeu.add(v + ":" + couleur);
				}
			}
			for (int v = 0; v <= 21; v++) {
				jeu.add(v + ":At");
			}
			Collections.shuffle(jeu);
			int tailleChien = nbJoueurs == 5 ? 3 : 6;
			int tailleMain = (jeu.size() - tailleChien) / nbJoueurs;
			mains.clear();
			for (int j = 0; j < nbJoueurs; j++) {
				mains.add(String.join(",", jeu.subList(j * tailleMain, (j + 1) * tailleMain)));
				actions.add(action(1, j, noms.get(j), mains.get(j)));
			}
			chien = String.join(",", jeu.subList(jeu.size() - tailleChien, jeu.size()));
			encheres.clear();
			cartesJouees.clear();
			phase = 2;
			prochainJoueur = 0;
		}

		String json() {
			return "{\"id\":" + id + ",\"nom\":" + chaine(nom) + ",\"motdepasse\":" + chaine(mdp.isEmpty() ? "" : "*")
					+ ",\"nbJoueursInscrits\":" + noms.size() + ",\"nbjoueurs\":" + nbJoueurs + ",\"phase\":" + phase
					+ ",\"prochainJoueur\":" + prochainJoueur + "}";
		}
	}

	/** Traite une opération de serviceMulti.php et rend la réponse JSON. */
	private String multi(Map<String, String> requete) {
		String operation = String.valueOf(requete.get("operation"));
		String idGoogle = String.valueOf(requete.get("idgoogle"));
		if (operation.startsWith("listingParties")) {
			StringBuilder liste = new StringBuilder();
			for (Partie p : parties.values()) {
				boolean rejointe = p.idsGoogle.contains(idGoogle);
				if (operation.equals("listingPartiesRejointes") ? rejointe : !rejointe && p.noms.size() < p.nbJoueurs) {
					liste.append(liste.length() == 0 ? "" : ",").append(p.json());
				}
			}
			return "[" + liste + "]";
		}
		if (operation.equals("creerPartie")) {
			String nom = requete.get("nompartie");
			if (nom == null || nom.trim().isEmpty() || !String.valueOf(requete.get("nbjoueurs")).matches("[345]")) {
				return "{\"erreur\":\"Nom de partie ou nombre de joueurs invalide\"}";
			}
			Partie p = new Partie();
			p.id = parties.size() + 1;
			p.nom = nom;
			p.mdp = String.valueOf(requete.get("mdp"));
			p.nbJoueurs = Integer.parseInt(requete.get("nbjoueurs"));
			p.idsGoogle.add(idGoogle);
			p.noms.add(String.valueOf(requete.get("nomjoueur")));
			p.prochainJoueur = 1;
			parties.put(p.id, p);
			return "{\"result\":\"ok\",\"id\":" + p.id + "}";
		}
		Partie p = parties.get(entier(requete.get(operation.equals("recupererAction") ? "idserveur" : "idpartie")));
		if (p == null) {
			return "{\"erreur\":\"Partie inconnue\"}";
		}
		int idJoueur = entier(requete.get("idjoueur"));
		switch (operation) {
		case "rejoindrePartie":
			if (!p.idsGoogle.contains(idGoogle)) {
				if (p.noms.size() == p.nbJoueurs || !p.mdp.equals(String.valueOf(requete.get("mdp")))) {
					return "{\"result\":\"false\"}";
				}
				p.idsGoogle.add(idGoogle);
				p.noms.add(String.valueOf(requete.get("nomjoueur")));
				p.prochainJoueur = p.noms.size();
				if (p.noms.size() == p.nbJoueurs) {
					p.donner();
				}
			}
			return "{\"result\":\"true\"}";
		case "encherir":
			if (p.phase != 2 || idJoueur != p.prochainJoueur) {
				return "{\"result\":\"ko\"}";
			}
			p.encheres.add(entier(requete.get("enchereId")));
			p.actions.add(p.action(10, idJoueur, p.noms.get(idJoueur), requete.get("enchereName")));
			p.prochainJoueur = (idJoueur + 1) % p.nbJoueurs;
			if (p.encheres.size() == p.nbJoueurs) {
				int preneur = p.encheres.indexOf(Collections.max(p.encheres));
				if (p.encheres.get(preneur) == 0) {
					p.donner();
				} else {
					p.phase = 4;
					p.prochainJoueur = preneur;
				}
			}
			return "{\"result\":\"ok\"}";
		case "faireChien":
			p.chien = String.valueOf(requete.get("chien"));
			p.phase = 5;
			p.prochainJoueur = 0;
			return "{\"result\":\"ok\"}";
		case "jouerCarte":
			if (p.phase != 5 || idJoueur != p.prochainJoueur) {
				return "{\"result\":\"ko\"}";
			}
			p.cartesJouees.add(requete.get("carte"));
			p.actions.add(p.action(11, idJoueur, p.noms.get(idJoueur), requete.get("carte")));
			p.prochainJoueur = (idJoueur + 1) % p.nbJoueurs;
			if (p.cartesJouees.size() == 78 - p.chien.split(",").length) {
				p.donner();
			}
			return "{\"result\":\"ok\"}";
		case "recupererAction":
			if (!p.actions.isEmpty()) {
				return p.actions.poll();
			}
			if (p.phase == 0) {
				return p.action(0, p.prochainJoueur, (p.nbJoueurs - p.noms.size()) + " joueur(s)", null);
			}
			return p.action(p.phase, p.prochainJoueur, p.noms.get(p.prochainJoueur), p.phase == 4 ? p.chien : null);
		default:
			return "{\"erreur\":\"Opération inconnue\"}";
		}
	}

	private static int entier(String s) {
		try {
			return (int) Double.parseDouble(s);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** Paramètres d'une requête GET, décodés en UTF-8. */
	static Map<String, String> lireQuery(String query) {
		Map<String, String> champs = new HashMap<String, String>();
		for (String paire : query == null ? new String[0] : query.split("&")) {
			int egal = paire.indexOf('=');
			if (egal > 0) {
				champs.put(URLDecoder.decode(paire.substring(0, egal), StandardCharsets.UTF_8),
						URLDecoder.decode(paire.substring(egal + 1), StandardCharsets.UTF_8));
			}
		}
		return champs;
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

	/** Corps d'une requête POST, du JSON lu en UTF-8. */
	static String lireCorps(HttpExchange echange) throws IOException {
		return new String(echange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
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
