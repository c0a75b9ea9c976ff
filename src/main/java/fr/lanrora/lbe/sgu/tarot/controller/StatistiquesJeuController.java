package fr.lanrora.lbe.sgu.tarot.controller;

import fr.lanrora.lbe.sgu.tarot.activity.StatsJeuActivity;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.StatistiquesJeu;

import java.util.List;

public class StatistiquesJeuController
{
	/**
	 * Vue de la classe
	 */
	private StatsJeuActivity view;
	
	public StatistiquesJeuController(StatsJeuActivity view)
	{
		this.view=view;
	}
	
	/**
	 * Initialise la classe
	 */
	public void init()
	{
		view.afficherStatistiques();
	}
	
	/**
	 * Remets à zéro les statistiques
	 */
	public void reinitToutesStatistiquesJeu()
	{
		// Every stat is reset and written back one at a time; a failure partway leaves the earlier
		// rows already reset.
		List<StatistiquesJeu> liste = GestionnaireBDD.getInstance().getAllStatistiquesJeu(view);
		for (StatistiquesJeu stat : liste)
		{
			stat.reinitStat();
			GestionnaireBDD.getInstance().majStatistiquesJeu(view,stat);
		}
		
		init();
	}

	/**
	 * Permet à la vue de récupérer le contexte
	 * @return
	 */
	public StatsJeuActivity getView() {
		return view;
	}
}
