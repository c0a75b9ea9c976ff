package fr.lanrora.lbe.sgu.tarot.bdd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import fr.lanrora.lbe.sgu.tarot.activity.AbstractTableJeuActivity;
import fr.lanrora.lbe.sgu.tarot.bdd.repository.AnnonceRepository;
import fr.lanrora.lbe.sgu.tarot.bdd.repository.CarteRepository;
import fr.lanrora.lbe.sgu.tarot.bdd.repository.JoueurRepository;
import fr.lanrora.lbe.sgu.tarot.bdd.repository.ParametresRepository;
import fr.lanrora.lbe.sgu.tarot.bdd.repository.PartieRepository;
import fr.lanrora.lbe.sgu.tarot.bdd.repository.PliRepository;
import fr.lanrora.lbe.sgu.tarot.bdd.repository.StatistiquesJeuRepository;
import fr.lanrora.lbe.sgu.tarot.bean.CarteBean;
import fr.lanrora.lbe.sgu.tarot.bean.PartieBean;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.controller.TableJeuController;
import fr.lanrora.lbe.sgu.tarot.debug.PartieData;
import fr.lanrora.lbe.sgu.tarot.jeu.Annonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Partie;
import fr.lanrora.lbe.sgu.tarot.jeu.PartieAndroid;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;
import fr.lanrora.lbe.sgu.tarot.parametre.Parametre;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.StatistiquesJeu;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe gérant les methodes plus complexes avec la Base de donnée
 * 
 *
 */
public class GestionnaireBDD {

	/**
	 * TAG LOG
	 */
	private static final String TAG="tarot-GestionnaireBDD";



	/**
	 * Instance de la classe
	 */
	private static GestionnaireBDD instance;

	/**
	 * constructeur
	 */
	private GestionnaireBDD(){

	}

	/**
	 * Recuperation de l'instance de la classe
	 * 
	 * @return instance
	 */
	public static GestionnaireBDD getInstance(){
		// Lazy creation with no synchronisation: two threads calling this at the same time could
		// each create an instance.
		if(instance==null){
			instance = new GestionnaireBDD();
		}
		return instance;
	}

	/**
	 * Methode de sauvegarde d'une annonce d'une partie.
	 * 
	 * @param ctx : context
	 * @param idPartie : id de la partie
	 * @param idJoueur : id du joueur
	 * @param annonce : annonce a sauvegarder
	 */
	public void savePartieAnnonce(Context ctx, int idPartie, int idJoueur, EnumAnnonce annonce, boolean isAccepted) {

		// Every public write follows the same pattern: open, begin a transaction, write, mark it
		// successful, then end and close in finally. An exception is only logged, so the
		// transaction ends without being marked successful and is rolled back; the caller is not
		// told.
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = null;
		try{
			//ouverture BDD
			maBdd = db.getWritableDatabase();
			maBdd.beginTransaction();

			svgMonoAnnonceEnBDD(ctx, idPartie, idJoueur, annonce, maBdd, isAccepted);

			maBdd.setTransactionSuccessful();			

		}catch (Exception e) {
			Log.e(TAG,"Erreur lors de la sauvegarde de l'annonce:",e);
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}
	}

	/**
	 * Methode de màj d'une annonce d'une partie.
	 * 
	 * @param ctx : context
	 * @param idPartie : id de la partie
	 * @param annonce : annonce a sauvegarder
	 * @param isMontree 
	 */
	public void updatePartieAnnonceIsMontree(Context ctx, int idPartie, EnumAnnonce annonce, boolean isMontree, Joueur j) {

		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = null;
		try{
			//ouverture BDD
			maBdd = db.getWritableDatabase();
			maBdd.beginTransaction();

			//MAJ annonce
			AnnonceRepository repo = new AnnonceRepository(ctx, maBdd);			
			repo.updateIsMontree(annonce, idPartie, j.getIdJoueur(), isMontree);

			//Si c'est une poignee on "active" les cartes formant la poignee
			if(isMontree && 
					(annonce == EnumAnnonce.SIMPLE_POIGNEE || annonce == EnumAnnonce.DOUBLE_POIGNEE || annonce == EnumAnnonce.TRIPLE_POIGNEE) &&
					j.isHuman()){
				//inscriprion des poignees en BDD
				CarteRepository cRepo = new CarteRepository(ctx, maBdd);
				for(Carte c : j.getMain()){
					//si c'est une atout de la poignee
					if(c.isPoignee()){
						//enregistrement
						cRepo.enableCartePoignee(c.getCouleur(), c.getValeur(), idPartie);		
					}
				}
			}

			maBdd.setTransactionSuccessful();			

		}catch (Exception e) {
			Log.e(TAG,"Erreur lors de la sauvegarde de l'annonce:",e);
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}
	}
	
	
	/**
	 * Methode de màj d'une annonce d'une partie.
	 * 
	 * @param ctx : context
	 * @param idPartie : id de la partie
	 * @param annonce : annonce a sauvegarder
	 * @param isAccepted : true si l'annonce est accepté, false si elle est refusé
	 */
	public void updatePartieAnnonceIsAcceptee(Context ctx, int idPartie, int idJoueur, EnumAnnonce annonce, boolean isAccepted) {
		

		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = null;
		try{
			//ouverture BDD
			maBdd = db.getWritableDatabase();
			maBdd.beginTransaction();
			
			//MAJ annonce
			AnnonceRepository repo = new AnnonceRepository(ctx, maBdd);
			repo.updateIsAccepted(annonce, idPartie, idJoueur, isAccepted);

			maBdd.setTransactionSuccessful();			

		}catch (Exception e) {
			Log.e(TAG,"Erreur lors de la sauvegarde de l'annonce:",e);
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}
	}


