package fr.lanrora.lbe.sgu.tarot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.bean.CarteBean;
import fr.lanrora.lbe.sgu.tarot.bean.JoueurBean;
import fr.lanrora.lbe.sgu.tarot.bean.PliBean;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.jeu.Annonce;
import fr.lanrora.lbe.sgu.tarot.jeu.BilanManche;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.service.AnimerBilanService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BilanActivityTest {

	@Test
	public void bilanManche() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BilanActivity.class);
		BilanManche bm = new BilanManche(1, 51, 60, 2, 25, EnumEnchere.GARDE.getDescription(), 0, true);
		bm.setNbManchesJouees(1);
		i.putExtra("bilan", bm);
		List<JoueurBean> joueurs = new ArrayList<>();
		joueurs.add(new JoueurBean("Vous", 136, 136, true, true, 0, new ArrayList<Annonce>()));
		joueurs.add(new JoueurBean("IA1", -68, -68, false, false, 1, new ArrayList<Annonce>()));
		joueurs.add(new JoueurBean("IA2", -68, -68, false, false, 2, new ArrayList<Annonce>()));
		i.putExtra("joueurs", (Serializable) joueurs);
		List<PliBean> plis = new ArrayList<>();
		List<CarteBean> cartes = new ArrayList<>();
		for (int j = 0; j < 3; j++) {
			CarteBean c = new CarteBean();
			c.setCouleur(EnumCouleur.COEUR);
			c.setValeur(10 + j);
			c.setNumJoueur(j);
			cartes.add(c);
		}
		plis.add(new PliBean(cartes, 0, 0, false, false));
		i.putExtra("listePlisManche", (Serializable) plis);
		i.putExtra("idPremierJoueurManche", 1);

		BilanActivity bilan = Robolectric.buildActivity(BilanActivity.class, i).setup().get();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(AnimerBilanService.class, service).create().startCommand(0, 1);
		TextView contrat = (TextView) bilan.findViewById(R.id.bilanDetailContrat);
		for (int attente = 0; attente < 50 && contrat.getText().length() == 0; attente++) {
			SystemClock.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Manche 1: Garde réussie par Vous",
				((TextView) bilan.findViewById(R.id.bilanDetailContrat)).getText().toString());

		bilan.findViewById(R.id.bilanFlecheDroite).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, bilan.getPagerViewer().getCurrentItem());
	}
}
