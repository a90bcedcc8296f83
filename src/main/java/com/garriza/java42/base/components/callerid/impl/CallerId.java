/*
 * A static, process-wide debug logging facility. Each call captures the caller's stack position as
 * a LocationInfo and looks up an optional per-class flag in loggableExceptionList; if no flag is
 * set, the global switches decide. Printing lines are handed to LogWriter on callerStream.
 * Location columns are padded to shared maximum widths that only grow until reset() runs. Paired
 * identifyBasicEntry/identifyBasicExit calls build a per-thread chain of EntryFrame objects that
 * time nested calls without counting their own logging. The class also dumps objects field by
 * field, dumps byte arrays as hex, keeps per-thread keyed timers, and registers resource bundles
 * backed by editable properties files.
 */
package com.garriza.java42.base.components.callerid.impl;

import common.core.AppException;
import shared.core.runtime.base.tools.logging.sample.LoggableClass;
import shared.core.runtime.base.tools.logging.sample.writer.LogWriter;
import shared.core.runtime.base.tools.logging.sample.writer.WidthCounter;
import shared.core.runtime.base.tools.reflect.fields.FieldValueReader;
import shared.core.runtime.base.tools.reflect.fields.FieldWalker;
import shared.core.runtime.base.tools.startup.init.ClassBootstrap;
import shared.core.runtime.base.tools.symmetry.info.SymmetryInfo;
import shared.core.runtime.base.tools.timing.util.TimingUtil;
import shared.core.runtime.trace.location.LocationInfo;
import app.util.StringHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Stack;

/**
 * An implementation of tracing/logging.
 *
 * Use <code>identifyBasic()</code> to start emitting debug data to the console.
 *
 * <code>CallerId.identifyBasic(" #1 in debugging");
 * </code>
 */
public class CallerId
{

	/**
	 * Right-aligns a label in 25 columns and appends the value; stringFormat uses the same pattern
	 * written out literally.
	 */
	public static final String					initialFormat						= "%25s%s";
	/**
	 * Previous and current wall-clock readings for identifyBasicTime; because lastTime starts at
	 * 0, the first call reports milliseconds since the epoch.
	 */
	public static long							lastTime							= 0;
	public static long							nowTime								= 0;
	/**
	 * Per-class override keyed by canonical class name. A stored true or false beats the global
	 * switches; a missing key (or a stored null) reads as null, meaning "no override". Lookups use
	 * only the part of LocationInfo.className before the first '$'.
	 */
	public static Map<String, Boolean>			loggableExceptionList				= new HashMap<String, Boolean>();
	public static Boolean						isLoggableEnabledAll				= true;
	/**
	 * Created once by registerDevelopmentResourceBundle over the folder holding the first
	 * development properties file; null until then.
	 */
	public static ClassLoader					devClassLoader						= null;
	/**
	 * Formats the calls-per-second figure of an EXIT line with thousands grouping and no decimals.
	 */
	public static final DecimalFormat			formatter							= new DecimalFormat("#,###,###");
	public static FieldWalker<Object>			pp;

	static
	{
		// Runs first in class initialization, before every field declared below this block is
		// assigned. Anything it reaches in CallerId during that time still sees default values,
		// such as a null callerStream or outputLevel.
		ClassBootstrap.initialize();

		// Field reader that returns each field's raw value through reflection.
		pp = new FieldValueReader<Object>(true, CallerId.class, false)
		{
			@Override
			public Object readValue(Object _object, Field field) throws IllegalAccessException
			{
				// For a static field, Field.get ignores the object argument, so the same reader
				// serves both instance and static views.
				return field.get(_object);
			}
		};
	}

	public static Map<Object, Long>				entryExitClock						= new HashMap<Object, Long>();
	/**
	 * Wall-clock time of the last getLogMarker call; the delta column is measured from this,
	 * across all threads.
	 */
	public static long							lastLocationMS						= System.currentTimeMillis();
	public static String						_msString							= "";
	/**
	 * Global switch, used when a class has no override in loggableExceptionList.
	 */
	public static boolean						isEnabled							= false;
	/**
	 * Gates the dump methods and dumpHex; identifyBasic also prints when this alone is on.
	 */
	public static boolean						isEnabledDump						= false;
	/**
	 * Decides whether ENTRY/EXIT lines print for classes that have no override.
	 */
	public static boolean						isEnabledEntryExit					= false;
	/**
	 * Gates identifyInfo before any location lookup is done.
	 */
	public static boolean						isEnabledInfo						= false;
	/**
	 * Chooses the line layout in identifyBasic and how the caller column width is computed in
	 * getLocationInfoInternal.
	 */
	public static OutputLevel					outputLevel							= OutputLevel.Type_01;
	/**
	 * Every LogWriter created here writes to this stream; println(Object), println(int, Object)
	 * and printlnOnce go to System.out instead.
	 */
	public static PrintStream					callerStream						= System.out;
	/**
	 * These three flags choose which bracketed columns getLogMarker puts at the start of each
	 * line.
	 */
	public static boolean						doLogDeltaTime						= true;
	public static boolean						doLogThreadId						= false;
	public static boolean						doLogThreadName						= false;
	/**
	 * Save and restore the state of CallerId so we can do temporary modes of operations.
	 */
	public static final Stack<OutputLevel>		outputLevelStack					= new Stack<OutputLevel>();
	/**
	 * pushState pushes four booleans in the order enabled, dump, entry/exit, info; popState pops
	 * them in reverse, so the two calls must stay balanced.
	 */
	public static final Stack<Boolean>			stateStack							= new Stack<Boolean>();
	public static long							delta								= System.nanoTime();
	public static final String					newLine								= System.getProperty("line.separator");
	/**
	 * One Recorder per class name, created on first request by getRecorder.
	 */
	public static Map<String, Recorder>			recorders;
	/**
	 * Keys already printed by printlnOnce; entries are never removed.
	 */
	public static Map<String, String>			map;
	/**
	 * Timer key mapped to each thread's start time in nanoseconds. The outer map is synchronized
	 * because timerMSstart and timerMSstop may run on any thread.
	 */
	public static Map<Long, Map<Thread, Long>>	timers;

	static
	{
		recorders = new HashMap<String, CallerId.Recorder>();
		map = new HashMap<String, String>();
		timers = Collections.synchronizedMap(new HashMap<Long, Map<Thread, Long>>());
	}

	/**
	 * A registered resource bundle and the name it was registered under.
	 */
	public static class BundleEntry
	{
		/**
		 * Cache by registration name. A failed load stores an entry whose name and bundle are both
		 * null, so the same name is not retried until it is unregistered.
		 */
		public static final Map<String, BundleEntry> bundleCache;

		public final String			name;

		public final ResourceBundle	bundle;

		static
		{
			bundleCache = new HashMap<String, BundleEntry>();
		}

		/**
		 * Only registerResourceBundle builds entries, so every cached entry comes from that path.
		 */
		private BundleEntry(String name, ResourceBundle bundle)
		{
			super();
			this.name = name;
			this.bundle = bundle;
		}

	}

	/**
	 * Supplies the lookup key that saveDevelopmentMessage checks against, and appends when
	 * missing.
	 */
	public interface MessageKey
	{

		public String getKey();

	}

	/**
	 * Layout selector; only Type_00 to Type_03 produce output in identifyBasic(OutputLevel,
	 * LocationInfo, String).
	 */
	public static enum OutputLevel
	{
		// @formatter:off
		Type_00 ,
		Type_01 ,
		Type_02 ,
		Type_03 ,
		Type_04 ,
		Type_CUSTOM;
		// @formatter:on

		public long mask = 0x00000000000000L;

		private OutputLevel()
		{
			// One bit per constant: Type_00 gets 1, Type_03 gets 8, Type_CUSTOM (ordinal 5) gets
			// 32. The shift is done on an int and then widened to long.
			mask = 1 << (ordinal());
		}

		/**
		 * Renders the mask in binary, left-padded with zeros to 16 digits after "0x"; Type_02
		 * (mask 4) becomes "0x0000000000000100".
		 */
		public String toString()
		{
			return String.format("0x%16s", Long.toBinaryString(mask)).replace(' ', '0');

		}
	}

	/**
	 * Holds no state; getRecorder only guarantees one instance per class name.
	 */
	public static class Recorder
	{
	}

