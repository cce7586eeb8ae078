package com.norlevel.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Copies bean properties between objects through their public getters and setters.
 */
public class CopyObjectUtils {

	/** Put on a getter or setter with isCanCopy=false to keep it out of copying. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface CanCopy {
		/**
		 * Defaults to true, so methods without the annotation are copied.
		 */
		boolean isCanCopy() default true;
	}

	/**
	 * Copies into dest every property that src has a getter for and dest a setter for, with the
	 * same name and type: dest.setX(src.getX()). Order is (dest, src), so
	 * SerializeBase.fromJSON's copySameBeanProperties(this, parsed) fills this with the parsed
	 * values and leaves the parsed object as it is.
	 */
	public static void copySameBeanProperties(Object dest, Object src) {
		if (dest == null || src == null) {
			return;
		}
		// getMethods gives public methods, inherited ones included, so superclass properties are
		// copied too.
		for (Method setter : dest.getClass().getMethods()) {
			String name = setter.getName();
			// A method named just "set", or one that does not take exactly one argument, is not a
			// property setter.
			if (!name.startsWith("set") || name.length() <= 3
					|| setter.getParameterTypes().length != 1
					|| Modifier.isStatic(setter.getModifiers())
					|| !canCopy(setter)) {
				continue;
			}
			Class<?> type = setter.getParameterTypes()[0];
			// For setName(String), the getter must be getName() returning exactly String.
			Method getter = findGetter(src.getClass(), name.substring(3), type);
			if (getter == null || !canCopy(getter)) {
				continue;
			}
			try {
				// Each property stands alone: an exception from either call skips only that
				// property.
				setter.invoke(dest, getter.invoke(src));
			} catch (Exception e) {
				// skip a property that cannot be copied
			}
		}
	}

	private static Method findGetter(Class<?> cls, String prop, Class<?> type) {
		// Boolean properties also accept isX(). getX() is tried first.
		String[] names = (type == boolean.class || type == Boolean.class)
				? new String[] { "get" + prop, "is" + prop }
				: new String[] { "get" + prop };
		for (String n : names) {
			try {
				Method m = cls.getMethod(n);
				// The return type must equal the setter's type exactly, so a getter returning
				// Integer does not fill setX(int).
				if (m.getReturnType() == type && !Modifier.isStatic(m.getModifiers())) {
					return m;
				}
			} catch (NoSuchMethodException e) {
				// try the next name
			}
		}
		return null;
	}

	private static boolean canCopy(Method m) {
		CanCopy cc = m.getAnnotation(CanCopy.class);
		return cc == null || cc.isCanCopy();
	}
}
