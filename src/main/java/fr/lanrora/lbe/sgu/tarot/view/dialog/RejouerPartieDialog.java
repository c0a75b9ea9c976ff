package fr.lanrora.lbe.sgu.tarot.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import fr.lanrora.lbe.sgu.tarot.R;

/**
 * Popup proposant au joueur de rejouer une partie.
 *
 */
public class RejouerPartieDialog extends Dialog
{

    /**
     * ctor.
     * 
     * @param ctx
     *            le Context.
     */
    public RejouerPartieDialog(Context ctx)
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
     * @param idPartie
     *            l'id de la partie à rejouer.
     */
    public RejouerPartieDialog(Context ctx, final ReadyListener lst, final int idPartie)
    {
        this(ctx);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rejouerpartie);

        TextView info  = (TextView) findViewById(R.id.rejouerPartie);
        // Sets the message from a string resource over whatever the layout holds.
        info.setText(ctx.getString(R.string.rejouer_partie_text));

        // OK
        findViewById(R.id.buttonrejouer).setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Gives back the id received at construction so the caller knows which game to
                // replay.
                lst.rejouer(idPartie);
                dismiss();
            }
        });
        
        // KO
        findViewById(R.id.buttonannuler).setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Cancel only closes the dialog; the listener has no cancel callback.
                dismiss();
            }
        });

       // Keeps the soft keyboard hidden when the dialog appears.
       this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Interface d'écoute du Dialog.
     * 
     */
    public interface ReadyListener
    {
        void rejouer(int idPartie);
    }
}
