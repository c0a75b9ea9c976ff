/*
 * Names four webservice operations, each carrying a fixed integer code from 1 to 4.
 */
package fr.lanrora.lbe.sgu.tarot.ws;

public enum EnumWebservice {
	CREER_PARTIE(1), LISTER_PARTIE(2),
	REJOINDRE_PARTIE(3), PARTIE_EN_COURS(4);

private int value = 0;
	
	EnumWebservice(int value) {
		this.value = value;
	}


	
}
