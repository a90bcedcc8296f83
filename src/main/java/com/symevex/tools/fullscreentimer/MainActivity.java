/*
 * Hosts a full-screen stopwatch screen with lap, reset and start/pause buttons, plus a main menu
 * for colors, help, feedback and debug items. onCreate inflates the layout, applies the stored
 * color theme and makes every touch on the root view toggle full screen through the stopwatch
 * controller. onCreateOptionsMenu builds both menus and creates that controller, which must happen
 * before any timer button, back press or touch handler reads timerController.
 * onOptionsItemSelected sends each click to one branch by comparing it with the stored menu items,
 * and it changes the running and paused flags and the start time kept in the activity data.
 * onPostCreate starts remote configuration, the locale flag and a string resource self-test.
 */
package com.symevex.tools.fullscreentimer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;

import common.core.AppException;
import app.schedule.UiScheduler;
import app.config.DialogBody;
import app.config.DialogFrame;
import app.config.DialogLayouts;
import app.config.GlobalDialog;
import app.config.HintCallback;
import app.config.HintDialogHandler;
import app.config.HintManager;
import app.config.LocaleImageCallback;
import app.config.LocalizedText;
import app.config.MenuClickListener;
import app.config.MenuHelper;
import app.config.PlainOkDialogAction;
import app.config.TestLogger;
import app.config.ViewFactory;
import app.log.AppLog;
import app.report.CrashReporter;
import app.report.DelayedTask;
import app.report.RemoteConfigCheck;
import app.report.RemoteConfigFetcher;
import app.tts.TtsSpeaker;
import app.time.TimeUtil;
import app.util.DrawableUtil;
import app.util.FullScreenHelper;
import app.util.LocaleUtil;
import app.util.TextFitter;
import app.util.ThreadUtil;
import app.util.ViewUtil;
import app.widget.ButtonPanel;
import app.widget.IntervalTimer;
import app.stopwatch.StopwatchController;
import core.toolkit.ui.activity.ActivityHelper;
import core.toolkit.ui.activity.BaseActivity;
import core.toolkit.ui.activity.ColorRunnable;
import core.toolkit.ui.activity.ConfigSetup;
import app.legacy.LegacyInit;
import common.core.Callback;
import common.core.DebugFlags;
import common.core.ThreadMode;

import com.symevex.android42.activity.J42Data_Activity;
import com.symevex.android42.activity.J42Data_Application;
import com.symevex.android42.types.android.J42TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

/**
 * Simple to use Timer (with lap)
 *
 */

