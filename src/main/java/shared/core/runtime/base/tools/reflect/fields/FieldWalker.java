/*
 * Walks fields for the reflection helpers. walk goes class by class from the target's own class up
 * to Object when asked, and offers each declared field to the visitor along with the object to
 * read it from. formatObject builds on FieldValueReader to print an object's fields.
 */
package shared.core.runtime.base.tools.reflect.fields;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Visits the declared fields of an object's class, or of a class itself, and of its superclasses
 * when asked, subclass first.
 *
 * @param <T>
 *            the type of the values a FieldValueReader reads
 */
public class FieldWalker<T>
{
	public interface FieldVisitor
	{
		/**
		 * @param object
		 *            what the field is read from: the object, or in the static view the class for a
		 *            static field and null for an instance field
		 * @return true to stop the walk
		 */
		public boolean visit(Object object, Field field);
	}

	protected final boolean	isStaticView;
	protected final Object	target;
	protected final boolean	isIncludeSuperClass;

	/**
	 * @param isStaticView
	 *            true when the target is a Class whose fields are walked
	 */
	public FieldWalker(final boolean isStaticView, final Object target, final boolean isIncludeSuperClass)
	{
		this.isStaticView = isStaticView;
		this.target = target;
		this.isIncludeSuperClass = isIncludeSuperClass;
	}

	public void walk(final FieldVisitor visitor)
	{
		walk(isStaticView, target, isIncludeSuperClass, visitor);
	}

	public static void walk(final boolean isStaticView, final Object object, final boolean isIncludeSuperClass, final FieldVisitor visitor)
	{
		// Without isIncludeSuperClass the update sets type to null, so only the first class is
		// walked; with it, the loop ends after Object, whose superclass is null. In the static
		// view the target must be a Class.
		for (Class<?> type = isStaticView ? (Class<?>) object : object.getClass(); type != null; type = isIncludeSuperClass ? type.getSuperclass() : null)
		{
			// getDeclaredFields includes private and synthetic fields but no inherited ones, and
			// its order is not specified.
			for (final Field field : type.getDeclaredFields())
			{
				// A class has no instance to read instance fields from.
				final Object owner = (isStaticView && !Modifier.isStatic(field.getModifiers())) ? null : object;
				if (visitor.visit(owner, field))
				{
					return;
				}
			}
		}
	}

	/**
	 * The object's instance fields with their values, superclasses included, e.g. "id: Point{x=1,
	 * y=2}"; fields the module system keeps closed are left out.
	 */
	public static String formatObject(final String identity, final Object object)
	{
		// Handled first, since walk would call getClass on a null object.
		if (object == null)
		{
			return identity + ": null";
		}

		final Map<String, Object> values = new FieldValueReader<Object>(false, object, true)
		{
			@Override
			public Object readValue(final Object _object, final Field field) throws IllegalAccessException
			{
				return field.get(_object);
			}
		}.readValues();

		// The map's own toString gives the {name=value, ...} part, with each value shown by its
		// toString.
		return identity + ": " + object.getClass().getSimpleName() + values;
	}
}
