package fr.lanrora.lbe.sgu.tarot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.Tarot;
import fr.lanrora.lbe.sgu.tarot.broadcast.AsyncRepriseUtils;
import fr.lanrora.lbe.sgu.tarot.controller.TarotController;

/**
 * Les scénarios : la liste ouverte depuis l'accueil, puis la table où le scénario se joue.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenarioActivityTest {

	@Test
	public void laListeMontreLeScenarioEtLeClicLeLance() {
		Tarot accueil = Robolectric.buildActivity(Tarot.class).get();
		AsyncRepriseUtils.getInstance().init(accueil);
		new TarotController(accueil).choixScenarios();
		Intent intent = shadowOf(accueil).getNextStartedActivity();
		assertEquals(ScenarioActivity.class.getName(), intent.getComponent().getClassName());

		ScenarioActivity ecran = Robolectric.buildActivity(ScenarioActivity.class, intent).setup().get();
		ListView liste = (ListView) ecran.findViewById(R.id.listeScenarios);
		assertEquals(1, liste.getCount());
		android.view.View ligne = liste.getAdapter().getView(0, null, liste);
		assertEquals("Ia 4 rois et 3 Atouts", ((TextView) ligne.findViewById(android.R.id.text1)).getText().toString());
		assertTrue(((TextView) ligne.findViewById(android.R.id.text2)).getText().toString().startsWith("1 IA a à la fois les 4 rois et 3 atouts"));

		shadowOf(liste).performItemClick(0);
		Intent lancement = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("msg.from.lancer.scenar", lancement.getAction());
		assertEquals("/IA0_3bouts_4Rois.txt", lancement.getStringExtra("nomScenario"));
		assertTrue(ecran.isFinishing());
	}
}
