/*
 * Asks the user to confirm the card list given at construction as the new chien. The validate
 * button hands that list to the listener and then dismisses the dialog; cancel only dismisses it,
 * so the listener is never called.
 */
package fr.lanrora.lbe.sgu.tarot.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;

import java.util.List;

public class ValiderChienNonModifieDialog extends Dialog {

	public interface ReadyListener {
		public void valider(List<Carte> newChien);       
	}

	public ValiderChienNonModifieDialog(Context ctx) {
		super(ctx);
	}

	public ValiderChienNonModifieDialog(Context ctx, final ReadyListener lst, final List<Carte> newChien) {
		this(ctx);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.validerchiennonmodifie);
		
		((TextView)findViewById(R.id.validerChien)).setText(ctx.getString(R.string.valider_chien_non_modifie_text));
		
		findViewById(R.id.buttonvalider).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is the same reference captured by the constructor, so the listener sees
				// any change made to it between opening the dialog and this click.
				lst.valider(newChien);
				dismiss();
			}
		});
		
		findViewById(R.id.buttonannuler).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
