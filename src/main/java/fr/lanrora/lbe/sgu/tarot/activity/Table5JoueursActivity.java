/*
 * Sets up a five-player tarot table on the screen and tells the shared controller the player count
 * once the layout is inflated. When `init` runs, it sizes each player zone from the screen: each
 * column gets one fifth of the width, the hand gets half the height and the top player zones get
 * half of what remains. The placement overrides compute margins that put a player's played card
 * relative to the horizontal centre of a layout, scaled by card length and height. The clearing
 * overrides reset the table, the taker labels, the dealer markers and the announcement tooltips
 * for all five seats.
 */
package fr.lanrora.lbe.sgu.tarot.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhaarman.supertooltips.ToolTipRelativeLayout;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;

/**
 * Activité de jeu pour 5 joueurs.
 */
public class Table5JoueursActivity extends AbstractTableJeuActivity {

    private static final int NB_JOUEURS = 5;
    /** Largeur d'une carte. */
    private static final int LARGEUR_CARTE = 120;
    /** Hauteur d'une carte. */
    private static final int HAUTEUR_CARTE = 200;

    /**
     * Constructeur par défaut.
     */
    public Table5JoueursActivity() {
        super();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before `controller.init`, since the controller may look up
        // the views declared in it.
        setContentView(R.layout.tablejeu5joueurs);

        /* Initialisation du contrôleur. */
        controller.init(NB_JOUEURS);
    }

    @Override
    public void init() {
        super.init();

        /* Récupération des dimensions de l'écran. */
        Point ecran = new Point();
        getWindowManager().getDefaultDisplay().getSize(ecran);
        // For a 1080x1920 screen this gives a column width of 216, a hand height of 960 and a zone
        // height of (1920 − 960) / 2 = 480.
        int cinquieme = Math.round(ecran.x / 5.0F);
        int hauteurMain = Math.round(ecran.y / 2.0F);
        int hauteurZonejoueur = Math.round((ecran.y - hauteurMain) / 2.0F);

        /* Et on retaille les colonnes. */
        RelativeLayout layoutj3 = (RelativeLayout) findViewById(R.id.layoutj3);
        // Each layout-params object is edited in place; layouts 3 and 2 get both width and height,
        // while layouts 4 and 1 only get the column width.
        RelativeLayout.LayoutParams paramLayout3 = (RelativeLayout.LayoutParams) layoutj3.getLayoutParams();
        paramLayout3.width = cinquieme;
        paramLayout3.height = hauteurZonejoueur;
        RelativeLayout layoutj4 = (RelativeLayout) findViewById(R.id.layoutj4);
        RelativeLayout.LayoutParams paramLayout4 = (RelativeLayout.LayoutParams) layoutj4.getLayoutParams();
        paramLayout4.width = cinquieme;
        RelativeLayout layoutj2 = (RelativeLayout) findViewById(R.id.layoutj2);
        RelativeLayout.LayoutParams paramLayout2 = (RelativeLayout.LayoutParams) layoutj2.getLayoutParams();
        paramLayout2.width = cinquieme;
        paramLayout2.height = hauteurZonejoueur;
        RelativeLayout layoutj1 = (RelativeLayout) findViewById(R.id.layoutj1);
        RelativeLayout.LayoutParams paramLayout1 = (RelativeLayout.LayoutParams) layoutj1.getLayoutParams();
        paramLayout1.width = cinquieme;
        // The hand area takes the half-screen height computed above.
        taillerZoneMain(hauteurMain);

    }

    @Override
    protected void placerCarteJoueur(final ViewGroup.MarginLayoutParams params, final int widthCentre) {
        // With a card length of 120 and height of 200, the card starts 79 pixels left of centre
        // (0.66 × 120 rounded) and 80 pixels down (0.4 × 200).
        params.leftMargin = widthCentre - (int) Math.round(0.66 * getLongueurCarte());
        params.topMargin = (int) Math.round(0.4 * getHauteurCarte());
    }

    @Override
    public void clearTableJeu() {
        getTableLayout().removeAllViews();
        ((RelativeLayout) findViewById(R.id.layoutContainerTableJeu)).removeAllViews();
    }

