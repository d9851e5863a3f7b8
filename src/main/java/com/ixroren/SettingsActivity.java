package com.ixroren;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. MainActivity sets its values on the bench when it returns.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The values land in the default shared preferences that applySettings reads.
		addPreferencesFromResource(R.xml.settings);
	}
}
