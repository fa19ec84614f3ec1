/*
 * Shows a list of ways to find friends, where each row is an Entry that supplies its own label,
 * icon and action. Creation inflates the layout, takes the array from getEntries, binds it through
 * EntryAdapter and hands the same array to EntryClickListener. onCreate, onResume and
 * onActivityResult each forward to a protected helper method, so a subclass can override the
 * helper and still get the default handling. A result for request code 0 reads the last path
 * segment of the returned URI and reports through toasts.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;

public class ActivitySearchFriends
extends Activity
{
	/**
	 * One row of the list; getView reads the name and the drawable resource id to fill the row's
	 * label and icon.
	 */
	protected interface Entry
	{
		public void run();
		public String getNameWithString();
		public int getIconWithDrawableResourceId();
	}
	
	private final class EntryAdapter
	extends ArrayAdapter<Entry>
	{
		/**
		 * Keeps its own reference to the array so getView can index it directly by row position.
		 */
		private Entry[] entries;
    	private int layoutId;
    	private LayoutInflater inflater;
    	
		public EntryAdapter( Context context, int layoutId, Entry[] entries )
		{
			super( context, layoutId, entries );
			this.entries = entries;
			this.layoutId = layoutId;
	    	inflater = LayoutInflater.from( context );
		}
		
		@Override
	    public final View getView( int position, View convertView, ViewGroup parent )
	    {
			View v = convertView;
			
	    	// Inflates only when the ListView has no recycled row to hand back; otherwise the old
	    	// row is refilled.
	    	if( v == null )
	    	{
	        	v = inflater.inflate( layoutId, null );
	    	}
			
	    	Entry entry = entries[ position ];
	    	// A null slot leaves a recycled row's old text and icon in place, though the
	    	// background is still reset below.
	    	if( entry != null )
	    	{
	    		TextView nameLabel = ( TextView )v.findViewById( Resource.R( "R.id.name" ));
	    		ImageView iconImage = ( ImageView )v.findViewById( Resource.R( "R.id.icon" ));
	    		// Either child may be missing from the cell layout, so each one is set only when
	    		// it is found.
	    		if( nameLabel != null )
	    		{
	    			nameLabel.setText( entry.getNameWithString() );
	    		}

	    		if( iconImage != null )
	    		{
	    			iconImage.setImageDrawable( owner.getResources().getDrawable( entry.getIconWithDrawableResourceId() ));
	    		}
	    	}
	
			// The cell layout must contain realCell, because the lookup result is used without a
			// null check; every row gets the same selector whatever its position.
			RelativeLayout containerView = ( RelativeLayout )v.findViewById( Resource.R( "R.id.realCell" ));
			containerView.setBackgroundResource( Resource.R( "R.drawable.xml_list_selector_even" ) );
			
			return v;
		}
		
		/**
		 * Outer activity, used only to reach Resources when loading icon drawables.
		 */
		private ActivitySearchFriends	owner = ActivitySearchFriends.this;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	onCreateActivitySearchFriends( savedInstanceState );
    }
	
    /**
     * The order here fixes the row order: contacts, email, Facebook, then recommend. Subclasses
     * can override this to change the rows.
     */
    protected Entry[] getEntries()
    {
    	Entry[] entries = new Entry[] {
		    	new EntryContacts( this ),
		    	new EntryEmail( this ),
		    	new EntryFacebook( this ),
		    	new EntryRecommend( this )
		    };
    	
    	return entries;
    }
    
	/**
	 * Builds no dialogs of its own; every id goes to the superclass.
	 */
	@Override
	public Dialog onCreateDialog( int id )
	{
		return super.onCreateDialog( id );
	}
	
	/**
	 * super.onCreate must run before setContentView, and any override of this helper must still
	 * call it.
	 */
	protected void onCreateActivitySearchFriends( Bundle savedInstanceState )
	{
        super.onCreate( savedInstanceState );
        
        setContentView( Resource.R( "R.layout.hub_activity_search_friends" ));
        
        ListView lv = ( ListView )this.findViewById( Resource.R( "R.id.hub_lv_find_friends" ));

        Entry[] entries = getEntries();
        
        lv.setAdapter( new EntryAdapter( this, Resource.R( "R.layout.hub_item_find_friends_cell" ), entries ));
        lv.setOnItemClickListener( new EntryClickListener( this, entries ));
	}
	
	
	public void onResume()
	{
		onResumeActivitySearchFriends();
	}

	protected void onResumeActivitySearchFriends()
	{
		super.onResume();
	}
	
	public void onPause()
	{
		super.onPause();
	}

	public void onStart()
	{
		super.onStart();
	}

	public void onStop()
	{
		super.onStop();
	}
	
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
		// Every result is passed to the protected handler, which subclasses can override.
		onActivityResultActivitySearchFriends( requestCode, resultCode, intent );
	}
	
	protected void onActivityResultActivitySearchFriends( int requestCode, int resultCode, Intent intent )
	{
		// Any result other than RESULT_OK, including a cancel, shows the warning toast whatever
		// the request code.
		if( Activity.RESULT_OK == resultCode )
		{
			switch( requestCode )
			{
				case 0:
				{
					String result = "";
					String thisEmailId = "";
					Uri theNewUri = null;
					// A null intent or missing data throws here and is swallowed, which leaves
					// thisEmailId empty.
					try
					{
						theNewUri = intent.getData();
						thisEmailId = theNewUri.getLastPathSegment();
					}
					catch( Exception e )
					{
					}
					finally
					{
						UIAssistance.showToast( this, result );
						
						if( 0 == thisEmailId.length() )
						{
							UIAssistance.showToast( this, "No email found for contact." );
						}
					}
				}
					break;
			}
		}
		else
		{
			UIAssistance.showToast( this, "Warning: activity result not ok" );
		}
	}

	/**
	 * Back finishes the activity directly and pushes no result.
	 */
	public void onBackPressed()
	{
		finish();
	}

	
	/**
	 * Back is consumed here and handled through onBackPressed; every other key goes on to the
	 * superclass, so volume and the other system keys keep working.
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		if( KeyEvent.KEYCODE_BACK == keyCode )
		{
			onBackPressed();
		}
		
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown( keyCode, event );
	}
}
