/*
 * Asks the human player to confirm an announcement they want to make, showing its localized name.
 * The answer goes to ReadyListener.valider, true for OK or false for KO, together with the same
 * announcement, and the dialog then closes.
 */
package fr.lanrora.lbe.sgu.tarot.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;

/**
 * Popup permettant d'afficher une annonce du joueur qu'il veut faire.
 *
 */
public class AnnonceValidationDialog extends Dialog
{

    /**
     * ctor.
     * 
     * @param ctx
     *            le Context.
     */
    public AnnonceValidationDialog(Context ctx)
    {
        super(ctx);
    }

    /**
     * ctor.
     * 
     * @param ctx
     *            le Context.
     * @param lst
     *            le ReadyLister.
     * @param annonce
     *            l'annonce à valider.
     */
    public AnnonceValidationDialog(Context ctx, final ReadyListener lst, final EnumAnnonce annonce)
    {
        this(ctx);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.annoncevalidationdialog);
        TextView titreTexte = (TextView) findViewById(R.id.textViewAnnonceValidation);
        // The announcement's description must be the name of a string resource in the app package;
        // getIdentifier returns 0 when no such resource exists, and getString then throws
        // Resources.NotFoundException.
        titreTexte.setText("Valider cette annonce: " + ctx.getString(ctx.getResources().getIdentifier(annonce.getDescription(), "string", ctx.getPackageName())));

        // OK
        findViewById(R.id.annonceValidationOK).setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Cancel is left on, so the back key closes the dialog with no call at all; only
                // the two buttons report to the listener, each before dismissing.
                lst.valider(true,annonce);
                dismiss();
            }
        });
        
        // KO
        findViewById(R.id.annonceValidationKO).setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                lst.valider(false,annonce);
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
        void valider(boolean oui,EnumAnnonce annonce);
    }
}
