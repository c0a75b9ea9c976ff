/*
 * Runs an Android game like its parent, except that the per-card save hook is overridden to do
 * nothing, so played cards are not recorded.
 */
package fr.lanrora.lbe.sgu.tarot.jeu;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.controller.TableJeuController;

 public class PartieAndroidMulti extends PartieAndroid {

    public PartieAndroidMulti(TableJeuController controller) {
        super(controller);
    }

    @Override
    protected void sauvegarderCarteJoueur(Carte carte, int numPli) {
    }
}
