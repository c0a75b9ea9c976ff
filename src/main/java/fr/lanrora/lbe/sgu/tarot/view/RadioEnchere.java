/*
 * A radio button that stores a bid enum and labels itself with a title followed by the names of
 * players whose bid is that enum.
 */
package fr.lanrora.lbe.sgu.tarot.view;

import android.content.Context;
import android.widget.RadioButton;

import fr.lanrora.lbe.sgu.tarot.bean.EncherirBean;

import java.util.Collection;
import java.util.Iterator;

@SuppressWarnings("rawtypes")
public class RadioEnchere extends RadioButton{
	private final Enum<?> monEnum;

	public RadioEnchere(Context context,Enum<?> enumParam, String title, Collection<EncherirBean> listEncherirBean) {
		super(context);
		monEnum = enumParam;
		setEnabled(true);
		String texte = title;
		Iterator<EncherirBean> ite = listEncherirBean.iterator();
		int nbPersonne = 0;
		while(ite.hasNext()){
			EncherirBean bean = ite.next();
			// Enum constants are unique, so == is enough. With title T and matching players A and
			// B the text becomes "T : A - B"; with no match it stays "T".
			if(bean.getEnchere() == enumParam){
				if(nbPersonne == 0){
					texte += " : ";
					nbPersonne++;
				}else{
					texte += " - ";
				}
				texte += bean.getNom();
			}
		}
		setText(texte);
	}

	public Enum<?> getChoix() {
		return monEnum;
	}
}
