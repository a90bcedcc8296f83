/*
 * Holds the activity plumbing the app's base activity uses. State loads the activity's data and
 * the app's data lazily, each from a file named after its class in the activity's private files
 * dir, and falls back to a new instance. store writes back only what was loaded. BaseActivity
 * creates the State in onCreate, after the activity is attached, because load needs getFilesDir.
 */
package core.toolkit.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.symevex.android42.activity.J42Data_Activity;
import com.symevex.android42.activity.J42Data_Application;

import app.log.AppLog;
import common.core.AppException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Activity plumbing: attaching the content view, and the state that keeps an activity's data.
 */
public class ActivityHelper {

    public static void attachView(Activity activity, View view) {
        activity.setContentView(view);
    }

    /**
     * An activity's state. Its data is the object of class {@code <ActivityClass>_DATA}, and the
     * app's is a J42Data_Application: each is read back from the app's private files when one was
     * stored, else new, and store() writes them there.
     */
    public static class State {

        public final BaseActivity activity;
        public final String tag;
        public boolean viewAttached = false;
        public J42Data_Application.ColorData colorData;
        public J42Data_Activity activityData = null;
        public J42Data_Application appData = null;

        public State(BaseActivity activity) {
            this.activity = activity;
            this.tag = activity.getClass().getSimpleName();
            // Loads the app data at once, so colorData is the very ColorData object inside
            // appData, and changes made to it are written along with appData.
            this.colorData = getAppData().colorData;
        }

        public J42Data_Activity getActivityData() {
            if (activityData == null) {
                // E.g. an activity class com.x.MainActivity reads or creates
                // com.x.MainActivity_DATA, which is kept in com.x.MainActivity_DATA.ser.
                activityData = load(activity.getClass().getName() + "_DATA");
            }
            return activityData;
        }

        public J42Data_Application getAppData() {
            if (appData == null) {
                appData = (J42Data_Application) load(J42Data_Application.class.getName());
            }
            return appData;
        }

        public ViewGroup findViewGroup(int id) {
            return (ViewGroup) activity.findViewById(id);
        }

        /** Writes the data read so far back to the private files. */
        public void store() {
            // A part that was never loaded stays null and is skipped, so its file is left as it
            // was. A failure on one part is logged and the other part is still written.
            for (J42Data_Activity data : new J42Data_Activity[] {activityData, appData}) {
                if (data != null) {
                    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(data.getClass().getName())))) {
                        out.writeObject(data);
                    } catch (Exception e) {
                        AppLog.logError(new AppException("J42AH0071E: Data not stored: " + data.getClass().getName(), e));
                    }
                }
            }
        }

        J42Data_Activity load(String className) {
            File file = file(className);
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    return (J42Data_Activity) in.readObject();
                } catch (Exception e) {
                    AppLog.logError(new AppException("J42AH0082E: Stored data unreadable: " + className, e));
                }
            }
            try {
                // Needs a no-argument constructor that this code can call. Without the class or
                // that constructor the activity cannot get its data, and an AppException is
                // thrown.
                return (J42Data_Activity) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new AppException("J42AH0087E: No data class " + className, e);
            }
        }

        File file(String className) {
            return new File(activity.getFilesDir(), className + ".ser");
        }
    }
}
