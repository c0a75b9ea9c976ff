/*
 * Records that an EnumHautFait achievement was earned and when, as a mutable pair filled by the
 * two-argument constructor or by the setters after the empty one.
 */
package fr.lanrora.lbe.sgu.tarot.hautfaitAndLeaderboard;

import java.util.Date;

/**
 * Classe receptacle permettant de stocker les hauts faits
 */
public class HautFaitRealise {

    private EnumHautFait hf;
    private Date dateRealisation;

    public EnumHautFait getHf() {
        return hf;
    }

    public void setHf(EnumHautFait hf) {
        this.hf = hf;
    }

    public Date getDateRealisation() {
        return dateRealisation;
    }

    public void setDateRealisation(Date dateRealisation) {
        this.dateRealisation = dateRealisation;
    }

    /**
     * Leaves hf and dateRealisation null until the setters run.
     */
    public HautFaitRealise(){
        super();
    }

    public HautFaitRealise(EnumHautFait hf, Date dateRealisation) {
        this.hf = hf;
        this.dateRealisation = dateRealisation;
    }
}
