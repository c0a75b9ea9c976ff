package fr.lanrora.lbe.sgu.tarot.cst;

/**
 * Constants only. DOSSIER_SCENARIO is a bare folder name with no path separator.
 */
public class ConstantesScenario {

    /**
     * Le dossier contenant les scénarios
     */
    public static final String DOSSIER_SCENARIO = "scenario";

}
