/*
 * Launches MainActivity from the package's launch intent and drives its options menu through
 * Robolectric's shadow, checking the bench's serialized text, dialogs, alerts, toasts, the files
 * that save writes, results returned from SettingsActivity and the scrollbar. A fresh activity and
 * bench are built before every test.
 */
package com.ixroren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.ixroren.bench.ElementFactory;
import com.ixroren.bench.OpticBench;
import com.ixroren.bench.elements.Lens2;
import com.ixroren.bench.elements.OpticElement;
import com.ixroren.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The app's start and the jobs of its menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h500dp-land")
public class MainActivityTest {
	/**
	 * The serialized text of a bench that holds no elements, only its two Screen lines.
	 */
	static final String EMPTY = "Screen;X=-10.0;UserColor=-1\nScreen;X=16380.0;UserColor=-1\n";
	MainActivity activity;
	OpticBench bench;

	@Before
	public void start() {
		// Starting from the launch intent ties these tests to the activity the launcher would
		// open.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixroren");
		activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		bench = activity.mainView.bench;
	}

	void click(int item) {
		shadowOf(activity).clickMenuItem(item);
	}

	/**
	 * Types the name and presses save; the dialog is returned so callers can see whether it stayed
	 * open.
	 */
	Dialog save(String name) {
		click(R.id.menu_save);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.save_dlg_editText)).setText(name);
		dialog.findViewById(R.id.save_dlg_button_save).performClick();
		return dialog;
	}

	@Test
	public void theLauncherShowsTheBench() {
		assertEquals(EMPTY, bench.serialize());
		assertTrue(RecordingCanvas.draw(activity.mainView).texts.contains(" \u2a01 X = 1.00, Y = 1.26"));
	}

	@Test
	public void eachAddItemPutsItsKindOnTheBench() {
		int[] items = { R.id.menu_lens, R.id.menu_mirror, R.id.menu_source, R.id.menu_beam, R.id.menu_object,
				R.id.menu_aperture };
		for (int item : items)
			click(item);
		String text = bench.serialize();
		for (String kind : new String[] { "Lens", "Mirror", "Source", "Beam", "Object", "Aperture" })
			assertTrue(kind, text.contains("\n" + kind + ";X=450.0;"));
		assertTrue(text.contains(";Active"));
		click(R.id.menu_object);
		// A second Object is refused: the text stays the same and the error toast shows.
		assertEquals(text, bench.serialize());
		assertEquals(activity.getString(R.string.toast_obj_create_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteLeavesResizeModeFirstAndClearEmptiesTheBench() {
		click(R.id.menu_beam);
		OpticElement beam = bench.getActiveElement();
		// Enters resize mode directly; the first delete must only leave it and keep the element
		// active.
		bench.setControlDown(true);
		click(R.id.menu_delete);
		assertFalse(bench.isControlDown());
		assertSame(beam, bench.getActiveElement());
		click(R.id.menu_delete);
		assertNull(bench.getActiveElement());
		assertEquals(EMPTY, bench.serialize());
		click(R.id.menu_lens);
		click(R.id.menu_object);
		click(R.id.menu_clear);
		assertEquals(EMPTY, bench.serialize());
	}

	@Test
	public void colourRecoloursTheActiveElementOrShowsAnError() {
		click(R.id.menu_color);
		ShadowDialog.getLatestDialog().findViewById(R.id.color_chooser_red).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		// With nothing active, picking a colour opens an alert instead of recolouring.
		assertEquals(activity.getString(R.string.dialog_no_element_msg), shadowOf(alert).getMessage());

		click(R.id.menu_lens);
		click(R.id.menu_color);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.color_chooser_red).performClick();
		assertEquals(Color.RED, bench.getActiveElement().getUserColor());
		// Picking the colour also closes the chooser.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void saveWritesTheBenchAndOpenRebuildsIt() throws Exception {
		click(R.id.menu_lens);
		click(R.id.menu_source);
		String text = bench.serialize();
		save("two");
		// The file under save/ holds the serialized text byte for byte.
		assertEquals(text, new String(Files.readAllBytes(new File(activity.getFilesDir(), "save/two").toPath())));
		click(R.id.menu_clear);
		click(R.id.menu_open);
		AlertDialog open = ShadowAlertDialog.getLatestAlertDialog();
		// Open lists the saved names; clicking the first rebuilds the bench from that file.
		assertArrayEquals(new CharSequence[] { "two" }, shadowOf(open).getItems());
		shadowOf(open).clickOnItem(0);
		assertEquals(text, bench.serialize());
	}

	@Test
	public void saveRefusesAnEmptyOrAnExistingNameAndShowsAFailedWrite() {
		save("");
		// An empty name writes nothing; not even the save directory is made.
		assertFalse(new File(activity.getFilesDir(), "save").exists());
		// A name with a slash fails to write: the dialog stays open and an error alert appears.
		assertTrue(save("no/one").isShowing());
		assertEquals(activity.getString(R.string.dialog_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		save("one");
		click(R.id.menu_lens);
		save("one");
		assertEquals(activity.getString(R.string.dialog_name_exists_err, "one"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// After the refusal only the first "one" file exists.
		assertEquals(1, new File(activity.getFilesDir(), "save").list().length);
	}

	@Test
	public void settingsChangedOnTheScreenReachTheBench() {
		click(R.id.menu_lens);
		click(R.id.menu_settings);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Constants.SETTINGS_REQUEST(), started.requestCode);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
		((CheckBoxPreference) settings.findPreference("show_grid")).setChecked(false);
		((EditTextPreference) settings.findPreference("pix_per_unit")).setText("50");
		((CheckBoxPreference) settings.findPreference("curved_lens")).setChecked(true);
		((EditTextPreference) settings.findPreference("refr_index")).setText("1.6");
		// The result comes back cancelled, yet the bench still picks up the new settings.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertFalse(bench.isShowGrid());
		assertEquals(50, bench.getPixPerUnit());
		// The lens stays at 4.5 units, now 50 pixels each.
		assertTrue(bench.serialize().contains("\nLens;X=225.0;"));
		click(R.id.menu_lens);
		OpticElement lens = bench.getActiveElement();
		assertTrue(lens instanceof Lens2);
		// The 0.6 in the expected focal length is the new refractive index 1.6 minus 1.
		assertEquals(bench.iheight / (0.6 * 4), lens.getFocalLength(), 1e-9);
	}

	@Test
	public void theScrollbarMovesTheBench() {
		assertEquals(View.GONE, activity.scrollbar.getVisibility());
		click(R.id.menu_settings);
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("show_scrollbar", true).commit();
		// Settings is started here without a result request, so the plain started intent is used.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, activity.scrollbar.getVisibility());
		activity.scrollbar.setProgress(200);
		assertEquals(200, bench.getOffset(), 0);
		OpticElement lens = ElementFactory.instance(bench).createLens2(300, bench.iheight / 2, true, true,
				true, 0.5, 0.004, -0.003);
		bench.setActiveElement(lens);
		RecordingCanvas.draw(activity.mainView);
		// The lens at 300 px plus an offset of 200 px reads 5.00 units at 100 px per unit; the
		// draw comes first.
		assertTrue(lens.getInfoString().startsWith("X = 5.00, "));
	}
}
