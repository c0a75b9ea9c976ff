package fr.lanrora.lbe.sgu.tarot.activity;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;

public class Table3JoueursActivity extends AbstractTableJeuActivity {

    @Override
    public void clearTableJeu() {
    }

    @Override
    public void effacerPreneurs() {
    }

    @Override
    protected void placerCarteJoueur(final ViewGroup.MarginLayoutParams params, final int widthCentre) {
    }

    @Override
    protected void placerCarteADroite(final RelativeLayout.LayoutParams params, final int joueur, final ViewGroup layout) {
    }

    @Override
    protected void placerCarteAGauche(final RelativeLayout.LayoutParams params, final int joueur, final ViewGroup layout) {
    }

    @Override
    public int getXCarte() {
        return 0;
    }

    @Override
    public int getYCarte() {
        return 0;
    }

    @Override
    public void bougerCarteJ2(final Carte carte, final int idLayout, final int joueur) {
    }

    @Override
    public void clearAnnonce() {
    }

    @Override
    public void effacerDonneur() {
    }

    @Override
    public void effacerTooltip() {
    }
}