	private void svgMonoAnnonceEnBDD(Context ctx, int idPartie, int idJoueur, EnumAnnonce annonce, 
			SQLiteDatabase maBdd, boolean isAccepted) {
		
		AnnonceRepository annonceRep = new AnnonceRepository(ctx, maBdd);
		Annonce annonceMetier = new Annonce(annonce);
		annonceMetier.setAccepteParJoueur(isAccepted);
		annonceMetier.setIdPartie(idPartie);		
		annonceRep.svg(annonceMetier, idJoueur);
		
	}

	/**
	 * Methode de sauvegarde des cartes du chien final.
	 * 
	 * @param ctx : context
	 * @param idPartie : identifiant de la partie
	 * @param chien : liste de cartes du chien final
	 */
	public void savePartieChienFinal(Context ctx, int idPartie, List<Carte> chien) {

		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = null;
		try{
			//ouverture BDD
			maBdd = db.getWritableDatabase();
			maBdd.beginTransaction();

			// sauvegarde du chien final
			updateCarteChienFinal(ctx, chien, maBdd, idPartie);
			
			maBdd.setTransactionSuccessful();

		}catch (Exception e) {
			Log.e(TAG,"Erreur lors de la sauvegarde du chien final:",e);
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}
	}


/**
 * Methode de mise a jour du joueur associe aux cartes du chien initial.
 * 
 * @param ctx : context
 * @param idPartie : identifiant de la partie
 * @param chien : liste de cartes du chien initial
 * @param preneur : joueur a associer aux cartes
 */
public void updateIdJoueurChienInitial(Context ctx, int idPartie, List<Carte> chien, Joueur preneur) {

	SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
	SQLiteDatabase maBdd = null;
	try{
		//ouverture BDD
		maBdd = db.getWritableDatabase();
		maBdd.beginTransaction();

		// mise a jour du joueur des cartes du chien initial
		updateIdJoueurCarteChienInitial(ctx, chien, maBdd, idPartie, preneur);
		
		maBdd.setTransactionSuccessful();

	}catch (Exception e) {
		Log.e(TAG,"Erreur lors de la sauvegarde du chien final:",e);
	}finally{
		if(maBdd != null){
			maBdd.endTransaction();
			maBdd.close();
		}
	}
}

	/**
	 * Methode de sauvegarde du numero de pli d'une carte.
	 * 
	 * @param ctx : context
	 * @param idPartie : identifiant de la partie
	 * @param carte : carte jouee
	 * @param numPli : numero du pli
	 */
	public void saveCarteNumPli(Context ctx, int idPartie, Carte carte, int numPli) {

		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = null;
		try{
			//ouverture BDD
			maBdd = db.getWritableDatabase();
			maBdd.beginTransaction();

			// sauvegarde du numero de pli
			updateCarteNumPli(ctx, carte, numPli, maBdd, idPartie);
			
			maBdd.setTransactionSuccessful();

		}catch (Exception e) {
			Log.e(TAG,"Erreur lors de la sauvegarde du chien final:",e);
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}
	}

	
	private void updateCarteChienFinal(Context ctx, List<Carte> chien, SQLiteDatabase maBdd, int idPartie) {

		CarteRepository cr = new CarteRepository(ctx, maBdd);
		
		for(Carte c : chien){
			cr.updateCarteChien(c.getCouleur(), c.getValeur(), idPartie);
		}
		
	}

	private void updateIdJoueurCarteChienInitial(Context ctx, List<Carte> chien, SQLiteDatabase maBdd, int idPartie, Joueur preneur) {
		
		CarteRepository cr = new CarteRepository(ctx, maBdd);
		
		for(Carte c : chien){
			cr.updateIdJoueurCarteChien(c.getCouleur(), c.getValeur(), idPartie, preneur.getIdJoueur());
		}
		
	}


	private void updateCarteNumPli(Context ctx, Carte c, int numPli, SQLiteDatabase maBdd, int idPartie) {
		
		CarteRepository cr = new CarteRepository(ctx, maBdd);
		Log.d("TAROT-DEBUG", idPartie + " " + c.getIdJoueur() + " " + numPli + " " + c.getCouleur() + " " + c.getValeur());
		cr.updateCarteNumPli(c.getCouleur(), c.getValeur(), numPli,idPartie);		
	}
	
	/**
	 * Methode de sauvegarde de la couleur du roi choisi par le preneur.
	 * 
	 * @param ctx : context
	 * @param idPartie : identifiant de la partie
	 * @param couleurRoi : couleur du roi appele
	 */
	@Deprecated
	public void savePartieRoi(Context ctx, int idPartie, EnumCouleur couleurRoi) {
		
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = null;
		try{
			//ouverture BDD
			maBdd = db.getWritableDatabase();
			maBdd.beginTransaction();

			// sauvegarde de la carte appelee
			updateCouleurRoi(ctx, idPartie, couleurRoi, maBdd);

			maBdd.setTransactionSuccessful();

		}catch (Exception e) {
			Log.e(TAG,"Erreur lors de la sauvegarde du roi:",e);
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}
	}
	
