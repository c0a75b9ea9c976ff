/*
 * Edits one setting. The constructor picks an editor widget from the Parametre's type and fills it
 * from the setting's current string value. On Sauver, the widget's state is turned back into a
 * string and passed to ReadyListener.valider with the position given at creation. Text settings
 * use a length-limited EditText, integers a numeric EditText, booleans a CheckBox, and AI
 * difficulty or risk a Spinner of the matching enum. Annuler calls ReadyListener.annuler, and both
 * buttons close the dialog afterwards.
 */
package fr.lanrora.lbe.sgu.tarot.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.EnumComportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;
import fr.lanrora.lbe.sgu.tarot.parametre.Parametre;
import fr.lanrora.lbe.sgu.tarot.utils.Log;

/**
 * Popup permettant de modifier un parametre.
 * 
 */
public class ParametreDialog extends Dialog
{

    /**
     * ctor.
     * 
     * @param ctx
     *            le Context.
     */
    public ParametreDialog(Context ctx)
    {
        super(ctx);
    }

    /**
     * ctor.
     * 
     * @param ctx
     *            le Context
     * @param lst
     *            le ReadyListener.
     * @param position
     *            la position du parametre.
     * @param parametre
     *            le parametre à modifier.
     */
    public ParametreDialog(Context ctx, final ReadyListener lst, final int position, Parametre parametre)
    {
        this(ctx);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogparametre);
        setTitle(ctx.getString(R.string.parametre_dialog_titre));
        
        LinearLayout ll = (LinearLayout) findViewById(R.id.parametreModifLayout);
        // The setting's name must be a string resource name in the app package; otherwise
        // getIdentifier returns 0 and getString throws.
        String nomParametre = ctx.getString(ctx.getResources().getIdentifier(parametre.getNom(), "string", ctx.getPackageName()));
        TextView titre = (TextView) findViewById(R.id.parametreDialogNom);
        titre.setText(nomParametre);
        
        
        // Final so the Sauver handler can inspect the editor's class and contents at click time.
        final View v;
        switch (parametre.getType())
        {
            // Text values are capped at the nbLettreIA integer resource in characters and kept to
            // one line.
            case STRING :
                v = new EditText(ctx);
                ((EditText)v).setText(parametre.getValue());
                ((EditText) v).setFilters(new InputFilter[] { new InputFilter.LengthFilter(ctx.getResources().getInteger(R.integer.nbLettreIA)) });
                ((EditText) v).setSingleLine();
                break;
            // The input type is set to exactly TYPE_CLASS_NUMBER, which is what Sauver tests to
            // tell numeric fields from text ones.
            case INT :
                v = new EditText(ctx);
                ((EditText)v).setText(parametre.getValue());
                ((EditText) v).setSingleLine();
                ((EditText) v).setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            // The box is checked only when the stored value is exactly "true"; any other text,
            // including "TRUE", leaves it unchecked.
            case BOOLEAN :
                v = new CheckBox(ctx);
                ((CheckBox) v).setText(nomParametre);
                ((CheckBox) v).setChecked(parametre.getValue().equals("true"));
               break;
            case DIFFICULTE_IA :
                
                v = new Spinner(ctx);
                
                ArrayAdapter<EnumDifficulteIA> adapter = new ArrayAdapter<EnumDifficulteIA>(ctx, android.R.layout.simple_spinner_item, EnumDifficulteIA.values());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((Spinner)v).setAdapter(adapter);
                // The stored value must parse as an int; it is mapped to an enum constant with
                // fromId, and that constant's adapter position is selected.
                int spinnerPosition = adapter.getPosition(EnumDifficulteIA.fromId(Integer.parseInt(parametre.getValue())));
                ((Spinner)v).setSelection(spinnerPosition);
               break;

            case RISQUE_IA :
                
                v = new Spinner(ctx);
                
                ArrayAdapter<EnumComportement> adapterComportement = new ArrayAdapter<EnumComportement>(ctx, android.R.layout.simple_spinner_item, EnumComportement.values());
                adapterComportement.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((Spinner)v).setAdapter(adapterComportement);
                // Same scheme as the difficulty spinner, using EnumComportement.fromId.
                int spinnerPositionComportement = adapterComportement.getPosition(EnumComportement.fromId(Integer.parseInt(parametre.getValue())));
                ((Spinner)v).setSelection(spinnerPositionComportement);
               break;
               
            default :
                v = null;
        }
        ll.addView(v);
        
        LinearLayout llBouton = new LinearLayout(ctx);
        ll.addView(llBouton);
        llBouton.setOrientation(LinearLayout.HORIZONTAL);

        // bouton Sauver
        findViewById(R.id.parametreButtonSauver).setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Stays empty if the editor matches none of the branches below, and the empty
                // string is then passed on.
                String valeur = "";
                if(v instanceof EditText)
                {
                    // Numeric fields parse the text, and a blank or non-numeric entry falls back
                    // to 1. So an empty field saves "1", while "42" saves "42".
                    if (((EditText)v).getInputType() == InputType.TYPE_CLASS_NUMBER)
                    {
                        int nb = 1;
                        try
                        {
                            nb = Integer.parseInt(((EditText)v).getText().toString());
                        }
                        catch(NumberFormatException e)
                        {
                            Log.e("Tarot-Parametre", "Apprends à ecrire un chiffre :)");
                        }
                        valeur = String.valueOf(nb);
                    }
                    else
                    {
                        // Text fields save what was typed, already capped by the length filter.
                        valeur =  ((EditText)v).getText().toString();
                    }
                }
                if(v instanceof Spinner) 
                {
                    // The enum class of the selected item tells which setting the spinner edits:
                    // difficulty saves getCoef() and risk saves getPriseDeRisque(), both as
                    // decimal strings.
                    if (((Spinner)v).getSelectedItem() instanceof EnumDifficulteIA)
                    {
                        valeur =  String.valueOf(((EnumDifficulteIA)((Spinner)v).getSelectedItem()).getCoef());
                    }
                    else if (((Spinner)v).getSelectedItem() instanceof EnumComportement)
                    {
                        valeur =  String.valueOf(((EnumComportement)((Spinner)v).getSelectedItem()).getPriseDeRisque());
                    }
                }
                 
                if(v instanceof CheckBox)
                {
                    // Booleans save "true" or "false".
                    valeur =  String.valueOf(((CheckBox)v).isChecked());
                }
                    
                // The position from the constructor is returned unchanged so the listener can find
                // the setting the value belongs to.
                lst.valider(position, valeur);
                dismiss();
            }
        });
        
        findViewById(R.id.parametreButtonAnnuler).setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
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
        void valider(int position, String modification);
        void annuler();
    }
}
