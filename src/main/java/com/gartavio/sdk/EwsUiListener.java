package com.gartavio.sdk;

import android.app.Activity;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Class that provides an interface to register UI event listeners:
 *		- touch event listeners: register/unregister listeners for all 'touch' actions 
 */
public class EwsUiListener implements View.OnFocusChangeListener {
	
	// Data for bot detection
	Activity mCurrentActivity = null;
	/**
	 * Every EditText and Button found in the registered activity. Touches are matched against
	 * these by view id.
	 */
	ArrayList<TextView> mWidgetList = new ArrayList<TextView>();
	
	// Variables for event detection
	boolean mTouchEnabled = false;
	boolean mKeydownEnabled = false;
	boolean mMotionEnabled = false;
	
	SensorManager mSensorManager;
	/**
	 * In microseconds, which gives 5 seconds.
	 */
	private final int ACCELEROMETER_SUGGESTED_INTERVAL = 5000000;  
	
	public static final int LISTENER_NOT_FOUND = -1;

	/**
	 * Collection of focus change listeners.
	 * Key of the map is a view, held weakly.
	 */
	private Map<View, List<OnFocusChangeListener>> mOnFocusChangeListeners = 
			new WeakHashMap<View, List<OnFocusChangeListener>>();

	/**
	 * The android system calls this listener for the present view when the 
	 * focus state changes.
	 */
	private android.view.View.OnFocusChangeListener mSpecialFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// The map is a WeakHashMap, so a view's entry disappears once the view is no longer
			// reachable.
			if (mOnFocusChangeListeners != null) {
				EwsSdk.getImplementation().debugAndroidLog("EwsUiListener::mSpecialFocusChangeListener::onFocusChange()");

				List<OnFocusChangeListener> list = mOnFocusChangeListeners.get(v);

				if (list != null) {
					// Iterate through each listener that was registered for this view,
					// call the listener's onFocusChange()
					for (OnFocusChangeListener listener : list) {

						// Every listener registered for the view is called in turn, including this
						// object when registerFocusListener added it.
						listener.onFocusChange(v, hasFocus);
					}
				}
			}
		}    	
	};

	
	// On-screen touch event
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        	
        	// Touches are reported only when bit 0x01 was set at registration. The event is never
        	// consumed (false is returned below), so the widget still handles it.
        	if (mTouchEnabled) {
        		 
        		String widgetName = null;
	        	int eventX = (int)event.getX();
	        	int eventY = (int)event.getY();
	        	
	        	// Determine which widget this touch happened on
		    	for (TextView i : mWidgetList) {
		    		// Matching uses resource id, so views sharing an id all report the touch.
		    		if (v.getId() == i.getId()) {
			    		try {
					    	widgetName = mCurrentActivity.getResources().getResourceEntryName(i.getId());
			    		}
			    		catch(Resources.NotFoundException nfe) {
			    			EwsSdk.getImplementation().debugAndroidLog("EwsUiListener::widgetName - resources are not available " + nfe.toString());
			    		}

			            EwsSdk.getImplementation().debugAndroidLog("EwsUiListener OnTouchListener() touch event x: " + eventX + " y: " + eventY + "  widget: " + widgetName);
			            
					    EwsCore core = EwsCore.instance;
					    if (core != null) {
					        try {
					        	// The name is looked up again here; a view without a resource name
					        	// raises NotFoundException and no touch event is sent.
					        	core.registerTouchEvent(eventX, eventY, (mCurrentActivity.getResources().getResourceEntryName(i.getId())));
					        }
					    	catch(Resources.NotFoundException nfe) {
		    					EwsSdk.getImplementation().debugAndroidLog("EwsUiListener::OnTouchListener() - resources are not available " + nfe.toString());
					    	}
			            }
		    		}	    			
		    	}
			}
	    	
	    	return false;
        }
    };
    
    private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Report every key stroke
			if (mKeydownEnabled) {
				EwsSdk.getImplementation().debugAndroidLog("EwsUiListener onTextChanged() key down event");
				
				EwsCore core = EwsCore.instance;
		        if (core != null) {	        	
		        	// Send the event back to the core thread for action
		        	core.registerKeydown();
		        }
			}
		}
    };
    
	private final SensorEventListener accelerometerListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	
		@Override
		public void onSensorChanged(SensorEvent event) {
			// When motion is enabled, events reach this point but nothing is done with them.
			if (mMotionEnabled) {
				// Motion events are not reported
			}
        }
	};
	
	// Walk a layout and find any/all text edit boxes whose text changes need watching
	private EditText findEditTexts(ViewGroup layout) {
        EditText eview;
		
		for (int i=0; i<layout.getChildCount(); i++) {
            View curView = layout.getChildAt(i);

            if (curView instanceof EditText) {
            	eview = (EditText)curView;
            	
            	// Widgets are recorded even without an activity, but listeners are only attached
            	// when one is set.
            	mWidgetList.add(eview);
            	
                // Register the keydown and touch watchers once an activity is set
            	if (mCurrentActivity != null) {
            		
            		try {
            			EwsSdk.getImplementation().debugAndroidLog("EwsUiListener findEditTexts() added EditText: " + mCurrentActivity.getResources().getResourceEntryName(eview.getId()));
            		}
            		catch(Resources.NotFoundException nfe) {
        				EwsSdk.getImplementation().debugAndroidLog("EwsUiListener::findEditTexts() - resources are not available " + nfe.toString());
            		}
		    			
		    		eview.removeTextChangedListener(mTextWatcher);
		    		eview.addTextChangedListener(mTextWatcher);
		    		eview.setOnTouchListener(mOnTouchListener);	
            	}
            }
            else if (curView instanceof ViewGroup) {
                // The search never finds a match to return, so it always returns null. The
                // returned value is not used; the recursion exists only to visit every nested
                // layout.
                eview = findEditTexts((ViewGroup) curView);
                if (eview != null) {
                    return eview;
                }
            }
        }

        return null;
	}
	
	private Button findButtons(ViewGroup layout) {
		
		Button b;
		
		for (int i=0; i<layout.getChildCount(); i++) {
            View curView = layout.getChildAt(i);

            if (curView instanceof Button) {
            	b = (Button)curView;
            	
            	mWidgetList.add(b);

		    	if (mCurrentActivity != null) {
        			b.setOnTouchListener(mOnTouchListener);
		    	}
            }
            else if (curView instanceof ViewGroup) {
                b = findButtons((ViewGroup) curView);
                if (b != null) {
                    return b;
                }
            }
        }

        return null;		
	}

	protected void findButtons() {
		if (this.mCurrentActivity != null) {
			findButtons((ViewGroup) this.mCurrentActivity.getWindow().getDecorView().getRootView());
		}
	}
	
    // Find all of the edit text fields on the current page/screen/activity
	protected void findEditTextFields() {
		if (this.mCurrentActivity != null) {
			findEditTexts((ViewGroup) this.mCurrentActivity.getWindow().getDecorView().getRootView());
		}
	}
	
    public EwsUiListener() {
    }
	
	@Override
	public void onFocusChange(View view, boolean isFocused) {
		try {
			EwsSdk.getImplementation().debugAndroidLog("EwsUiListener::OnFocusChange() changed: " + isFocused + " widget: " + view.getResources().getResourceEntryName(view.getId()));
		}
		catch(Resources.NotFoundException nfe) {
			EwsSdk.getImplementation().debugAndroidLog("EwsUiListener::OnFocusChange() - resources are not available " + nfe.toString());
		}

		if (isFocused) {
			EwsCore core = EwsCore.instance;
		    if (core != null) {	        	
		    	// Send the field focus event back to the core thread for action
		        try {
		        	String fieldName = view.getResources().getResourceEntryName(view.getId());
		        	core.registerFormFieldFocus(fieldName);
				}
				catch(Resources.NotFoundException nfe) {
					EwsSdk.getImplementation().debugAndroidLog("EwsUiListener::OnFocusChange() - resources are not available " + nfe.toString());
				}
		    }
		} else {
			EwsCore core = EwsCore.instance;
		    if (core != null) {	        	
		    	// Send the field blur event back to the core thread for action
		        try {
		        	String fieldName = view.getResources().getResourceEntryName(view.getId());
		        	core.registerFormFieldBlur(fieldName);
				}
				catch(Resources.NotFoundException nfe) {
					EwsSdk.getImplementation().debugAndroidLog("EwsUiListener::OnFocusChange() - resources are not available " + nfe.toString());
				}
		    }
		}
	}
	
	public int registerFocusListener(View view, OnFocusChangeListener onFocusChangeListener) {
	   if(!mOnFocusChangeListeners.containsKey(view)) {
		   // Create the list
		   mOnFocusChangeListeners.put(view, new CopyOnWriteArrayList<OnFocusChangeListener>());
		   
		   // The view's single focus listener slot is taken by the dispatcher, which fans out to
		   // the list. This replaces any listener set on the view before.
		   view.setOnFocusChangeListener(mSpecialFocusChangeListener);
	   }
	   
	   // Get the already-created collection of listeners
	   List<OnFocusChangeListener> list = mOnFocusChangeListeners.get(view);
	   
	   // Add our target listener
	   if (list != null) {
		   // Duplicates are not checked, so registering the same listener twice calls it twice.
		   list.add(onFocusChangeListener);
		   
		   // Make sure this listener is in the list as well
		   if(list.indexOf(this) == -1) {
			   // Add the listener if it's not already there
			list.add(this);
		   }
	   }
	   
		for(OnFocusChangeListener i : list) {
			
			EwsSdk.getImplementation().debugAndroidLog("EwsUiListener::registerFocusListener() list listener: " + i.getClass().toString());
	   }
	   
	   return 0;
	}
	
	public int registerUiListener(Activity targetActivity, int eventTypeCode) {
		
		// Ensure this activity UI is not already watched for a bot
		if (mCurrentActivity != null) {
			
			EwsCore core = EwsCore.instance;
			if(core != null) {
				core.sdkLog("ipr-error-registering-viewNull");
			}
			
			EwsSdk.getImplementation().debugAndroidLog("registerUiListener() the user never unregistered the previous activity, will not register for bot detection");
			
			// Return instead of crash
			return 20;
		}
		
		// Record the activity, if a valid one was passed in
        if (targetActivity != null) {
            // A null activity leaves mCurrentActivity null, so no widgets are hooked. The flags
            // below are still set.
            mCurrentActivity = targetActivity;
        }
		
        EwsCore core = EwsCore.instance;
        if (core != null) {
        	core.initIprString();
        }
        else {
        	EwsSdk.getImplementation().writeTempLog("ipr-error-registering-coreNotStarted");
        }
        
		// Widgets are scanned before the enable flags are set. The listeners check the flags on
		// each event, so the order does not lose events.
		findEditTextFields();
		findButtons();
			
		// Enable touch listener if touch events should be reported
		if ((eventTypeCode & 0x01) == 1) {
			mTouchEnabled = true;
		}
		
		// Enable keyboard detection
		if ((eventTypeCode & 0x10) == 16) {
			mKeydownEnabled = true;
		}
	
		// Enable motion sensor event detection		
		if ((eventTypeCode & 0x100) == 256) {
	        mMotionEnabled = true;
		}
	        
		EwsSdk.getImplementation().debugAndroidLog("registerUiListener() mTouchEnabled: " + String.valueOf(mTouchEnabled) + " mKeydownEnabled: " + String.valueOf(mKeydownEnabled) + " mMotionEnabled: " + String.valueOf(mMotionEnabled));
		
	    return 0;
	}
	
	public int unregisterUiListener() {
		
		// Listeners already attached to widgets are not removed. The flags cleared below are what
		// silence them.
		mCurrentActivity = null;
	
		// Unregister the sensor listeners
		if(mMotionEnabled) {
			if(mSensorManager != null) {
				mSensorManager.unregisterListener(accelerometerListener);
			}
		}
		
		// Empty the list of widgets
		mWidgetList.clear();

		// disable the triggers
		mTouchEnabled = false;
		mKeydownEnabled = false;
		mMotionEnabled = false;
		
		mOnFocusChangeListeners.clear();
		
		EwsSdk.getImplementation().debugAndroidLog("unregisterUiListener() mTouchEnabled: " + String.valueOf(mTouchEnabled) + " mKeydownEnabled: " + String.valueOf(mKeydownEnabled) + " mMotionEnabled: " + String.valueOf(mMotionEnabled));
		
		return 0;
	}
}