	/**
	 * Prints a table of the fields of an object, or of a class when isStaticViewOfOjbect is true.
	 * It logs a header line, checks the caller's class flag, resets the shared FieldInfo widths,
	 * collects one FieldInfo per field, and then prints rows framed by dash lines, using format
	 * strings sized from those widths.
	 */
	public static void dumpObjectProperties(final String identity, final Object _object, final boolean isStaticViewOfOjbect, boolean isIncludeSuperClass)
	{
		// @formatter:off
				final String message	= "ID: " + identity + "  Object dump of " + (isStaticViewOfOjbect ? ((Class<?>)_object).getName() : _object.getClass().getName());
				// The header goes through identifyBasic three frames up, so it may print even if
				// the checks below then stop the dump; the returned location is reused for the
				// flag lookup.
				final Boolean isEnabled	= _isLoggable(identifyBasic(outputLevel, 3, message));
				
				// A class flagged false stops the dump.
				if ( !((isEnabled == null) || (isEnabled == true)) ) {		return; 	}
				// With no class flag, the dump continues only when isEnabledDump is on and there
				// is an object to walk.
				if ( !((isEnabled != null && isEnabled == true) || (isEnabledDump && (_object != null))) ) {	return; }

				// One row per field, used to size the columns before printing.
				final List<FieldInfo> x =new ArrayList<FieldInfo>();
				
				// The widths are static and accumulate inside each FieldInfo constructor, so they
				// are cleared here to keep earlier dumps from widening this table.
				FieldInfo.maxFieldNameWidth	= 0;
				FieldInfo.maxTypeNameWidth	= 0;
				FieldInfo.maxClassNameWidth	= 0;
				FieldInfo.maxValueWidth		= 0;
				FieldInfo.maxHexWidth	= 0;
				FieldInfo.maxBinaryWidth	= 0;
				FieldInfo.maxModifierWidth = 0;
				
				/**
				 * Walk the fields and collect one row for each.
				 */
				FieldWalker.walk(isStaticViewOfOjbect, _object, isIncludeSuperClass, new FieldWalker.FieldVisitor()
				{
					// Called once per field; an exception on one field is reported and that
					// field's row is left out.
					@Override
					public boolean visit(final Object _object, final Field field)
					{
						try
						{
							// access private members as well
							field.setAccessible(true);

							// Builds a dotted modifier code; for example, a public static final
							// field gives "CON.PUB.", a private final one "FIN.PRI.", and a
							// package-private static one "STA.PAK.".
							final int		i			= field.getModifiers();
							
							String modifierText = "";
							
							// Static final fields get the single code CON. in place of FIN. plus
							// STA.
							if (Modifier.isStatic(i) && Modifier.isFinal(i))
							{
								modifierText += (Modifier.isStatic(i) ? "CON." : "");
							} else
							{
								modifierText += (Modifier.isFinal(i) ? "FIN." : "");
								modifierText += (Modifier.isStatic(i) ? "STA." : "");
							}
				
							modifierText += (Modifier.isPrivate(i) ? "PRI." : "");
							modifierText += (Modifier.isProtected(i) ? "PRO." : "");
							modifierText += (Modifier.isPublic(i) ? "PUB." : "");
							// PAK. marks package access, meaning none of private, protected or
							// public is present.
							modifierText += (!(Modifier.isPrivate(i) || Modifier.isProtected(i) || Modifier.isPublic(i)) ? "PAK." : "");
				
							// getSimpleName keeps array brackets, so an int array field shows as
							// "int[]".
							final String typeName = field.getType().getSimpleName();
				
							// add field to our list in order to pick ahead sizes.
							x.add(new FieldInfo(	field.getDeclaringClass().getSimpleName(),
									field.getName(),
									typeName,
									field.getType(),
									modifierText,
									(_object == null ? null : field.get(_object))));
						} catch (Exception e)
						{
							// The failing field is named after the trace, and the walk goes on
							// with the next field.
							CallerId.printStackTrace(e);							
							CallerId.printlnMessageElement("ERROR: field.getName()=" + field.getName());
						}
						
						return false;
					}
				});
				// @formatter:on

				final String classNameDash = TimingUtil.repeat(FieldInfo.maxClassNameWidth + 1, '-');
				// Each dash run is one character longer than the widest value in its column.
				final String fieldNameDash = TimingUtil.repeat(FieldInfo.maxFieldNameWidth + 1, '-');
				final String typeNameDash = TimingUtil.repeat(FieldInfo.maxTypeNameWidth + 1, '-');
				final String valueDash = TimingUtil.repeat(FieldInfo.maxValueWidth + 1, '-');
				final String modifierCount = TimingUtil.repeat(FieldInfo.maxModifierWidth + 1, '-');

				// The pattern gives four left-aligned "%-" columns sized from the stored widths,
				// plus a final unpadded "%s" for the value dashes.
				StringBuilder headerFormat = new StringBuilder("%-");
				StringHelper.appendSum(FieldInfo.maxClassNameWidth, 2, headerFormat, "s%-");
				StringHelper.appendSum(FieldInfo.maxFieldNameWidth, 2, headerFormat, "s%-");
				StringHelper.appendSum(FieldInfo.maxTypeNameWidth, 2, headerFormat, "s%-");
				// Top border; the same pattern is then rebuilt for the title row and for the
				// border under it.
				printlnMessageElement(String.format(StringHelper.appendSumAndReturn(FieldInfo.maxModifierWidth, 2, headerFormat, "s%s"), classNameDash, fieldNameDash, typeNameDash, modifierCount, valueDash));

				headerFormat = new StringBuilder("%-");
				StringHelper.appendSum(FieldInfo.maxClassNameWidth, 2, headerFormat, "s%-");
				StringHelper.appendSum(FieldInfo.maxFieldNameWidth, 2, headerFormat, "s%-");
				StringHelper.appendSum(FieldInfo.maxTypeNameWidth, 2, headerFormat, "s%-");
				printlnMessageElement(String.format(StringHelper.appendSumAndReturn(FieldInfo.maxModifierWidth, 2, headerFormat, "s%s"), "CLASS", "FIELD", "TYPE", "MODIFIERS", "VALUE"));

				headerFormat = new StringBuilder("%-");
				StringHelper.appendSum(FieldInfo.maxClassNameWidth, 2, headerFormat, "s%-");
				StringHelper.appendSum(FieldInfo.maxFieldNameWidth, 2, headerFormat, "s%-");
				StringHelper.appendSum(FieldInfo.maxTypeNameWidth, 2, headerFormat, "s%-");
				printlnMessageElement(String.format(StringHelper.appendSumAndReturn(FieldInfo.maxModifierWidth, 2, headerFormat, "s%s"), classNameDash, fieldNameDash, typeNameDash, modifierCount, valueDash));

				// Eight columns: four left-aligned, the value right-aligned, then the hex, binary
				// and element-hex columns, all right-aligned. The hex columns are maxHexWidth +
				// maxHexWidth/4 + 4 wide; with maxHexWidth 8 that is 8 + 2 + 4 = 14, enough for
				// "0x", eight digits and separators. The element-hex column reuses that hex width.
				final String formatX = StringHelper.appendSumAndReturn(FieldInfo.maxClassNameWidth, 2, new StringBuilder("%-"), "s")
						+ StringHelper.appendSumAndReturn(FieldInfo.maxFieldNameWidth, 2, new StringBuilder("%-"), "s")
						+ StringHelper.appendSumAndReturn(FieldInfo.maxTypeNameWidth, 2, new StringBuilder("%-"), "s")
						+ StringHelper.appendSumAndReturn(FieldInfo.maxModifierWidth, 2, new StringBuilder("%-"), "s")
						+ StringHelper.appendSumAndReturn(FieldInfo.maxValueWidth, 2, new StringBuilder("%"), "s")
						+"%"+(FieldInfo.maxHexWidth+(FieldInfo.maxHexWidth/4)+4) +"s" +"%"+(FieldInfo.maxBinaryWidth+(FieldInfo.maxBinaryWidth/4)+4) +"s" +"%"+(FieldInfo.maxHexWidth+(FieldInfo.maxHexWidth/4)+4) +"s"	;
				for (FieldInfo field : x) {
					// The value, hex and binary strings pass through TimingUtil.padGrouped with
					// the shared widths. Hex and binary use '0' padding, a "_" separator and a
					// group of 4, and get "0x" or "0b" in front.
					final String value				= field.valueString == null ? "" : TimingUtil.padGrouped(field.valueString,FieldInfo.maxValueWidth,' ',"",0);
					final String hexValue			= field.hexValue == null ? "" : ("0x")+ TimingUtil.padGrouped(field.hexValue,FieldInfo.maxHexWidth,'0',"_",4);
					final String binaryValue		= field.binaryValue == null ? "" : ("0b") + TimingUtil.padGrouped(field.binaryValue,FieldInfo.maxBinaryWidth,'0',"_",4);
					final String hexElements		= field.hexElements == null ? "" : field.hexElements;
					
					// One line per collected field, printed in walk order.
					printlnMessageElement(String.format(formatX,field.className,field.fieldName,field.typeName,field.modifierString,value,hexValue,binaryValue,hexElements)); 

				}

				headerFormat = new StringBuilder("%-");
				StringHelper.appendSum(FieldInfo.maxClassNameWidth, 2, headerFormat, "s%-");
				StringHelper.appendSum(FieldInfo.maxFieldNameWidth, 2, headerFormat, "s%-");
				StringHelper.appendSum(FieldInfo.maxTypeNameWidth, 2, headerFormat, "s%-");
				printlnMessageElement(String.format(StringHelper.appendSumAndReturn(FieldInfo.maxModifierWidth, 2, headerFormat, "s%s"), classNameDash, fieldNameDash, typeNameDash, modifierCount, valueDash));
	}

	/**
	 * Interrupts the LogWriter writer thread if one is recorded, waits 500 ms, and then writes a
	 * marker line through the normal message path.
	 */
	public static void flush()
	{
		final Thread writerThread = LogWriter.writerThread;
		if (writerThread != null)
		{
			writerThread.interrupt();
		}
		TimingUtil.sleep(500);
		printlnMessageElement("*************** MESSAGE QUEUE FLUSHED ******************");
	}

	/**
	 * A thread's first ENTRY becomes the root frame in EntryFrame.current. A nested ENTRY is
	 * linked as a child of the deepest frame, and that frame is paused so the child's time is not
	 * counted in it. The new frame is itself paused while its ENTRY line is logged and resumed at
	 * the end, so the logging time lands in its accumulatedNanos and is subtracted at EXIT.
	 */
	public static void identifyBasicEntry(Object... args)
	{
		/*
		 * Fetch the current EntryExit frame so we can see if we are in a nested frame.
		 */
		EntryFrame frame = EntryFrame.current.get();
		EntryFrame frameLocal;
		// The loop walks child links to the deepest open frame, the one whose ENTRY came last.
		if (frame != null)
		{
			//
			// There is an existing frame. this is a nested call
			//
			while (true)
			{
				//
				// find the top most frame
				//
				if (frame.child == null)
				{
					break;
				}
				frame = frame.child;
			}

			//
			// create a new child to the current frame
			//
			frame.child = new EntryFrame();
			// The back link lets identifyBasicExit resume the parent and give it the child's
			// logging time.
			frame.child.parent = frame;

			//
			// stop the time
			//
			frame.setRunning(false);

			// The pause above is legal only because the deepest frame was left running at the end
			// of its own ENTRY; setRunning throws when asked for the state it already has.
			frameLocal = frame.child;

		} else
		{
			//
			// no frame, create a new one.
			//
			EntryFrame.current.set(new EntryFrame());

			// The root frame is read back from the ThreadLocal so that later steps work on the
			// same object.
			frameLocal = EntryFrame.current.get();
		}

		/*
		 * Capture time samples and mark the frame time.
		 */
		frameLocal.startNanos = System.nanoTime();
		// A new frame starts with running true, so this first pause is allowed; it stamps
		// pausedNanos for the logging interval.
		frameLocal.setRunning(false);

		final LocationInfo i = getLocationInfoInternal(2);

		final Boolean isEnabled = _isLoggable(i);

		// The class flag decides when set. With no flag, only isEnabledEntryExit matters, and the
		// global isEnabled is not consulted. The three-argument identifyBasic used here prints
		// without any further checks.
		if (isEnabled == null)
		{
			if (isEnabledEntryExit)
			{
				identifyBasic(outputLevel, i, "ENTRY: CallerId= " + i.callerLocation.trim() + ":" + i.callerLineNumber + ")." + i.callerMethodName);
				formatObjectsAndPrint(args);
			}
		} else if (isEnabled == true)
		{
			identifyBasic(outputLevel, i, "ENTRY: CallerId= " + i.callerLocation.trim() + ":" + i.callerLineNumber + ")." + i.callerMethodName);
			formatObjectsAndPrint(args);
		}

		//
		// start the time
		//
		frameLocal.setRunning(true);
	}

