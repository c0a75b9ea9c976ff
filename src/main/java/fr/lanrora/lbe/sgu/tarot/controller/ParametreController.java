/*
 * Loads every parameter from the database, splits them into display groups by zone, and hands
 * those groups to the view; saving a value writes it back, then init reloads and redraws
 * everything.
 */
package fr.lanrora.lbe.sgu.tarot.controller;

import fr.lanrora.lbe.sgu.tarot.activity.ParametreActivity;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.parametre.EnumParametreZone;
import fr.lanrora.lbe.sgu.tarot.parametre.Parametre;

import java.util.ArrayList;
import java.util.List;

public class ParametreController {

	private ParametreActivity view;
	
	public ParametreController(ParametreActivity view)
	{
		this.view=view;
	}
	
	public void init()
	{
		List<Parametre> listeParametres = GestionnaireBDD.getInstance().getAllParametres(view); 
		view.afficherVue(trierParametres(listeParametres));		
	}
	
	/**
	 * Groups only runs of adjacent parameters sharing a zone, so input order decides the grouping:
	 * zones A, A, B, A give three lists [A, A], [B], [A]. An empty input gives an empty list.
	 */
	private List<List<Parametre>> trierParametres(List<Parametre> listeParametres)
	{
		List<List<Parametre>> listes = new ArrayList<List<Parametre>>();
		
		int compteurListe = 0;
		EnumParametreZone previous = null;
		for(int i = 0; i < listeParametres.size(); i++)
		{
			if(listeParametres.get(i).getZone() != previous)
			{
				compteurListe++;
				previous = listeParametres.get(i).getZone();
				
				List<Parametre> parametres;
				// si une nouvelle liste doit être créée pour cette zone
				if(listes.size() != compteurListe)
				{
					parametres = new ArrayList<Parametre>();
					listes.add(parametres);
				}
				else
				{
					parametres = listes.get(compteurListe -1);
				}
				parametres.add(listeParametres.get(i));
			}
			else
			{
				listes.get(compteurListe-1).add(listeParametres.get(i));
			}
		}
		
		return listes;		
	}
	
	public void sauvegarderParametre (Parametre p, String value)
	{
		p.setValue(value);
		GestionnaireBDD.getInstance().majParametre(view, p);
		// Re-reading from the database makes the view show the stored value.
		init();
	}
}
