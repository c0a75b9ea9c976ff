package fr.lanrora.lbe.sgu.tarot.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

public class BilanActivity extends FragmentActivity {

    public ViewPager getPagerViewer() {
        return null;
    }

    public void envoyerHfsEtMajClassementManche() {
    }
}
