/*
 * Adds a collecting pass to FieldWalker. readValues walks the target, keeps the fields whose
 * static modifier matches the view, and stores readValue's result for each under the field's name.
 */
package shared.core.runtime.base.tools.reflect.fields;

import common.core.AppException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the values its target holds: a class's static fields in the static view, an object's
 * instance fields otherwise.
 */
public abstract class FieldValueReader<T> extends FieldWalker<T>
{
	public FieldValueReader(final boolean isStaticView, final Object target, final boolean isIncludeSuperClass)
	{
		super(isStaticView, target, isIncludeSuperClass);
	}

	/**
	 * The value of one field, which is already accessible.
	 */
	public abstract T readValue(Object _object, Field field) throws IllegalAccessException;

	/**
	 * The values by field name, in walk order; a field that can't be made accessible is left out.
	 */
	public Map<String, T> readValues()
	{
		final Map<String, T> values = new LinkedHashMap<String, T>();
		walk(new FieldVisitor()
		{
			@Override
			public boolean visit(final Object _object, final Field field)
			{
				// Instance fields are skipped in the static view, so readValue never receives
				// their null owner.
				if ((Modifier.isStatic(field.getModifiers()) == isStaticView) && field.trySetAccessible())
				{
					try
					{
						// A subclass field and a hidden superclass field with the same name share
						// one key. The subclass's value is put first and then overwritten by the
						// superclass's value, which keeps the first position.
						values.put(field.getName(), readValue(_object, field));
					} catch (IllegalAccessException e)
					{
						throw new AppException("Field not readable: " + field, e);
					}
				}
				return false;
			}
		});
		return values;
	}
}
