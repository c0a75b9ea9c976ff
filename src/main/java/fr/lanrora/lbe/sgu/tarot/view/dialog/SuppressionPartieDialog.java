/*
 * Shows a dialog without a title bar that lets the user either delete a game or rename it. It
 * reports the choice through ReadyListener, then closes. The rename field starts out holding the
 * current name, and its text is read only when the rename button is pressed. When isMulti is set,
 * the field and the rename button are disabled, so only deletion stays available.
 */
package fr.lanrora.lbe.sgu.tarot.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;

import fr.lanrora.lbe.sgu.tarot.R;

public class SuppressionPartieDialog extends Dialog {

	/**
	 * Callback that receives the game id the dialog was built with; each button calls its method
	 * before dismissing the dialog.
	 */
	public interface ReadyListener {
		public void supprimer(int idPartie);       
		public void renommer(int idPartie, String nomPartie);    
	}
	
	public SuppressionPartieDialog(Context ctx) {
		super(ctx);
	}

	public SuppressionPartieDialog(Context ctx, final ReadyListener lst, final int idPartie, final String nomPartie, boolean isMulti) {
		this(ctx);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.renamesupprpartie);
		((EditText)findViewById(R.id.renamePartie)).setText(nomPartie);
		
		findViewById(R.id.buttonsupprimer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lst.supprimer(idPartie);
				dismiss();
			}
		});
		
		findViewById(R.id.buttonrenommer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lst.renommer(idPartie, ((EditText)findViewById(R.id.renamePartie)).getText().toString());
				dismiss();
			}
		});
		
		if (isMulti){
			findViewById(R.id.renamePartie).setEnabled(false);
			findViewById(R.id.buttonrenommer).setEnabled(false);
		}
		
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
