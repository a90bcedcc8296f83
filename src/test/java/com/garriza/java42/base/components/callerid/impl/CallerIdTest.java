/*
 * Exercises CallerId's static switches and outputs. setUp points its stream at an in-memory buffer
 * and turns every switch off. Lines are queued and written later, so output() appends a unique
 * marker and waits for it before reading the buffer. The tests cover layout per output level,
 * per-class switches, entry and exit timing, dumps, development bundles, timers, saved state, the
 * time window and print-once.
 */
package com.garriza.java42.base.components.callerid.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garriza.java42.base.components.callerid.impl.CallerId.BundleEntry;
import com.garriza.java42.base.components.callerid.impl.CallerId.OutputLevel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import shared.core.runtime.base.tools.timing.util.TimingUtil;

public class CallerIdTest
{
	@Rule
	public TemporaryFolder				folder	= new TemporaryFolder();

	private final ByteArrayOutputStream	bytes	= new ByteArrayOutputStream();

	/**
	 * Fields of three access kinds, whose dump rows dumpsShowTheFieldTableAndHexRows matches.
	 */
	static class Sample
	{
		private int			count	= 255;
		protected long		total	= 4096L;
		static final String	NAME	= "n";
	}

	@Before
	public void setUp()
	{
		CallerId.setOutputStream(new PrintStream(bytes, true));
		CallerId.isEnabled = false;
		CallerId.isEnabledDump = false;
		CallerId.isEnabledEntryExit = false;
		CallerId.isEnabledInfo = false;
		CallerId.outputLevel = OutputLevel.Type_01;
		CallerId.loggableExceptionList.clear();
	}

	private static int line()
	{
		// Index 1 is the method that called line(), so the result is the line of that call.
		return new Throwable().getStackTrace()[1].getLineNumber();
	}

	static int say(String tag)
	{
		// All five calls share the line of line(), so every row they print must show n as its line
		// number.
		int n = line(); CallerId.identifyBasic("b" + tag); CallerId.identifyInfo("i" + tag); CallerId.identifyWarning("w" + tag); CallerId.identifyError("e" + tag); CallerId.identifyMessage("m" + tag);
		return n;
	}

