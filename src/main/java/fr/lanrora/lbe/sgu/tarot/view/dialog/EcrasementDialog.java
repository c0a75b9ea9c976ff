package fr.lanrora.lbe.sgu.tarot.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;

/**
 * Popup permettant d'afficher d'afficher un dialog de confirmation
 * d'écrasement avant le lancement de la nouvelle partie.
 * 
 */
public class EcrasementDialog extends Dialog
{

    /**
     * ctor.
     * 
     * @param ctx
     *            le Context.
     */
    public EcrasementDialog(Context ctx)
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
     * @param typePartie
     *            le type de la partie
     * @param typePartieNb
     *            le nb de manche/point à jouer
     * @param nbJoueurs
     *            le nb de joueurs
     */
    public EcrasementDialog(Context ctx, final ReadyListener lst, final EnumTypePartie typePartie, final int typePartieNb, final int nbJoueurs)
    {
        this(ctx);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ecraserpartie);
        
        // OK
        findViewById(R.id.ecraserPartieOK).setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Hands back the settings given at construction unchanged, so the new game starts
                // with what the player chose earlier.
                lst.ecraser(typePartie, typePartieNb, nbJoueurs);
                dismiss();
            }
        });
        
        // KO
        findViewById(R.id.ecraserPartieKO).setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Cancel also notifies the listener, unlike plain dismissal, so the caller can
                // resume its own flow.
                lst.annuler();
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
        void ecraser(EnumTypePartie typePartie, int typePartieNb, int nbJoueurs);
        void annuler();
    }
}
