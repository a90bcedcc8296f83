/*
 * A class literal loads a class without running its static initializer. forName with initialize
 * set to true does run it, so LogWriter's queue and the other static state exist once initialize
 * has run.
 */
package shared.core.runtime.base.tools.startup.init;

import common.core.AppException;

import shared.core.runtime.base.tools.logging.sample.writer.LogWriter;
import shared.core.runtime.base.tools.logging.sample.writer.WidthCounter;
import shared.core.runtime.base.tools.reflect.fields.FieldValueReader;
import shared.core.runtime.base.tools.timing.util.TimingUtil;
import shared.core.runtime.trace.location.LocationInfo;

/**
 * Loads and initializes the runtime's classes up front, so that the first traced call does not pay
 * for class loading in its delta and ENTRY/EXIT times.
 */
public final class ClassBootstrap
{
	private static final Class<?>[] runtimeClasses =
	{ LocationInfo.class, WidthCounter.class, LogWriter.class, FieldValueReader.class, TimingUtil.class };

	private ClassBootstrap()
	{
	}

	public static void initialize()
	{
		for (Class<?> runtimeClass : runtimeClasses)
		{
			try
			{
				// Uses each class's own loader, so the class initialized is the one the literal
				// names.
				Class.forName(runtimeClass.getName(), true, runtimeClass.getClassLoader());
			} catch (ClassNotFoundException e)
			{
				throw new AppException("Class not initialized: " + runtimeClass.getName(), e);
			}
		}
	}
}
