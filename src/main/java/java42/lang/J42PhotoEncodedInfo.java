/*
 * Keeps device properties, creation and sign-in times and two counters, serialized by hand through
 * Externalizable. writeExternal leads with the static version, and readExternal reads each group
 * of fields only if the stored version reaches it. Each write raises counter before storing it.
 */
package java42.lang;

import android.content.Context;

import androidx.annotation.Keep;

import app.util.LocaleUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

@Keep
public class J42PhotoEncodedInfo implements Externalizable {
    static public final long serialVersionUID = 42424242L;
    /**
     * A stream written with version 1 skips counterDebugPopulate on read, which leaves it at 0.
     */
    static public int version = 2;

    public final Context context = null;
    public int counter = 0;

    public long createdMS = System.currentTimeMillis () ;
    public long lastSignInTimeMS = System.currentTimeMillis () ;

    public HashMap<String, String> propertiesDevice = null;

    //NOTE: debug & test only.
    public int counterDebugPopulate = 0;
    public void populate(Context context, String aName, boolean increment){
        this.propertiesDevice = LocaleUtil.getDeviceInfo(context);
        this.propertiesDevice.put("AppName", aName);
        if(increment) {
            this.counterDebugPopulate++;
        }
    }

    /**
     * Externalizable needs this public no-argument constructor to create the object before
     * readExternal fills it.
     */
    public J42PhotoEncodedInfo(){
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int objectVersion = in.readInt();
        if( objectVersion >= 1 ) {
            this.counter = in.readInt();
            this.createdMS = in.readLong();
            this.lastSignInTimeMS = in.readLong();
            this.propertiesDevice = (HashMap <String, String>) in.readObject() ;
        }

        if( objectVersion >= 2 ) {
            this.counterDebugPopulate = in.readInt();
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(J42PhotoEncodedInfo.version);
        // Pre-increment, so a counter of 3 is written as 4 and stays 4 in memory.
        out.writeInt(++this.counter);
        out.writeLong(this.createdMS);
        out.writeLong(this.lastSignInTimeMS);
        out.writeObject(this.propertiesDevice) ;
        // The write order must match the read order in readExternal.
        out.writeInt(this.counterDebugPopulate);
    }
}
