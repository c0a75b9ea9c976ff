package fr.lanrora.lbe.sgu.tarot.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;

/**
 * Activité de jeu pour 4 joueurs.
 */
public class Table4JoueursActivity extends AbstractTableJeuActivity {

    /**
     * Number of seats passed to the controller; the layout ids j0 to j3 below must match it.
     */
    private static final int NB_JOUEURS = 4;

    /**
     * Constructeur par défaut.
     */
    public Table4JoueursActivity() {
        super();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tablejeu4joueurs);

        /* Initialisation du contrôleur. */
        controller.init(NB_JOUEURS);
    }

    @Override
    public void init() {
        super.init();

        /* Récupération des dimensions de l'écran. */
        Point ecran = new Point();
        getWindowManager().getDefaultDisplay().getSize(ecran);
        // Each side column takes a fifth of the screen width, e.g. 1080 px wide gives 216 px.
        int cinquieme = Math.round(ecran.x / 5.0F);
        // The hand zone takes half the screen height.
        int hauteurMain = Math.round(ecran.y / 2.0F);
        // Player 2, at the top between the columns, gets a quarter of the remaining height.
        int hauteurZonejoueur = Math.round((ecran.y - hauteurMain) / 4.0F);

        /* Et on retaille les colonnes : joueur 3 à gauche, joueur 2 en haut, joueur 1 à droite. */
        RelativeLayout layoutj3 = (RelativeLayout) findViewById(R.id.layoutj3);
        RelativeLayout.LayoutParams paramLayout3 = (RelativeLayout.LayoutParams) layoutj3.getLayoutParams();
        paramLayout3.width = cinquieme;
        RelativeLayout layoutj2 = (RelativeLayout) findViewById(R.id.layoutj2);
        RelativeLayout.LayoutParams paramLayout2 = (RelativeLayout.LayoutParams) layoutj2.getLayoutParams();
        // Player 2 sits at the top, so its zone gets a height instead of a width. For example,
        // 1920 px high gives a 960 px hand and a 240 px zone.
        paramLayout2.height = hauteurZonejoueur;
        RelativeLayout layoutj1 = (RelativeLayout) findViewById(R.id.layoutj1);
        RelativeLayout.LayoutParams paramLayout1 = (RelativeLayout.LayoutParams) layoutj1.getLayoutParams();
        paramLayout1.width = cinquieme;
        taillerZoneMain(hauteurMain);
    }

    /**
     * Same placement as at three players. With centre 540 and a card 120 long, the left margin is
     * 480; a card 200 high gives a top margin of 80.
     */
    @Override
    protected void placerCarteJoueur(final ViewGroup.MarginLayoutParams params, final int widthCentre) {
        // Card of the bottom player, centred and lowered by 0.4 card height.
        params.leftMargin = widthCentre - Math.round(getLongueurCarte() / 2.0F);
        params.topMargin = (int) Math.round(0.4 * getHauteurCarte());
    }

    @Override
    public void bougerCarteJ2(final Carte carte, final int idLayout, final int joueur) {
        // Player 2 sits at the top; placerCarteADroite puts its card at the top centre.
        bougerCarteVersGauche(carte, idLayout, joueur);
    }

    @Override
    protected void placerCarteADroite(final RelativeLayout.LayoutParams params, final int joueur, final ViewGroup layout) {
        // Only joueur 1 gets the offset place; any other joueur gets the top-centre place.
        int widthCentre = Math.round(layout.getWidth() / 2.0F);
        // Player 1 is offset right and lowered; player 2 is centred, flush with the top.
        if (joueur == 1) {
            // The card starts 0.6 card length right of the centre. With a layout 540 wide and a
            // card 100 long, the left margin is 270 + 60 = 330.
            params.leftMargin = widthCentre + (int) Math.round(0.6 * getLongueurCarte());
            // Lowered by 0.3 card height; for example, a card 180 high gives 54.
            params.topMargin = (int) Math.round(0.3 * getHauteurCarte());
        } else {
            params.leftMargin = widthCentre - Math.round(getLongueurCarte() / 2.0F);
            params.topMargin = 0;
        }
    }

    @Override
    protected void placerCarteAGauche(final RelativeLayout.LayoutParams params, final int joueur, final ViewGroup layout) {
        // Player 3 mirrors player 1, left of the centre.
        int widthCentre = Math.round(layout.getWidth() / 2.0F);
        // With the same numbers the left margin is 270 - 100 - 60 = 110, so the right edge is 60
        // px left of the centre. This mirrors player 1, whose left edge is 60 px right of it.
        params.leftMargin = widthCentre - getLongueurCarte() - (int) Math.round(0.6 * getLongueurCarte());
        params.topMargin = (int) Math.round(0.3 * getHauteurCarte());
    }
}
