/*
 * Lists the scenario files found by PartieScenario.listFichiersScenar as two-line rows. A file
 * that EnumScenario recognises shows its name, then its description with the player count; any
 * other file shows only its file name. A click passes the chosen file, prefixed with "/", to the
 * AsyncRepriseUtils singleton and closes this screen. The same fichiers array feeds both the rows
 * and the click listener, so a row's position is the index of its file.
 */
package fr.lanrora.lbe.sgu.tarot.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.broadcast.AsyncRepriseUtils;
import fr.lanrora.lbe.sgu.tarot.scenario.EnumScenario;
import fr.lanrora.lbe.sgu.tarot.scenario.PartieScenario;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Liste des scénarios de assets/scenario/ : un clic lance le scénario par l'écran d'accueil
 * (AsyncRepriseUtils.lancerScenario), qui ouvre la table.
 */
public class ScenarioActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenario);

		final String[] fichiers = PartieScenario.listFichiersScenar(this);
		List<Map<String, String>> lignes = new ArrayList<Map<String, String>>();
		for (String fichier : fichiers) {
			Map<String, String> ligne = new HashMap<String, String>();
			// Null means the file matches no EnumScenario. Its row then has no "description" key,
			// so its second line is left without a description.
			EnumScenario scenario = EnumScenario.fromNomFichier(fichier);
			if (scenario != null) {
				ligne.put("nom", scenario.getNom());
				ligne.put("description", scenario.getDescription() + " (" + scenario.getNbJoueurs() + " joueurs)");
			} else {
				ligne.put("nom", fichier);
			}
			lignes.add(ligne);
		}

		ListView liste = (ListView) findViewById(R.id.listeScenarios);
		liste.setAdapter(new SimpleAdapter(this, lignes, android.R.layout.simple_list_item_2,
				new String[] { "nom", "description" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// PartieScenario ouvre "scenario" + nom, sans séparateur
				AsyncRepriseUtils.getInstance().lancerScenario("/" + fichiers[position]);
				finish();
			}
		});
	}
}