	/**
	 * Closes the deepest open frame on this thread and returns its net run time in nanoseconds.
	 * That is the time since its ENTRY, minus every paused or logging interval, minus the work
	 * this method did before the subtraction. An EXIT with no open frame throws. For example,
	 * 5,000,000 ns elapsed, 200,000 ns accumulated and 10,000 ns overhead give 4,790,000 ns,
	 * printed as "4.790msec" with "(209cps)".
	 */
	public static long identifyBasicExit(Object... args)
	{
		final long time1 = System.nanoTime();

		/*
		 * Fetch the current EntryExit frame to see if our exit matches our entry
		 */
		EntryFrame frame = EntryFrame.current.get();

		// A thread that never called identifyBasicEntry, or whose frames are all closed, has
		// nothing to pair with.
		if (frame == null)
		{
			throw new RuntimeException("ProgramCheck: EXIT without ENTRY");
		}

		while (true)
		{
			// if there is no child frame, then this was the last EXIT
			if (frame.child == null)
			{
				break;
			}
			frame = frame.child;
		}

		// The parent was paused when this frame was opened; resuming it here adds the child's
		// whole span to the parent's accumulatedNanos.
		final EntryFrame parentFrame = frame.parent;
		if (parentFrame != null)
		{
			//
			// close the paused interval of the parent
			//
			parentFrame.setRunning(true);
		}

		// Only the root frame has no parent. Removing it clears the thread's chain, so the next
		// ENTRY starts a new root.
		if ((frame.child == null) && (frame.parent == null))
		{
			EntryFrame.current.remove();
		}

		/*
		 * Compute the time. And calculate the overhead for the delta of 'time1'.
		 */
		final long runTimeNanoSec = ((System.nanoTime() - frame.startNanos) - frame.accumulatedNanos - (System.nanoTime() - time1));

		// The run time is converted to both milliseconds and microseconds so that the unit can be
		// picked by size below.
		double value = runTimeNanoSec;
		final double runTimeMSsec = value / (1000 * 1000);
		final double runTimeUSsec = value / 1000;

		final long time2 = System.nanoTime();

		/*
		 * Do we want to log the information?
		 */
		final LocationInfo i = getLocationInfoInternal(2);
		final Boolean isLoggable = _isLoggable(i);
		final boolean _isEnabledEntryExit = isEnabledEntryExit;
		final boolean isEnabled = (isLoggable != null ? isLoggable : _isEnabledEntryExit);

		if (isEnabled == true)
		{
			// Calls per second is 1000 divided by the milliseconds; a run time of zero divides to
			// infinity.
			String perSec = formatter.format(Double.parseDouble((1000.0 / runTimeMSsec) + ""));

			// Over 1000 ms the figure is shown in seconds (2500 ms prints "2.500sec"), over 1 ms
			// in milliseconds, otherwise in microseconds.
			if (runTimeMSsec > 1000)
			{
				identifyBasic(outputLevel, i, " EXIT: [" + String.format("%,.3f", (runTimeMSsec / 1000)) + "sec](" + perSec + "cps) ");
			} else if (runTimeMSsec > 1)
			{
				identifyBasic(outputLevel, i, " EXIT: [" + String.format("%,.3f", (runTimeMSsec)) + "msec](" + perSec + "cps) ");
			} else
			{
				identifyBasic(outputLevel, i, " EXIT: [" + String.format("%,.3f", (runTimeUSsec)) + "\u00B5sec](" + perSec + "cps) ");
			}

			formatObjectsAndPrint(args);
		}

		final long time3 = System.nanoTime();

		/*
		 * Add the logging time to the parent frame to compensate the EXIT for any nested ENTRY calls.
		 */
		if (parentFrame != null)
		{
			// The time spent printing this EXIT (time2 to time3) is charged to the parent as
			// paused time, and the link is dropped so that the parent becomes the deepest frame
			// again. A parent whose child is some other frame throws.
			if (parentFrame.child == frame)
			{
				parentFrame.accumulatedNanos += (time3 - time2);
				parentFrame.child = null;
			} else
			{
				throw new RuntimeException("ProgramCheck:");
			}
		}

		return runTimeNanoSec;
	}

