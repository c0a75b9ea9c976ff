/*
 * Lists saved games read from GestionnaireBDD as formatted text rows. A tap hands the game to
 * AsyncRepriseUtils and closes the screen; a long tap opens SuppressionPartieDialog, whose
 * callbacks delete or rename the game in the database. afficherParties rebuilds the parties field
 * and the rows together, so a row position is the index of its game in parties.
 */
package fr.lanrora.lbe.sgu.tarot.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.bean.PartieBean;
import fr.lanrora.lbe.sgu.tarot.broadcast.AsyncRepriseUtils;
import fr.lanrora.lbe.sgu.tarot.view.dialog.SuppressionPartieDialog;

/**
 * Liste des parties sauvegardees : un clic reprend la partie, un clic long permet de la renommer ou de la
 * supprimer.
 */
public class ListPartieActivity extends Activity {

    private List<PartieBean> parties;

    private ListView listePartie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listepartie);
        listePartie = (ListView) findViewById(R.id.listePartie);

        listePartie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Multiplayer games are resumed by their server id, local games by their database
                // id.
                PartieBean p = parties.get(position);
                // La table lit "idpartiemulti" comme un id serveur.
                AsyncRepriseUtils.getInstance().reprendrePartie(p.isMulti() ? p.getIdPartieServeur() : p.getId(), p.isMulti());
                finish();
            }
        });

        listePartie.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                PartieBean p = parties.get(position);
                // The dialog is given the local database id even for a multiplayer game; supprimer
                // and renommer apply the id it hands back to the database.
                new SuppressionPartieDialog(ListPartieActivity.this, new SuppressionPartieDialog.ReadyListener() {
                    @Override
                    public void supprimer(int idPartie) {
                        GestionnaireBDD.getInstance().supprimerPartie(ListPartieActivity.this, idPartie);
                        // Reloading after a delete closes the screen if that was the last game.
                        afficherParties();
                    }

                    @Override
                    public void renommer(int idPartie, String nomPartie) {
                        GestionnaireBDD.getInstance().renommerPartie(ListPartieActivity.this, idPartie, nomPartie);
                        afficherParties();
                    }
                }, p.getId(), p.getNomPartie(), p.isMulti()).show();
                // Returning true consumes the long press, so the item click does not also resume
                // the game.
                return true;
            }
        });

        afficherParties();
    }

    /**
     * (Re)lit les parties, les plus recentes en premier ; l'ecran se ferme quand il n'en reste aucune.
     */
    private void afficherParties() {
        parties = GestionnaireBDD.getInstance().getParties(this);
        if (parties.isEmpty()) {
            finish();
            return;
        }
        List<String> lignes = new ArrayList<String>();
        for (PartieBean p : parties) {
            // Each row shows the name, player count, rounds played and score through the
            // liste_partie_ligne format string.
            lignes.add(getString(R.string.liste_partie_ligne, p.getNomPartie(), p.getNbJoueurs(),
                    p.getNbManchesJouees(), p.getScore()));
        }
        listePartie.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lignes));
    }
}
