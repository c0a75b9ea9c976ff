/*
 * Lists multiplayer games in one of two modes chosen by the int argument "type": games to join
 * (A_REJOINDRE) or games already joined (REJOINTE). The view starts with a loading text. While the
 * fragment is resumed, a broadcast receiver filtered on the mode's action passes game lists to
 * maj, which swaps the text for a ListView, and passes error and join-result messages to the
 * controller's view. Clicking a game either opens a join dialog, whose Listener sends the request
 * through the controller, or keeps and resumes that game. setController must be called before any
 * broadcast or click arrives.
 */
package fr.lanrora.lbe.sgu.tarot.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.bean.PartieBean;
import fr.lanrora.lbe.sgu.tarot.controller.MultiJoueurActivityController;
import fr.lanrora.lbe.sgu.tarot.cst.AsyncConstantes;
import fr.lanrora.lbe.sgu.tarot.view.dialog.RejoindrePartieDialog;

import java.util.ArrayList;
import java.util.List;

public class ListePartieMultiFragment extends Fragment {
	
	/**
	 * Values of the "type" argument. An absent argument reads as 0.
	 */
	public final static int A_REJOINDRE=1;
	public final static int REJOINTE=2;
	
	private BroadcastReceiver receiver;
	private int type;
	private MultiJoueurActivityController controller;
	private View v;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle state) {
		type=getArguments().getInt("type");
		v=inflater.inflate(R.layout.fragmentlayout, vg, false);
		
		ListView lv=(ListView)v.findViewById(R.id.multiListPartie);
		lv.setVisibility(View.INVISIBLE);
		
		TextView text=(TextView)v.findViewById(R.id.text);
		text.setText("Loading...");
		text.setVisibility(View.VISIBLE);
		
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter=null;
		
		// Each mode listens on its own action string, so the two list modes receive separate
		// broadcasts.
		if(type!=0){
			if(type==A_REJOINDRE){
				filter=new IntentFilter("msg.from.multi.rejoindre");
			}
			else if(type==REJOINTE){
				filter=new IntentFilter("msg.from.multi.rejointe");
			}
		}
		
		// A fresh receiver is built on every resume and dropped in onPause, so broadcasts are
		// handled only while the fragment is resumed.
		receiver=new BroadcastReceiver() {
			@Override
		    public void onReceive(Context context, Intent intent) {    	
					
				// The "action" extra chooses the handler. Both list actions carry the games as a
				// Parcelable list under "parties".
				int action=intent.getExtras().getInt("action");
				Bundle b=intent.getExtras();
					
				switch (action) {
				// Liste des parties a rejoindre
				case AsyncConstantes.ACTION_AFFICHER_PARTIES:
					ArrayList<PartieBean> parties=b.getParcelableArrayList("parties");
					maj(parties);
					break;

				// Liste des parties rejointes
				case AsyncConstantes.ACTION_AFFICHER_PARTIES_REJOINTES:
					ArrayList<PartieBean> partiesRejointes=b.getParcelableArrayList("parties");
					maj(partiesRejointes);
					break;
					
				// Erreur internet avec titre
				case AsyncConstantes.ACTION_AFFICHER_ERREUR:
					String titre=b.getString("title");
					String message=b.getString("message");
					controller.getView().afficherErreurInternet(titre, message);
					break;
				
				// Retour de la demande pour rejoindre une partie
				case AsyncConstantes.ACTION_AFFICHER_REPONSE_REJOINDRE_PARTIE:
					// The join result is a boolean stored under the key "message".
					boolean retour=b.getBoolean("message");
					controller.getView().afficherRetourRejoindrePartie(retour);
					break;
				}
				
		    }
		};
		// Registration is in finally, so it runs even when the unregister call throws.
		try{getActivity().unregisterReceiver(receiver);}catch(Exception e){}
		finally{getActivity().registerReceiver(receiver,filter);}
	}

	@Override
	public void onPause() {
		// The null check and reset ensure the receiver is unregistered at most once per resume.
		if(receiver!=null){
			try{getActivity().unregisterReceiver(receiver);}catch(Exception e){}
			finally{receiver=null;}
		}
		super.onPause();
	}
	public void setController(MultiJoueurActivityController c){
		this.controller=c;
	}
	
	/**
	 * Replaces any previous adapter. ArrayAdapter shows each PartieBean through its toString in a
	 * platform simple_list_item_1 row, and the click listener uses the same list, so a clicked
	 * position indexes it directly.
	 */
	public void maj(final List<PartieBean> listePartie){
		TextView text=(TextView)v.findViewById(R.id.text);
		text.setVisibility(View.INVISIBLE);
		
		ListView lv=(ListView)v.findViewById(R.id.multiListPartie);
		lv.setVisibility(View.VISIBLE);
		
		ArrayAdapter<PartieBean> arrayAdapter = new ArrayAdapter<PartieBean>(v.getContext(), android.R.layout.simple_list_item_1, listePartie);
		lv.setAdapter(arrayAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int i, long l) {		
				if(type==A_REJOINDRE){
					RejoindrePartieDialog popup=new RejoindrePartieDialog(controller.getView(), listePartie.get(i), new Listener());
					popup.setTitle(getString(R.string.multi_rejoindre_titre)+" "+listePartie.get(i).getNomPartie());
					popup.show();
				}
				else if(type==REJOINTE){
					// garderPartie is called before reprisePartie on the same game.
					controller.garderPartie(listePartie.get(i));
					controller.reprisePartie(listePartie.get(i));
				}
			}
		});
	}
	
	public class Listener implements RejoindrePartieDialog.ReadyListener{
		@Override
		public void validerRejoignement(String idPartie,String nomPartie,String mdp) {
			PartieBean p=new PartieBean();
			p.setMulti(true);
			// idPartie must be a numeric string, or Integer.parseInt throws NumberFormatException.
			// Only the multi flag, server id and name are set before the password is passed to the
			// controller.
			p.setIdServeur(Integer.parseInt(idPartie));
			p.setNomPartie(nomPartie);
			controller.rejoindrePartie(p, mdp);
		}
	}
}
