package fr.lanrora.lbe.sgu.tarot.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;

/**
 * Activité de jeu pour 3 joueurs.
 */
public class Table3JoueursActivity extends AbstractTableJeuActivity {

    /**
     * Number of seats passed to the controller; the layout ids j0 to j2 below must match it.
     */
    private static final int NB_JOUEURS = 3;

    /**
     * Constructeur par défaut.
     */
    public Table3JoueursActivity() {
        super();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tablejeu3joueurs);

        /* Initialisation du contrôleur. */
        controller.init(NB_JOUEURS);
    }

    /**
     * Sizes the table from the screen: the columns of players 2 and 1, then the hand zone. It runs
     * after super.init.
     */
    @Override
    public void init() {
        super.init();

        /* Récupération des dimensions de l'écran. */
        Point ecran = new Point();
        // getSize gives the usable display size in pixels. Both the column width and the hand
        // height derive from it.
        getWindowManager().getDefaultDisplay().getSize(ecran);
        // Each side column takes a quarter of the screen width, e.g. 1080 px wide gives 270 px.
        int quart = Math.round(ecran.x / 4.0F);
        // The hand zone takes half the screen height.
        int hauteurMain = Math.round(ecran.y / 2.0F);

        /* Et on retaille les colonnes : joueur 2 à gauche, joueur 1 à droite. */
        RelativeLayout layoutj2 = (RelativeLayout) findViewById(R.id.layoutj2);
        // The params object is changed in place and only its width is set; the height stays as the
        // layout defines it.
        RelativeLayout.LayoutParams paramLayout2 = (RelativeLayout.LayoutParams) layoutj2.getLayoutParams();
        paramLayout2.width = quart;
        RelativeLayout layoutj1 = (RelativeLayout) findViewById(R.id.layoutj1);
        RelativeLayout.LayoutParams paramLayout1 = (RelativeLayout.LayoutParams) layoutj1.getLayoutParams();
        paramLayout1.width = quart;
        taillerZoneMain(hauteurMain);
    }

    /**
     * Centres the card on widthCentre. With centre 540 and a card 120 long, the left margin is
     * 480; with a card 200 high, the top margin is 80.
     */
    @Override
    protected void placerCarteJoueur(final ViewGroup.MarginLayoutParams params, final int widthCentre) {
        // Card of the bottom player, centred and lowered by 0.4 card height.
        params.leftMargin = widthCentre - Math.round(getLongueurCarte() / 2.0F);
        params.topMargin = (int) Math.round(0.4 * getHauteurCarte());
    }

    @Override
    public void bougerCarteJ2(final Carte carte, final int idLayout, final int joueur) {
        // In this layout player 2 sits on the left, so the card moves right.
        bougerCarteVersDroite(carte, idLayout, joueur);
    }

    @Override
    protected void placerCarteADroite(final RelativeLayout.LayoutParams params, final int joueur, final ViewGroup layout) {
        // Player 1's card sits just right of the centre, flush with the top.
        int widthCentre = Math.round(layout.getWidth() / 2.0F);
        // The card starts a tenth of a card length right of the centre. With a layout 540 wide and
        // a card 100 long, the left margin is 270 + 10 = 280.
        params.leftMargin = widthCentre + (int) Math.round(0.1 * getLongueurCarte());
        params.topMargin = 0;
    }

    @Override
    protected void placerCarteAGauche(final RelativeLayout.LayoutParams params, final int joueur, final ViewGroup layout) {
        // Player 2's card mirrors player 1's, left of the centre.
        int widthCentre = Math.round(layout.getWidth() / 2.0F);
        // With the same numbers the left margin is 270 - 100 - 10 = 160, so the card's right edge
        // is 10 px left of the centre, mirroring player 1.
        params.leftMargin = widthCentre - getLongueurCarte() - (int) Math.round(0.1 * getLongueurCarte());
        params.topMargin = 0;
    }
}
