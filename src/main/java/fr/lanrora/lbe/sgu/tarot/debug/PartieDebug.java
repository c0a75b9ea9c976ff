/*
 * Rebuilds a recorded tarot round from debug log lines, and can also write such lines from a
 * PartieData. A constructor reads the log, from a file path or an input stream, and parses each
 * marked line into partieData. deroulerPartie then turns that data into JSON through PartieWeb,
 * scores the round and saves the JSON to a file. The static write methods emit the same
 * keyword-tagged lines through Log.messageForDebug, players first, so that reading them back can
 * attach each dealt card to a player who is already registered.
 */
package fr.lanrora.lbe.sgu.tarot.debug;

import android.content.Context;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.crypto.Crypto;
import fr.lanrora.lbe.sgu.tarot.jeu.BilanManche;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.PartieWeb;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.Comportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;
import fr.lanrora.lbe.sgu.tarot.utils.Log;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PartieDebug {

	/**
	 * Owner tag used on Carte lines for dog cards; the reader compares against it to put a card in
	 * the initial dog instead of in a player's hand.
	 */
	public static final String CARTE_CHIEN = "Chien";

	/**
	 * Game state being rebuilt; it is reset by every line containing Reset and is read by
	 * getPartieData and deroulerPartie.
	 */
	private PartieData partieData;


	private List<String> logs = new ArrayList<String>();
	/**
	 * Set from the last Preneur line read; IACard lines whose card is in no player's hand are
	 * credited to this id, so that line must come before them or the id stays 0.
	 */
	private int idPreneur;

	/** Rejoue les cartes des IA lues dans les logs */
	private boolean jouerIADepuisLog = true; 
	/** Les cartes des IA ne sont rejouées que si leur nombre de cartes jouées atteint cette valeur */
	private int tourMaxReplayFromLogs = -1;

	/**
	 * Log file read by the no-argument initPartieDataFromLogs; it must be set before that call, as
	 * the String constructor does.
	 */
	public String fileFullPath;

	/**
	 * main pour lancer le debug
	 * @throws Exception
	 */
	public static void main(String args[]) throws Exception {

		// The first argument, when given, is the path of the log file; otherwise a fixed default
		// path is used.
		String debugPath = args.length > 0 ? args[0] : "C:\\Users\\utilisateur\\Downloads\\debug.log";
		// on recupere les logs et on init PartieData
		PartieDebug debug = new PartieDebug(debugPath);

		// on deroule les tours avec les logs et on créé le fichier json
		debug.deroulerPartie();

	} 



	/**
	 * Android entry point: reads the log from the stream and builds cards with the given context;
	 * any failure is only logged, which can leave partieData partly filled.
	 */
	public PartieDebug(InputStream is, Context ctx) {
		try {
			partieData = new PartieData();
			initPartieDataFromLogs(is, ctx);
			// When the log held no Chien_humain lines, the dog is taken as unchanged, so the
			// modified dog copies the initial one.
			if(partieData.getChienModifie().size() == 0){
				partieData.getChienModifie().addAll(partieData.getChienInitial());
			}
		} catch(Exception e) {
			Log.e("PartieDebug", "Erreur lors du debug de la partie ", e);
		}
	}

	/**
	 * Desktop entry point: reads the file at filePath with a null context; unlike the stream
	 * constructor, it rethrows failures as IllegalStateException.
	 */
	public PartieDebug(String filePath) {
		try {

			partieData = new PartieData();
			this.fileFullPath = filePath;
			initPartieDataFromLogs();
			if(partieData.getChienModifie().size() == 0){
				partieData.getChienModifie().addAll(partieData.getChienInitial());
			}
		} catch(Exception e) {
			Log.e("PartieDebug", "Erreur lors du debug de la partie " + filePath, e);
			throw new IllegalStateException("Erreur lors du debug de la partie " + filePath, e);
		}
	}

	/**
	 * Must run after a constructor has filled partieData: the JSON is generated first, then scores
	 * are computed into a new BilanManche for the highest bid, and the JSON is saved only if
	 * PartieWeb produced some.
	 */
	public void deroulerPartie(){
		PartieWeb pweb = new PartieWeb(partieData);
		pweb.generateJSON();


		BilanManche bilan = new BilanManche(partieData.getEnchereMax());
		TarotUtils.calculerScoreTousJoueurs(partieData.getJoueurs(), partieData.getChienModifie(), partieData.getEnchereMax(), partieData.getPliEnCours(), bilan);


		if( pweb.getPartieJson()!= null){
			//on renvoie le json dans un fichier
			FileWriter file;
			try {
				// Relative path, resolved against the process working directory; an IOException is
				// only printed and the JSON is not saved.
				file = new FileWriter(".\\visualDebug\\TarotDebugClient\\web\\debug.json");		
				file.write(pweb.getPartieJson());
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void initPartieDataFromLogs(InputStream is, Context ctx) throws FileNotFoundException{
		// Lines are still read with nextLine in deroulerInitData; the stream is left open for the
		// caller.
		Scanner scan = new Scanner(is).useDelimiter("\\n");
		deroulerInitData(scan, ctx);
	}

	public void initPartieDataFromLogs() throws FileNotFoundException {
		Scanner scan = new Scanner(new File(fileFullPath)).useDelimiter("\\n");
		deroulerInitData(scan, null);
		scan.close();
	}

	/**
	 * Lit chaque ligne de log marquée Tarot-debug et reconstruit les données de la partie
	 */
	private void deroulerInitData( Scanner scan, Context ctx) {
		// Only lines holding the Tarot-debug## marker are parsed; all other log output is skipped.
		Pattern p = Pattern.compile(".*Tarot-debug##.*");
		Crypto crypt = Crypto.getCrypto();

		while(scan.hasNextLine()) {
			String nl = scan.nextLine();
			Matcher m = p.matcher(nl);
			if(m.matches()) {
				// A Reset line clears the data rebuilt so far, so only the lines after the last
				// Reset describe the replayed round.
				if(nl.contains("Reset")){
					partieData.init();
				}

				if( ! logs.equals(nl)){
					logs.add(nl);

					// The PreneurJoueur and PreneurPartieData lines written with the round's bilan
					// (TableJeuController) only inform a reader of the log: nothing to rebuild.
					if(nl.contains(ConstantesDebug.PRENEUR_JOUEUR) || nl.contains(ConstantesDebug.PRENEUR_PARTIEDATA)){
					}
					else if( nl.contains("enchere")){
						// Branches are tested in order and the first keyword found wins, so each
						// line feeds one field; the text after the keyword must be an exact
						// EnumEnchere name.
						EnumEnchere enchere = EnumEnchere.valueOf(nl.split("enchere")[1]);
						partieData.setEnchereHumain(enchere);
					}
					else if( nl.contains("roiChoisi")){
						String carteAppelee = nl.split("roiChoisi")[1];
						// The called card is written as a color name and an integer value
						// separated by a pipe.
						String[] caracsCarteAppelee = carteAppelee.split("\\|");
						EnumCouleur couleurAppelee = EnumCouleur.valueOf(caracsCarteAppelee[0]);
						Integer valeurAppelee = Integer.valueOf(caracsCarteAppelee[1]);
						Carte carteAp = TarotUtils.genererCarte(couleurAppelee, valeurAppelee,ctx);
						partieData.setCarteAppelee(carteAp);
					}
					else if( nl.contains("validerAnnonce")){
						// Format is accepted|annonce; Boolean.valueOf yields true only for the
						// text true, ignoring case, and false otherwise.
						String[] caracsAnnonce  = nl.split("validerAnnonce")[1].split("\\|");
						Boolean annonceAccepte = Boolean.valueOf(caracsAnnonce[0]);
						EnumAnnonce enumAnnonce = EnumAnnonce.valueOf(caracsAnnonce[1]);
						partieData.getAnnonceAccepteesHumain().put(enumAnnonce, annonceAccepte);
					}
					else if( nl.contains("playerIA")){
						String defIA = nl.split("playerIA")[1];
						// Format is id|difficulty|risk-taking, all needed to recreate the IA
						// player.
						String[] caracsIA = defIA.split("\\|");
						int idJoueur = Integer.valueOf(caracsIA[0]);
						EnumDifficulteIA difficulteIA = EnumDifficulteIA.valueOf(caracsIA[1]);
						int priseDeRisque = Integer.valueOf(caracsIA[2]);
						Comportement comp = new Comportement();
						comp.setPriseDeRisque(priseDeRisque);
						Joueur joueurIA = new Joueur(difficulteIA, idJoueur, null, comp);
						// The first IA line also registers the human as player 0 with an empty
						// played-card map, so Humain lines and owner 0 work once any IA is
						// declared.
						if(partieData.getJoueurs().isEmpty()){
							Joueur human = new Joueur(0, "human");
							partieData.getCartesJoueesParJoueurEtParTour().put(0, new HashMap<Integer, Carte>());
							partieData.getJoueurs().put(0, human);
						}
						// Each IA gets its own empty turn map; a repeated id replaces both its map
						// and its Joueur.
						partieData.getCartesJoueesParJoueurEtParTour().put(idJoueur, new HashMap<Integer, Carte>());
						partieData.getJoueurs().put(idJoueur, joueurIA);
					}
					else if(nl.contains("Donneur")){
						Integer numeroDonneur = Integer.valueOf(nl.split("Donneur")[1]);
						partieData.setNumeroDonneur(numeroDonneur);
					}
					else if(nl.contains("Carte")){
						String defCarte = nl.split("Carte")[1];
						// Format is owner-encryptedCard; only the part after the dash is decrypted
						// into the color|value form.
						String[] proprietaireEtCarte = defCarte.split("-");
						String proprietaire = proprietaireEtCarte[0];
						String[] carte = crypt.decrypt(proprietaireEtCarte[1]).split("\\|");

						EnumCouleur couleurCarte = EnumCouleur.valueOf(carte[0]);
						int valeurCarte = Integer.valueOf(carte[1]);
						Carte c = TarotUtils.genererCarte(couleurCarte, valeurCarte, ctx);
						// on peut distribuer la carte à CartesJoueesParJoueurEtParTour dans plusieurs Maps, comme on va modifier le statut de la carte, cela sera répercuté partout
						if(proprietaire.equals(CARTE_CHIEN)){
							partieData.getChienInitial().add(c);
						}
						else{
							// A numeric owner must already be in getJoueurs, which holds only
							// after its playerIA line.
							Joueur j = partieData.getJoueurs().get(new Integer(proprietaire));
							c.setJoueur(j);
							j.getMain().add(c);
						}

					}
					else if(nl.contains("Humain")){
						String defCarte = nl.split("Humain")[1];
						// The human's played cards go to player 0 in the order they appear in the
						// log.
						ajouterCarteDansCarteJoueParTour(0, convertStringToCarte(defCarte,ctx));
					}	
					else if(nl.contains("Chien_humain")){
						String defCarte = nl.split("Chien_humain")[1];
						partieData.getChienModifie().add(convertStringToCarte(defCarte, ctx));
					}	
					else if(nl.contains("cartesAnnonce")){
						String defCarte = nl.split("cartesAnnonce")[1];
						partieData.getCartePoignee().add(convertStringToCarte(defCarte,ctx));
					}	
					else if(nl.contains("IACard") && jouerIADepuisLog){
						// IACard lines carry only the card; its player is found by searching every
						// hand for an equal card (compareTo of 0), stopping at the first match.
						Carte c = convertStringToCarte(nl.split("IACard")[1], ctx);
						boolean trouve = false;
						for(Joueur j: partieData.getJoueurs().values()){
							for(Carte card : j.getMain()){
								if(card.compareTo(c) == 0){
									c.setIdJoueur(j.getIdJoueur());
									c.setJoueur(j);
									ajouterCarteDansCarteJoueParTour(j.getIdJoueur(), c);
									trouve = true;
									break;
								}
							}
							if(trouve){
								break;
							}
						}
						if( ! trouve){
							// A card found in no hand is credited to the taker.
							c.setIdJoueur(idPreneur);
							c.setJoueur(partieData.getJoueurs().get(idPreneur));
							ajouterCarteDansCarteJoueParTour(idPreneur, c);
						}
					}
					else if(nl.contains("Preneur")){
						String preneur = nl.split("Preneur")[1];
						idPreneur = new Integer(preneur);
					}
				}
			}
		}
	}

	/**
	 * Ajouter la carte pour reproduire une partie
	 * @param idJoueur
	 * @param carte
	 */
	private void ajouterCarteDansCarteJoueParTour(int idJoueur, Carte carte){
		// The turn index is the number of cards already stored for that player, so cards fill
		// turns 0, 1, 2 and so on. Human cards are always stored, and an IA card only when that
		// count is at least tourMaxReplayFromLogs; with the default of -1, every IA card passes.
		if(idJoueur == 0 || (idJoueur != 0 && tourMaxReplayFromLogs <= partieData.getCartesJoueesParJoueurEtParTour().get(idJoueur).size())){
			partieData.getCartesJoueesParJoueurEtParTour().get(idJoueur).put(partieData.getCartesJoueesParJoueurEtParTour().get(idJoueur).size(),carte);
		} 
	}

	private Carte convertStringToCarte(String defCarte, Context ctx){
		// Parses the color|value form produced by carte.toString() in the writers; a color that is
		// not an EnumCouleur name throws IllegalArgumentException.
		String[] carte = defCarte.split("\\|");

		EnumCouleur couleurCarte = EnumCouleur.valueOf(carte[0]);
		int valeurCarte = Integer.valueOf(carte[1]);
		return TarotUtils.genererCarte(couleurCarte, valeurCarte, ctx);
	}




	/**
	 * Ecrire les logs depuis un objet PartieData
	 * où le contenu de la partie est defini
	 * @param data
	 */
	public static void writeLogsFromPartieData(PartieData data){
		// Lines are written in the order the reader needs: IA players first, then each hand and
		// the initial dog as encrypted cards, then dealer, announces, poignee cards, called card,
		// human bid, final dog and the human's played cards.
		PartieDebug.writeJoueurs(data.getJoueurs());
		for(Joueur joueur : data.getJoueurs().values()){
			for(Carte carte : joueur.getMain()){
				PartieDebug.writeCarte(carte, "" + joueur.getIdJoueur());
			}
		}
		for(Carte carte : data.getChienInitial()){
			PartieDebug.writeCarte(carte, CARTE_CHIEN);
		}
		Log.messageForDebug("Donneur",data.getNumeroDonneur() + "" );

		for(EnumAnnonce annonce : data.getAnnonceAccepteesHumain().keySet()){
			Log.messageForDebug("validerAnnonce", new Boolean(data.getAnnonceAccepteesHumain().get(annonce)).toString() + "|" + annonce);
		}
		PartieDebug.writeCarteAnnonce(data.getCartePoignee());

		if(data.getCarteAppelee()!= null) {
			Log.messageForDebug("roiChoisi", data.getCarteAppelee().getCouleur().name() + "|" + data.getCarteAppelee().getValeur());
		}

		if(data.getEnchereHumain() != null){
			Log.messageForDebug("enchere",data.getEnchereHumain().name());
		}
		PartieDebug.writeChienFinal(data.getChienModifie());

		// Player 0 must have a played-card map; its cards are written in the map's value order and
		// read back as successive turn indices.
		for(Carte carte : data.getCartesJoueesParJoueurEtParTour().get(0).values()){
			Log.messageForDebug("Humain", carte.toString());
		}
	}

	/**
	 * On écrit les joueurs IA 
	 * @param joueurs
	 */
	public static void writeJoueurs(Map<Integer, Joueur> joueurs ){
		for(Map.Entry<Integer, Joueur> entry : joueurs.entrySet()){
			// The human is skipped because the reader recreates it as player 0 from the first
			// playerIA line.
			if( ! entry.getValue().isHuman()){
				Log.messageForDebug("playerIA", entry.getValue().getIdJoueur() + "|" + entry.getValue().getIa().getDifficulteIA().name() + "|" + entry.getValue().getIa().getComportement().getPriseDeRisque());
			}
		}
	}

	/**
	 * On écrit une carte cryptée avec son propriétaire
	 * @param carte
	 * @param proprietaireCarte
	 */
	public static void writeCarte(Carte carte, String proprietaireCarte){
		Crypto crypto = Crypto.getCrypto();
		// Only the card text is encrypted; the owner stays in clear before the dash, which the
		// reader splits on.
		Log.messageForDebug("Carte",proprietaireCarte + "-" + crypto.encrypt(carte.toString()));
	}

	/**
	 * One Chien_humain line per card of the final dog; the reader adds them to the modified dog.
	 */
	public static void writeChienFinal(List<Carte> cartes){
		for(Carte carte : cartes){
			Log.messageForDebug("Chien_humain", carte.toString());
		}
	}

	/**
	 * One cartesAnnonce line per announced card, read back into getCartePoignee.
	 */
	public static void writeCarteAnnonce(List<Carte> cartes){
		for(Carte carte : cartes){
			Log.messageForDebug("cartesAnnonce", carte.toString());
		}		
	}

	/**
	 * Returns the rebuilt data, which may be partial when the stream constructor hit an error.
	 */
	public PartieData getPartieData() {
		return partieData;
	}


}
