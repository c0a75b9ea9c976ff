package fr.lanrora.lbe.sgu.tarot.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fr.lanrora.lbe.sgu.tarot.R;

/**
 * Popup permettant d'afficher un dialog d'avertissement de ramassage de pli.
 * 
 */
public class RamasserPliDialog extends Dialog
{

    /**
     * ctor.
     * 
     * @param ctx
     *            le Context.
     */
    public RamasserPliDialog(Context ctx)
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
     * @param idJoueur
     *            l'id du joueur qui ramasse le pli
     * @param nomJoueur
     *            le nom du joueur qui ramasse le pli
     */
    public RamasserPliDialog(Context ctx, final ReadyListener lst, final int idJoueur, String nomJoueur)
    {
        this(ctx);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ramasserplidialog);

        TextView title = (TextView) findViewById(R.id.ramasserPliTitle);
        // The title is the resource text followed by a space and the player's name.
        title.setText(ctx.getString(R.string.pli_ramasser_titre) + " " + nomJoueur);

        // OK
        findViewById(R.id.ramasserPliButton).setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Reports which player takes the trick; there is no other way out but this button.
                lst.poursuivrePliRamasse(idJoueur);
                dismiss();
            }
        });
        
        // Permet de ne pas cliquer en dehors du Dialog
        setCanceledOnTouchOutside (false);
        // Ni de le fermer par la touche retour : la partie ne reprend que par le bouton
        setCancelable (false);
    }


    /**
     * Interface d'écoute du Dialog.
     * 
     */
    public interface ReadyListener
    {
        void poursuivrePliRamasse(int idJoueur);
    }
}