public class MainActivity 
	extends BaseActivity {
	
	static {   
		/** SET LOGGING ON */
		if (DebugFlags.enabled) {
			// When the debug flag is set, all four log levels are switched on before any instance
			// exists, because a static block runs once when the class loads.
			AppLog.setVerbose (DebugFlags.enabled);
			AppLog.setInfo    (DebugFlags.enabled);
			AppLog.setDebug   (DebugFlags.enabled);
			AppLog.setWarn    (DebugFlags.enabled);

			/** MUTE SPECIFIC CLASSES */
			AppLog.settings.put(AppException.class.getCanonicalName          (), false);
			// Each entry is keyed by a canonical class name and set to false, so log output from
			// these classes stays off while the rest keeps the verbose levels enabled above.
			AppLog.settings.put(FullScreenHelper.class.getCanonicalName       (), false);
			AppLog.settings.put(ViewUtil.class.getCanonicalName              (), false); 
			AppLog.settings.put(DrawableUtil.class.getCanonicalName          (), false); 
			AppLog.settings.put(UiScheduler.class.getCanonicalName           (), false); 
			AppLog.settings.put(LegacyInit.class.getCanonicalName            (), false); 
			AppLog.settings.put(ActivityHelper.class.getCanonicalName        (), false); 
			AppLog.settings.put(AppLog.class.getCanonicalName                (), false); 
			AppLog.settings.put(J42Data_Activity.class.getCanonicalName      (), false); 
			AppLog.settings.put(J42Data_Application.class.getCanonicalName   (), false); 

			AppLog.settings.put(TtsSpeaker.class.getCanonicalName            (), false); 
			AppLog.settings.put(LocaleUtil.class.getCanonicalName            (), false); 
			AppLog.settings.put(TextFitter.class.getCanonicalName            (), false); 
				
			AppLog.settings.put(CrashReporter.class.getCanonicalName         (), false); 
			AppLog.settings.put(RemoteConfigFetcher.class.getCanonicalName   (), false); 

		}
	}


	//
	public MenuHelper menuHelper = null;

	/**
	 * The debug entries are filled only when the debug flag is set, and the timer buttons only
	 * when the bottom toolbar is an ActionMenuView. Otherwise they stay null, which is why every
	 * branch of onOptionsItemSelected null-checks its item before comparing.
	 */
	public ButtonPanel debugMenuItem;
	public ButtonPanel debugCrashMenuItem;
	public ButtonPanel debugCrashFatalMenuItem;
	public ButtonPanel colorMenuItem;
	public ButtonPanel helpMenuItem;
	public ButtonPanel resetHintsMenuItem;
	public ButtonPanel feedbackMenuItem;
	public ButtonPanel appSettingsMenuItem;
	public ButtonPanel ratingMenuItem;
	public ButtonPanel mobileAppsMenuItem;
	public ViewGroup toolbarTop;
	public ViewGroup toolbarBottom;
	/**
	 * startPauseMenuItem, lapMenuItem and resetMenuItem are handed to the stopwatch controller,
	 * and their getView() result decides whether a click on them has any effect.
	 */
	public ButtonPanel startPauseMenuItem;
	public ButtonPanel lapMenuItem;
	public ButtonPanel resetMenuItem;

	
	/** CONTROLLER : Event Flow Controller */
	public StopwatchController timerController;
    
    /** PLAIN POPUP WIDGET */
    public GlobalDialog hintPopup;

	
	/** 
	 * Constructor 
	 */
	public MainActivity () {
		super (true, 18, false, false);
	}
	
	
	// ------------------------------------------------------------------------
	// --- UI EVENTS
	// ------------------------------------------------------------------------
	
	public void handleOptionsMenuClick (View b) {
		// Builds a popup with three fixed entries anchored at the clicked view and routes its
		// clicks through a MenuClickListener that wraps the activity's menu helper.
		MenuHelper helper = this.menuHelper;
		AppLog.log (b.toString());
		PopupMenu popup = new PopupMenu (helper.activity, b, Gravity.NO_GRAVITY);
		popup.setOnMenuItemClickListener (new MenuClickListener (helper));
		Menu popupMenu = popup.getMenu();
		popupMenu.add (0, 1, 0, "Title 1");
		popupMenu.add (0, 2, 0, "Title 2");
		popupMenu.add (0, 3, 0, "Title 3");
		popup.show();
	}


	/**
	 * In full screen, Back leaves full screen through the same controller call that a touch uses,
	 * and the activity stays open. Outside full screen, Back keeps the platform behavior.
	 */
	@Override public void onBackPressed () {

		// LEAVE FULL SCREEN
		FullScreenHelper.refreshState();
		// refreshState runs first so that isFullScreen matches the window's current state and not
		// a value left over from an earlier toggle.
		if (FullScreenHelper.isFullScreen) {
			this.timerController.onFullScreenClick (findViewById (R.id.app_locale_info));
		}
			
		// DEFAULT BEHAVIOR
		else {
			super.onBackPressed();
		}
    }
	
	/**
	 * Order matters here: the cutout mode is set on the window attributes before the layout is
	 * attached, the color fields in ViewUtil are reset before they are applied, and the touch
	 * listener and full screen setup come last, after the view exists.
	 */
	@Override public void onCreate (Bundle b) {
		super.onCreate(b);		

		// Enable Notch Support
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// The display-cutout field exists only from API 28 (P). Short-edges mode lets the
			// layout extend into the notch area, and each way of not setting it is only logged.
			if (this.state.activity.getWindow() != null  &&  this.state.activity.getWindow().getAttributes() != null) {
				WindowManager.LayoutParams lp = this.state.activity.getWindow().getAttributes();
				if (lp != null) {
					int old_mode = lp.layoutInDisplayCutoutMode;
					
					// ENABLED
					if (old_mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
						// The exception is created only to print a stack trace. It is never
						// thrown, so onCreate carries on.
						new AppException ("LAYOUT_IN_DISPLAY_CUTOUT_MODE already set").printStackTrace();
					}

					// DISABLED - SET
					else {
						lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
						AppLog.logInfo("J42AM1620D: NotchSupport has been enabled. OldMode:" + old_mode);
					}
				}
				
				// NOTIFY
				else {
					AppLog.logInfo ("J42AM1620D: NotchSupport not available.");
				}
			}
			else  {
				AppLog.logInfo ("J42AM1624D: NotchSupport not available.");
			}
		}
		else {
			AppLog.logInfo ("J42AM1628D: NotchSupport not available.");
		}

		MainActivity_DATA activityData = (MainActivity_DATA)this.state.getActivityData();
		// The flag is cleared so the color pass below counts as a fresh application for this new
		// layout.
		ViewUtil.colorApplied = false;

		// INFLATE AND ATTACH LAYOUT
		ActivityHelper.State viewState = this.state;
		ThreadMode threadMode = ThreadMode.MAIN_NOW;
		// Inflating with a null parent means the inflated root is not attached here.
		// ActivityHelper.attachView attaches it afterwards, and viewAttached records that this
		// happened.
		View view = viewState.activity.getLayoutInflater().inflate(R.layout.activity_main, null);
		if (DebugFlags.enabled) {
			AppLog.traceEnter (new Object[] {viewState.tag});
		}
		if (view != null) {
			try {
				ActivityHelper.attachView (viewState.activity, view);
				viewState.viewAttached = true;
				// The saved color index and gradient choice are copied into static ViewUtil fields
				// before applying, so the apply step reads them from there and not from colorData.
				if (viewState.colorData != null) {
					int colorIndex = viewState.colorData.getColorIndex();
					ViewUtil.resetColors();
					if (DebugFlags.enabled) {
						AppLog.log ("COLOR INDEX SET:" + colorIndex);
					}
					ViewUtil.colorIndex = colorIndex;
					ViewUtil.darkGradient = viewState.colorData.getColorIsDarkGradient();

					// APPLY COLORS ACCORDING TO THREAD MODE
					int ordinal = threadMode.mode.ordinal();
					// The thread mode's ordinal selects how colors are applied. Ordinal 0 applies
					// them at once, but only on the main looper. Ordinal 1 posts a ColorRunnable
					// to the view's message queue. Ordinal 4 does nothing here. Any other ordinal
					// is logged as invalid.
					if (ordinal != 0) {
						if (ordinal == 1) {
							view.post (new ColorRunnable (viewState, view, true));
						}
						else if (ordinal != 4) {
							AppLog.logError (new AppException ("J4AM21438E: Invalid ThreadMode."));
						}
					}
					else if (ThreadUtil.isMainLooper()) {
						// View changes must run on the UI thread, so the synchronous path is
						// refused with an error log when called from another thread.
						ViewUtil.applyColors (viewState.activity, view, true);
					}
					else {
						AppLog.logError (new AppException ("J4AM21438E: Not Main Looper"));
					}
				}
			}
			catch (Exception e) {
				AppLog.logError (e);
			}
		}
		if (DebugFlags.enabled) {
			AppLog.traceExit();
		}

		// Both toolbars are looked up once here. onCreateOptionsMenu later checks whether the
		// bottom one is an ActionMenuView to decide if a stopwatch exists at all.
		this.toolbarTop = this.state.findViewGroup (R.id.app_toolbar_top);
		this.toolbarBottom = this.state.findViewGroup (R.id.app_toolbar_bottom);
		this.hintPopup = new GlobalDialog (this);

		// TOUCH TOGGLES FULL SCREEN
		view.setOnTouchListener (new View.OnTouchListener () {
			// Every touch anywhere on the root view toggles full screen. Returning false leaves
			// the event unconsumed, so child views and later handlers still receive it.
			@Override public boolean onTouch (View v, MotionEvent event) {
				MainActivity activity = MainActivity.this;
				activity.timerController.onFullScreenClick (activity.findViewById (R.id.app_locale_info));
				return false;
			}
		});
		// The screen starts out of full screen with nothing protected. The first touch or Back
		// press then switches it through the controller.
		FullScreenHelper.setFullScreen (this, false, FullScreenHelper.ProtectMode.PROTECT_NOTHING, view);
	}


	/**
	 * The tick timer, the speech engine and the popup are released when the activity is destroyed.
	 * They are null-checked because the controller exists only after the options menu was built.
	 * A running stopwatch keeps its saved start time, and the next screen ticks from it again.
	 */
	@Override public void onDestroy () {
		super.onDestroy();
		StopwatchController controller = this.timerController;
		if (controller != null) {
			// Cancelling the tick timer's java.util.Timer stops its background thread from firing
			// further ticks into views that are being destroyed.
			IntervalTimer intervalTimer = controller.tickTimer;
			if (intervalTimer != null) {
				intervalTimer.timer.cancel();
			}
			// The speech engine is shut down here because the controller's speak calls are the
			// only users of it on this screen.
			TtsSpeaker speaker = controller.speech;
			if (speaker != null) {
				speaker.shutdown();
			}
		}
		// Dismissing the shared popup when the activity is destroyed keeps a dialog from staying
		// attached to a window that no longer exists.
		GlobalDialog dialog = this.hintPopup;
		if (dialog != null) {
			dialog.dismiss();
		}
	}


    /** 
     * Attach click listeners to Options Menu items
     */
	@Override public boolean onCreateOptionsMenu (Menu menu) {	
	    // The superclass result is kept and returned unchanged, so this method only adds items and
	    // attaches listeners.
	    boolean b = super.onCreateOptionsMenu(menu);

	    // The helper wraps the main menu. Items it returns are kept as fields so that
	    // onOptionsItemSelected can match a click against their menuItem references.
	    this.menuHelper = new MenuHelper(this, menu);
		
		// DEBUG
		if (DebugFlags.enabled) {
			ButtonPanel item;

			// DEBUG MENU MAIN
			LocalizedText localized = this.localized;
			// A plain red drawable is the fallback icon when localized resources are missing or
			// the bug icon fails to load. The failure is logged, and the Debug item is still
			// added.
			Drawable d = new ColorDrawable (Color.RED);
			try {
				if (localized.defaultResources != null) {
					d = localized.defaultResources.getDrawable (R.drawable.ic_bug_report_black_24dp);
				}
			}
			catch (Exception e)  {AppLog.logError (new AppException ("J42HN0118E: NLS problem. ", e));}
			item = this.debugMenuItem = this.menuHelper.addItem ("Debug", d, 0);

			// DEBUG SUBMENU
			PopupMenu popup = this.menuHelper.subMenu (item.menuItem);

			// The Debug Color entry is not kept in a field, so no branch of onOptionsItemSelected
			// matches it.
			this.menuHelper.addSubItem (popup, "Debug Color");	
			this.debugCrashMenuItem      = this.menuHelper.addSubItem (popup, "Crash Non-Fatal");	
			this.debugCrashFatalMenuItem = this.menuHelper.addSubItem (popup, "Crash Fatal");	
		}
			
		// COLOR MENU
		this.colorMenuItem = this.menuHelper.addItem (R.string.app_text_color, R.drawable.ic_group_work_black_24dp, 0);
		 	    
	    // HELP MENU
		ButtonPanel item = this.helpMenuItem = this.menuHelper.addItem (R.string.app_text_help, R.drawable.ic_help_outline_black_24dp, 0);
		    
		// HELP SUBMENU
		PopupMenu popup = this.menuHelper.subMenu (item.menuItem);
		// The help submenu entries are kept in fields. Each one selects its own branch of
		// onOptionsItemSelected by reference comparison.
		this.feedbackMenuItem = this.menuHelper.addSubItem (popup, R.string.app_text_feedback);	
		this.resetHintsMenuItem = this.menuHelper.addSubItem (popup, R.string.app_text_reset_hints);	
		this.appSettingsMenuItem = this.menuHelper.addSubItem (popup, R.string.app_text_device_app_settings);	
		this.ratingMenuItem = this.menuHelper.addSubItem (popup, R.string.app_text_your_rating);	
		this.mobileAppsMenuItem = this.menuHelper.addSubItem (popup, R.string.app_text_java42_mobile);
		
		// TIMER MENU ITEMS BOTTOM
		// The stopwatch controller and the lap, reset and start/pause buttons are created only
		// when the bottom toolbar is an ActionMenuView. The timer branches of
		// onOptionsItemSelected read timerController through these buttons.
		if (this.toolbarBottom instanceof ActionMenuView) {
			
			// Create Timer Button Bar
			ActionMenuView tb = (ActionMenuView) this.toolbarBottom;

			// MENU HELPER
			Menu bottomMenu = tb.getMenu();
			// A second helper wraps the bottom toolbar's own menu, so these buttons appear in that
			// bar and not in the main options menu.
			MenuHelper bottomMenuHelper = new MenuHelper (this, bottomMenu);
			// An item with no title and no icon is added at each end, around the lap, reset and
			// play buttons.
			bottomMenuHelper.addItem (null, null, 0);	
			this.lapMenuItem = bottomMenuHelper.addItem ("Lap", R.drawable.ic_lap, 0);
			this.resetMenuItem = bottomMenuHelper.addItem ("Reset", R.drawable.ic_stop, 5);
			this.startPauseMenuItem = bottomMenuHelper.addItem ("Play", R.drawable.ic_pause, 5);
			bottomMenuHelper.addItem (null, null, 0);
			
			//- TIMER CONTROLLER
			this.timerController = new StopwatchController (
				this, tb, 
				(MainActivity_DATA)this.state.getActivityData(),
				this.lapMenuItem, this.resetMenuItem, this.startPauseMenuItem
			);
		}

	    return b;
	}

	
	/**
	 * The superclass is still called, but false is returned, so the selection is not reported as
	 * consumed.
	 */
	@Override public boolean onContextItemSelected (MenuItem item) {
		super.onContextItemSelected(item);
		return false;
	}
	
	/**
	 * Each click goes to exactly one branch, chosen by comparing the selected MenuItem with the
	 * menuItem of each stored ButtonPanel. The method returns false in every case, after the
	 * superclass has also seen the item.
	 */
	@Override public boolean onOptionsItemSelected (MenuItem item) {	
	    
		if (DebugFlags.enabled) {
			AppLog.log("d-CLICK:" + item.getItemId());
		}
	    
		super.onOptionsItemSelected (item);
	    	   
	    final ButtonPanel debugCrashFatalItem = this.debugCrashFatalMenuItem;
		final ButtonPanel debugCrashItem = this.debugCrashMenuItem;
	    // The comparison is by identity, so only the exact MenuItem instance created in
	    // onCreateOptionsMenu matches, and a null field skips its branch.
	    if (debugCrashItem != null  &&  item == debugCrashItem.menuItem) {	
			// DEBUG CRASH
			binding.activity.state.activity.tracker.logClick ("CLK_DEBUG_CRASH");
			BaseActivity.debugCrash (binding.activity);
	    } 
	    
	    // DEBUG CRASH FATAL
	    else if (debugCrashFatalItem != null  &&  item == debugCrashFatalItem.menuItem) {	
			binding.activity.state.activity.tracker.logClick ("CLK_DEBUG_CRASH_FATAL");
			BaseActivity.debugCrashFatal (binding.activity);
	    } 

	    // COLOR SET	    	
	    else if (this.colorMenuItem != null  &&  item == this.colorMenuItem.menuItem) {
	    	
	    	// CONFIGURED HINT
	    	HintManager mgr = HintManager.instance;
	    	// When no shared hint manager exists, a new one is created only for this click and is
	    	// not stored in HintManager.instance.
	    	if (mgr == null)  mgr = new HintManager();
	    	J42Data_Application data = this.state.getAppData();
	    	int titleId       = R.string.app_hint_color_set_title;
	    	int textId        = R.string.app_hint_color_set_text;
	    	if (data != null) {
		    	// The hint key is built from the title resource id, so the color hint is tracked
		    	// on its own. The other arguments are passed straight to the app data, which
		    	// decides whether the hint is due now.
		    	if (data.isHintNeeded("id:" + titleId, 1, 60000L, 1)) {
		    		String title = mgr.texts.getString(titleId);	
		    		String text  = mgr.texts.getString(textId);	
			    	
			    	// ORPHAN CLEANUP
			    	GlobalDialog orphan = mgr.dialog;
					// A hint dialog left over from an earlier click is dismissed before the new
					// one replaces it in mgr.dialog, so at most one hint dialog stays referenced.
					if (orphan != null)  orphan.dismiss();
					
			    	GlobalDialog dialog = new GlobalDialog (this);
			    	mgr.dialog = dialog;
			    	HintCallback callback = new HintCallback (mgr, data, this, null);

			    	// IMAGE 
					int iconId = R.drawable.j42_hint_screen_391x241_05_9p;
					Drawable backgroundDrawable;
					Resources res = dialog.context.getResources();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						backgroundDrawable = res.getDrawable(iconId, null);
					}
					else {
						backgroundDrawable = res.getDrawable(iconId); 
					}
	    	    	// The hint uses an opaque ARGB background color and a background image. The
	    	    	// image is loaded with the theme-aware call on Lollipop and later, and with
	    	    	// the older single-argument call below that.
	    	    	dialog.backgroundColor = 0xFFFFFFCB;
	    	    	dialog.backgroundDrawable = backgroundDrawable;

		    	    // SETUP LAYOUT
		    	    ViewFactory viewFactory = ViewFactory.getInstance(dialog.context);
		    	    View titleWidget = viewFactory.createToolbar (dialog.context, title);			    		
		    	    // When a background image is set, the toolbar title is replaced by a plain
		    	    // centered 20 sp black text view so it stays readable over the image.
		    	    // Otherwise the toolbar widget built above is used.
		    	    if (dialog.backgroundDrawable != null) {
		    	    	TextView titleView = viewFactory.createTextView(dialog.context, title, Gravity.CENTER);
		    	    	titleWidget = titleView;
		    	    	titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		    	    	titleView.setTextColor (Color.BLACK);
		    	    	titleView.setText (title);
		    	    }
		    	    
		    	    // BODY TEXT
		    	    TextView tv = viewFactory.createTextView(dialog.context, text);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		    	    // The body text also turns black only when a background image is present.
		    	    if (dialog.backgroundDrawable != null) {
		    	    	tv.setTextColor (Color.BLACK);
		    	    }

		    	    // LAYOUT BUILDER
					ArrayList<View> vx = new ArrayList<View>();
		    		vx.add (titleWidget);
		    	    vx.add (tv);
		    	    
		    	    DialogLayouts dialogLayoutFactory = DialogLayouts.forContext(dialog.context);
		    	    Context dialogContext = dialog.context;

		    	    // ONTOP DIALOG CONTAINER
		    	    DialogFrame container = new DialogFrame(dialogLayoutFactory, dialogContext);

		    	    // SINGLE CONTAINER
		    	    container.addView(new DialogBody(dialogLayoutFactory, dialogContext, vx));
		    	    // The title and body go into one DialogBody inside a DialogFrame. The handler
		    	    // receives the callback that was created with the hint manager and the app
		    	    // data.
		    	    dialog.show(title, container, 90, new HintDialogHandler (dialog, callback, container));
		    	}
	    	}
	    	else {
	    		AppLog.logError(new AppException("J42HI0085E: Data object is null"));
	    	}
	    	
	    	// COLOR CHOOSER DIALOG
	    	binding.activity.state.activity.tracker.logClick ("CLK_COLOR");
	    	// The color chooser opens after the hint logic whether or not a hint was shown, so the
	    	// hint only adds a dialog and never blocks the chooser.
	    	BaseActivity.openColor (binding.activity, this.colorMenuItem, true);
	    }	    
	    
        // HINT RESET
	    else if (this.resetHintsMenuItem != null  &&  item == this.resetHintsMenuItem.menuItem) {
	    	binding.activity.state.activity.tracker.logClick ("CLK_ENABLE_HINTS");
	    	BaseActivity host = binding.activity;
	    	// Hints are reset in the app data of the owner activity, and a toast reports that they
	    	// are enabled again.
	    	host.ownerActivity.state.getAppData().resetHints();
	    	Toast.makeText (host.ownerActivity, host.localized.getString (R.string.app_text_hints_are_enabled), Toast.LENGTH_LONG).show();
	    } 

        // APP SETTINGS
	    else if (this.appSettingsMenuItem != null  &&  item == this.appSettingsMenuItem.menuItem) {
	    	binding.activity.state.activity.tracker.logClick ("CLK_HELP_APP");
	    	BaseActivity.openHelp (binding.activity, this.appSettingsMenuItem);
	    } 

        // YOUR RATING
	    else if (this.ratingMenuItem != null  &&  item == this.ratingMenuItem.menuItem) {
	    	binding.activity.state.activity.tracker.logClick ("CLK_HELP_RATING");
	    	BaseActivity.openRating (binding.activity, this.ratingMenuItem, "com.symevex.tools.fullscreentimer");
	    } 

        // MOBILE APPS
	    else if (this.mobileAppsMenuItem != null  &&  item == this.mobileAppsMenuItem.menuItem) {
	    	binding.activity.state.activity.tracker.logClick ("CLK_HELP_J42MOBILE");
	    	BaseActivity.openMobileApps (binding.activity, this.mobileAppsMenuItem);
	    } 
	    
        // HELP FEEDBACK
	    else if (this.feedbackMenuItem != null  &&  item == this.feedbackMenuItem.menuItem) {
	    	String appName = this.getString(R.string.app_name);
	    	binding.activity.state.activity.tracker.logClick ("CLK_HELP_FEEDBACK");
	    	BaseActivity.openFeedback (binding.activity, this.feedbackMenuItem, appName, "v18.20.08.29");
	    } 

	    // TIMER START-PAUSE
	    else if (this.startPauseMenuItem != null  &&  item == this.startPauseMenuItem.menuItem) {
	    	// The controller must exist by now. The start/pause button is created only together
	    	// with it in onCreateOptionsMenu.
	    	StopwatchController controller = this.timerController;
	    	controller.activity.state.activity.tracker.logClick ("CLK_StartPauseResume");
	    	// Nothing happens when the button has no view. Otherwise the stored running and paused
	    	// flags choose between pause, resume and start.
	    	if (this.startPauseMenuItem.getView() != null) {
	    		MainActivity_DATA.Data timerData = controller.activityData.data;
	    		TextView timeView;
	    		int color;

	    		// PAUSE
	    		if (timerData.isTimerRunning) {
	    			// Pause is spoken and shown first. Then the tick timer is cancelled, and
	    			// running false, the pause timestamp and paused true are recorded, in that
	    			// order.
	    			controller.speak (controller.getString (R.string.app_text_pause));
	    			controller.updateForState (StopwatchController.StopwatchState.Pause);
	    			MainActivity_DATA pausedActivityData = controller.activityData;
	    			IntervalTimer intervalTimer = controller.tickTimer;
	    			if (intervalTimer != null) {
	    				Timer timer = intervalTimer.timer;
	    				if (timer != null) {
	    					timer.cancel();
	    				}
	    			}
	    			MainActivity_DATA.Data pausedData = pausedActivityData.data;
	    			pausedData.isTimerRunning = false;
	    			// The pause moment is stored so that resume can measure how long the stopwatch
	    			// was stopped.
	    			pausedData._timerPausedTimeMS = System.currentTimeMillis();
	    			pausedActivityData.data.isTimerPaused = true;
	    			timeView = controller.timeView;
	    			color = 0xFFBFBF4F;
	    		}
	    		else {

	    			// RESUME : shift start time by the paused duration
	    			if (timerData.isTimerPaused) {
	    				controller.speak (controller.getString (R.string.app_text_resume));
	    				controller.updateForState (StopwatchController.StopwatchState.Running);
	    				J42TextView resumeView = controller.timeView;
	    				MainActivity_DATA resumedActivityData = controller.activityData;
	    				long now = System.currentTimeMillis();
	    				MainActivity_DATA.Data resumedData = resumedActivityData.data;
	    				// The paused duration is measured from the stored pause timestamp to now.
	    				long pausedMS = now - resumedData._timerPausedTimeMS;
	    				// Example: the start was at 1,000,000 ms, the pause at 1,030,000 and the
	    				// resume at 1,045,000. pausedMS is 15,000 and the start moves to
	    				// 1,015,000, so the gap from start to now is 30,000 ms again, the same as
	    				// at the pause.
	    				resumedData.timerStartTimeMS += pausedMS;
	    				controller.startTicking (resumeView, resumedActivityData);
	    				resumedActivityData.data.isTimerPaused = false;
	    			}

	    			// START
	    			else {
	    				controller.speak (controller.getString (R.string.app_text_start));
	    				controller.updateForState (StopwatchController.StopwatchState.Running);
	    				// A fresh start stores the current time as the start time before ticking
	    				// begins, so any earlier start value is overwritten.
	    				controller.activityData.data.timerStartTimeMS = System.currentTimeMillis();
	    				controller.startTicking (controller.timeView, controller.activityData);
	    			}
	    			timeView = controller.timeView;
	    			color = ViewUtil.getTextColor (controller.activity);
	    		}
	    		// Pause colors the time view with a fixed ARGB color. Resume and start restore the
	    		// theme text color from ViewUtil.
	    		timeView.setTextColor (color);
	    	}
	    }

	    // TIMER RESET
	    else if (this.resetMenuItem != null  &&  item == this.resetMenuItem.menuItem) {
	    	
	    	// SIMPLE DIALOG
    		GlobalDialog globalDialog = this.hintPopup;
    		// Reset asks for confirmation first, using the shared hintPopup dialog and a plain OK
    		// action. No timer state changes until the callback receives a positive choice.
    		String confirmText = this.getString(R.string.app_text_confirm_timer_cancel);

    		// PLAIN OK
    		GlobalDialog.DialogCallback callback = new GlobalDialog.DialogCallback () {

				@Override
				public void onChoice (
					GlobalDialog dialog, DialogInterface abstractDialog, GlobalDialog.DialogCallback.Choice choice
				) {
					
					// DISMISS
					dialog.dismiss();
					
					// OK 
					if (choice == GlobalDialog.DialogCallback.Choice.NOW_POSITIVE) {
						// The controller and reset item are read from the activity when OK is
						// chosen, not when the dialog is built.
						MainActivity activity = MainActivity.this;
						StopwatchController controller = activity.timerController;
						ButtonPanel resetItem = activity.resetMenuItem;
						controller.activity.state.activity.tracker.logClick ("CLK_Reset");
						// A confirmed reset shows the stopped state, cancels ticking and then
						// clears running, paused, the pause timestamp and the start time to false
						// or 0, so the next start/pause click takes the fresh start path.
						if (resetItem.getView() != null) {
							controller.speak (controller.getString (R.string.app_text_reset));
							controller.updateForState (StopwatchController.StopwatchState.Stopped);
							MainActivity_DATA stoppedActivityData = controller.activityData;
							IntervalTimer intervalTimer = controller.tickTimer;
							if (intervalTimer != null) {
								Timer timer = intervalTimer.timer;
								if (timer != null) {
									timer.cancel();
								}
							}
							stoppedActivityData.data.isTimerRunning = false;
							MainActivity_DATA.Data timerData = controller.activityData.data;
							timerData.isTimerRunning = false;
							timerData.isTimerPaused = false;
							timerData._timerPausedTimeMS = 0L;
							timerData.timerStartTimeMS = 0L;
							// Clearing lapShown means the next Lap click enters lap mode again and
							// does not return to running.
							controller.lapShown = false;
							// The display is redrawn from the split of 0 ms, and elapsedMs is
							// zeroed, so the view and the counter both read zero.
							long[] time = TimeUtil.splitMillis (0L);
							controller.elapsedMs = 0;
							controller.showElapsed (time);
							// After a reset the time view gets a fixed ARGB color, which differs
							// from both the pause color and the lap color.
							controller.timeView.setTextColor (0xFF4F4F4F);
						}
					}
				}
    		};
    		
    		// BODY
			ViewFactory viewFactory = ViewFactory.getInstance(globalDialog.context);
    		// The confirmation body is one 20 sp text view that the layout factory centers.
    		TextView tv = viewFactory.createTextView(globalDialog.context, confirmText);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    		ArrayList<View> vx = new ArrayList<View>();
    		vx.add (tv);
    		
    		// DIALOG
    		globalDialog.show ("J42MA0397D",
    			DialogLayouts.forContext(globalDialog.context).buildLayout(globalDialog.context, vx, Gravity.CENTER),
    			90, new PlainOkDialogAction(globalDialog, callback));
   	    	
	    }

	    // TIMER LAP
	    else {
	    	// Lap is the last branch, and its own identity check ensures that clicks matching no
	    	// stored item do nothing.
	    	if (this.lapMenuItem != null  &&  item == this.lapMenuItem.menuItem) {
	    		StopwatchController controller = this.timerController;
	    		controller.activity.state.activity.tracker.logClick ("CLK_Lap");
	    		if (this.lapMenuItem.getView() != null) {
	    			TextView timeView;
	    			int color;
	    			// Lap mode is a toggle on lapShown. The first click speaks "lap", switches to
	    			// the Lap state and colors the time view with a fixed color. The next click
	    			// speaks "resume", returns to Running and restores the theme color.
	    			if (controller.lapShown) {
	    				controller.speak (controller.getString (R.string.app_text_resume));
	    				controller.updateForState (StopwatchController.StopwatchState.Running);
	    				timeView = controller.timeView;
	    				color = ViewUtil.getTextColor (controller.activity);
	    			}
	    			else {
	    				controller.speak (controller.getString (R.string.app_text_lap));
	    				controller.updateForState (StopwatchController.StopwatchState.Lap);
	    				timeView = controller.timeView;
	    				color = 0xFFBF4F4F;
	    			}
	    			timeView.setTextColor (color);
	    			// The flag is flipped only after the state and color are applied, so its value
	    			// always names the mode that was just left.
	    			controller.lapShown = !controller.lapShown;
	    		}
	    	}
	    }
		// false is returned for every item, handled or not.
		return false;
	}

	@Override public void onPostCreate (Bundle savedInstanceState) {
		super.onPostCreate (savedInstanceState);

		// The launcher foreground icon and the app-name string are handed to ConfigSetup, which
		// runs later through the delayed task below. onReady returns null and does nothing.
		Drawable launcherIcon = getResources().getDrawable (R.mipmap.ic_launcher_foreground);
		ActivityHelper.State state = this.state;
		Callback onReady = new Callback () {
			@Override public Object call (Object value) {
				return null;
			}
		};

		// REMOTE CONFIG DEFAULTS
		Map<String, Object> remoteConfigDefaults = state.getAppData().getRemoteConfigDefaults();
		// The version is cast to long before it is stored, so the defaults map holds a Long and
		// not an Integer.
		if (remoteConfigDefaults != null) {
			// The default is the app's own version, stored as a Long.
			remoteConfigDefaults.put (J42Data_Application.RemoteConfigKey.CURRENT_VERSION.name(), (long) this.appVersion);
		}
		ConfigSetup setup = new ConfigSetup (state, this, this.appVersion, launcherIcon, R.string.app_name_launcher, null, onReady);
		AppLog.logInfo ("J42RC0058E: FB RemoteConfig init");
		// The configuration id read inside the try is passed to RemoteConfigCheck. Any exception
		// here is logged, so the delayed setup, the flag and the resource test below still run.
		try {
			c.c.c.d_2 firebaseApp = c.c.c.d_2.g();
			firebaseApp.a();
			String configId = firebaseApp.c_4.g;
			RemoteConfigFetcher.fetch (this, remoteConfigDefaults, new RemoteConfigCheck (configId, this));
		}
		catch (Exception e) {
			AppLog.logError (new AppException ("J42RC0120E: FB RC error.", e));
		}
		// The deadline is set 10,000 ms after now, and the task carrying it and the setup object
		// is posted to run 100 ms later.
		long deadline = System.currentTimeMillis() + 10000L;
		UiScheduler.postDelayed (100L, new DelayedTask (deadline, setup));

		// LOCALE FLAG
		LocalizedText flagTexts = LocalizedText.getInstance();
		try {
			// The locale flag image is loaded asynchronously. Its callback also receives the
			// language and version view ids and the version text.
			ImageView flagView = (ImageView) findViewById (R.id.app_flag);
			Locale locale = LocaleUtil.getLocale (this);
			DrawableUtil.loadLocaleImage (this, locale,
				new LocaleImageCallback (flagTexts, flagView, R.id.app_language, this, locale,
					R.id.app_version, "v18.20.08.29"));
		}
		catch (Exception e) {
			AppLog.logError (new AppException ("J42HN0328E: Locale id error.", e));
		}

		// NLS TEST
		LocalizedText nlsTexts = LocalizedText.getInstance();
		TestLogger tracker = this.state.activity.tracker;
		// The test resolves one string resource in two ways, through a configuration context set
		// to the device default locale and through LocalizedText. Each result is logged with a
		// language-country prefix, along with whether the two strings are equal.
		try {
			Locale locale = Locale.getDefault();
			int testTextId = R.string.app_text_january_suborbital_denomination;
			Configuration configuration = nlsTexts.configuration;
			String string;
			if (configuration != null) {
				// setLocale changes the configuration object that LocalizedText holds, not a copy,
				// so its locale becomes the device default as a side effect.
				configuration.setLocale (locale);
				Context context = createConfigurationContext (nlsTexts.configuration);
				if (context != null) {
					Resources resources = context.getResources();
					if (resources != null) {
						string = resources.getString (testTextId);
					}
					else {
						string = "Missing NLS";
					}
				}
				else {
					string = "Missing NLS";
				}
			}
			else {
				string = "Missing NLS";
			}
			// With locale en-US this gives "[en-US]:" followed by the resolved text, or "Missing
			// NLS" when the configuration, context or resources are null.
			String deviceText = "[" + locale.getLanguage() + "-" + locale.getCountry() + "]:" + string;
			if (tracker != null) {
				tracker.log ("NLS_TEST_DEV1_" + locale.toString(), deviceText);
			}
			String appString = nlsTexts.getString (R.string.app_text_january_suborbital_denomination);
			String appText = "[" + locale.getLanguage() + "-" + locale.getCountry() + "]:" + appString;
			if (tracker != null) {
				tracker.log ("NLS_TEST_DEV2_" + LocaleUtil.getLocale (this).toString(), appText);
			}
			if (tracker != null) {
				// This key and the one below use both the device default locale and the locale
				// from LocaleUtil, so a pair that does not match shows up in the logged key.
				tracker.log ("NLS_TEST_PASS_" + locale.toString() + "/" + LocaleUtil.getLocale (this).toString(), "" + appString.equals (string));
			}
			// The three metric strings are built by chaining into one line of the form "PX:(...)
			// DP:(...) SP:(...)".
			String pxText = "PX:(" + LocaleUtil.pxMetrics (this).format();
			String dpText = pxText + ") DP:(" + LocaleUtil.dpMetrics (this).format();
			String spText = dpText + ") SP:(" + LocaleUtil.spMetrics (this).format() + ")";
			if (tracker != null) {
				tracker.log ("NLS_TEST_DSPL_" + LocaleUtil.getLocale (this).toString(), spText);
			}
		}
		catch (Exception e) {
			AppLog.logError (new AppException ("J42HN0283E: NLS test error.", e));
		}
	}

	@Override public void onPostCreate(
		Bundle savedInstanceState, PersistableBundle persistentState
	) {
	   	super.onPostCreate (savedInstanceState, persistentState);
	}

	@Override public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu (menu);
	}

	/** Launcher name without blanks */
	@Override public String getShortAppName () {
		// Every space is removed, so a launcher name such as "My Timer" becomes "MyTimer".
		return getString (R.string.app_name_launcher).replace (" ", "");
	}

}
