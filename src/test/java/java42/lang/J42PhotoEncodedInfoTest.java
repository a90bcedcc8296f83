/*
 * Tests the Java serialization of J42PhotoEncodedInfo: each write raises counter, and the fields
 * survive a round trip. A stream written while the static version is 1 carries no debug counter,
 * so reading it leaves counterDebugPopulate at 0. populate fills propertiesDevice with the device
 * info plus AppName and counts only calls flagged true. write and read are the only path into and
 * out of the streams.
 */
package java42.lang;

import static org.junit.Assert.*;

import android.app.Application;
import app.util.LocaleUtil;
import java.io.*;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class J42PhotoEncodedInfoTest {
    private static byte[] write(J42PhotoEncodedInfo info) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the object stream flushes its buffered data, so toByteArray after the block
        // returns the whole object.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        }
        return bytes.toByteArray();
    }

    private static J42PhotoEncodedInfo read(byte[] bytes) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (J42PhotoEncodedInfo) in.readObject();
        }
    }

    private static J42PhotoEncodedInfo sample() {
        J42PhotoEncodedInfo info = new J42PhotoEncodedInfo();
        info.createdMS = 11;
        info.lastSignInTimeMS = 22;
        info.propertiesDevice = new HashMap<>();
        info.propertiesDevice.put("Model", "X");
        info.counterDebugPopulate = 3;
        return info;
    }

    @Test
    public void roundTripCountsWrites() throws Exception {
        J42PhotoEncodedInfo info = sample();
        // The first write's bytes are dropped; two writes give counter 2 both on the original and
        // on the copy read back, so a write raises the count before the object is stored.
        write(info);
        J42PhotoEncodedInfo back = read(write(info));
        assertEquals(2, info.counter);
        assertEquals(2, back.counter);
        assertEquals(11, back.createdMS);
        assertEquals(22, back.lastSignInTimeMS);
        assertEquals(info.propertiesDevice, back.propertiesDevice);
        assertEquals(3, back.counterDebugPopulate);
    }

    @Test
    public void versionOneStreamLeavesDebugCounterZero() throws Exception {
        // version is static and shared by all tests; finally puts it back to 2 even if the write
        // throws, so other tests keep writing the current format.
        J42PhotoEncodedInfo.version = 1;
        byte[] bytes;
        try {
            bytes = write(sample());
        } finally {
            J42PhotoEncodedInfo.version = 2;
        }
        J42PhotoEncodedInfo back = read(bytes);
        // The debug counter comes back 0 although sample set it to 3, while lastSignInTimeMS is
        // still read.
        assertEquals(0, back.counterDebugPopulate);
        assertEquals(22, back.lastSignInTimeMS);
    }

    @Test
    public void populateTakesDeviceInfoAndAppName() {
        Application app = RuntimeEnvironment.getApplication();
        J42PhotoEncodedInfo info = new J42PhotoEncodedInfo();
        // Called once with true and once with false: counterDebugPopulate ends at 1, and the map
        // is exactly the device info plus AppName, with nothing extra from the second call.
        info.populate(app, "Timer", true);
        info.populate(app, "Timer", false);
        HashMap<String, String> want = LocaleUtil.getDeviceInfo(app);
        want.put("AppName", "Timer");
        assertEquals(want, info.propertiesDevice);
        assertEquals(1, info.counterDebugPopulate);
    }
}
