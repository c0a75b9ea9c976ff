package fr.lanrora.lbe.sgu.tarot.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;

import java.io.ByteArrayInputStream;

/**
 * Le log de debug que le jeu écrit (cartes chiffrées par Crypto) et que PartieDebug relit.
 */
@RunWith(RobolectricTestRunner.class)
public class PartieDebugTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void unLogEcritParLeJeuEstReluParPartieDebug() throws Exception {
		PartieData donne = new PartieDebug(ctx.getAssets().open("scenario/IA0_3bouts_4Rois.txt"), ctx).getPartieData();
		donne.getAnnonceAccepteesHumain().put(EnumAnnonce.SIMPLE_POIGNEE, true);
		donne.setCarteAppelee(TarotUtils.genererCarte(EnumCouleur.COEUR, 14, ctx));
		donne.setEnchereHumain(EnumEnchere.GARDE);

		LogPartie.getInstance().resetLog();
		PartieDebug.writeLogsFromPartieData(donne);
		String log = LogPartie.getInstance().getLog();
		// Les cartes distribuées ne s'y lisent pas en clair.
		assertFalse(log.contains("PIQUE|14"));

		PartieData relue = new PartieDebug(new ByteArrayInputStream(log.getBytes()), ctx).getPartieData();
		assertEquals(5, relue.getNbJoueurs());
		for (int i = 0; i < 5; i++) {
			assertEquals(donne.getJoueurs().get(i).getMain().toString(), relue.getJoueurs().get(i).getMain().toString());
		}
		assertEquals(donne.getChienInitial().toString(), relue.getChienInitial().toString());
		assertEquals(4, relue.getNumeroDonneur().intValue());
		assertEquals(Boolean.TRUE, relue.getAnnonceAccepteesHumain().get(EnumAnnonce.SIMPLE_POIGNEE));
		assertEquals("COEUR|14", relue.getCarteAppelee().toString());
		assertEquals(EnumEnchere.GARDE, relue.getEnchereHumain());
	}
}
