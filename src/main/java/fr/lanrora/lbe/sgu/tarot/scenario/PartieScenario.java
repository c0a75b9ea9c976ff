/*
 * Loads a scenario file from the app's assets, parses it through PartieDebug, then builds a
 * PartieAndroid from the parsed data. The constructor must succeed before getNbJoueurs or
 * initialiserPartieAndroid, since both read partieDebug.
 */
package fr.lanrora.lbe.sgu.tarot.scenario;

import android.content.Context;
import android.content.res.AssetManager;

import fr.lanrora.lbe.sgu.tarot.controller.TableJeuController;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesScenario;
import fr.lanrora.lbe.sgu.tarot.debug.PartieDebug;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;
import fr.lanrora.lbe.sgu.tarot.jeu.PartieAndroid;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class PartieScenario {
    String nomFichier;
    PartieDebug partieDebug;

    public PartieScenario(String loadFile, Context ctx) {
        nomFichier = loadFile;
        AssetManager am = ctx.getAssets();
        try {
			// The path is the scenario folder constant plus the file name; if opening or parsing
			// throws IOException, the trace is printed and partieDebug stays null.
			InputStream is = am.open(ConstantesScenario.DOSSIER_SCENARIO + loadFile);
            partieDebug = new PartieDebug(is, ctx);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

	public int getNbJoueurs() {
		return partieDebug.getPartieData().getNbJoueurs();
			}

    /**
     * Overrides the loaded data with a one-point, rounds-based game: zero rounds played, id 0,
     * named after the file, not a replay, with an empty deck and bid map.
     */
    public PartieAndroid initialiserPartieAndroid(TableJeuController controller) {
        PartieAndroid partie = new PartieAndroid(controller);
        partie.init(partieDebug.getPartieData());
        partie.setNbMaxPtsVictoire(1);
        partie.setTypeVictoire(EnumTypePartie.MANCHES);
        partie.setNbManchesJouees(0);
        partie.setId(0);
        partie.setName(nomFichier);
        partie.setRejeuPartie(false);
        partie.setPaquetCarte(new ArrayList<>());
        partie.setMapEnchere(new HashMap<>());

        return partie;
    }

    /**
     * Returns the asset names in the scenario folder, or null when listing throws.
     */
    public static String[] listFichiersScenar(Context ctx) {
        AssetManager assets = ctx.getAssets();
        String[] fichiers = null;
        try {
            fichiers = assets.list(ConstantesScenario.DOSSIER_SCENARIO);
        } catch (IOException e) {
        }
        return fichiers;
    }

}
