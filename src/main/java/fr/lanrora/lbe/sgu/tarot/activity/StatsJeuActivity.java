package fr.lanrora.lbe.sgu.tarot.activity;

import android.support.v4.app.FragmentActivity;

public class StatsJeuActivity extends FragmentActivity {
}