	/**
	 * Demo run: it turns on every switch except dumps, flags LoggableClass, logs a small map
	 * inline and as an object, dumps the map's fields as an instance and as a class, then sleeps
	 * five seconds.
	 */
	public static void main(String[] args)
	{
		CallerId.setEnable(true);
		CallerId.setEnableInfo(true);
		CallerId.setEnableEntryExit(true);
		CallerId.setEnableDump(false);

		CallerId.setLoggableEnabled(true, LoggableClass.class);

		HashMap<String, String> lMap = new HashMap<>();
		lMap.put("22", "22");
		lMap.put("222", "22");
		lMap.put("122", "22");
		lMap.put("2222", "22");

		identifyBasic("1map:" + lMap);
		identifyBasic("2map", lMap);

		CallerId.dumpObjectProperties(lMap);
		CallerId.dumpObjectProperties(lMap.getClass());

		try
		{
			Thread.sleep(5000);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Skips only when the caller's class is flagged false; the global switches are not checked. If
	 * LogWriter has not started, one is constructed before the one that carries the message.
	 * dumpHex sends each fragment of a line through here.
	 */
	public static void print(final LocationInfo locationInfo, final String message)
	{
		final Boolean isLoggable = _isLoggable(locationInfo);
		if ((isLoggable != null) && !isLoggable)
		{
			return;
		}

		if (!LogWriter.isStarted)
		{
			new LogWriter(0, false, false, callerStream, "msString", "", "");
		}

		new LogWriter(0, true, false, callerStream, "msString", "", message);

	}

	/**
	 * Register a resource bundle.
	 *
	 * @param name
	 *            The name of the ResourceBundle
	 * @param classLoader
	 *            The classLoader used to load the bundle, or null for the default one.
	 * @return
	 */
	public static synchronized BundleEntry registerResourceBundle(String name, ClassLoader classLoader)
	{
		// Returns the cached entry for the name, or loads and caches one. Before loading, the
		// ResourceBundle cache is cleared (globally, or for the given loader) so that a properties
		// file changed since the last load is read again.
		BundleEntry bundleEntry = BundleEntry.bundleCache.get(name);
		if (bundleEntry == null)
		{
			try
			{
				if (classLoader == null)
				{
					ResourceBundle.clearCache();
					bundleEntry = new BundleEntry(name, ResourceBundle.getBundle(name, Locale.getDefault()));
				} else
				{
					ResourceBundle.clearCache(classLoader);
					bundleEntry = new BundleEntry(name, ResourceBundle.getBundle(name, Locale.getDefault(), classLoader));
				}
			} catch (Exception e)
			{
				identifyError("CID1376E: " + e.getMessage());
				// A failed load is logged and cached as an empty entry, so callers receive an
				// entry whose bundle is null instead of an exception.
				bundleEntry = new BundleEntry(null, null);
			}
			BundleEntry.bundleCache.put(name, bundleEntry);
		}
		return bundleEntry;
	}

	public static void reset()
	{
		// Shrinks every shared column width back to 1, so the next lines are padded only as wide
		// as their own text; a LogWriter at LogWriter.resetLevel is then constructed.
		LocationInfo.maxClassWidth = 1;
		LocationInfo.maxFileWidth = 1;
		LocationInfo.maxLineWidth = 1;
		LocationInfo.maxMethodWidth = 1;
		LocationInfo.maxMethodIdWidth = 1;
		LocationInfo.maxThreadWidth = 1;

		new LogWriter(LogWriter.resetLevel, null, null, null, null);
	}

	/**
	 * Appends a missing key to the development properties file and reloads the bundle. It runs
	 * only when the bundle is absent or lacks the key, and only when the file already exists;
	 * otherwise the given entry comes back unchanged. It locks CallerId.class, the same monitor
	 * the static synchronized methods use, so the nested unregister and register calls re-enter
	 * it.
	 */
	public static BundleEntry saveDevelopmentMessage(BundleEntry bundleEntry, MessageKey key, String message)
	{

		synchronized (CallerId.class)
		{

			if (bundleEntry.bundle == null || !bundleEntry.bundle.containsKey(key.getKey()))
			{
				File file = new File(bundleEntry.name + ".properties");

				if (file.exists())
				{
					try
					{
						FileWriter fw = new FileWriter(file, true);

						// A line such as "MSG001" padded to 32 characters followed by " = Hello";
						// newLine is the platform line separator.
						fw.write(String.format("%-32s = %s", key.getKey(), message) + newLine);
						fw.flush();
						fw.close();

						// The bundle is dropped and registered again, so the returned entry
						// reflects the line just written.
						unregisterResourceBundle(bundleEntry.name);

						bundleEntry = registerDevelopmentResourceBundle(bundleEntry.name);

					} catch (Exception e)
					{
						printStackTrace(e);
					}
				}
			}
			return bundleEntry;
		}
	}

	public static synchronized void unregisterResourceBundle(String baseName)
	{
		if (BundleEntry.bundleCache.containsKey(baseName))
		{
			BundleEntry.bundleCache.remove(baseName);
			ResourceBundle.clearCache(devClassLoader);
		}
	}

	/**
	 * Prints an error line with both the location and the caller location, with no enable checks
	 * at all.
	 */
	public static void ___identifyError(String string)
	{
		final LocationInfo locationInfo = getLocationInfoInternal(2);
		final String commnet = StringHelper.appendIntAndString(new StringBuilder(locationInfo.callerLocation.trim() + ":"), locationInfo.callerLineNumber, ")");

		println(locationInfo, locationInfo.logMarker, " " + locationInfo.location.trim() + ":" + locationInfo.lineNumber + ") " + commnet, string);
	}

	/**
	 * Returns one "\nP<index>:Type{value}" part per argument, with " , " between them but not
	 * after the last. Arrays show only their type and length, so ("a", 5) gives "\nP0:String{a} ,
	 * \nP1:Integer{5}". A null varargs array gives "".
	 */
	public static String __formatObjects(Object... args)
	{
		StringBuffer sb = new StringBuffer();
		if (args != null)
		{

			int i = 0;
			for (Object obj : args)
			{
				if (obj instanceof Object[])
				{
					Object[] objArray = ((Object[]) obj);
					sb.append("\nP" + i + ":" + obj.getClass().getSimpleName() + " size:" + objArray.length);

					sb.append(" ");
					i++;
				} else
				{
					sb.append("\nP" + i + ":" + (obj == null ? "null" : obj.getClass().getSimpleName()) + "{" + (obj == null ? "null" : obj.toString()) + "}");

					if (i + 1 < args.length)
					{
						sb.append(" , ");
					}
					i++;
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Three-state lookup: true or false when the class has an override, null when it has none.
	 * Cutting at the first '$' makes nested and anonymous classes share the outer class's entry,
	 * so "com.x.Foo$1" is looked up as "com.x.Foo".
	 */
	public static Boolean _isLoggable(LocationInfo locationInfo)
	{
		return loggableExceptionList.get(locationInfo.className.split("\\$", 2)[0]);
	}

	/**
	 * Dumps out a formatted hex dump of data.
	 *
	 * @param string
	 * @param data
	 */
	public final static synchronized void dumpHex(String string, byte[] data)
	{
		// Only the dump switch gates the whole routine. Each printed fragment still goes through
		// print, which drops it when the caller's class is flagged false.
		if (!isEnabledDump)
		{
			return;
		}

		LocationInfo i = identifyBasic(outputLevel, 3, "Hex dump of " + string + " size=" + (data != null ? data.length : "NULL[]"));

		// Each pass prints one line of up to 16 bytes: hex in two groups of eight joined by " - ",
		// with an extra space after each group's fourth byte, then two spaces and the same bytes
		// as characters.
		for (int pos = 0; data != null && pos < data.length; pos++)
		{

			// count runs ahead for the hex half while pos stays at the line start, so the
			// character half walks the same bytes again.
			int count = pos;
			for (int twoX = 0; twoX != 2; twoX++)
			{
				for (int eightX = 0; eightX != 8 && count < data.length; count++, eightX++)
				{
					// Masking with 0xff turns negative bytes into 0 to 255, and single digits get
					// a leading zero, so -1 prints as "FF" and 10 as "0A".
					String byteStr = Integer.toHexString(data[count] & 0xff).toUpperCase();
					byteStr = ((byteStr.length() == 1) ? "0" + byteStr : byteStr);
					print(i, byteStr + ((eightX == 3) ? " " : ""));
				}

				if (count >= data.length)
				{
					break;
				}

				if (twoX == 0)
				{
					print(i, " - ");
				}
			}

			print(i, "  ");

			for (int twoX = 0; twoX != 2; twoX++)
			{
				for (int eightX = 0; eightX != 8 && pos < data.length; pos++, eightX++)
				{
					byte oneByteArr[] = new byte[1];
					oneByteArr[0] = data[pos];
					// Only byte values 27 through 127 print as characters, decoded with the
					// default charset; all others print as '.'.
					if ((oneByteArr[0] & 0xff) > 26 && (oneByteArr[0] & 0xff) < 128)
					{
						print(i, new String(oneByteArr));
					} else
					{
						print(i, ".");
					}
				}

				if (pos >= data.length)
				{
					break;
				}

				if (twoX == 0)
				{
					print(i, " - ");
				}
			}

			// step back so the loop increment lands on the next unprinted byte
			pos--;
			// The character loop leaves pos one past the line; the decrement before this lets the
			// for-loop increment land exactly on the next line's first byte. For 20 bytes that
			// gives one line of 16 and one of 4.
			print(i, newLine);
		}
	}

	/**
	 * Logs a null notice or a class-name header, then hands the object to the field dump, which
	 * prints its own header as well.
	 */
	public static void dumpObject(final String string, Object object)
	{
		if (!isEnabledDump)
			return;
		if (object == null)
		{
			identifyBasic(outputLevel, 3, "ID:" + string + "  Object dump is null.");
		} else
		{
			identifyBasic(outputLevel, 3, "ID:" + string + "  Object dump of " + object.getClass().getName());
			dumpObjectProperties(string, object, false, false);
		}
	}

	/**
	 * Both the identity and the class-flag lookup resolve from this wrapper's caller; the dump is
	 * skipped only when that class is flagged false.
	 */
	public static void dumpObjectProperties(Class<?> classAsaType)
	{
		final String identity = getIdentity(3);
		final Boolean isLoggable = _isLoggable(getLocationInfoInternal(2));

		if (isLoggable == null || isLoggable == true)
		{
			dumpObjectProperties(identity, classAsaType, true, false);
		}
	}

	/**
	 * Same checks as the Class overload, but walks the instance fields.
	 */
	public static void dumpObjectProperties(Object object)
	{
		final String identity = getIdentity(3);
		final Boolean isLoggable = _isLoggable(getLocationInfoInternal(2));

		if (!(isLoggable == null || isLoggable == true))
		{
			return;
		}

		dumpObjectProperties(identity, object, false, false);
	}

	/**
	 * println(Object) writes straight to System.out, so this output ignores callerStream and every
	 * enable switch.
	 */
	public static void format(String pattern, Object... args)
	{
		println(String.format(pattern, args));
	}

	public static String formatObject(String identity, final Object object)
	{
		return FieldWalker.formatObject(identity, object);
	}

	/**
	 * Prints one line per argument as "   P<i>: Type: value". An array shows only its type and
	 * length, and null prints "null: null". A null varargs array prints nothing.
	 */
	public static void formatObjectsAndPrint(Object... args)
	{
		if (args == null)
		{
			return;
		}

		int i				= 0;

		for (Object obj : args)
		{
			final StringBuffer sb = new StringBuffer();
			
			if (obj instanceof Object[])
			{
				final Object[] objArray = ((Object[]) obj);
				printlnMessageElement(sb.append("   P" + i + ": " + obj.getClass().getSimpleName() + " size:" + objArray.length).append(" ").toString());
				i++;
			} else
			{
				printlnMessageElement(sb.append("   P" + (i++) + ": " + (obj == null ? "null" : obj.getClass().getSimpleName()) + ": " + (obj == null ? "null" : obj.toString())).toString());
			}
		}
	}

	/**
	 * Return the caller identity.
	 *
	 * @return
	 */
	public static String getIdentity()
	{
		// Format "location:line) <-callerLocation:callerLine) ", built from the padded fields of
		// getLocationInfoInternal.
		LocationInfo i = getLocationInfoInternal(2);
		return StringHelper.appendIntAndString(new StringBuilder(i.location + ":" + i.lineNumber + ") <-" + i.callerLocation + ":"), i.callerLineNumber, ") ");
	}

	/**
	 * Return the caller identity from a given depth of the stack.
	 *
	 * @param stalkFromCaller
	 *            is the number of calls upstream
	 * @return the format identification.
	 */
	public static String getIdentity(int stalkFromCaller)
	{
		// Same as the no-argument form, with a space after "<-" and a caller-chosen stack depth.
		LocationInfo i = getLocationInfoInternal(stalkFromCaller);
		return StringHelper.appendIntAndString(new StringBuilder(i.location + ":" + i.lineNumber + ") <- " + i.callerLocation + ":"), i.callerLineNumber, ") ");
	}

	/**
	 * Raw location with no padding, no log marker and no change to the shared widths.
	 */
	public static LocationInfo getLocationInfo(int stalkFromCaller)
	{
		Throwable t = new Throwable();
		StackTraceElement[] me = t.getStackTrace();
		return new LocationInfo(stalkFromCaller, me);
	}

	/**
	 * Builds two LocationInfo objects from one stack trace: temp keeps the raw text, and i
	 * receives padded copies. Each column first raises its shared maximum width if this value is
	 * wider, then formats with "%N.Ns", so columns line up and only widen until reset().
	 */
	public static LocationInfo getLocationInfoInternal(int stalkFromCaller)
	{
		// Taking the marker here consumes the time delta, so each location lookup restarts the
		// delta column.
		String	_msString		= getLogMarker();

		Throwable t = new Throwable();
		StackTraceElement[] me = t.getStackTrace();
		LocationInfo temp = new LocationInfo(stalkFromCaller, me);
		LocationInfo i = new LocationInfo(stalkFromCaller, me);
		temp.logMarker = _msString;
		i.logMarker = _msString;

		// The class column is right-aligned, so with maxClassWidth 20, "(Foo.java" gets 11 leading
		// spaces.
		WidthCounter nameStuff = new WidthCounter("(" + temp.location);
		if (nameStuff.width() > LocationInfo.maxClassWidth)
			LocationInfo.maxClassWidth = nameStuff.width();

		int maxClassWidth = LocationInfo.maxClassWidth;
		i.location = String.format("%" + maxClassWidth + "." + maxClassWidth + "s", nameStuff);

		nameStuff = new WidthCounter("(" + temp.callerLocation);

		int maxFileWidth;
		// Layouts Type_00 to Type_02 size the caller column by its own running maximum. Later
		// levels fold it into the class width and add 9, so a class width of 30 gives 39.
		if ((outputLevel == OutputLevel.Type_00) || (outputLevel == OutputLevel.Type_01) || (outputLevel == OutputLevel.Type_02))
		{
			if (nameStuff.width() > LocationInfo.maxFileWidth)
				LocationInfo.maxFileWidth = nameStuff.width();

			maxFileWidth = LocationInfo.maxFileWidth;

		} else
		{
			if (nameStuff.width() > LocationInfo.maxClassWidth)
				LocationInfo.maxClassWidth = nameStuff.width();

			maxFileWidth = (LocationInfo.maxClassWidth + 9);
		}

		i.callerLocation = String.format("%" + maxFileWidth + "." + maxFileWidth + "s", nameStuff);

		// Method names get "()" appended and are left-aligned to the widest method name seen so
		// far.
		String methodText = temp.methodName + "()";
		if (methodText.length() > LocationInfo.maxMethodWidth)
			LocationInfo.maxMethodWidth = methodText.length();
		i.methodName = String.format(StringHelper.appendIntAndString(new StringBuilder("%-").append(LocationInfo.maxMethodWidth).append("."), LocationInfo.maxMethodWidth, "s"), methodText);

		String callerMethodText = temp.callerMethodName + "()";
		if (callerMethodText.length() > LocationInfo.maxMethodIdWidth)
			LocationInfo.maxMethodIdWidth = callerMethodText.length();
		i.callerMethodName = String.format(StringHelper.appendIntAndString(new StringBuilder("%-").append(LocationInfo.maxMethodIdWidth).append("."), LocationInfo.maxMethodIdWidth, "s"), callerMethodText);

		String lineText = temp.lineNumber + ")";
		if (lineText.length() > LocationInfo.maxLineWidth)
			LocationInfo.maxLineWidth = lineText.length();
		i.lineNumber = String.format(StringHelper.appendIntAndString(new StringBuilder("%-").append(LocationInfo.maxLineWidth).append("."), LocationInfo.maxLineWidth, "s"), lineText).replace(' ', '.');

		nameStuff = new WidthCounter(temp.threadName);
		if (nameStuff.width() > LocationInfo.maxThreadWidth)
			LocationInfo.maxThreadWidth = nameStuff.width();
		// Thread names are right-aligned to the widest name seen so far.
		i.threadName = String.format(StringHelper.appendIntAndString(new StringBuilder("%").append(LocationInfo.maxThreadWidth).append("."), LocationInfo.maxThreadWidth, "s"), nameStuff);

		// Advances the shared LocationInfo.sequence counter once per lookup.
		LocationInfo.sequence++;

		return i;
	}

	/**
	 * Return a field part for the location information in the log
	 *
	 * @return
	 */
	public static String getLogMarker()
	{
		// Concatenates the enabled columns; with none enabled the result is "".
		String _msString = "";

		/*
		 * Append the delta time if necessary.
		 */
		if (doLogDeltaTime == true)
		{
			// "%6.6s" both pads and truncates, so 1234 ms gives "[  1234]", while 12345678 would
			// show only its first six digits.
			_msString += String.format("[%6.6s]", "" + (System.currentTimeMillis() - lastLocationMS));
		}

		if (doLogThreadId == true)
		{
			_msString += String.format("[%6.6s]", "" + Thread.currentThread().getId());
		}

		if (doLogThreadName == true)
		{
			_msString += String.format("[%12.12s]", "" + Thread.currentThread().getName());
		}

		// Updated even when the delta column is off, so turning the column on later measures from
		// the most recent marker.
		lastLocationMS = System.currentTimeMillis();
		return _msString;
	}

	public static PrintStream getOutputStream()
	{
		return callerStream;
	}

	/**
	 * Uses a plain HashMap, so the first request for a class name creates and stores its Recorder.
	 */
	public static Recorder getRecorder(Class<?> classA)
	{
		Recorder recorder = recorders.get(classA.getName());
		if (recorder == null)
		{
			recorder = new Recorder();
			recorders.put(classA.getName(), recorder);
		}
		return recorder;
	}

	/**
	 * Returns the raw location three frames up through its SymmetryInfo type.
	 */
	public static SymmetryInfo getSymmetryObject()
	{
		return getLocationInfo(3);
	}

	/**
	 * Looks up the caller's location, skips it when the class is flagged false, and otherwise
	 * prints when the class is flagged true or either the global or the dump switch is on. The
	 * location is returned in every case so that callers such as dumpHex can reuse it without
	 * another stack walk.
	 */
	public static LocationInfo identifyBasic(OutputLevel t, final int traverseXParentsBack, final String message)
	{
		/*
		 * Get the information from the last caller's frame.
		 */
		LocationInfo locationInfo = getLocationInfoInternal(traverseXParentsBack);

		/*
		 * Query the setting for the caller's class.
		 */
		Boolean isEnabled = _isLoggable(locationInfo);

		/*
		 * Return if the caller's class is disabled.
		 */
		if ((isEnabled != null) && !isEnabled)
		{
			return locationInfo;
		}

		/*
		 * Print if we are globally enabled or we are Class Context enabled.
		 */
		if (CallerId.isEnabled || isEnabledDump || ((isEnabled != null) && isEnabled))
		{
			// The printing overload below applies no further checks.
			identifyBasic(t, locationInfo, message);
		}

		return locationInfo;
	}

	/**
	 * Type_00 shows location and line, Type_01 adds the method, Type_02 adds the caller's location
	 * and method after " <- ", and Type_03 moves the caller onto a second line after the message.
	 * Type_04 and Type_CUSTOM match no branch and print nothing.
	 */
	public static void identifyBasic(OutputLevel t, LocationInfo i, final String message)
	{
		if (t == OutputLevel.Type_00)
			println(i, i.logMarker, StringHelper.appendTwoStrings(new StringBuilder(" ( " + i.location + ":"), i.lineNumber, ")"), message);
		if (t == OutputLevel.Type_01)
			println(i, i.logMarker, (" ( " + i.location + ":" + i.lineNumber + ")." + i.methodName), message);
		if (t == OutputLevel.Type_02)
			println(i, i.logMarker, (" " + i.location + ":" + i.lineNumber + ")." + i.methodName + " <- " + i.callerLocation + ":" + i.callerLineNumber + ")." + i.callerMethodName), message);
		if (t == OutputLevel.Type_03)
			println(i, i.logMarker, (" " + i.location + ":" + i.lineNumber + ")." + i.methodName), message + "\n" + i.callerLocation + ":" + i.callerLineNumber + ")." + i.callerMethodName);
	}

	/**
	 * The blank tag is as wide as " INFO: ", " WARN: " and "AUDIT: ", so untagged messages line up
	 * with tagged ones.
	 */
	public static void identifyBasic(String message)
	{
		identifyBasic(outputLevel, 3, "     : " + message);
	}

	/**
	 * Returns at once for a class flagged false. Otherwise it acts only when dumps are enabled: it
	 * prints a "DUMP:" header naming the kind of object, then the contents.
	 */
	public static void identifyBasic(String string, Object object)
	{
		Boolean isEnabled = _isLoggable(getLocationInfoInternal(2));
		if ((isEnabled != null && isEnabled == false) == true)
		{
			return;
		}

		//
		// Now check if you want to dump the object, does nothing for un-enabled this way.
		//
		if (isEnabledDump)
		{
			// A null object is marked in the header and then falls through to the "Object" header,
			// whose content line reads "null".
			if (object == null) { 	string = "[null]"+string; }
			
			// Arrays are tested before Map, and Map before Iterable, so an object that is both a
			// Map and Iterable is labelled "Map".
			if (object instanceof Object[])
			{
				identifyBasic(outputLevel, 3, " DUMP: Object[] " + string);
			} else if (object instanceof Map)
			{
				identifyBasic(outputLevel, 3, " DUMP: Map " + string);
			} else if (object instanceof Iterable)
			{
				identifyBasic(outputLevel, 3, " DUMP: Iterable " + string);
			}
			else{			
				
				identifyBasic(outputLevel, 3, " DUMP: Object " + string);
				
			}

			identifyBasicPrivate(object);
		}
	}

	/**
	 * Only the headers pass through identifyBasic's checks; the contents are always printed,
	 * because printlnMessageElement applies no switches.
	 */
	public static void identifyBasic(final Object object)
	{
		if (object instanceof Object[])
		{
			identifyBasic(outputLevel, 3, "DUMP: Object[]");
		}

		if (object instanceof Map)
		{
			identifyBasic(outputLevel, 3, "DUMP: Map");
		}

		identifyBasicPrivate(object);
	}

	/**
	 * @return The duration in milliseconds since the last call.
	 */
	public static long identifyBasicTime(String msg)
	{
		/*
		 * Get the time
		 */
		long delta = (nowTime = System.currentTimeMillis()) - lastTime;
		// Two separate clock reads, so the next delta starts from this second reading.
		lastTime = System.currentTimeMillis();

		identifyBasic(outputLevel, 3, " TIME: [" + (delta) + "ms] " + msg);

		return delta;
	}

	/**
	 * The three lines go through identifyInfo, so they appear only when isEnabledInfo is on and
	 * the caller is printing.
	 */
	public static void identifyCodeBase()
	{
		URL url = CallerId.class.getProtectionDomain().getCodeSource().getLocation();

		identifyInfo(stringFormat(" CallerId is ready at:", DateFormat.getInstance().format(new Date())));
		identifyInfo(stringFormat(" isDevelopmentEnvironment=", "" + isDevelopmentEnvironment()));
		identifyInfo(stringFormat(" CodeBase=", "" + url));
	}

	/**
	 * Printing follows isPrinting: the class flag if one is set, otherwise the global switch. The
	 * dump switch plays no part here.
	 */
	public static void identifyError(String string)
	{
		LocationInfo locationInfo = getLocationInfoInternal(2);
		if (isPrinting(locationInfo))
			identifyBasic(outputLevel, locationInfo, "ERROR: " + string + " CallerId= " + locationInfo.callerLocation.trim() + ":" + locationInfo.callerLineNumber + ")");
	}

	/**
	 * The info switch is tested before the stack is walked, so a disabled info call does not
	 * change the shared widths or the delta column.
	 */
	public static void identifyInfo(String string)
	{
		if (isEnabledInfo)
		{
			final LocationInfo locationInfo = getLocationInfoInternal(2);
			if (isPrinting(locationInfo))
				identifyBasic(outputLevel, locationInfo, " INFO: " + locationInfo.callerLocation.trim() + ":" + locationInfo.callerLineNumber + ") " + string);
		}
	}

	/**
	 * Same gate as identifyError, with an "AUDIT:" tag and no caller suffix.
	 */
	public static void identifyMessage(String string)
	{
		final LocationInfo locationInfo = getLocationInfoInternal(2);
		if (isPrinting(locationInfo))
			identifyBasic(outputLevel, locationInfo, "AUDIT: " + string);
	}

	/**
	 * @param object
	 * @param currentVersion
	 * @param copyrightYear
	 */
	public static void identifyVersion(final Object object, String currentVersion, String copyrightYear)
	{
		// The column widths are reset first; the banner itself goes to System.out through
		// println(Object), and a null object is named "Unknown".
		reset();

		println(String.format("%s v%s - Copyright(C) %s - All Rights Reserved", (object == null ? "Unknown" : object.getClass().getSimpleName()), currentVersion, copyrightYear));
	}

	/**
	 * Same gate and caller suffix as identifyError, tagged " WARN:".
	 */
	public static void identifyWarning(String string)
	{
		final LocationInfo locationInfo = getLocationInfoInternal(2);
		if (isPrinting(locationInfo))
			identifyBasic(outputLevel, locationInfo, " WARN: " + string + " CallerId= " + locationInfo.callerLocation.trim() + ":" + locationInfo.callerLineNumber + ")");
	}

	/**
	 * Prints the contents one line per element: array items in brackets, Iterable values as
	 * "V:[...]", and map entries as "K:[...] V:[...]". Any other object prints as its string form.
	 * Iterable is tested before Map, so a map that is also Iterable is listed by iteration.
	 */
	public static void identifyBasicPrivate(Object object)
	{
		if (object instanceof Object[])
		{
			//
			// is an Object array
			//
			Object[] k = (Object[]) object;
			// The element count is read once, and each element prints through its own toString,
			// with null printed as "null".
			int size = k.length;
			for (int fi = 0; fi < size; fi++)
			{
				final Object vVal = k[fi];
				printlnMessageElement("      [" + vVal + "] ");
			}
		} else if (object instanceof Iterable)
		{
			// 
			// is an Iterable
			//
			Iterable<?> iter = ((Iterable<?>) object);
			Iterator<?> iterator = iter.iterator();
			while (iterator.hasNext())
			{
				final Object vVal = iterator.next();
				printlnMessageElement("    V:[" + vVal + "]");
			}
		} else if (object instanceof Map)
		{
			//
			// is a Map
			//
			Map<?, ?> k = (Map<?, ?>) object;
			Set<?> keySet = k.entrySet();
			for (Object obj : keySet)
			{
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) obj;
				final Object kVal = entry.getKey();
				final Object vVal = entry.getValue();

				printlnMessageElement("    K:[" + kVal + "] V:[" + vVal + "]");
			}
		} else if (object instanceof Hashtable)
		{
			// 
			// is a Hashtable
			//
			Map<?, ?> k = (Map<?, ?>) object;
			Set<?> keySet = k.entrySet();
			for (Object obj : keySet)
			{
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) obj;
				final Object kVal = entry.getKey();
				final Object vVal = entry.getValue();

				printlnMessageElement("    K:[" + kVal + "] V:[" + vVal + "]");
			}
		} else
		{
			printlnMessageElement("" + object);
		}
	}

	/**
	 * True when either the java42 or the eclipse42 environment variable is set, whatever its
	 * value.
	 */
	public static boolean isDevelopmentEnvironment()
	{
		boolean isEclipse	= (System.getenv("eclipse42") 	!= null);
		return  (System.getenv("java42") 		== null ? isEclipse : true);
	}

	public static boolean isEnabled()
	{
		return isEnabled;
	}

	/**
	 * Returns the caller class's flag when one is set. With no flag it returns true if the global
	 * switch is on, or else null. For example, no flag with isEnabled false gives null, not false.
	 */
	public static Boolean isLoggable()
	{
		LocationInfo locationInfo = new LocationInfo(2);
		Boolean x = loggableExceptionList.get(locationInfo.className.split("\\$", 2)[0]);
		return x == null ? isEnabled ? true : x : x;
	}

	/**
	 * True when a line from this location prints: the per-class flag when one is set, otherwise
	 * the global switch.
	 */
	public static boolean isPrinting(final LocationInfo locationInfo)
	{
		// Unlike isLoggable(), this never returns null, because it falls back to the global
		// switch.
		final Boolean isLoggable = _isLoggable(locationInfo);
		return (isLoggable == null) ? isEnabled : isLoggable;
	}

	/**
	 * True only when the current thread has a started, not yet stopped, timer under this key;
	 * other threads' timers do not count.
	 */
	public static boolean isTimerRunning(final Long mapKey)
	{
		boolean isRunning = false;

		final Map<Thread, Long> map = timers.get(mapKey);
		if (map != null)
		{
			isRunning = map.containsKey(Thread.currentThread());
		}

		return isRunning;
	}

	/**
	 * Times a 500 ms sleep inside one ENTRY/EXIT pair.
	 */
	public static void m1() throws InterruptedException
	{
		CallerId.identifyBasicEntry("");
		Thread.sleep(500);
		CallerId.identifyBasicExit("");
	}

	/**
	 * Compares the net EXIT time with an independent nanoTime span around the same short sleep.
	 * The printed error is 100 minus expected/actual times 100, so an actual of 1,100,000 ns
	 * against an expected 1,000,000 ns shows "+9.09%".
	 */
	public static void m2(long milliSeconds) throws InterruptedException
	{
		CallerId.identifyBasicEntry("");

		long expecTimeA = System.nanoTime();
		Thread.sleep(0, 999999);
		long expecTimeB = System.nanoTime();
		long runTimeNanoSec = CallerId.identifyBasicExit("");

		long expecTime = (expecTimeB - expecTimeA);

		CallerId.identifyBasic("actual:" + runTimeNanoSec + " expected:" + (expecTime) + " error: " + String.format("%+2.2f", (100 - (((double) (expecTime) / (double) runTimeNanoSec) * 100))) + "%");
	}

	/**
	 * Nests m1 and m2 inside an outer pair, so the outer EXIT excludes the inner calls' logging
	 * through the parent compensation.
	 */
	public static void m3(long milliSeconds) throws InterruptedException
	{
		CallerId.identifyBasicEntry("");

		m1();
		m2(milliSeconds);

		CallerId.identifyBasicExit("");
	}

	/**
	 * Restores the four switches in the reverse of pushState's order, then the output level; an
	 * extra pop throws EmptyStackException.
	 */
	public static void popState()
	{
		isEnabledInfo 	= stateStack.pop();
		isEnabledEntryExit 	= stateStack.pop();
		isEnabledDump 	= stateStack.pop();
		isEnabled	 	= stateStack.pop();
		outputLevel = outputLevelStack.pop();
	}

	/**
	 * Prints the exception class and its message with newlines flattened to spaces, then one "at"
	 * line per frame, then each cause in turn under a "Caused by:" line. No enable switch is
	 * checked.
	 */
	public static void printStackTrace(Throwable e)
	{
		final LocationInfo i = getLocationInfoInternal(2);
		final String stackTracePos = "( " + i.location + ":" + i.lineNumber + ")." + i.methodName;
		StackTraceElement[]  elements 		= e.getStackTrace();
		String msg = e.getMessage() != null ? e.getMessage().replace('\n', ' ') : "";
		String exClassName = e.getClass().getName();

		println(i, i.logMarker, stackTracePos, exClassName + " [" + msg + "]");
		for (StackTraceElement element : elements)
		{
			println(i, i.logMarker, "at", element.toString());
		}

		// Recursion follows getCause until it returns null.
		if (e.getCause() != null)
		{
			println(i, i.logMarker, "Caused by:", "");
			printStackTrace(e.getCause());
		}
	}

	/**
	 * Goes straight to System.out, ignoring callerStream and all switches; the depth is passed
	 * unchanged to the raw LocationInfo constructor.
	 */
	public static void println(int stalkBackDepth, Object string)
	{
		final LocationInfo i = new LocationInfo(stalkBackDepth);
		final String a = StringHelper.appendTwoStrings(new StringBuilder("(" + i.location + ":" + i.lineNumber + ") "), i.methodName, " ");
		System.out.println(a + string);
	}

	/**
	 * The location argument is not used; the marker, prefix and message go to a LogWriter on
	 * callerStream.
	 */
	public static void println(LocationInfo i, String msString, String string, String msg)
	{
		new LogWriter(0, callerStream, msString, string, msg);
	}

	/**
	 * Same as the depth overload, with a fixed depth of 2.
	 */
	public static void println(Object string)
	{
		final LocationInfo i = new LocationInfo(2);
		final String a = StringHelper.appendTwoStrings(new StringBuilder("(" + i.location + ":" + i.lineNumber + ") "), i.methodName, " ");
		System.out.println(a + string);
	}

	/**
	 * Applies no switches, and computes a fresh marker, which also restarts the delta column.
	 */
	public static void printlnMessageElement(String string)
	{
		new LogWriter(0, CallerId.callerStream, getLogMarker(), "", string);
	}

	/**
	 * Prints at most once per combination of location, line and text, and returns true only for
	 * the call that printed. A second call with the same text returns false, while a new text at
	 * the same site prints again.
	 */
	public static boolean printlnOnce(Object string)
	{
		final LocationInfo i 	= new LocationInfo(2);
		final String 		key = i.location + i.lineNumber + string;

		boolean wasPrinted = false;

		// The key stays in the shared map, which is never trimmed.
		if (!map.containsKey(key))
		{
			map.put(key, key);

			wasPrinted = true;
			final String a = StringHelper.appendTwoStrings(new StringBuilder("(" + i.location + ":" + i.lineNumber + ") "), i.methodName, " ");
			System.out.println(a + string);
		}
		return wasPrinted;
	}

	/**
	 * Pair every call with popState, which pops the same stacks in the reverse order.
	 */
	public static void pushState()
	{
		stateStack	.push(isEnabled);
		stateStack	.push(isEnabledDump);
		stateStack	.push(isEnabledEntryExit);
		stateStack	.push(isEnabledInfo);
		outputLevelStack.push(outputLevel);
	}

	/**
	 * Registers a bundle backed by a properties file relative to the working directory, creating the file when it is missing.
	 *
	 * @param name
	 * @return
	 */
	public static synchronized BundleEntry registerDevelopmentResourceBundle(String name)
	{
		// The properties file is resolved against the working directory; the folder that contains
		// it is what the class loader searches.
		File file = new File(name + ".properties");

		// The loader is built only once, so names registered later in other folders still resolve
		// against the first folder. If the URL cannot be built, the loader stays null and default
		// bundle loading applies.
		if (CallerId.devClassLoader == null)
		{
			File folder = file.getAbsoluteFile().getParentFile();
			URL url;
			try
			{
				url = folder.toURI().toURL();
				CallerId.devClassLoader = new URLClassLoader(new URL[]
				{ url });
			} catch (MalformedURLException e)
			{
				printStackTrace(e);
			}
		}

		BundleEntry bundle = null;

		// A missing file is created holding only comment lines, so the bundle can load and
		// saveDevelopmentMessage has a file to append to.
		if (!file.exists())
		{
			try
			{
				FileWriter fw = new FileWriter(file);

				fw.write("###############################################################" + newLine);
				fw.write("# This file was autocreated on " + new Date().toString() + newLine);
				fw.write("###############################################################" + newLine);
				fw.write("#" + newLine);
				fw.write("#" + newLine);

				fw.close();

			} catch (Exception e)
			{
				printStackTrace(e);
			}
		}

		try
		{
			// A name that is already cached comes back as the cached entry, without rereading the
			// file.
			bundle = registerResourceBundle(name, CallerId.devClassLoader);
		} catch (Exception e)
		{
			printStackTrace(e);
		}

		return bundle;
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Enable Switch
	// /////////////////////////////////////////////////////////////////////////////
	public static void setEnable(Boolean enable)
	{
		// The argument must not be null, because it is unboxed. When enabling, the switch is set
		// before the INFO lines and the change notice so that they can print. When disabling, the
		// notice is printed before the switch is cleared, so the notice still appears.
		boolean oldState = isEnabled;

		if (enable == true)
		{
			isEnabled = enable;

			identifyInfo(stringFormat("doLogDeltaTime=", "" + doLogDeltaTime));
			identifyInfo(stringFormat("doLogThreadId=", "" + doLogThreadId));
			identifyInfo(stringFormat("doLogThreadName=", "" + doLogThreadName));
		}

		if (enable != oldState)
		{
			identifyBasic(outputLevel, 3, "CONFG: CallerId state change. OldState:" + oldState + " NewState:" + enable);
		}

		if (enable == false)
		{
			isEnabled = false;
		}
	}

	/**
	 * Switches the state for the given time, then restores the previous state.
	 *
	 * @param enable
	 * @param milliseconds
	 */
	public static void setEnable(Boolean enable, long milliseconds)
	{
		// Acts only when the requested state differs from the current one. The full state is
		// saved, isEnabled is forced on so the timer-start line prints, the new state is applied,
		// and a daemon thread later pops the saved state. The pop restores all four switches and
		// the output level, overwriting any change made in the meantime.
		boolean oldState = isEnabled;

		if (oldState != enable)
		{
			pushState();

			isEnabled = true;

			identifyBasic(outputLevel, 3, milliseconds + "ms CallerId timer started. OldState:" + oldState + " NewState:" + enable);
			setEnable(enable);

			Thread thread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Thread.sleep(milliseconds);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					
					identifyBasic("CallerId: " + milliseconds + "ms ID timer ended.");
					popState();
				}
			});

			thread.setDaemon(true);
			thread.start();
		}
	}

	public static void setEnableDump(Boolean enable)
	{
		// The new value is echoed through the printing overload, which applies no enable checks.
		isEnabledDump = enable;
		LocationInfo locationInfo = getLocationInfoInternal(1);
		identifyBasic(outputLevel, locationInfo, "isEnabledDump:" + isEnabledDump);
	}

	public static void setEnableEntryExit(Boolean b)
	{
		isEnabledEntryExit = b;
	}

	public static void setEnableInfo(Boolean b)
	{
		isEnabledInfo = b;
	}

	/**
	 * Forwards both values to static fields of LogWriter.
	 */
	public static void setLogWinowTimeMS(long reolutionMS, long windowCount)
	{
		LogWriter.windowTimeMS	= reolutionMS;
		LogWriter.windowCount	= windowCount;
	}

	/**
	 * Call this method from your code to configure logging of a single class.
	 *
	 * @param flag
	 * @param class_
	 */
	public static void setLoggableEnabled(final Boolean flag, final Class<?> class_)
	{
		/*
		 * Set the flag for the class.
		 */
		loggableExceptionList.put(class_.getCanonicalName(), flag);
	}

	/**
	 * Call this method from your code to configure logging of all classes at once.
	 *
	 * @param flag
	 */
	public static void setLoggableEnabledAll(final boolean flag)
	{
		// Stores the flag in isLoggableEnabledAll.
		isLoggableEnabledAll = flag;
	}

	/**
	 * Takes effect from the next location lookup and the next printed line.
	 */
	public static void setOutputLevel(OutputLevel dO)
	{
		CallerId.outputLevel = dO;
	}

	public static void setOutputStream(PrintStream outStream)
	{
		callerStream = outStream;
	}

	public static void setShowDeltaMS(boolean state)
	{
		doLogDeltaTime = state;
	}

	public static void setShowThreadId(boolean state)
	{
		doLogThreadId = state;
	}

	public static void setShowThreadName(boolean state)
	{
		doLogThreadName = state;
	}

	/**
	 * Starts a daemon thread that sleeps for Long.MAX_VALUE, so it never keeps the JVM alive, then
	 * waits up to 1 ms for it and sleeps another millisecond.
	 */
	public static void startDoNothingThread()
	{
		Thread doNothingThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(Long.MAX_VALUE);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		});

		doNothingThread.setDaemon(true);
		doNothingThread.start();
		try
		{
			doNothingThread.join(1);
			Thread.sleep(1);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @param msgTokens
	 *            2 items only.
	 */
	public static String stringFormat(String... msgTokens)
	{
		// Exactly two tokens are expected; anything else prints the current stack to System.err
		// and returns "". For example, ("CodeBase=", "x") right-aligns the label in 25 columns,
		// followed by "x".
		String str = "";

		if (msgTokens != null && msgTokens.length == 2)
			str = String.format("%25s%s", msgTokens[0], msgTokens[1]);
		else
			Thread.dumpStack();

		return str;
	}

	/**
	 * Turns on logging and entry/exit output, then runs three ENTRY/EXIT pairs around each wait
	 * from 100 ms down to 50,000 ns, for comparing the reported times against the requested waits.
	 */
	public static void testCalerId()
	{
		//
		// Initial start
		//
		setEnable(true);
		setEnableInfo(true);
		setEnableEntryExit(true);

		for (int xN = 0; xN != 3; xN++)
		{
			identifyBasicEntry("Testing 100 millisecond");
			TimingUtil.waitMillis(100);
			identifyBasicExit();
		}

		for (int xN = 0; xN != 3; xN++)
		{
			identifyBasicEntry("Testing 10 millisecond");
			TimingUtil.waitMillis(10);
			identifyBasicExit();
		}

		for (int xN = 0; xN != 3; xN++)
		{
			identifyBasicEntry("Testing 1 millisecond");
			TimingUtil.waitMillis(1);
			identifyBasicExit();

		}

		for (int xN = 0; xN != 3; xN++)
		{
			identifyBasicEntry("Testing 500 microsecond");
			TimingUtil.waitMicros(500);
			identifyBasicExit();

		}

		for (int xN = 0; xN != 3; xN++)
		{
			identifyBasicEntry("Testing 500000 nanosecond");
			TimingUtil.waitNanos(500000);
			identifyBasicExit();
		}

		for (int xN = 0; xN != 3; xN++)
		{
			identifyBasicEntry("Testing 100000 nanosecond");
			TimingUtil.waitNanos(100000);
			identifyBasicExit();
		}

		for (int xN = 0; xN != 3; xN++)
		{
			identifyBasicEntry("Testing 50000 nanosecond");
			TimingUtil.waitNanos(50000);
			identifyBasicExit();

		}
	}

	/**
	 * This will hammer the system to try to determine the resolution of the system time.
	 */
	public static void testMillisecondResolution(int testCount) throws InterruptedException
	{
		// Each pass sleeps 2 ms, spins until currentTimeMillis changes so it starts at a tick
		// edge, then spins across the next tick. The nanoTime span of each spin and the
		// millisecond step are summed. The step average is the reported resolution, and results
		// are shown only when each spin counter reached testCount.
		final int 		useMsTickDelay	= 2;
		long 			T0P				= 0;
		long 			T1P				= 0;
		double 			T2P				= 0.0d;

		int 			periodCount1				= 0;
		int 			periodCount2				= 0;

		//
		// hammer it out
		//
		for (int N = 1; N <= testCount; N++)
		{

			//
			// let the system drop into the 0-1 range
			//
			Thread.sleep(useMsTickDelay);

			long timeBefore	= System.currentTimeMillis();
			long timeBeforeNS 	= System.nanoTime();
			while (timeBefore == System.currentTimeMillis())
			{
				periodCount1++;
			}
			long timeAfterNS 	= System.nanoTime();

			T0P					+= (timeAfterNS	- timeBeforeNS);
			timeBeforeNS			= timeAfterNS;
			timeBefore			= System.currentTimeMillis();
			while (timeBefore == System.currentTimeMillis())
			{
				periodCount2++;
			}
			timeAfterNS 			= System.nanoTime();
			T1P					+= (timeAfterNS - timeBeforeNS);
			T2P					+= (System.currentTimeMillis()-timeBefore);
		}

		//
		// determine if the data is usable for analysis
		//
		if ((periodCount1 >= testCount) && (periodCount2 >= testCount))
		{
			System.out.println("System.currentTimeMillis() resolutoin is about " + (T2P/testCount) + " milliseconds");
			System.out.println("Checker1: " + periodCount1);
			System.out.println("Checker2: " + periodCount2);
			System.out.println("Checker3: " + (T0P/testCount) + " uSec");
			System.out.println("Checker4: " + (T1P/testCount) + " uSec");
			
		} else
		{
			System.out.println("System.currentTimeMillis() resolutoin can not be determined.");
		}
	}

	/**
	 * This will hammer the system to try to determine the resolution of the system time for system.nanoTime
	 */
	public static void testNanosecondResolution(int testCount)
	{
		// Same scheme using nanoTime alone: the first spin aligns to a change, and the second
		// measures one step, summed in nanoseconds.
		double T0	= 0.0d;

		int periodCount1	= 0;
		int periodCount2	= 0;

		for (int N = 1; N <= testCount; N ++)
		{
			long timeBeforeNS 	= System.nanoTime();
			while (timeBeforeNS == System.nanoTime())
			{
				periodCount1 ++;
			}

			timeBeforeNS 	= System.nanoTime();
			while (timeBeforeNS == System.nanoTime())
			{
				periodCount2 ++;
			}

			T0	+= (System.nanoTime()-timeBeforeNS);
		}

		//
		// determine if the data is usable for analysis
		//
		if ((periodCount1 >= testCount) && (periodCount2 >= testCount))
		{
			System.out.println("System.nanoTime() resolutoin is about " + (T0/testCount) + " nanoseconds");

		} else
		{
			System.out.println("System.nanoTime() resolutoin can not be determined.");
		}
	}

	/**
	 * The inner per-thread map is created on the first use of a key. putIfAbsent keeps two threads
	 * racing on a new key from replacing each other's map.
	 */
	public static void timerMSstart(final Long mapKey)
	{
		if (!timers.containsKey(mapKey))
		{
			timers.putIfAbsent(mapKey, Collections.synchronizedMap(new HashMap<Thread, Long>()));
		}

		final Map<Thread, Long> map = timers.get(mapKey);
		if (map.containsKey(Thread.currentThread()))
		{
			new AppException("").printStackTrace();
		} else
		{
			// Starting a timer this thread already has running prints an AppException trace and
			// keeps the original start time.
			map.put(Thread.currentThread(), System.nanoTime());
		}
	}

	/**
	 * Get the duration of the delta time since the last timer start.
	 *
	 * @param 	mapKey
	 *
	 * @return	Returns <code>-42.00</code> to indicate a failure non-matching timer.
	 */
	public static double timerMSstop(final Long mapKey)
	{
		// Stopping an unknown key creates its empty map, so the lookup below finds no start time.
		if (!timers.containsKey(mapKey))
		{
			timers.putIfAbsent(mapKey, Collections.synchronizedMap(new HashMap<Thread, Long>()));
		}

		final Map<Thread, Long> map = timers.get(mapKey);

		// Removing the start time closes the timer, so a second stop without a new start fails.
		final Long previousTimeNS = map.remove(Thread.currentThread());

		double delta = -42.00;
		
		if (previousTimeNS == null)
		{
			new AppException("").printStackTrace();
		} else
		{
			// Nanoseconds become fractional milliseconds, so 2,500,000 ns returns 2.5; a missing
			// start prints a trace and returns -42.0.
			delta = System.nanoTime() - previousTimeNS;
			delta /= 1000000;
		}

		return delta;
	}

	/**
	 * One row of an object dump.
	 */
	public static class FieldInfo
	{
		/**
		 * The text columns of one row; the hex and binary strings are filled only for int, long,
		 * Integer and Long fields, and the element list only for int[] and Integer[].
		 */
		public String fieldName;
		public String typeName;
		public String className;
		public String modifierString;
		public String valueString;
		public String hexValue;
		public String binaryValue;
		public String hexElements;

		/**
		 * Shared column maxima: each constructor raises them, and dumpObjectProperties clears them
		 * before a walk.
		 */
		public static int						maxFieldNameWidth				= 0;
		public static int						maxClassNameWidth				= 0;
		public static int						maxTypeNameWidth					= 0;
		public static int						maxModifierWidth				= 0;
		public static int						maxValueWidth					= 0;
		public static int						maxHexWidth						= 0;
		public static int						maxBinaryWidth					= 0;

		
		/**
		 * typeName is the field's Class and is compared by identity to choose the hex conversion;
		 * typeNameSimple is the text shown.
		 */
		public FieldInfo(final String className, final String fieldName, final String typeNameSimple, final Class<?> typeName,
				final String modifierString, final Object valueString)
		{
			super();
			
			this.fieldName		= (fieldName == null) ? "null" : fieldName.trim();
			this.typeName	= (typeNameSimple == null) ? "null" :typeNameSimple.trim();
			this.className		= (className == null) ? "null" :className.trim();
			this.modifierString 	= ""+modifierString;
			// String concatenation turns a null value into the text "null", so valueString is
			// never null.
			this.valueString	= ""+valueString;

			//
			// field stuff.
			//
			try
			{
				// A null Integer or Long throws while unboxing; the catch below then leaves
				// hexValue and binaryValue null, and the row shows only the value.
				if (typeName == Integer.class) 	{
					Integer _integer = ((Integer)valueString); 
					hexValue 		= Integer.toHexString(_integer);
					binaryValue 	= Integer.toBinaryString(_integer);
				}
				if (typeName == Integer[].class){
					Integer[] _integerArray = (Integer[])valueString;
					hexElements = "";
					for (int i=0;i != _integerArray.length;i++) {
						// Null elements print as "null.", so {1, null, 255} gives "1.null.ff.".
						hexElements += (_integerArray[i] == null ? "null.":(Integer.toHexString(_integerArray[i])+"."));
					}
				}
				if (typeName == int[].class){
					int[] _intArray = (int[])valueString;
					hexElements = "";
					for (int i=0;i != _intArray.length;i++) {
						// Negative numbers appear in two's complement: {10, -1} gives
						// "a.ffffffff.".
						hexElements += (Integer.toHexString(_intArray[i])+".");
					}
				}
				if (typeName == Long.class)		{
					Long _long = ((Long)valueString); 
					hexValue 		= Long.toHexString(_long);
					binaryValue 	= Long.toBinaryString(_long);
				}
				
				if (typeName == int.class){
					// Reflection hands primitive values over boxed, so an int field arrives as an
					// Integer and -1 gives hex "ffffffff" and 32 ones in binary.
					int _int = ((Integer)valueString); 
					hexValue 		= Integer.toHexString(_int);
					binaryValue 	= Integer.toBinaryString(_int);
				}
				if (typeName == long.class){
					long _long = ((Long)valueString); 
					hexValue 		= Long.toHexString(_long);
					binaryValue 	= Long.toBinaryString(_long);
				}
			} catch (Exception ex) {
				// the value is shown without a hex or binary form
			}

			//
			// collect the max bounds stuff to align data to columns like spreadsheet
			//
			maxClassNameWidth	= Math.max(maxClassNameWidth, 	(null == this.className		? 0 : this.className	.length()));
			maxFieldNameWidth = Math.max(maxFieldNameWidth,(null == this.fieldName	? 0 : this.fieldName	.length()));
			maxTypeNameWidth		= Math.max(maxTypeNameWidth, 		(null == this.typeName	? 0 : this.typeName	.length()));
			maxModifierWidth = Math.max(maxModifierWidth,(null == this.modifierString ? 0 : this.modifierString	.length()));
			maxValueWidth		= Math.max(maxValueWidth, 		(null == this.valueString? 0 : this.valueString	.length()));
			// The hex and binary widths are passed through TimingUtil.roundUp with steps 4 and 8
			// before they are compared with the running maxima.
			maxHexWidth	= Math.max(maxHexWidth, 			(null == hexValue		? 0 : TimingUtil.roundUp(hexValue		.length(),4)));
			maxBinaryWidth = Math.max(maxBinaryWidth, 	(null == binaryValue 	? 0 : TimingUtil.roundUp(binaryValue 	.length(),8)));
		}
	}

	/**
	 * Timing frame of one ENTRY/EXIT pair on the current thread.
	 */
	public static class EntryFrame
	{
		/**
		 * Shows the identity hash and the nanoseconds excluded so far.
		 */
		@Override
		public String toString()
		{
			return EntryFrame.class.getSimpleName() + "@" + hashCode() + " " + accumulatedNanos;
		}

		/**
		 * Holds only the root frame of each thread; deeper frames hang off the child links.
		 */
		public static ThreadLocal<EntryFrame>	current 		= new ThreadLocal<EntryFrame>();

		/**
		 * nanoTime stamped by identifyBasicEntry after the frame is linked into the chain.
		 */
		public long								startNanos	= 0;
		/**
		 * nanoTime at the latest pause; it is read only by the following resume.
		 */
		public long								pausedNanos	= 0;
		/**
		 * Total paused time, plus the logging time of child EXITs, subtracted from the frame's
		 * elapsed time at EXIT.
		 */
		public long								accumulatedNanos			= 0;
		public EntryFrame 						child=null;
		public EntryFrame 						parent=null;
		/**
		 * Starts true, so the first call on a new frame must pause it.
		 */
		public boolean							running = true;

		/**
		 * Controller for setting the state of frame timer.
		 *
		 * @param doRun
		 */
		public void setRunning(boolean doRun)
		{
			// Calls must alternate between pause and resume; asking for the current state throws.
			// A resume adds the time since the pause, so a pause at 1,000 and a resume at 4,000
			// with 500 accumulated leaves 3,500.
			if (running == doRun)
			{
				throw new RuntimeException("ProgramCheck:");
			}

			this.running = doRun;

			if (doRun)
			{
				final long bt =  accumulatedNanos;
				accumulatedNanos = System.nanoTime() - pausedNanos + bt ;
			} else
			{
				 pausedNanos =  System.nanoTime();
			}
		}
	}
}
