package fr.lanrora.lbe.sgu.tarot.activity;

import android.support.v4.app.FragmentActivity;

public class MultiJoueurActivity extends FragmentActivity {

    public void afficherErreurInternet(String titre, String message) {
    }

    public void afficherRetourRejoindrePartie(boolean retour) {
    }
}
