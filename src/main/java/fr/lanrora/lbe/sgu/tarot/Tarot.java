package fr.lanrora.lbe.sgu.tarot;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;

public class Tarot extends Activity {

    public void onConnected(Bundle bundle) {
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    public void afficherPopUpsetUpPartie() {
    }

    public void afficherPopupCreationReprise() {
    }

    public void afficherPopupEcrasementPartie(EnumTypePartie typePartie, int typePartieNb, int nbJoueur) {
    }

    public void afficherPopupAucunScenarDispo() {
    }
}
