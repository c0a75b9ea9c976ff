/*
 * Collects the name, password and player count for a new multiplayer game and hands them as
 * strings to ReadyListener.creerPartie when Créer is pressed; Annuler closes without calling the
 * listener.
 */
package fr.lanrora.lbe.sgu.tarot.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;

import fr.lanrora.lbe.sgu.tarot.R;

/**
 * Popup permettant la creation d'une partie
 *
 */
public class CreationPartieDialog extends Dialog
{
    private ReadyListener readyListener;

    /**
     * ctor
     * @param context
     * @param readyListener
     */
    public CreationPartieDialog(Context context, final ReadyListener readyListener)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.creerjeu);
        this.readyListener = readyListener;

        setTitle("Creation d'une partie muti");

        findViewById(R.id.multicreer).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String nomPartie = ((EditText) findViewById(R.id.editNom)).getText().toString();
                String password = ((EditText) findViewById(R.id.editPassword)).getText().toString();
                // The player count is sent as the selected spinner item's text, not parsed, so the
                // listener must convert it. All three fields are read at click time, so they
                // reflect what is on screen when Créer is pressed.
                String nbJoueur = ((Spinner) findViewById(R.id.spinnerNbJoueurs)).getSelectedItem().toString();

                readyListener.creerPartie(nomPartie, password, nbJoueur);
                dismiss();
            }
        });
        
        findViewById(R.id.multiannuler).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Cancelling notifies no one; the caller learns of a creation only through
                // creerPartie.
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
        void creerPartie(String nomPartie, String password, String nbJoueur);
    }
}
