/*
 * Static helpers that assemble strings with StringBuilder or concatenation and hand them to app
 * logging, Android Log, a SparseArray or small callbacks. The methods share no state. Those taking
 * a StringBuilder append to the caller's builder, so its earlier contents appear in the returned
 * or logged text.
 */
package app.util;

import android.graphics.Paint;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;

import b.u.d.s;

import c.c.a.b.d.o.q;
import app.platform.data.model.LabeledItem;
import app.log.AppLog;

import common.core.AppException;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

/**
 * Multiplies before the integer division, which truncates toward zero: value 7, scale 3, base 2,
 * offset 1 gives 21 / 2 = 10, plus 1 is 11; value * scale can overflow int first.
 */
public static int scaleAndOffset(int value, int scale, int base, int offset) {
    return ((value * scale) / base) + offset;
}

/**
 * String.valueOf turns null into "null", so a null value with offset 2 returns 6.
 */
public static int lengthPlus(String value, int offset) {
    return offset + String.valueOf(value).length();
}

public static Paint paintWithStroke(Paint paint, float width) {
    paint.setStrokeWidth(width);
    return new Paint();
}

public static String appendSource(s source, StringBuilder sb) {
    sb.append(source.h());
    return sb.toString();
}

public static String appendPair(c.c.e.a.a_2 pair, StringBuilder sb) {
    sb.append(pair.u());
    sb.append(pair.s());
    return sb.toString();
}

/**
 * size only sets the builder's initial capacity and neither limits nor pads the result.
 */
public static String concatSized(int size, String a, String b) {
    return new StringBuilder(size).append(a).append(b).toString();
}

public static String concat3Sized(int size, String a, String b, String c) {
    return new StringBuilder(size).append(a).append(b).append(c).toString();
}

public static String joinWithFragment(String prefix, Fragment f, String suffix) {
    return prefix + f + suffix;
}

public static String concatTwo(String a, String b) {
    return a + b;
}

public static String concatThree(String a, String b, String c) {
    return a + b + c;
}

public static String appendIntAndString(StringBuilder sb, int i, String s) {
    sb.append(i);
    sb.append(s);
    return sb.toString();
}

public static String appendTwoStrings(StringBuilder sb, String a, String b) {
    sb.append(a);
    sb.append(b);
    return sb.toString();
}

public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String s) {
    sb.append(parser.getPositionDescription());
    sb.append(s);
    return sb.toString();
}

public static StringBuilder newBuilderFour(int size, String a, String b, String c, String d) {
    return new StringBuilder(size).append(a).append(b).append(c).append(d);
}

public static StringBuilder appendViewInfo(View view, StringBuilder sb, String s) {
    // Logs everything already in sb plus the view description, then returns a fresh builder
    // holding only s rather than sb.
    sb.append(ViewUtil.describe(view));
    AppLog.log(sb.toString());
    return new StringBuilder().append(s);
}

public static StringBuilder newBuilder(String s) {
    return new StringBuilder().append(s);
}

public static void appendSum(int i, int j, StringBuilder sb, String s) {
    // i and j are added as ints before appending, so 2 and 3 append "5", not "23".
    sb.append(i + j);
    sb.append(s);
}

public static void checkCondition(int size, String s, int i, boolean condition) {
    // The message is built on every call, whether or not the condition holds.
    String msg = new StringBuilder(size).append(s).append(i).toString();
    q.b(condition, msg);
}

public static void appendLabel(LabeledItem info, StringBuilder sb, String s) {
    sb.append(info.getLabel());
    sb.append(s);
}

public static void logException(String message, Exception e) {
    AppLog.logError(new AppException(message, e));
}

public static void putPair(String a, String b, SparseArray sa, int index) {
    sa.put(index, new Pair(a, b));
}

public static void sendConcat(String a, String b, c.c.c.o.e.b_2 sender) {
    sender.a(a + b);
}

public static void logBuilderInt(StringBuilder sb, int i) {
    sb.append(i);
    AppLog.debug(sb.toString());
}

public static void logFragment(StringBuilder sb, Fragment f, String tag) {
    sb.append(f);
    Log.d(tag, sb.toString());
}

public static String appendSumAndReturn(int i, int j, StringBuilder sb, String s) {
    sb.append(i + j);
    sb.append(s);
    return sb.toString();
}

public static String concatWithInt(String s, int value) {
    return s + value;
}

public static StringBuilder appendViewClassName(View view, StringBuilder sb, String s) {
    // Works like appendViewInfo but uses the view's simple class name; the returned builder again
    // starts from s alone.
    sb.append(view.getClass().getSimpleName());
    AppLog.log(sb.toString());
    return new StringBuilder().append(s);
}

public static StringBuilder newBuilderTwo(String a, String b) {
    return new StringBuilder().append(a).append(b);
}

public static StringBuilder newBuilderThree(String a, String b, String c) {
    return new StringBuilder().append(a).append(b).append(c);
}

public static void logWarning(int size, String a, String b, String c, String tag) {
    // size is capacity only; the three parts are joined with no separator and logged at warning
    // level under tag.
    Log.w(tag, new StringBuilder(size).append(a).append(b).append(c).toString());
}
}
