/*
 * Builds the settings screen by hand from the zone lists that ParametreController passes to
 * afficherVue: one large title per zone and one clickable medium line per non-INTERNE setting.
 * aAfficher maps each line position to its Parametre. A click opens ParametreDialog with that
 * position, and the chosen value goes through enregistrer to the controller. Changing the player
 * name first asks through RazStatsDialog and, on confirmation, saves it and then resets every
 * stored statistic.
 */
package fr.lanrora.lbe.sgu.tarot.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.bdd.GestionnaireBDD;
import fr.lanrora.lbe.sgu.tarot.bdd.repository.ParametresRepository;
import fr.lanrora.lbe.sgu.tarot.controller.ParametreController;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.EnumComportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;
import fr.lanrora.lbe.sgu.tarot.parametre.EnumParametreType;
import fr.lanrora.lbe.sgu.tarot.parametre.Parametre;
import fr.lanrora.lbe.sgu.tarot.statistiquesJeu.StatistiquesJeu;
import fr.lanrora.lbe.sgu.tarot.view.dialog.ParametreDialog;
import fr.lanrora.lbe.sgu.tarot.view.dialog.RazStatsDialog;

/**
 * Ecran des paramètres : un groupe par zone, une ligne (nom : valeur) par paramètre modifiable.
 */
public class ParametreActivity extends Activity {

    private ParametreController controller;

    /**
     * Paramètres affichés, dans l'ordre des lignes : ParametreDialog rend la position reçue.
     */
    private final List<Parametre> aAfficher = new ArrayList<Parametre>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parametres);
        controller = new ParametreController(this);
        controller.init();
    }

    /**
     * Reconstruit tout l'écran. Les paramètres INTERNE ne sont pas proposés : ParametreDialog n'a pas
     * d'éditeur pour eux.
     */
    public void afficherVue(List<List<Parametre>> listes) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.parametreLayout);
        layout.removeAllViews();
        aAfficher.clear();
        for (List<Parametre> zone : listes) {
            TextView titre = new TextView(this);
            // Each zone list needs at least one entry because its title comes from the first one;
            // the title still shows when every entry of the zone is INTERNE.
            titre.setText(texte(zone.get(0).getZone().nom));
            titre.setTextAppearance(this, android.R.style.TextAppearance_Large);
            layout.addView(titre);
            for (Parametre p : zone) {
                if (p.getType() == EnumParametreType.INTERNE) {
                    continue;
                }
                // The position is read before adding, so the first shown setting gets 0, the next
                // 1, and so on, with INTERNE ones skipped. Each listener captures its own copy.
                final int position = aAfficher.size();
                aAfficher.add(p);
                TextView ligne = new TextView(this);
                ligne.setText(texte(p.getNom()) + " : " + valeur(p));
                ligne.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                ligne.setPadding(20, 15, 0, 15);
                ligne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifier(position);
                    }
                });
                layout.addView(ligne);
            }
        }
    }

    private void modifier(int position) {
        new ParametreDialog(this, new ParametreDialog.ReadyListener() {
            @Override
            public void valider(int position, String modification) {
                // The position handed back by the dialog, not the captured one, picks the setting.
                enregistrer(aAfficher.get(position), modification);
            }

            @Override
            public void annuler() {
            }
        }, position, aAfficher.get(position)).show();
    }

    /**
     * Un nouveau nom du joueur remet les statistiques à zéro : RazStatsDialog prévient avant
     * d'enregistrer.
     */
    private void enregistrer(final Parametre p, final String valeur) {
        // Other settings, or a name saved unchanged, are stored at once. For example, keeping the
        // same name skips the dialog, while a different name opens it.
        if (!ParametresRepository.CLE_NOM_JOUEUR.equals(p.getNom()) || valeur.equals(p.getValue())) {
            controller.sauvegarderParametre(p, valeur);
            return;
        }
        new RazStatsDialog(this, new RazStatsDialog.ReadyListener() {
            @Override
            public void reinitialiser() {
                // The new name is saved first, then each statistic is reset and written back one
                // by one; cancelling saves nothing.
                controller.sauvegarderParametre(p, valeur);
                for (StatistiquesJeu stat : GestionnaireBDD.getInstance().getAllStatistiquesJeu(ParametreActivity.this)) {
                    stat.reinitStat();
                    GestionnaireBDD.getInstance().majStatistiquesJeu(ParametreActivity.this, stat);
                }
            }

            @Override
            public void annuler() {
            }
        }).show();
    }

    private String valeur(Parametre p) {
        switch (p.getType()) {
            case BOOLEAN:
                // Only the exact text true shows yes; any other value, null included, shows no.
                return getString("true".equals(p.getValue()) ? R.string.parametre_oui : R.string.parametre_non);
            case INT:
                // INT values are shown as a number of seconds inserted into parametre_secondes.
                return getString(R.string.parametre_secondes, p.getValue());
            case DIFFICULTE_IA:
                // The stored value must parse as an int id, or Integer.parseInt throws
                // NumberFormatException.
                return texte(EnumDifficulteIA.fromId(Integer.parseInt(p.getValue())).getDifficulteName());
            case RISQUE_IA:
                return texte(EnumComportement.fromId(Integer.parseInt(p.getValue())).getDescription());
            default:
                return p.getValue();
        }
    }

    /**
     * Texte de la chaîne dont le nom est donné avec ses points (ex : parametre.joueur.nom).
     */
    private String texte(String nom) {
        // The name is resolved at run time: getIdentifier returns 0 when no such string exists,
        // and getString then throws Resources.NotFoundException.
        return getString(getResources().getIdentifier(nom, "string", getPackageName()));
    }
}