	private static int count(String text, String part)
	{
		// Split with limit -1 counts trailing matches too, and Pattern.quote makes the text
		// literal.
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	/** The stream once the writer has written the given text that many times, or after 5 s. */
	private String await(String part, int times) throws InterruptedException
	{
		// At most 500 × 10 ms = 5 s; after that the text is returned anyway so the assertion shows
		// what is there.
		for (int n = 0; n < 500 && count(bytes.toString(), part) < times; n++)
			Thread.sleep(10);
		return bytes.toString();
	}

	/** The stream with all that was queued before this call. */
	private String output() throws InterruptedException
	{
		// nanoTime makes the marker unique, so a marker from an earlier call cannot end the wait.
		final String end = "<end" + System.nanoTime() + ">";
		CallerId.printlnMessageElement(end);
		return await(end, 1);
	}

	private static String lineWith(String text, String part)
	{
		// \R matches any line break, including the platform separator.
		for (String row : text.split("\\R"))
			if (row.contains(part))
				return row;
		throw new AssertionError("no line with " + part + " in:\n" + text);
	}

	@Test
	public void mainPrintsMapLineAndBothDumps() throws Exception
	{
		final Thread main = Thread.currentThread();
		// main ends with a 5 s sleep; the interrupt cuts it short once both dumps are out.
		new Thread(() -> {
			try
			{
				// The interrupt follows even if this wait is itself interrupted or times out.
				await("Object dump of java.util.HashMap", 2);
			} catch (InterruptedException e)
			{
			}
			main.interrupt();
		}).start();
		CallerId.main(new String[0]);

		final String out = output();
		assertTrue(out, lineWith(out, "1map:{").contains("2222=22"));
		assertEquals(out, 2, count(out, "Object dump of java.util.HashMap"));
	}

	@Test
	public void linesCarryCallerInTheLayoutOfEachLevel() throws Exception
	{
		CallerId.isEnabled = true;
		CallerId.isEnabledInfo = true;
		for (OutputLevel level : new OutputLevel[] { OutputLevel.Type_00, OutputLevel.Type_01, OutputLevel.Type_02, OutputLevel.Type_03 })
		{
			CallerId.outputLevel = level;
			// Both calls share one line, so caller equals the line that CallerId reports for say's
			// caller.
			final int caller = line(); final int n = say("@" + level.ordinal());
			final String out = output();
			final String callerText = "(CallerIdTest.java:" + caller + ").linesCarryCallerInTheLayoutOfEachLevel()";
			for (String kind : new String[] { "b", "i", "w", "e", "m" })
			{
				final String row = lineWith(out, kind + "@" + level.ordinal());
				assertTrue(row, row.contains("(CallerIdTest.java:" + n + ")"));
				// Only Type_00 leaves out the method name.
				assertEquals(row, level != OutputLevel.Type_00, row.contains(".say() "));
				// Only Type_02 appends " <- " and the caller on the same row.
				assertEquals(row, level == OutputLevel.Type_02, row.contains(" <- ") && row.contains(callerText));
			}
			if (level == OutputLevel.Type_03)
				assertTrue(out, Pattern.compile("m@3\n *" + Pattern.quote(callerText)).matcher(out).find());
		}
	}

	@Test
	public void classSwitchesOverrideTheGlobalOne() throws Exception
	{
		CallerId.isEnabledInfo = true;
		// With everything off, neither class prints.
		say("Off");
		Speaker.say("Off");
		CallerId.isEnabled = true;
		// The global switch is on but Speaker is off, so only this class prints; each say gives
		// five rows, hence the counts of 5.
		CallerId.setLoggableEnabled(false, Speaker.class);
		say("Mine");
		Speaker.say("Muted");
		CallerId.isEnabled = false;
		// The global switch is off but Speaker is on, so only Speaker prints.
		CallerId.setLoggableEnabled(true, Speaker.class);
		say("Silent");
		Speaker.say("Theirs");

		final String out = output();
		assertEquals(out, 0, count(out, "Off") + count(out, "Muted") + count(out, "Silent"));
		assertEquals(out, 5, count(out, "Mine"));
		assertEquals(out, 5, count(out, "Theirs"));
	}

	@Test
	public void entryExitTimesEachFrameWithoutTheInnerLogging() throws Exception
	{
		// slow's toString takes 250 ms, so timings below 200 ms show that printing the argument is
		// not counted.
		final Object slow = new Object()
		{
			@Override
			public String toString()
			{
				TimingUtil.sleep(250);
				return "slow";
			}
		};
		CallerId.isEnabledEntryExit = true;
		CallerId.identifyBasicEntry("outer");
		TimingUtil.waitMillis(30);
		CallerId.identifyBasicEntry(slow);
		TimingUtil.waitMillis(20);
		final long inner = CallerId.identifyBasicExit(slow);
		final long outer = CallerId.identifyBasicExit();

		// The values are nanoseconds: 20 ms of waiting is 20,000,000.
		assertTrue("inner " + inner, inner >= 20000000 && inner < 200000000);
		// outer also spans both of slow's entry and exit, yet it stays under 200 ms.
		assertTrue("outer " + outer, outer >= 30000000 && outer < 200000000);
		final String out = output();
		assertEquals(out, 2, count(out, "ENTRY: CallerId="));
		assertEquals(out, 2, count(out, " EXIT: ["));
		// Entry lines name the first parameter as P0 with its type.
		assertTrue(out, out.contains("P0: String: outer"));
		try
		{
			// An exit with no open entry throws.
			CallerId.identifyBasicExit();
			fail();
		} catch (RuntimeException e)
		{
			assertEquals("ProgramCheck: EXIT without ENTRY", e.getMessage());
		}
	}

	@Test
	public void dumpsShowTheFieldTableAndHexRows() throws Exception
	{
		CallerId.isEnabledDump = true;
		CallerId.dumpObject("sample", new Sample());
		CallerId.identifyBasic("entries", Collections.singletonMap("k", "v"));
		CallerId.dumpHex("letters", "ABCDEFGHIJKLMNOPQRS".getBytes(StandardCharsets.US_ASCII));

		final String out = output();
		assertTrue(out, out.contains("Object dump of " + Sample.class.getName()));
		// 255 shows as 0x00ff and as 16 binary digits grouped in fours.
		assertTrue(out, lineWith(out, " count ").matches(".*Sample +count +int +PRI\\. +255 +0x00ff +0b0000_0000_1111_1111 *"));
		assertTrue(out, lineWith(out, " total ").matches(".*Sample +total +long +PRO\\. +4096 +0x1000 +0b0001_0000_0000_0000 *"));
		assertTrue(out, lineWith(out, " NAME ").matches(".*Sample +NAME +String +CON\\.PAK\\. +n *"));
		assertTrue(out, out.contains("DUMP: Map entries") && out.contains("K:[k] V:[v]"));
		final String nl = System.lineSeparator();
		// Of the 19 bytes, a full row holds 16 in four groups with a dash between the halves,
		// followed by their text; the last 3 go on a second row.
		assertTrue(out, out.contains(nl + "41424344 45464748 - 494A4B4C 4D4E4F50  ABCDEFGH - IJKLMNOP" + nl + "515253  QRS" + nl));
	}

	@Test
	public void developmentBundleGetsTheMissingKey() throws Exception
	{
		// Rooted at "/", the development loader finds a bundle by its absolute name.
		CallerId.devClassLoader = new URLClassLoader(new URL[] { new File("/").toURI().toURL() });
		final String name = new File(folder.getRoot(), "dev").getAbsolutePath();
		try
		{
			// Registering creates name.properties, which at first lacks the key.
			BundleEntry entry = CallerId.registerDevelopmentResourceBundle(name);
			assertTrue(new File(name + ".properties").isFile());
			assertFalse(entry.bundle.containsKey("greeting"));

			// The supplier gives the key; the returned entry's bundle already holds the saved
			// message.
			entry = CallerId.saveDevelopmentMessage(entry, () -> "greeting", "Hello there");
			assertEquals("Hello there", entry.bundle.getString("greeting"));
			// The bundle is cached under the absolute name until it is unregistered.
			assertTrue(BundleEntry.bundleCache.containsKey(name));
			CallerId.unregisterResourceBundle(name);
			assertFalse(BundleEntry.bundleCache.containsKey(name));
		} finally
		{
			// Reset in finally so that later tests use no development loader.
			CallerId.devClassLoader = null;
		}
	}

	@Test
	public void timersAndSwitchesRestore() throws Exception
	{
		CallerId.timerMSstart(7L);
		TimingUtil.waitMillis(5);
		// The result is milliseconds as a double; one stop of id 7 gives the elapsed time, and a
		// second returns -42.0.
		assertTrue(CallerId.timerMSstop(7L) >= 5.0);
		assertEquals(-42.0, CallerId.timerMSstop(7L), 0.0);
		final Thread other = new Thread(() -> CallerId.timerMSstart(8L));
		other.start();
		other.join();
		// A timer started on another thread is not seen here and gives the same -42.0.
		assertEquals(-42.0, CallerId.timerMSstop(8L), 0.0);

		// Enabled at once; the loop below waits up to 5 s for outputLevelStack to empty, and then
		// isEnabled must be false again.
		CallerId.setEnable(true, 50);
		assertTrue(CallerId.isEnabled);
		// popState restores the output level last.
		for (int n = 0; n < 500 && !CallerId.outputLevelStack.isEmpty(); n++)
			Thread.sleep(10);
		assertFalse(CallerId.isEnabled);

		CallerId.isEnabledDump = true;
		CallerId.outputLevel = OutputLevel.Type_02;
		// pushState saves the dump switch, the global switch and the level, and popState brings
		// back all three.
		CallerId.pushState();
		CallerId.isEnabledDump = false;
		CallerId.isEnabled = true;
		CallerId.outputLevel = OutputLevel.Type_00;
		CallerId.popState();
		assertTrue(CallerId.isEnabledDump);
		assertFalse(CallerId.isEnabled);
		assertEquals(OutputLevel.Type_02, CallerId.outputLevel);
	}

	@Test
	public void windowHoldsLinesUntilFlush() throws Exception
	{
		// Lines still queued from earlier tests would take the window's one place.
		output();
		// With a 60000 ms window and 1, the first line is written and the second is held.
		CallerId.setLogWinowTimeMS(60000, 1);
		try
		{
			CallerId.printlnMessageElement("first!");
			CallerId.printlnMessageElement("second!");
			await("first!", 1);
			// The extra 100 ms gives the second line time to appear if it were not held.
			Thread.sleep(100);
			assertFalse(bytes.toString().contains("second!"));
			CallerId.flush();
			assertTrue(bytes.toString().contains("second!"));
		} finally
		{
			// Set back to (0, 0) in finally so that later tests are not held.
			CallerId.setLogWinowTimeMS(0, 0);
		}
	}

	@Test
	public void printOnceVersionAndTwoTokenFormat()
	{
		// printlnOnce and identifyVersion write to System.out, not to the CallerId stream, so
		// System.out is captured and then restored.
		final PrintStream out = System.out;
		final ByteArrayOutputStream sys = new ByteArrayOutputStream();
		final boolean[] printed = new boolean[2];
		System.setOut(new PrintStream(sys, true));
		try
		{
			for (int n = 0; n < 2; n++)
				printed[n] = CallerId.printlnOnce("once!");
			CallerId.identifyVersion("text", "1.2", "2018");
		} finally
		{
			System.setOut(out);
		}
		// Only the first call with the same text prints and returns true.
		assertArrayEquals(new boolean[] { true, false }, printed);
		assertEquals(1, count(sys.toString(), "once!"));
		assertTrue(sys.toString(), sys.toString().contains("String v1.2 - Copyright(C) 2018 - All Rights Reserved"));
		// A single token gives an empty string, while two tokens give the first right-aligned to
		// 25 columns and then the second.
		assertEquals("", CallerId.stringFormat("one"));
		assertEquals(String.format("%25s%s", "a", "b"), CallerId.stringFormat("a", "b"));
	}
}

/** Logs from a class of its own, for the per-class switches. */
class Speaker
{
	static void say(String tag)
	{
		CallerId.identifyBasic("b" + tag); CallerId.identifyInfo("i" + tag); CallerId.identifyWarning("w" + tag); CallerId.identifyError("e" + tag); CallerId.identifyMessage("m" + tag);
	}
}