	/**
	 * Methode de sauvegarde de la carte choisie par le preneur.
	 * 
	 * @param ctx : context
	 * @param idPartie : identifiant de la partie
	 * @param carteRoi : carte appelee
	 */
	public void savePartieRoi(Context ctx, int idPartie, Carte carteRoi) {
		
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = null;
		try{
			//ouverture BDD
			maBdd = db.getWritableDatabase();
			maBdd.beginTransaction();

			// sauvegarde de la carte appelee
			updateCouleurRoi(ctx, idPartie, carteRoi.getCouleur(), carteRoi.getValeur(), maBdd);

			maBdd.setTransactionSuccessful();

		}catch (Exception e) {
			Log.e(TAG,"Erreur lors de la sauvegarde du roi:",e);
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}
	}
	
	/**
	 * Methode de sauvegarde de l'enchere maximal
	 * 
	 * @param ctx : context
	 * @param idPartie : identifiant de la partie
	 * @param enchere : enchere a sauvegarder
	 * @param idPreneur : preneur de l'enchere
	 */
	public void savePartieEnchere(Context ctx, int idPartie, EnumEnchere enchere, int idPreneur) {
		
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = null;
		try{
			//ouverture BDD
			maBdd = db.getWritableDatabase();
			maBdd.beginTransaction();

			// sauvegarde de l'enchere
			updateEnchere(ctx, idPartie, enchere, idPreneur, maBdd);

			maBdd.setTransactionSuccessful();

		}catch (Exception e) {
			Log.e(TAG,"Erreur lors de la sauvegarde de l'enchere:",e);
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}
	}


	@Deprecated	
	private void updateCouleurRoi(Context ctx, int idPartie, EnumCouleur couleur, SQLiteDatabase maBdd) {
		PartieRepository pa = new PartieRepository(ctx, maBdd);
		pa.updateCarteAppelee(idPartie, couleur);
	}
	
	private void updateCouleurRoi(Context ctx, int idPartie, EnumCouleur couleur, int valeur, SQLiteDatabase maBdd) {
		PartieRepository pa = new PartieRepository(ctx, maBdd);
		pa.updateCarteAppelee(idPartie, couleur, valeur);
	}


	private void updateEnchere(Context ctx, int idPartie, EnumEnchere enchere, int idPreneur, SQLiteDatabase maBdd) {
		PartieRepository pa = new PartieRepository(ctx, maBdd);
		pa.updateEnchere(idPartie, enchere, idPreneur);
	}


	//Sauvegarde la partie en statut initial, c'est a dire seulement avec la main des joueurs, du chien, et le score
	public int savePartieStatutInitial(Partie partie, Context context){
		// When the save fails, the exception is only logged and the rollback discards the insert:
		// the game keeps, and this returns, the id it had before (0 for a game never stored).
		int idPartie = 0;
		SQLiteOpenHelper db = new TarotOpenHelper(context, null);
		SQLiteDatabase maBdd = null;
		try{
			//ouverture BDD
			maBdd = db.getWritableDatabase();
			maBdd.beginTransaction();
			
			// sauvegarde de la partie en base de données et recupération de son id
			idPartie = svgPartieEnBDD(context, partie, maBdd);
			//supression des cartes enregistrées deja en base
			supprimerCartes(context, idPartie, maBdd);

			//sauvegarde du chien initial
			svgCartesBDD(context, partie.getPartieData().getChienInitial(), maBdd, idPartie, -1, -1, false, true);

			//sauvegarde des joueurs
			for(Map.Entry<Integer, Joueur> entry : partie.getPartieData().getJoueurs().entrySet()){
				
				//sauvegarde du joueur
				svgJoueurEnBDD(context, entry.getValue(), maBdd, idPartie);

				// sauvegarde des cartes de la main du joueur
				svgCartesBDD(context, entry.getValue().getMain(), maBdd, idPartie, -1, entry.getValue().getIdJoueur(), true, false);
				
			}
			maBdd.setTransactionSuccessful();
			// The generated id is written back to the Partie, so a second save of the same object
			// takes the update branch in svgPartieEnBDD instead of inserting a new row.
			partie.setId(idPartie);

		}catch (Exception e) {
			Log.e(TAG,"Erreur lors de la sauvegarde de la partie:",e);
			idPartie = partie.getId();
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}
		return idPartie;
	}

