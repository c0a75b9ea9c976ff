package fr.lanrora.lbe.sgu.tarot.ws;

import android.net.Uri;
import android.util.Log;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.exception.StringException;
import fr.lanrora.lbe.sgu.tarot.exception.WebServiceException;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.utils.StringUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe utilitaire avec des méthode statiques permettant d'appeler le webservice.
 *
 */
public final class WebService {

	/**
	 * Values of the "operation" field, sent in the JSON body for POST calls or as a query
	 * parameter for GET calls.
	 */
	public static final String ACTION_CREER_PARTIE = "creerPartie";
	public static final String ACTION_REJOINDRE_PARTIE = "rejoindrePartie";
	public static final String ACTION_FAIRE_CHIEN = "faireChien";
	public static final String ACTION_RECUP_ACTION = "recupererAction";
	public static final String ACTION_JOUER_CARTE = "jouerCarte";
	public static final String ACTION_ENCHERIR = "encherir";
	public static final String ACTION_LISTING_PARTIE = "listingPartiesNonCommencees";
	public static final String ACTION_LISTE_PARTIE_ENCOURS = "listingPartiesRejointes";

	/** Tag log */
	public static final String TAG = "TarotWS";

	/** Protocole de l'URL du WS */
	public static final String PROTOCOL = "https";
	/**
	 * Every call builds its URL from PROTOCOL, HOST and PATH, so all operations reach the same
	 * endpoint and differ only by "operation".
	 */
	public static final String HOST = "tarot-server.example";
	public static final String PATH = "/tarot/serveur/serviceMulti.php";

	/**
	 * @return l'adresse donnée par la propriété système tarot.serveur (ex. http://127.0.0.1:8080),
	 *         sinon celle par défaut
	 */
	public static Uri.Builder adresseServeur(String defaut) {
		return Uri.parse(System.getProperty("tarot.serveur", defaut)).buildUpon();
	}

	
	/**
	 * Appel le webservice pour créer une partie.
	 * 
	 * @param nomPartie		Nom de la partie
	 * @param nbJoueurs		Nombre de joueurs de la partie
	 * @param mdp			Mot de passe de la partie
	 * @param idGoogle		Identifiant google du joueur l'appelant
	 * @param nomJoueur		Nom du joueur créateur
	 * 
	 * @throws WebServiceException	Si une erreur survient lors de l'appel.
	 * 
	 * @return La réponse du webservice sous forme de chaine JSON
	 */
	public static String creerPartie(String nomPartie, String nbJoueurs, String mdp, String idGoogle, String nomJoueur) throws WebServiceException {

		try {
			// A new client per call; nothing is shared between calls.
			HttpClient hClient = new DefaultHttpClient();

			HttpPost hPost = new HttpPost();

			Uri url = adresseServeur(PROTOCOL + "://" + HOST).path(PATH)
					.build();

			hPost.setURI(new URI(url.toString()));

			// Création de l'objet JSon qui contiendra les paramétres
			JSONObject json = new JSONObject();
			json.put("operation", ACTION_CREER_PARTIE);
			json.put("nompartie", nomPartie);
			// Sent as the string given, so the JSON holds text rather than a number.
			json.put("nbjoueurs", nbJoueurs);
			json.put("mdp", mdp);
			json.put("idgoogle", idGoogle);
			json.put("nomjoueur", nomJoueur);

			// Convertir l'objet JSON en String
			StringEntity params = new StringEntity(json.toString(), "UTF-8");
			hPost.setEntity(params);

			// Send the HttpPost request and get the response
			HttpResponse httpResponse = hClient.execute(hPost);
			HttpEntity entity = httpResponse.getEntity();

			// Returns the raw body without checking the HTTP status, so an error page is returned
			// like a normal reply.
			return StringUtils.inputStreamToString(entity.getContent());
		} catch (final URISyntaxException e) {
			// Every checked failure is wrapped, so callers handle only WebServiceException.
			throw new WebServiceException("Url ko", e);
		} catch (final ClientProtocolException e) {
			throw new WebServiceException("Webservice call Ko", e);
		} catch (final IOException e) {
			throw new WebServiceException("IO Exception", e);
		} catch (final StringException e) {
			throw new WebServiceException("String Exception", e);
		} catch (JSONException e) {
			throw new WebServiceException("Json Exception", e);
		}
	}

