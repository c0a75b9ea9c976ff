package fr.lanrora.lbe.sgu.tarot.activity;

import android.app.Activity;

import java.util.List;

import fr.lanrora.lbe.sgu.tarot.parametre.Parametre;

public class ParametreActivity extends Activity {

    public void afficherVue(List<List<Parametre>> listes) {
    }
}
