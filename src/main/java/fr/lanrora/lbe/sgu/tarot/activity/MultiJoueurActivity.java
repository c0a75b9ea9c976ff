/*
 * Multiplayer lobby whose ViewPager adapter is fed by MultiJoueurActivityController, which is
 * created and initialized before the adapter is built. Both game lists are refreshed together: on
 * the refresh button, on each resume and after an accepted join. Background results come back as
 * broadcasts on msg.from.multi.commun. Errors open an alert dialog and join answers show a toast.
 * Game creation goes from CreationPartieDialog straight to the controller.
 */
package fr.lanrora.lbe.sgu.tarot.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.controller.MultiJoueurActivityController;
import fr.lanrora.lbe.sgu.tarot.cst.AsyncConstantes;
import fr.lanrora.lbe.sgu.tarot.view.adapter.PageViewerMultiJoueurAdapter;
import fr.lanrora.lbe.sgu.tarot.view.dialog.CreationPartieDialog;

/**
 * Salon multijoueur : parties rejointes, parties à rejoindre, création d'une partie.
 */
public class MultiJoueurActivity extends FragmentActivity {

    private MultiJoueurActivityController controller;

    /** Erreurs (26) et retour d'une demande pour rejoindre une partie (27). */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing action extra reads as 0. Any action other than the error one is handled as
            // a join answer, whose boolean travels in the message extra and is false when absent.
            if (intent.getIntExtra("action", 0) == AsyncConstantes.ACTION_AFFICHER_ERREUR) {
                afficherErreurInternet(intent.getStringExtra("title"), intent.getStringExtra("message"));
            } else {
                afficherRetourRejoindrePartie(intent.getBooleanExtra("message", false));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multijoueur);
        controller = new MultiJoueurActivityController(this);
        // The controller is initialized before it is handed to the pager adapter.
        controller.init();
        ((ViewPager) findViewById(R.id.multiPager)).setAdapter(new PageViewerMultiJoueurAdapter(getSupportFragmentManager(), controller));

        findViewById(R.id.multiRafraichir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rafraichir();
            }
        });
        findViewById(R.id.multiCreerPartie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CreationPartieDialog(MultiJoueurActivity.this, new CreationPartieDialog.ReadyListener() {
                    @Override
                    public void creerPartie(String nomPartie, String password, String nbJoueur) {
                        // The player count is passed on as the raw text typed in the dialog.
                        controller.creationPartie(nomPartie, password, nbJoueur);
                    }
                }).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the pair balanced, so broadcasts are
        // handled only while the screen is in front.
        registerReceiver(receiver, new IntentFilter("msg.from.multi.commun"));
        // Après la mise en page du ViewPager : les onglets sont alors créés et écoutent leur liste.
        findViewById(R.id.multiPager).post(new Runnable() {
            @Override
            public void run() {
                rafraichir();
            }
        });
    }

    @Override
    protected void onPause() {
        unregisterReceiver(receiver);
        super.onPause();
    }

    private void rafraichir() {
        controller.listerPartiesEnCours();
        controller.listerPartiesDisponibles();
    }

    public void afficherErreurInternet(String titre, String message) {
        new AlertDialog.Builder(this).setTitle(titre).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void afficherRetourRejoindrePartie(boolean retour) {
        Toast.makeText(this, retour ? R.string.multi_partie_rejointe : R.string.multi_partie_refusee, Toast.LENGTH_LONG).show();
        if (retour) {
            // The requested game is kept before the refresh; a refusal only shows the toast and
            // refreshes nothing.
            controller.garderPartieDemandee();
            rafraichir();
        }
    }
}