	/**
	 * Appel le webservice pour rejoindre une partie.
	 * 
	 * @param idPartie		Id de la partie a rejoindre
	 * @param mdp			Mot de passe de la partie
	 * @param idGoogle		Identifiant google du joueur l'appelant
	 * @param nomJoueur		Nom du joueur qui rejoint
	 * 
	 * @throws WebServiceException	Si une erreur survient lors de l'appel.
	 * 
	 * @return La réponse du webservice sous forme de chaine JSON
	 */
	public static String rejoindrePartie(String idPartie, String mdp, String idGoogle, String nomJoueur) throws WebServiceException {

		try {
			HttpClient hClient = new DefaultHttpClient();

			HttpPost hPost = new HttpPost();

			Uri url = adresseServeur(PROTOCOL + "://" + HOST).path(PATH)
					.build();

			hPost.setURI(new URI(url.toString()));

			// Création de l'objet JSon qui contiendra les paramétres
			JSONObject json = new JSONObject();
			json.put("operation", ACTION_REJOINDRE_PARTIE);
			// Sent as a string, unlike the int ids used by the game calls.
			json.put("idpartie", idPartie);
			json.put("mdp", mdp);
			json.put("idgoogle", idGoogle);
			json.put("nomjoueur", nomJoueur);

			// Convertir l'objet JSON en String
			StringEntity params = new StringEntity(json.toString(), "UTF-8");
			hPost.setEntity(params);

			// Send the HttpPost request and get the response
			HttpResponse httpResponse = hClient.execute(hPost);
			HttpEntity entity = httpResponse.getEntity();

			return StringUtils.inputStreamToString(entity.getContent());
		} catch (final URISyntaxException e) {
			throw new WebServiceException("Url ko", e);
		} catch (final ClientProtocolException e) {
			throw new WebServiceException("Webservice call Ko", e);
		} catch (final IOException e) {
			throw new WebServiceException("IO Exception", e);
		} catch (final StringException e) {
			throw new WebServiceException("String Exception", e);
		} catch (JSONException e) {
			throw new WebServiceException("JSON Exception", e);
		}
	}

	/**
	 * Appel au webservice pour récupérer la liste des parties à rejoindre.
	 * 
	 * @param idGoogle		Id Google du joueur
	 * 
	 * @throws WebServiceException	Si une erreur survient lors de l'appel.
	 * 
	 * @return La réponse du webservice sous forme de chaine JSON
	 */
    public static String recupererPartieArejoindre(String idGoogle) throws WebServiceException {
        try {
            HttpClient hClient = new DefaultHttpClient();

            HttpGet hGet = new HttpGet();

            // appendQueryParameter encodes the values, so an id with reserved characters still
            // forms a valid query.
            Uri url = adresseServeur(PROTOCOL + "://" + HOST).path(PATH)
                    .appendQueryParameter("operation", ACTION_LISTING_PARTIE)
                    .appendQueryParameter("idgoogle", idGoogle)
                    .build();

            hGet.setURI(new URI(url.toString()));

            // Send the HttpGet request and get the response
            HttpResponse httpResponse = hClient.execute(hGet);
            HttpEntity entity = httpResponse.getEntity();

            return StringUtils.inputStreamToString(entity.getContent());
        } catch (final URISyntaxException e) {
            throw new WebServiceException("Url ko", e);
        } catch (final ClientProtocolException e) {
            throw new WebServiceException("Webservice call Ko", e);
        } catch (final IOException e) {
            throw new WebServiceException("IO Exception", e);
        } catch (final StringException e) {
            throw new WebServiceException("String Exception", e);
        }
    }

