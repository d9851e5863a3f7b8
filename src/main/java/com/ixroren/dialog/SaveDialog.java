/*
 * Writes the bench's serialized text to a file that the user names, in a "save" folder under the
 * app's private files directory. init loads the layout, schedules the soft keyboard and wires the
 * Cancel and Save buttons, and onCreate calls init. Save checks, in order, that a bench is set,
 * that the name is non-empty and that no entry of that name already exists, and only then writes.
 * A name clash shows an alert whose OK also closes this dialog.
 */
package com.ixroren.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixroren.R;
import com.ixroren.bench.OpticBench;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SaveDialog extends Dialog
{

    public SaveDialog(Context context)
    {
        super( context );
    } //SaveDialog()
    
    public void setBench(OpticBench bench)
    {
        this.bench = bench;
    } //setBench()
    
    public void init()
    {
        setContentView(R.layout.save_dialog );
        setTitle(R.string.dialog_save_bench );
        
        final EditText et = (EditText)findViewById( R.id.save_dlg_editText );
        
        // The keyboard request is posted to run 200 ms later rather than being made at once.
        et.postDelayed(  new Runnable() {
			public void run() {
				((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et,0);
			}
		}, 200);
                
        Button btn = (Button)findViewById( R.id.save_dlg_button_cancel );
        btn.setOnClickListener( new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
        });
        
        btn = (Button)findViewById(R.id.save_dlg_button_save);
        btn.setOnClickListener( new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// Without a bench there is nothing to serialize, so the tap is silently ignored.
				if ( bench == null) return;
				
				et.requestFocus();
				String name = et.getText().toString();
				
				// An empty name is ignored. A name made only of spaces is not empty and passes
				// this check.
				if (name.length() == 0) return;
				
				File dir = new File( getContext().getFilesDir(), "save");
				
				if ( !dir.exists() )
				{
					// The result of mkdirs is not checked. If the folder still does not exist,
					// list returns null and the FileWriter below throws into the catch.
					dir.mkdirs();
				} // if
				
				// list returns null when dir is not a readable directory, and in that case no
				// clash is found.
				String[] list = dir.list();
				boolean nameExists = false;
				
				if ( list != null)
				{
					Log.v( TAG, list.toString());
					for( String item : list )
					{
						// The match is exact and case-sensitive, so "Bench" and "bench" count as
						// different names.
						if (item.equals( name ))
						{
							nameExists = true;
							break;
						} // if
					} // for
				} // if				
				
				if (nameExists)
				{
					Resources res = getContext().getResources();
					
					new AlertDialog.Builder(getContext() )
					.setTitle( R.string.dialog_error )
					.setMessage( String.format( res.getString( R.string.dialog_name_exists_err ), name ) )
					.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dismiss();
						}
					} ) //setPositiveButton()
					.setIcon( android.R.drawable.ic_dialog_alert )
					.show();
					
					return;
				} // if
				
				// The typed text is used as the file name exactly as entered.
				File file = new File(dir, name); 
				
				// A failed write is shown, leaves no file, and keeps the dialog open for another try.
				try (FileWriter writer = new FileWriter(file))
				{				    
					writer.write(bench.serialize() );
					writer.flush();
				}
				catch (IOException e)
				{					
					// Removes any partly written file.
					file.delete();
					new AlertDialog.Builder(getContext() )
					.setTitle( R.string.dialog_error )
					.setMessage( e.getLocalizedMessage() )
					.setPositiveButton( android.R.string.ok, null )
					.setIcon( android.R.drawable.ic_dialog_alert )
					.show();
					return;
				} // catch
				
				// Reached only after a successful write.
				dismiss();
			}
        });
        
    } //init()
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        init();
    }
    
    private OpticBench bench;
    
    private static final String TAG = "Save Dialog";
} //SaveDialog{}
