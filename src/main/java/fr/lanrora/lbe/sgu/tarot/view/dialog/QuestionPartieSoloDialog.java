/*
 * Asks, when a solo game starts, whether to resume a game or create a new one. The choice goes to
 * ReadyListener.repondreQuestion: true for Reprendre, false for Nouvelle partie. Neither button
 * dismisses the dialog, so closing it is left to the listener or caller.
 */
package fr.lanrora.lbe.sgu.tarot.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import fr.lanrora.lbe.sgu.tarot.R;

/**
 * Popup permettant d'afficher une question au joueur lors du lancement d'une
 * partie solo.
 *
 */
public class QuestionPartieSoloDialog extends Dialog
{
    /**
     * The click handlers read this field, not the constructor argument.
     */
    private ReadyListener readyListener;

    /**
     * ctor.
     * 
     * @param context
     * @param readyListener
     */
    public QuestionPartieSoloDialog(Context context, final ReadyListener readyListener)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.questiondebutpartiesolo);
        this.readyListener = readyListener;
        
        // Must follow setContentView, since setupButton looks the buttons up in that layout.
        setupButton();        
    }

    /**
     * Setup des boutons "Reprendre" et "Nouvelle partie".
     */
    private void setupButton()
    {
        Button reprise = (Button) findViewById(R.id.buttonReprisePartie);
        reprise.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                readyListener.repondreQuestion(true);
            }
        });
        
        Button nouvellePartie = (Button) findViewById(R.id.buttonCreerPartie);
        nouvellePartie.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                readyListener.repondreQuestion(false);
            }
        });
    }

    /**
     * Interface d'écoute du Dialog.
     * 
     */
    public interface ReadyListener
    {
        void repondreQuestion(boolean reprise);
    }
}