	/**
	 * Appel au webservice pour récupérer la liste des parties rejointes par le joueur.
	 * 
	 * @param idGoogle		Id Google du joueur
	 * 
	 * @throws WebServiceException	Si une erreur survient lors de l'appel.
	 * 
	 * @return La réponse du webservice sous forme de chaine JSON
	 */
	public static String listingPartieEnCours(String idGoogle) throws WebServiceException {
		try {
			HttpClient hClient = new DefaultHttpClient();

			HttpGet hGet = new HttpGet();

			Uri url = adresseServeur(PROTOCOL + "://" + HOST).path(PATH)
					.appendQueryParameter("operation", ACTION_LISTE_PARTIE_ENCOURS)
					.appendQueryParameter("idgoogle", idGoogle)
					.build();

			hGet.setURI(new URI(url.toString()));

			// Send the HttpGet request and get the response
			HttpResponse httpResponse = hClient.execute(hGet);
			HttpEntity entity = httpResponse.getEntity();

			return StringUtils.inputStreamToString(entity.getContent());
		} catch (final URISyntaxException e) {
			throw new WebServiceException("Url ko", e);
		} catch (final ClientProtocolException e) {
			throw new WebServiceException("Webservice call Ko", e);
		} catch (final IOException e) {
			throw new WebServiceException("IO Exception", e);
		} catch (final StringException e) {
			throw new WebServiceException("String Exception", e);
		}
	}
	
	/**
	 * Appel au webservice pour récupérer la prochaine action du serveur.
	 * 
	 * @param idServeur Id de la partie sur le serveur
	 * 
	 * @throws WebServiceException	Si une erreur survient lors de l'appel.
	 * 
	 * @return La réponse du webservice sous forme de chaine JSON
	 */
	public static String recupActionFromServeur(int idServeur) throws WebServiceException {

		try {
			HttpClient hClient = new DefaultHttpClient();

			HttpGet hGet = new HttpGet();
			// This header goes on a GET with no body; the server reads only the query parameters.
			hGet.setHeader("Content-type", "application/json");

			Uri url = adresseServeur(PROTOCOL + "://" + HOST).path(PATH)
					.appendQueryParameter("operation", ACTION_RECUP_ACTION)
					.appendQueryParameter("idserveur", String.valueOf(idServeur))
					.build();

			hGet.setURI(new URI(url.toString()));

			// Send the HttpGet request and get the response
			HttpResponse httpResponse = hClient.execute(hGet);
			HttpEntity entity = httpResponse.getEntity();

			return StringUtils.inputStreamToString(entity.getContent());
		} catch (final URISyntaxException e) {
			throw new WebServiceException("Url ko", e);
		} catch (final ClientProtocolException e) {
			throw new WebServiceException("Webservice call Ko", e);
		} catch (final IOException e) {
			throw new WebServiceException("IO Exception", e);
		} catch (final StringException e) {
			throw new WebServiceException("String Exception", e);
		}
	}
	
	
	/**
	 * Appel au webservice pour envoyer le chien au serveur.
	 * 
	 * @param chien Liste des cartes du chien
	 * @param idPartieServeur Id de la partie sur le serveur
	 * 
	 * @throws WebServiceException	Si une erreur survient lors de l'appel.
	 */
	public static void faireChien(List<Carte> chien, int idPartieServeur) throws WebServiceException {
		
		try {
			HttpClient hClient = new DefaultHttpClient();

			HttpPost hPost = new HttpPost();
			
			Uri url = adresseServeur(PROTOCOL + "://" + HOST).path(PATH)
					.build();

			hPost.setURI(new URI(url.toString()));
			
			JSONObject json = new JSONObject();
			json.put("operation", ACTION_FAIRE_CHIEN);
			json.put("idpartie", idPartieServeur);
			// Builds "valeur:code" pairs separated by commas, e.g. two cards give "7:1,12:3,"
			// before the last comma is cut.
			String chienString = "";
			for (Carte c : chien) {
				chienString += c.getValeur() + ":" + c.getCouleur().getCodeServeur() + ",";
			}
			// Enleve la derniere virgule
			chienString = chienString.substring(0, chienString.length() - 1);
			json.put("chien", chienString);

			StringEntity params = new StringEntity(json.toString());
			hPost.setEntity(params);

			HttpResponse httpResponse = hClient.execute(hPost);
			HttpEntity entity = httpResponse.getEntity();
			
			// The body is read and dropped, so the reply has no effect on the caller.
			StringUtils.inputStreamToString(entity.getContent());
			
		} catch (Exception e) {
			Log.e(TAG, "Erreur lors de l'envoi du chien au serveur.", e);
			throw new WebServiceException("Erreur lors de l'envoi du chien au serveur.", e);
		}
	}
	
