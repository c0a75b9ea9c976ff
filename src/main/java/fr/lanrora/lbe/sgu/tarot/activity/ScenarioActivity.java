package fr.lanrora.lbe.sgu.tarot.activity;

import android.app.Activity;

public class ScenarioActivity extends Activity {
}