    @Override
    public void effacerPreneurs() {
        ((TextView) findViewById(R.id.j0Titre)).setTextColor(Color.LTGRAY);
        ((TextView) findViewById(R.id.j0Titre)).setText(((TextView) findViewById(R.id.j0Titre)).getText().toString());
        ((TextView) findViewById(R.id.j1Titre)).setTextColor(Color.LTGRAY);
        ((TextView) findViewById(R.id.j1Titre)).setText(((TextView) findViewById(R.id.j1Titre)).getText().toString());
        ((TextView) findViewById(R.id.j2Titre)).setTextColor(Color.LTGRAY);
        ((TextView) findViewById(R.id.j2Titre)).setText(((TextView) findViewById(R.id.j2Titre)).getText().toString());
        ((TextView) findViewById(R.id.j3Titre)).setTextColor(Color.LTGRAY);
        ((TextView) findViewById(R.id.j3Titre)).setText(((TextView) findViewById(R.id.j3Titre)).getText().toString());
        ((TextView) findViewById(R.id.j4Titre)).setTextColor(Color.LTGRAY);
        ((TextView) findViewById(R.id.j4Titre)).setText(((TextView) findViewById(R.id.j4Titre)).getText().toString());
    }

    @Override
    public int getXCarte() {
        // Fixed card size in pixels, not scaled to the screen size measured in `init`.
        return LARGEUR_CARTE;
    }

    @Override
    public int getYCarte() {
        return HAUTEUR_CARTE;
    }

    @Override
    public void bougerCarteJ2(final Carte carte, final int idLayout, final int joueur) {
        // Player 2's played card reuses the leftward movement.
        bougerCarteVersGauche(carte, idLayout, joueur);
    }

    @Override
    public void clearAnnonce() {
        // At this table an announcement is shown as a tooltip, so clearing announcements means
        // removing every tooltip.
        effacerTooltip();
    }

    @Override
    public void effacerDonneur() {
        // INVISIBLE keeps each marker's space in the layout, so the zones do not shift when the
        // dealer changes.
        findViewById(R.id.j0donneur).setVisibility(View.INVISIBLE);
        findViewById(R.id.j1donneur).setVisibility(View.INVISIBLE);
        findViewById(R.id.j2donneur).setVisibility(View.INVISIBLE);
        findViewById(R.id.j3donneur).setVisibility(View.INVISIBLE);
        findViewById(R.id.j4donneur).setVisibility(View.INVISIBLE);

    }

    @Override
    protected void placerCarteADroite(final RelativeLayout.LayoutParams params, final int joueur, final ViewGroup layout) {
        int widthCentre = Math.round(layout.getWidth() / 2.0F);
        // Player 1's card sits right of centre and lowered; with a length of 120 and height of 200
        // that is centre + 36 and 80 down, while every other player's card starts exactly at
        // centre on the top edge.
        if (joueur == 1) {
            params.leftMargin = widthCentre + (int) Math.round(0.3 * getLongueurCarte());
            params.topMargin = (int) Math.round(0.4 * getHauteurCarte());
        } else {
            params.leftMargin = widthCentre;
            params.topMargin = 0;
        }
    }

    @Override
    protected void placerCarteAGauche(final RelativeLayout.LayoutParams params, final int joueur, final ViewGroup layout) {
        int widthCentre = Math.round(layout.getWidth() / 2.0F);
        // The left offset subtracts a full card length so the card ends left of centre: with a
        // length of 120, player 3's card starts at centre − 160 on the top edge, and the others
        // start at centre − 199, lowered by 0.4 card height.
        if (joueur == 3) {
            params.leftMargin = widthCentre - getLongueurCarte() - (int) Math.round(0.33 * getLongueurCarte());
            params.topMargin = 0;
        } else {
            params.leftMargin = widthCentre - getLongueurCarte() - (int) Math.round(0.66 * getLongueurCarte());
            params.topMargin = (int) Math.round(0.4 * getHauteurCarte());
        }
    }

    /**
     * Empties all five seats' tooltip containers, whether or not they currently show anything.
     */
    @Override
    public void effacerTooltip() {
        ((ToolTipRelativeLayout) findViewById(R.id.tooltipframelayoutJ0)).removeAllViews();
        ((ToolTipRelativeLayout) findViewById(R.id.tooltipframelayoutJ1)).removeAllViews();
        ((ToolTipRelativeLayout) findViewById(R.id.tooltipframelayoutJ2)).removeAllViews();
        ((ToolTipRelativeLayout) findViewById(R.id.tooltipframelayoutJ3)).removeAllViews();
        ((ToolTipRelativeLayout) findViewById(R.id.tooltipframelayoutJ4)).removeAllViews();
    }
}