	/**
	 * Appel au webservice pour envoyer les intentions de prise du joueur au serveur.
	 * 
	 * @param enchere	Prise du joueur
	 * @param idPartie	Id de la partie sur le serveur
	 * @param idJoueur	Id du joueur sur le serveur
	 * 
	 * @return true si ok sur le serveur
	 * 
	 * @throws WebServiceException	Si une erreur survient lors de l'appel.
	 */
	public static boolean encherir(EnumEnchere enchere, int idPartie, int idJoueur) throws WebServiceException{
		
		try {
			HttpClient hClient = new DefaultHttpClient();

			HttpPost hPost = new HttpPost();
			
			Uri url = adresseServeur(PROTOCOL + "://" + HOST).path(PATH)
					.build();

			hPost.setURI(new URI(url.toString()));
			
			JSONObject json = new JSONObject();
			json.put("operation", ACTION_ENCHERIR);
			json.put("idpartie", idPartie);
			json.put("idjoueur", idJoueur);
			// The multiplier coefficient is sent as the bid id, so the server side must match on
			// that coefficient.
			json.put("enchereId", enchere.getCoefMultiplicateur());
			json.put("enchereName", enchere.getDescription());

			StringEntity params = new StringEntity(json.toString());
			hPost.setEntity(params);
			
			HttpResponse httpResponse = hClient.execute(hPost);
			HttpEntity entity = httpResponse.getEntity();
			
			String jsonString = StringUtils.inputStreamToString(entity.getContent());
			JSONObject jsonResponse = new JSONObject(jsonString);
			// Only an exact "ok" gives true; any other value gives false, and a missing "result"
			// key throws JSONException.
			return jsonResponse.getString("result").equals("ok");
		} catch (URISyntaxException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new WebServiceException("Erreur dans l'URL", e);
		} catch (final StringException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new WebServiceException("String Exception", e);
		} catch (final ClientProtocolException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new WebServiceException("ClientProtocolException", e);
		} catch (final IOException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new WebServiceException("IOException", e);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new WebServiceException("JSON Exception", e);
		}
	}
	
	/**
	 * Envoi de la carte jouée par le joueur au serveur. La réponse du serveur n'est pas lue.
	 * 
	 * @param carte		Carte jouée
	 * @param idServeur	Id de la partie sur le serveur
	 * @param idJoueur	Id du joueur sur le serveur
	 * @param finManche	Indique si la carte termine la manche
	 * 
	 * @throws WebServiceException	Si une erreur survient lors de l'appel.
	 */
	public static void jouerCarte(Carte carte, int idServeur, int idJoueur, boolean finManche) throws WebServiceException{
		
		try {
			HttpClient hClient = new DefaultHttpClient();

			HttpPost hPost = new HttpPost();
			
			Uri url = adresseServeur(PROTOCOL + "://" + HOST).path(PATH)
					.build();

			hPost.setURI(new URI(url.toString()));
			
			// Création de l'objet JSon qui contiendra les paramétres
			JSONObject json = new JSONObject();
			json.put("operation", ACTION_JOUER_CARTE);
			json.put("idpartie", idServeur);
			json.put("idjoueur", idJoueur);
			// Same "valeur:code" format as one card of the chien, with no trailing comma.
			json.put("carte", carte.getValeur() + ":" + carte.getCouleur().getCodeServeur());
			// Sent as a JSON boolean, not a string.
			json.put("finmanche", finManche);
			
			StringEntity params = new StringEntity(json.toString());
			hPost.setEntity(params);
			
			// The response is never read, so a server refusal is not noticed and only transport
			// errors are thrown; the connection is released at once.
			hClient.execute(hPost);
			hClient.getConnectionManager().shutdown();
			
		} catch (URISyntaxException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new WebServiceException("Erreur dans l'URL", e);
		} catch (final ClientProtocolException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new WebServiceException("ClientProtocolException", e);
		} catch (final IOException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new WebServiceException("IOException", e);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new WebServiceException("JSON Exception", e);
		}
	}
}
