/*
 * Lets the user pick one of eight colours for the bench's currently active element. init loads the
 * layout and binds each swatch view to its colour through setColorEvent, and onCreate runs init.
 * setBench must be called before any swatch is tapped, because the click handler reads bench. A
 * tap either shows an error alert when no element is active, or sets that element's user colour,
 * repaints the bench and closes the dialog.
 */
package com.ixroren.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ixroren.R;
import com.ixroren.bench.OpticBench;
import com.ixroren.bench.elements.OpticElement;
import com.ixroren.util.Constants;

public class ColorDialog extends Dialog
{
    public ColorDialog(Context context)
    {
        super( context );
    } //ColorDialog()
    
    public void setBench(OpticBench bench)
    {
        this.bench = bench;
    } //setBench()
    
    public void init()
    {
        setContentView( R.layout.color_dialog );
        setTitle( R.string.dialog_select_color );
        
        setColorEvent( findViewById( R.id.color_chooser_red), Color.RED );
        setColorEvent( findViewById(R.id.color_chooser_green), Color.GREEN );
        // These two swatches use colours parsed from hex strings instead of Color constants.
        setColorEvent( findViewById(R.id.color_chooser_blue), Color.parseColor( "#1E90FF") );
        setColorEvent( findViewById(R.id.color_chooser_yellow), Color.parseColor( "#FFE700" ) );
        setColorEvent( findViewById(R.id.color_chooser_magenta), Color.MAGENTA );
        setColorEvent( findViewById(R.id.color_chooser_cyan), Color.CYAN );
        setColorEvent( findViewById(R.id.color_chooser_gray), Color.LTGRAY );        
        // The default swatch takes its colour from Constants.COLOR_DEFAULT().
        setColorEvent( findViewById(R.id.color_chooser_default), Constants.COLOR_DEFAULT() );
    } //init()
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        init();
    } //onCreate()
    
    /**
     * _color is final so the anonymous listener can capture it, which gives each swatch view its
     * own listener bound to its own colour.
     */
    private void setColorEvent( View v, final int _color )
    {
        v.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OpticElement el = bench.getActiveElement();
                
                // With no active element there is nothing to recolour, so an error alert is shown
                // and the method returns before setUserColor.
                if(el == null)
                {
                    new AlertDialog.Builder(getContext() )
                    .setTitle( R.string.dialog_error )
                    .setMessage( R.string.dialog_no_element_msg )
                    .setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener()
            	    {
                    	@Override
        			    public void onClick(DialogInterface dialog, int which)
            		   {
                    		// Pressing OK on the error alert also dismisses this colour dialog, so
                    		// the user goes back to the bench with nothing changed.
                    		dismiss();
            		   }//onClick()
            	   } ) //setPositiveButton()
            	   .setIcon( android.R.drawable.ic_dialog_alert )
            	   .show();
                    
                    return;
                } // if                
                
                el.setUserColor( _color );
                // The bench is repainted so the new colour is drawn straight away.
                bench.repaint();
                
                dismiss();
            }
        });
    } //setColorEvent()
    
    /**
     * Stays null until setBench is called.
     */
    private OpticBench bench; 
} //ColorDialog{}
