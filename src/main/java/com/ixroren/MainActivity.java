/*
 * Builds the screen from a MainView holding the bench, with a SeekBar under it that scrolls the
 * bench, then applies the stored settings. Each menu choice either adds an element at the centre
 * of the view through ElementFactory and makes it active, or acts on the bench: delete, clear, the
 * colour and save dialogs, opening a saved bench, or the settings screen. Settings are read into
 * the bench once at creation and again each time the settings screen returns under
 * Constants.SETTINGS_REQUEST().
 */
package com.ixroren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ixroren.bench.ElementFactory;
import com.ixroren.bench.OpticBench;
import com.ixroren.bench.elements.Lens2;
import com.ixroren.bench.elements.OpticElement;
import com.ixroren.dialog.ColorDialog;
import com.ixroren.dialog.SaveDialog;
import com.ixroren.parsers.BenchParser;
import com.ixroren.util.Constants;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The start: shows the bench with its scrollbar under it, and carries out the menu's jobs.
 */
public class MainActivity extends Activity {

	MainView mainView;
	/**
	 * Shown or hidden by applySettings from the bench's scrollbar flag.
	 */
	SeekBar scrollbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView = new MainView(this);
		final OpticBench bench = mainView.bench;
		scrollbar = new SeekBar(this);
		// The range is taken once, here, from the bench's maximum length.
		scrollbar.setMax(bench.getMaxBenchLength());
		scrollbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// updateOffset gets the change from the current offset, not the new position: with
				// offset 100 and progress 160 it is passed 60.
				bench.updateOffset(progress - bench.getOffset());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// A height of 0 with weight 1 gives the view all the height the wrap-content scrollbar
		// leaves.
		layout.addView(mainView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(scrollbar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setContentView(layout);
		// Must come after the scrollbar exists, since applySettings sets its visibility.
		applySettings();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		OpticBench bench = mainView.bench;
		ElementFactory factory = ElementFactory.instance(bench);
		// New elements go to the middle of the visible bench, with the flags the parsers pass.
		float x = bench.getWidth() / 2;
		float y = bench.iheight / 2f;
		int ppu = bench.getPixPerUnit();
		OpticElement added = null;
		switch (item.getItemId()) {
		case R.id.menu_lens:
			if (bench.isCurvLens()) {
				// Both surfaces have a radius of twice the lens's half height.
				double c = 2.0 / bench.iheight;
				// The two surfaces get opposite curvatures; a view 800 pixels high gives c =
				// 0.0025.
				added = factory.createLens2(x, y, true, true, true, 0.5, c, -c);
				// Only a lens actually made gets the refractive index chosen in the settings.
				if (added != null)
					((Lens2) added).setS(bench.getCurRefrIdx());
			} else {
				// The third argument, 2 * ppu, is two bench units in pixels: 200 at 100 pixels per
				// unit.
				added = factory.createLens(x, y, 2 * ppu, true, true, 0.5, true);
			}
			break;
		case R.id.menu_mirror:
			added = factory.createMirror(x, y, 2 * ppu, true, true, 0.5, true);
			break;
		case R.id.menu_source:
			added = factory.createSource(x, y, 0.1, 0.3, true, true, 1, true);
			break;
		case R.id.menu_beam:
			added = factory.createBeam(x, y, ppu, ppu / 5f, 0.0, true, true, 1, true);
			break;
		case R.id.menu_object:
			// The object's point stands one unit above the axis.
			added = factory.createObject(x, y - ppu, true, true, 0.0, true);
			break;
		case R.id.menu_aperture:
			added = factory.createAperture(x, y, ppu, true, true, 0.5, true);
			break;
		case R.id.menu_delete:
			// In resize mode Delete only leaves that mode, as its toast says.
			if (bench.isControlDown())
				bench.setControlDown(false);
			else
				bench.clearActiveElement();
			return true;
		case R.id.menu_clear:
			bench.clearAll();
			return true;
		case R.id.menu_color:
			ColorDialog colorDialog = new ColorDialog(this);
			colorDialog.setBench(bench);
			colorDialog.show();
			return true;
		case R.id.menu_save:
			SaveDialog saveDialog = new SaveDialog(this);
			saveDialog.setBench(bench);
			saveDialog.show();
			return true;
		case R.id.menu_open:
			openBench();
			return true;
		case R.id.menu_settings:
			// The result arrives in onActivityResult, which applies the settings again.
			startActivityForResult(new Intent(this, SettingsActivity.class), Constants.SETTINGS_REQUEST());
			return true;
		default:
			// Items this menu does not know go to Activity.
			return super.onOptionsItemSelected(item);
		}
		// Only the add cases get here, as every other case returned; a null from the factory
		// leaves the active element and the picture as they were.
		if (added != null) {
			bench.setActiveElement(added);
			bench.repaint();
		}
		return true;
	}

	/** Lists the benches saved under files/save; the chosen one replaces the bench. */
	private void openBench() {
		final File dir = new File(getFilesDir(), "save");
		String[] list = dir.list();
		// File.list gives null when the folder is missing or unreadable, so the dialog then lists
		// nothing.
		final String[] names = list == null ? new String[0] : list;
		// Names are offered in sorted order, and which indexes this same array.
		Arrays.sort(names);
		new AlertDialog.Builder(this).setTitle(R.string.dialog_open_bench)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						OpticBench bench = mainView.bench;
						try {
							// The whole file is read before the bench is touched.
							byte[] text = Files.readAllBytes(new File(dir, names[which]).toPath());
							// Clearing only after a successful read keeps the current bench when
							// the file cannot be read.
							bench.clearAll();
							new BenchParser(bench).parse(new String(text, StandardCharsets.UTF_8));
						} catch (IOException e) {
							// A read failure is reported as a short toast with the exception's
							// message.
							mainView.toast(e.getMessage());
						}
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked, so the settings are read again even when the user just
		// backs out.
		if (requestCode == Constants.SETTINGS_REQUEST())
			applySettings();
	}

	/** Sets each value of the settings screen on the bench; what is unset keeps the bench's. */
	private void applySettings() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		OpticBench bench = mainView.bench;
		bench.setShowGrid(prefs.getBoolean("show_grid", bench.isShowGrid()));
		bench.setSnapToGrid(prefs.getBoolean("snap_to_grid", bench.isSnapToGrid()));
		// The cast drops the fraction, so 4.9 becomes 4.
		bench.setSnapsPerUnit((int) number(prefs, "snaps_per_unit", bench.getSnapsPerUnit()));
		bench.setShowElements(prefs.getBoolean("show_elements", bench.isShowElements()));
		bench.setShowFocus(prefs.getBoolean("show_focus", bench.isShowFocus()));
		bench.setShowScrollbar(prefs.getBoolean("show_scrollbar", bench.isShowScrollbar()));
		bench.setPixPerUnit((int) number(prefs, "pix_per_unit", bench.getPixPerUnit()));
		bench.setCurvLens(prefs.getBoolean("curved_lens", bench.isCurvLens()));
		bench.setCurRefrIdx(number(prefs, "refr_index", bench.getCurRefrIdx()));
		// GONE frees the scrollbar's space, so the bench view takes the full height.
		scrollbar.setVisibility(bench.isShowScrollbar() ? View.VISIBLE : View.GONE);
		bench.repaint();
	}

	/** A positive number typed on the settings screen, else the current value. */
	private static double number(SharedPreferences prefs, String key, double current) {
		try {
			// An unset key or text that is not a number ends in the catch and keeps current.
			double value = Double.parseDouble(prefs.getString(key, ""));
			// Zero and negative numbers, such as 0 or -3, also keep the current value.
			return value > 0 ? value : current;
		} catch (NumberFormatException e) {
			return current;
		}
	}
}
