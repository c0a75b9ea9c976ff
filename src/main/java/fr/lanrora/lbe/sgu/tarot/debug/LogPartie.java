/*
 * Keeps one lazily created shared log that appends each line plus the system line separator;
 * getLog returns everything gathered so far and then empties it.
 */
package fr.lanrora.lbe.sgu.tarot.debug;

public class LogPartie {
	private static LogPartie instance;
	private String monGrosLog = "";
	
	private LogPartie (){
	}
	
	public static LogPartie getInstance (){
		if (instance == null){
			instance = new LogPartie();
		}
		return instance;
	}
	
	public void addLog(String nouveauLog){
		monGrosLog += nouveauLog;
		monGrosLog += System.getProperty("line.separator");
	}
	
	public void resetLog(){
		monGrosLog = "";
	}
	
	public String getLog(){
		String monLog = monGrosLog;
		resetLog();
		return monLog;
	}
}