	/**
	 * Methode de recupération d'une partie grace a son id.
	 * TODO : recup depuis l'id serveur plutot
	 *
	 * @param idPartie : id de la partie
	 * @param ctx : context de l'application
	 * @return
	 */
	public PartieAndroid getPartieAndroidGlobale(Context ctx, int idPartie, TableJeuController controller){

		// creation de la partie contenant tout.
		PartieAndroid partie = new PartieAndroid(controller);
		PartieData partieData = new PartieData();
		partie.init(partieData);

		//recupération des données partie
		PartieBean pb = getPartieById(ctx, idPartie);
		partie.setNbMaxPtsVictoire(pb.getNbMaxPtsVictoire());
		partie.setTypeVictoire(pb.getTypeVictoire());
		partie.setNbManchesJouees(pb.getNbManchesJouees());
		partie.setId(idPartie);
		partie.setName(pb.getNomPartie());
		partie.setRejeuPartie(pb.isAuMoinsUneMancheRejouee());

		partieData.setNumeroDonneur(pb.getIdDonneur());
		partieData.setNumeroPreneur(pb.getIdPreneur());

		//recuperation de la carte appelée
		if(pb.getCouleurCarteChoisie()!=null){
			// The called card is rebuilt only when a colour was stored. The last argument is 0 for
			// every restored called card.
			partieData.setCarteAppelee(new Carte(pb.getCouleurCarteChoisie(), pb.getValeurCarteChoisie(), 0));
		}

		//recuperation de l'enchere
		partieData.setEnchereHumain(pb.getEncherePartie());

		// The deck and the bids are reset to empty; they are not restored from the database.
		partie.setPaquetCarte(new ArrayList<Carte>());
		partie.setMapEnchere(new HashMap<Integer, EnumEnchere>());



		//recupération des données joueurs/cartes/annonces
		restaurationJoueursPartie(ctx, partie.getId(), pb.getNumPliCourant(), partieData);

		// recuperation du chien
		List<Carte> chien = getChien(ctx, partie);
		// The restored chien replaces the modified chien only when at least one card was found, so
		// an empty result leaves the default untouched.
		if(chien!=null && chien.size()>0){
			partieData.setChienModifie(chien);
		}

		// recuperation du chien initial
		List<Carte> chienInitial = getChienInitial(ctx, partie, partieData);
		if(chienInitial!=null && chienInitial.size()>0){
			partieData.getChienInitial().addAll(chienInitial);
		}

		return partie;
	}
	
	
	/**
	 * Sauvegarde une PartieBean dans la base de donnée
	 *
	 * @param ctx : le context de l'appli, pour recuperer la bdd
	 * @param p : la partie bean a  enregistrer
	 */
	public int savePartieMulti(Context ctx, PartieBean p){
		
		// Returns 0 when the insert fails.
		int idPartie = 0;
		
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getWritableDatabase();
		
		try{			
			
			//commence la transaction
			maBdd.beginTransaction();
			
			idPartie = insertPartieBeanEnBDD(ctx, p, maBdd);
			
			
			//valide la transaction
			maBdd.setTransactionSuccessful();
			
		}catch (Exception e) {
			Log.e("Tarot-SavePartieMulti", "Erreur lors de la sauvegarde de la partie multijoueur", e);
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}			
		
		return idPartie;
	}
	/*
	 * BLOC CACHE POUR CREATION/FIN PARTIE MULTI
	 */

	
	public int getNbJoueurByIdPartie(Context context, int idPartie){
		SQLiteOpenHelper db = new TarotOpenHelper(context, null);
		SQLiteDatabase maBdd = db.getWritableDatabase();
		// 3 is returned when the count cannot be read.
		int nbJoueurs = 3;
		try{
			JoueurRepository jRep = new JoueurRepository(context, maBdd);
			nbJoueurs = jRep.getNbJoueurs(idPartie);
		}catch(Exception e){
			Log.e(TAG, "Erreur dans la recup du nb de joueur dans la partie:", e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}
		
		return nbJoueurs;
	}
	
	public int getNbParties(Context context){
		SQLiteOpenHelper db = new TarotOpenHelper(context, null);
		SQLiteDatabase maBdd = db.getReadableDatabase();
		int nbPartie = 0;
		try{
			PartieRepository partieRep = new PartieRepository(context, maBdd);
			nbPartie = partieRep.getNbParties();
			// A plural "s" is added only for more than one game, so 0 and 1 show "Nb de partie".
			String texteAAfficher = "Nb de partie";
			if(nbPartie>1){
				texteAAfficher+="s";
			}
			// This method also shows the count in a Toast, so it must be called where a Toast can
			// be shown.
			Toast.makeText(context, texteAAfficher +" : " +nbPartie , Toast.LENGTH_SHORT).show();
		}catch(Exception e){
			Log.e(TAG, "Erreur dans la recup du nb de joueur dans la partie:", e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}
		
		return nbPartie;		
	}
	
	
	
	
	public void restaurationJoueursPartie(Context context, int idPartie, int numPliEnCours, PartieData partieData){
		SQLiteOpenHelper db = new TarotOpenHelper(context, null);
		SQLiteDatabase maBdd = db.getWritableDatabase();
		try{
			
			// One connection is shared by all the reads of the loop. A failure stops the loop, and
			// players already restored stay in partieData.
			for(Joueur joueur : getJoueursByIdPartie(context, maBdd, idPartie)){			

				//recuperation du joueur
				partieData.getJoueurs().put(joueur.getIdJoueur(), joueur);

				//recuperation des annonces du joueur
				List<Annonce> listeAnnonces = getAnnoncesJoueurs(context, joueur, maBdd);
				for(Annonce annonceEnCours : listeAnnonces){
					joueur.addAnnonce(annonceEnCours);

					//force la memorisation des annonces acceptées par l'humain
					if(joueur.isHuman()){
						// For the human player, the accepted or refused state of each announcement
						// is also copied into the game data, keyed by announcement type, so a
						// later duplicate type overwrites the earlier one.
						partieData.getAnnonceAccepteesHumain().put(annonceEnCours.getTypeAnnonce(), annonceEnCours.isAccepteParJoueur());
					}
				}

				//recuperation de la main et des cartes jouées (pour la main)
				List<Carte> listeCarte = getCartesMain(context, joueur, maBdd, partieData);
				joueur.setMain(listeCarte);

			} //fin joueurs
			
		}catch(Exception e){
			Log.e(TAG, "Erreur lors de la recup de la partie:", e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}
	}

	/**
	 * Methode de recuperdation des parties en base de données
	 *
	 * @param context
	 * @return
	 */
	public List<PartieBean> getParties(Context context){

		SQLiteOpenHelper db = new TarotOpenHelper(context, null);
		SQLiteDatabase maBdd = db.getWritableDatabase();
		// An empty list is returned when the read fails.
		List<PartieBean> parties = new ArrayList<PartieBean>();
		
		try{
			PartieRepository pRep = new PartieRepository(context, maBdd);
			parties = pRep.getAll();
		}catch(Exception e){
			Log.e(TAG, "Erreur lors de la recuperation des parties.", e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}
		
		return parties;
		
	}

	/**
	 * Every game is read first, then filtered in memory on its number of players.
	 */
	public List<PartieBean> getPartiesNbJoueurs(Context context, int nbJoueurs){
		List<PartieBean> listePartiesGlobale = getParties(context);
		List<PartieBean> listeParties = new ArrayList<PartieBean>();
		for(PartieBean partie : listePartiesGlobale){
			if(partie.getNbJoueurs()==nbJoueurs){
				listeParties.add(partie);
			}
		}
		return listeParties;
	}

	/**
	 * Récupere le nom d'une partie en fonction de son id serveur
	 *
	 * @param ctx : context de l'appli
	 * @param idPartie : id serveur de la partie
	 * @return nom de la partie ou unknown en cas d'erreur
	 */
	public String getPartieNameByIdServeur(Context ctx, int idPartie) {

		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getWritableDatabase();
		// "unknown" is returned when the read fails.
		String partieName = "unknown";
		
		try{
			PartieRepository pRep = new PartieRepository(ctx, maBdd);
			partieName = pRep.getNameByIdServeur(idPartie);
		}catch(Exception e){
			Log.e("Tarot-GetPartieName", "Erreur lors de la recuperation du nomo de la partie.", e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}
		
		return partieName;
	}

	public void supprimerPartie(Context ctx, int idPartie){
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getWritableDatabase();
		try{
			//commence la transaction
			maBdd.beginTransaction();
			
			//supression des cartes enregistrées deja en base
			supprimerCartes(ctx, idPartie, maBdd);

			//supression des plis enregistrées deja en base
			PliRepository pRep = new PliRepository(ctx, maBdd);
			pRep.delete(idPartie);

			//supression des joueurs enregistrées deja en base
			JoueurRepository jRep = new JoueurRepository(ctx, maBdd);
			jRep.delete(idPartie);
			
			//supression de la partie
			PartieRepository paRep = new PartieRepository(ctx, maBdd);
			paRep.delete(idPartie);

			//supression des annonces
			AnnonceRepository aRep = new AnnonceRepository(ctx, maBdd);
			aRep.delete(idPartie);
		
			maBdd.setTransactionSuccessful();
			
		}catch(Exception e){
			Log.e("Tarot-DeletePartie", "Erreur lors de la suppression de la partie", e);
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}

		

	}


	public void supprimerCartes(Context ctx, int idPartie, SQLiteDatabase maBdd){

		//supression des cartes enregistrées deja en base
		CarteRepository cRep = new CarteRepository(ctx, maBdd);
		cRep.delete(idPartie);
	}

	public void renommerPartie(Context ctx, int idPartie, String nom){

		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getWritableDatabase();
		
		try{
			//commence la transaction
			maBdd.beginTransaction();
			
			//Renommage de la partie
			PartieRepository paRep = new PartieRepository(ctx, maBdd);
			paRep.majNom(idPartie,nom);
		
			maBdd.setTransactionSuccessful();
			
		}catch(Exception e){
			Log.e("Tarot-RenommerPartie", "Erreur lors du renommage de la partie", e);
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}

		

	}
	
	public void flaggePartieEnRejoue(Context ctx, int idPartie){
		
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getWritableDatabase();
		
		try{
			//commence la transaction
			maBdd.beginTransaction();
			
			//flag de rejeu de la partie
			PartieRepository paRep = new PartieRepository(ctx, maBdd);
			paRep.majFlagRejoue(idPartie);
		
			maBdd.setTransactionSuccessful();
			
		}catch(Exception e){
			Log.e("Tarot-RejouerPartie", "Erreur MAJ flag rejeu de la partie", e);
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}
	
	}


	public void recevoirCarteMulti(Context ctx, PartieBean p, List<Joueur> listeJoueurs) {
		
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getWritableDatabase();
		
		try{
			//commence la transaction
			maBdd.beginTransaction();
			
			// The creation date is set only when none is present, so receiving the same game again
			// keeps its first date; the last update date is always refreshed.
			if(p.getDateCreation()==null){
				p.setDateCreation(new Date());
			}
			p.setDateDerniereMaj(new Date());
			
			//enregistrement de la partie multi
			int idPartie = insertPartieBeanEnBDD(ctx, p, maBdd);
			p.setId(idPartie);
			
			for(Joueur j : listeJoueurs){
				
				j.setIdPartie(p.getId());
				svgJoueurEnBDD(ctx, j, maBdd, p.getId());
				
				//enregistre que les cartes pour le joueur humain
				if(j.isHuman()){
					// Only the human player's hand is stored; other players are saved without
					// cards.
					ecraserCarte(p.getId(), j, j.getMain(), ctx, maBdd);
				}
			}
		
			maBdd.setTransactionSuccessful();
			
		}catch(Exception e){
			Log.e("Tarot-RecevoirCarteMulti", "Erreur lors de la sauvegarde des cartes", e);
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}
		
	}
	
	
		
	/*
	 * FIN BLOC CACHE POUR SAVE/READ PARTIE MULTI
	 */
	
		
	public List<Parametre> getAllParametres(Context ctx){
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getReadableDatabase();
		// null is returned when the read fails, not an empty list.
		List<Parametre> listeParametres = null;
		try{			
			ParametresRepository pRep = new ParametresRepository(maBdd);
			listeParametres = pRep.getAll();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}
		return listeParametres;
			
	}
	
	
	public void majParametre(Context ctx, Parametre p){
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getWritableDatabase();
		try{		
			//commence la transaction
			maBdd.beginTransaction();
			ParametresRepository pRep = new ParametresRepository(maBdd);
			pRep.update(p);
			maBdd.setTransactionSuccessful();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}
			
	}
	
	public String getValeurParametre(Context ctx, String parametre){
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getReadableDatabase();
		// An empty string is returned when the parameter cannot be read, including when it is not
		// found and p is null.
		String result = "";
		try{	
			ParametresRepository pRep = new ParametresRepository(maBdd);
			Parametre p = pRep.getParametre(parametre);
			result = p.getValue();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}
		return result;
			
	}
	
	
	
	public List<StatistiquesJeu> getAllStatistiquesJeu(Context ctx){
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getReadableDatabase();
		List<StatistiquesJeu> listeStatistiquesJeu = null;
		try{			
			StatistiquesJeuRepository pRep = new StatistiquesJeuRepository(maBdd);
			listeStatistiquesJeu = pRep.getAll();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}
		return listeStatistiquesJeu;
			
	}
	
	
	public void majStatistiquesJeu(Context ctx, StatistiquesJeu p){
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getWritableDatabase();
		try{		
			//commence la transaction
			maBdd.beginTransaction();
			StatistiquesJeuRepository pStat = new StatistiquesJeuRepository(maBdd);
			pStat.update(p);
			maBdd.setTransactionSuccessful();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
		}finally{
			if(maBdd != null){
				maBdd.endTransaction();
				maBdd.close();
			}
		}
			
	}
	
	public StatistiquesJeu getStatistiquesJeu(Context ctx, int id){
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getReadableDatabase();
		StatistiquesJeu stat = null;
		try{			
			StatistiquesJeuRepository pRep = new StatistiquesJeuRepository(maBdd);
			stat = pRep.getStatistiquesJeu(id);
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}
		return stat;
			
	}
	
	
	public String getNomIa(Context ctx, int indexIa) {
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getReadableDatabase();
		// "IA" is returned when the name cannot be read.
		String nomJoueur = "IA";
		try{			
			ParametresRepository pRep = new ParametresRepository(maBdd);
			Parametre p = pRep.selectNomIA(indexIa);
			nomJoueur = p.getValue();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}
		return nomJoueur;
			
	}
	
	/**
	 * Methode de recuperdation d'un parametrze en bdd.
	 * 
	 * @param ctx : activite appelante, utilisee comme context pour recuperer la bdd
	 * @param nomParametre
	 * @return parametre
	 */
	public Parametre getParametre(AbstractTableJeuActivity ctx, String nomParametre) {
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getReadableDatabase();
		Parametre p = null;
		
		try{
			ParametresRepository pRep = new ParametresRepository(maBdd);
			p = pRep.getParametre(nomParametre);
		}catch(Exception e){
			Log.e("Tarot-GestionnaireBdd", "Erreur lors de la recuperation du parametre : " + nomParametre, e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}
		
		return p;
		
	}
	
	/****************************************************************************************************/
	/********************************      METHODES INTERNES MALABAR     ********************************/
	/****************************************************************************************************/


	private PartieBean getPartieById(Context ctx, int idPartie) {

		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getReadableDatabase();
		PartieBean pb = null;
		
		try{
			PartieRepository pRep = new PartieRepository(ctx, maBdd);
			pb = pRep.getPartieByIdLocal(idPartie);
		}catch(Exception e){
			Log.e("Tarot-RecevoirCarteMulti", "Erreur lors de la sauvegarde des cartes", e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}
		
		return pb;
	}
	
	/**
	 * recupere l'id partie en local par l'id serveur
	 * 
	 * @param ctx : le context pour la recup de la bdd
	 * @param idServeur : l'id serveur en multi
	 * @return l'id local
	 */
	public int getIdPartieByIdServeur(Context ctx, int idServeur) {
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getReadableDatabase();
		// When no local game has this server id, 0 (a game never stored) is returned.
		int idPartie = 0;
		
		try{
			PartieRepository pRep = new PartieRepository(ctx, maBdd);
			PartieBean pb = pRep.getPartieByIdServeur(idServeur);
			idPartie = pb.getId();
		}catch(Exception e){
			Log.e("Tarot-RecevoirCarteMulti", "Erreur lors de la sauvegarde des cartes", e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}
		
		return idPartie;
	}
	
	
	/**
	 * Met a jour les cartes d'un joueur dans la bdd locale
	 * @param idPartie : l'id de la partie
	 * @param joueur : le joueur e mettre a jour
	 * @param main : les cartes du joueur
	 * @param ctx : le context pour l'acces a la bdd
	 */
	public void majCarteMulti(int idPartie, Joueur joueur, List<Carte> main, Context ctx){
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getWritableDatabase();
		
		try{
			
			//commence la transaction
			maBdd.beginTransaction();
			
			//MAJ des cartes joueur
			ecraserCarte(idPartie, joueur, main, ctx, maBdd);
			
			//valide la transation
			maBdd.setTransactionSuccessful();
		}catch(Exception e){
			Log.e(TAG,"Erreur lors de la mise a jour des cartes multi",e);
		}finally{
			// The database is opened outside the try, so maBdd is never null here.
			maBdd.endTransaction();
			maBdd.close();
		}
		
	}
	
	
	public List<Carte> getChien(Context ctx, Partie partie) {
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getReadableDatabase();
		// The chien is always returned as a list, empty when the read fails.
		List<Carte> chien = new ArrayList<Carte>();
		
		try{
			CarteRepository cRep = new CarteRepository(ctx, maBdd);
			for(CarteBean cb : cRep.GetCartesChien(partie.getId())){
				Carte c = cb.toCarte(ctx);

				// A player number of -1 means the chien card belongs to no player, so no player is
				// attached to it.
				if(cb.getNumJoueur()!=-1){
					c.setJoueur(partie.getJoueurById(cb.getNumJoueur()));
				}

				chien.add(c);
			}
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}
		
		return chien;
	}
	


	
	/**
	 * Recuperation du chien initial
	 * 
	 * @param ctx : context android
	 * @param partie : parties
	 * @return chien
	 */
	public List<Carte> getChienInitial(Context ctx, Partie partie, PartieData partieData) {
		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getReadableDatabase();
		List<Carte> chien = new ArrayList<Carte>();
		
		try{
			CarteRepository cRep = new CarteRepository(ctx, maBdd);
			for(CarteBean cb : cRep.GetCartesChienInitial(partie.getId())){
				Carte c = cb.toCarte(ctx);
				chien.add(c);
				
				//si carte jouee par un joueur
				if(cb.getNumJoueur()!=-1){
					//recherche du joueur
					Joueur j = partie.getJoueurById(cb.getNumJoueur());
					calculerCarteJoueeParTour(c, cb, partieData, j);
				}
			}
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}
		
		return chien;
	}

	
	private void ecraserCarte(int idPartie, Joueur joueur, List<Carte> main, Context ctx, SQLiteDatabase maBdd) {
		//ecrasement des anciennes cartes
		CarteRepository cRep = new CarteRepository(ctx, maBdd);
		// The player's old cards are deleted first, then the given hand is saved as in-hand cards
		// with no pli (-1), so the stored hand matches the given list exactly.
		cRep.deleteCarte(idPartie, joueur);
		//enregistrement des nouvelles
		svgCartesBDD(ctx, main, maBdd, idPartie, -1, joueur.getIdJoueur(), true, false);
	}

	private Pli getPliCourantPartie(int idPartie, int numTour, Context ctx) {

		SQLiteOpenHelper db = new TarotOpenHelper(ctx, null);
		SQLiteDatabase maBdd = db.getReadableDatabase();
		Pli pliCourant = null;

		try{
			PliRepository pRep = new PliRepository(ctx, maBdd);

			pliCourant = pRep.getById(numTour, idPartie);

		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}

		return pliCourant;
	}

	/***************************************************************************************************/
	/******************************     						ZONE SAUVEGARDE PARTIE     **************************/
	/****************************************************************************************************/


	private void svgCartesBDD(Context context, List<Carte> listeCartes, SQLiteDatabase maBdd, int idPartie, int numPli, int idJoueur, Boolean isDansMain, boolean isDansChienInitial) {

		CarteRepository carteRep = new CarteRepository(context, maBdd);
		for(Carte entite : listeCartes){
			CarteBean cb = new CarteBean(entite);
			cb.setNumPli(numPli);
			cb.setIdPartie(idPartie);

			//si ce n'est pas une carte associée au joueur on l'associe
			if(entite.getJoueur()==null){
				cb.setNumJoueur(idJoueur);
			}

			cb.setDansMain(isDansMain);

			cb.setDansChienInitial(isDansChienInitial);

			carteRep.svg(cb);
		}
	}


	private List<Joueur> getJoueursByIdPartie(Context context, SQLiteDatabase maBdd, int idPartie){
		JoueurRepository joueurRep = new JoueurRepository(context, maBdd);
		return joueurRep.getByIdPartie(idPartie);
	}


	private void svgJoueurEnBDD(Context context, Joueur entite, SQLiteDatabase maBdd, int idPartie) {
		JoueurRepository joueurRep = new JoueurRepository(context, maBdd);
		entite.setIdPartie(idPartie);
		joueurRep.svg(entite);
	}

	private List<Annonce> getAnnoncesJoueurs(Context context, Joueur joueur, SQLiteDatabase maBdd) {
		AnnonceRepository annonceRep = new AnnonceRepository(context, maBdd);
		return annonceRep.GetAnnoncesJoueurs(joueur.getIdJoueur(),joueur.getIdPartie());
	}

	private void svgAnnonceEnBDD(Context context, List<Annonce> entite, SQLiteDatabase maBdd, int idJoueur, int idPartie) {
		AnnonceRepository annonceRep = new AnnonceRepository(context, maBdd);
		for(Annonce annonce : entite){
			annonce.setIdPartie(idPartie);
			annonceRep.svg(annonce,idJoueur);
		}

	}


	private List<Pli> getPlisJoueurs(Context context, Joueur joueur, SQLiteDatabase maBdd) {
		PliRepository pliRep = new PliRepository(context, maBdd);
		return pliRep.getPlisJoueur(joueur.getIdJoueur(), joueur.getIdPartie());
	}

	private List<Carte> getCartesMain(Context context, Joueur joueur, SQLiteDatabase maBdd,PartieData partieData) {
		CarteRepository carteRep = new CarteRepository(context, maBdd);
		List<Carte> listeCarte = new ArrayList<Carte>();
		Map<Integer, Carte> cartesJouesParTour = new HashMap<Integer, Carte>();
		// An empty map is registered for each player before the cards are read, so
		// calculerCarteJoueeParTour always finds an entry for this player.
		partieData.getCartesJoueesParJoueurEtParTour().put(joueur.getIdJoueur(), cartesJouesParTour);

		for (CarteBean carteBean : carteRep.GetMainJoueur(joueur.getIdJoueur(), joueur.getIdPartie())) {
			Carte c =carteBean.toCarte(context);
			c.setJoueur(joueur);
			listeCarte.add(c);			
			calculerCarteJoueeParTour(c, carteBean, partieData, joueur);

		}
		return listeCarte;
	}

	private void calculerCarteJoueeParTour(Carte c, CarteBean carteBean, PartieData partieData, Joueur j) {
		// A negative pli number means the card has not been played yet, so it is left out of the
		// played-cards map.
		if(carteBean.getNumPli()>=0){
			// The inner map for this player must already exist: getCartesMain creates it. For a
			// card in the chien initial, the player's map must have been created by an earlier
			// restore, otherwise get returns null and the chien read stops in the catch.
			partieData.getCartesJoueesParJoueurEtParTour().get(j.getIdJoueur()).put(carteBean.getNumPli(),c);
		}

	}

	private List<Carte> getCartesJoueesJoueur(Context context, int idJoueur,int numPartie) {
		SQLiteOpenHelper db = new TarotOpenHelper(context, null);
		SQLiteDatabase maBdd = db.getWritableDatabase();
		List<Carte> listeCarte = new ArrayList<Carte>();

		try{
			CarteRepository carteRep = new CarteRepository(context, maBdd);

			for (CarteBean carteBean : carteRep.GetCartesJoueesJoueur(idJoueur,numPartie)) {
				Carte c =carteBean.toCarte(context);
				listeCarte.add(c);
			}

		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
		}finally{
			if(maBdd != null){
				maBdd.close();
			}
		}

		return listeCarte;
	}

	private int svgPartieEnBDD(Context context, Partie partie, SQLiteDatabase maBdd) {
		PartieBean p = new PartieBean();
		
		p.setMulti(partie.isMulti());
		p.setTypeVictoire(partie.getTypeVictoire());
		p.setNbManchesJouees(partie.getNbManchesJouees());
		p.setNbMaxPtsVictoire(partie.getNbMaxPtsVictoire());
		p.setIdServeur(partie.getIdServeur());
		p.setDateCreation(partie.getDateCreation());
		p.setDateDerniereMaj(partie.getDateDerniereMaj());
		
		if(partie.getPartieData().getCarteAppelee()!=null){
			p.setCouleurCarteChoisie(partie.getPartieData().getCarteAppelee().getCouleur());
			p.setValeurCarteChoisie(partie.getPartieData().getCarteAppelee().getValeur());
		}
		p.setEncherePartie(partie.getPartieData().getEnchereHumain());
		p.setNbJoueurs(partie.getPartieData().getJoueurs().size());

		p.setNomPartie(partie.getName());
		// The stored score is the one of the player with key 0 in the players map; if there is no
		// such key, get returns null and the whole save is rolled back.
		p.setScore(partie.getPartieData().getJoueurs().get(0).getScore());

		if(partie.getPartieData().getPliEnCours()!=null){
			p.setNumPliCourant(partie.getPartieData().getPliEnCours().getNumTour());
		}

		if(partie.getPartieData().getNumeroDonneur()!=null){
			p.setIdDonneur(partie.getPartieData().getNumeroDonneur());
		}

			p.setIdPreneur(partie.getPartieData().getNumeroPreneur());


		// A game saved with an empty name gets a default name built from the player count, for
		// example "PartieSolo_4 joueurs" for four players.
		if(partie.getName().equals("")){			
			p.setNomPartie("PartieSolo_" + partie.getPartieData().getJoueurs().size() + " joueurs");
		}

		int idPartie;
		// An id of 0 means the game has never been stored: it is inserted and gets a new id. Any
		// other id updates the existing row and keeps that id.
		if(partie.getId()==0){
			idPartie = insertPartieBeanEnBDD(context, p, maBdd);
		}else{
			p.setId(partie.getId());
			updatePartieBeanEnBDD(context, p, maBdd);			
			idPartie = p.getId();
		}
		return idPartie;
	}
	
	private int insertPartieBeanEnBDD(Context context,PartieBean p, SQLiteDatabase maBdd){
		int idPartie;
		PartieRepository pa = new PartieRepository(context, maBdd);
		// A solo game always gets a new row. A multiplayer game is first looked up by its server
		// id, so receiving the same server game twice reuses the local row instead of creating a
		// duplicate.
		if(!p.isMulti()){			
			idPartie = pa.insert(p);
		}else{			
			
			PartieBean pbBdd = pa.getPartieByIdServeur(p.getIdPartieServeur());
			if(pbBdd==null){
				idPartie = pa.insert(p);
			}else{
				idPartie = pbBdd.getId();
			}
		}
		
		return idPartie;
	}
	
	private void updatePartieBeanEnBDD(Context context,PartieBean p, SQLiteDatabase maBdd){
		
		PartieRepository pa = new PartieRepository(context, maBdd);
		if(!p.isMulti()){			
			 pa.update(p);
		}else{			
			
			// For a multiplayer game the row is only updated when a local row has this server id;
			// when none exists, nothing is written.
			PartieBean pbBdd = pa.getPartieByIdServeur(p.getIdPartieServeur());
			if(pbBdd!=null){
				pa.update(p);
			}
		}
	}

}
