package fr.lanrora.lbe.sgu.tarot.controller;

import android.content.Intent;

import fr.lanrora.lbe.sgu.tarot.activity.AbstractTableJeuActivity;
import fr.lanrora.lbe.sgu.tarot.activity.MultiJoueurActivity;
import fr.lanrora.lbe.sgu.tarot.activity.Table3JoueursActivity;
import fr.lanrora.lbe.sgu.tarot.activity.Table4JoueursActivity;
import fr.lanrora.lbe.sgu.tarot.activity.Table5JoueursActivity;
import fr.lanrora.lbe.sgu.tarot.async.AsyncWebservice;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.bean.PartieBean;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;
import fr.lanrora.lbe.sgu.tarot.utils.ConnectionDetector;
import fr.lanrora.lbe.sgu.tarot.utils.JSONUtils;
import fr.lanrora.lbe.sgu.tarot.ws.EnumWebservice;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiJoueurActivityController {
	/**
	 * Objet de vérification du réseau
	 */
	private ConnectionDetector cd;
	
	/**
	 * Vue de la classe
	 */
	private MultiJoueurActivity view;
	
	/**
	 * Partie que le joueur demande à rejoindre, gardée en local quand le serveur l'accepte.
	 */
	private PartieBean partieDemandee;
	
	
	
	public MultiJoueurActivityController(MultiJoueurActivity view)
	{
		this.view=view;
	}
	
	/**
	 * Initialise la classe
	 */
	public void init() {
		// Instanciation du detecteur de réseau
		cd = new ConnectionDetector(view.getApplicationContext());
		
        // An error is shown, but execution continues. The later webservice calls are not blocked
        // here.
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
        	view.afficherErreurInternet("Connexion", "Impossible de se connecter à internet");
        } 
        
        
	}
	
	/**
	 * Interroge le serveur afin de récupérer la liste des parties
	 */
	public void listerPartiesDisponibles()
	{
		// The call is started by the AsyncWebservice constructor itself; the reference is not
		// kept.
		new AsyncWebservice(EnumWebservice.LISTER_PARTIE,this);
	}
	
	/**
	 * Interroge le serveur afin de récuperer la liste des parties de l'utilisateur déjà en cours
	 */
	public void listerPartiesEnCours()
	{
		new AsyncWebservice(EnumWebservice.PARTIE_EN_COURS,this);
	}
	
	public void creationPartie(String nomPartie,String pwd,String nbJoueur)
	{
		new AsyncWebservice(EnumWebservice.CREER_PARTIE, this, nomPartie, pwd, nbJoueur);
	}
	
	public void rejoindrePartie(PartieBean partieBean, String mdp)
	{
		partieDemandee = partieBean;
		new AsyncWebservice(EnumWebservice.REJOINDRE_PARTIE, this, String.valueOf(partieBean.getIdPartieServeur()), mdp);
	}
	
	/**
	 * Le serveur a accepté le joueur dans la partie demandée.
	 */
	public void garderPartieDemandee()
	{
		garderPartie(partieDemandee);
	}
	
	/**
	 * Garde la partie en local, une seule fois : elle est retrouvée par son id serveur.
	 */
	public void garderPartie(PartieBean p)
	{
		p.setTypeVictoire(EnumTypePartie.MANCHES);
		p.setDateCreation(new Date());
		p.setDateDerniereMaj(p.getDateCreation());
		GestionnaireBDD.getInstance().savePartieMulti(view, p);
	}
	
	public void reponseCreationPartie(String json)
	{
		// If the reply has an "erreur" key, its text is shown; otherwise the list of running games
		// is refreshed.
		JSONObject jsonObject = JSONUtils.getJSONObject(json);
		try {
			if (jsonObject.has("erreur"))
			{
				view.afficherErreurInternet("Erreur",jsonObject.getString("erreur"));
			}
			else
			{
				listerPartiesEnCours();
			}
		} catch (JSONException e) {
			// A malformed reply is only logged, and the user sees nothing.
			e.printStackTrace();
		}
	}
	
	public MultiJoueurActivity getView() {
		return view;
	}
	
	public void reprisePartie(PartieBean partieBean)
	{
		Class classeTable;

		// Any player count other than 3, 4 or 5 opens the 3-player table.
		switch (partieBean.getNbJoueurs())
		{
			case 5: classeTable=Table5JoueursActivity.class;break;
			case 3: classeTable=Table3JoueursActivity.class;break;
			case 4: classeTable=Table4JoueursActivity.class;break;
			default: classeTable=Table3JoueursActivity.class;
		}
		
		// lancement de la partie
		 Intent lancementPartie = new Intent(view, classeTable);
		 // The table activity reads these extras by key; a type of 2 is passed for a resumed
		 // multiplayer game.
		 lancementPartie.putExtra("idpartiemulti", partieBean.getIdPartieServeur());
		 lancementPartie.putExtra("type", AbstractTableJeuActivity.CREATION_REPRISE_MULTI);
		 view.startActivity(lancementPartie);
	}
}
