/*
 * Asks for the password of a chosen server game and shows its name. On Valider, the game's server
 * id as a string, its name and the typed password go to ReadyListener.validerRejoignement, and the
 * dialog then closes. Annuler closes without calling the listener.
 */
package fr.lanrora.lbe.sgu.tarot.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.bean.PartieBean;

/**
 * Popup permettant de rejoindre une partie
 *
 */
public class RejoindrePartieDialog extends Dialog
{
    private ReadyListener readyListener;
    /**
     * The game being joined; the Valider handler reads its id and name at click time.
     */
    private PartieBean partieServeur;

    public RejoindrePartieDialog(Context context, PartieBean partieServeur, final ReadyListener listener)
    {
        super(context);
        // No FEATURE_NO_TITLE is requested here, so the window keeps its default title area.
        setContentView(R.layout.rejoindrepartie);

        this.partieServeur = partieServeur;
        this.readyListener = listener;

        TextView name = (TextView) findViewById(R.id.multirejoindrenompartie);

        name.setText(partieServeur.getNomPartie());

        findViewById(R.id.multirejoindrevalider).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                String password = ((EditText) findViewById(R.id.rejoindrePassword)).getText().toString();
                // The server id is turned into a string with String.valueOf; the password is
                // passed as typed and may be empty.
                readyListener.validerRejoignement(String.valueOf(partieServeur.getIdPartieServeur()), partieServeur.getNomPartie(), password);
                dismiss();
            }
        });

        // Annuler
        findViewById(R.id.multirejoindreannuler).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
    }

    /**
     * Interface d'écoute du Dialog.
     * 
     */
    public interface ReadyListener
    {
        void validerRejoignement(String idPartieServeur, String nomPartie, String password);
    }
}
