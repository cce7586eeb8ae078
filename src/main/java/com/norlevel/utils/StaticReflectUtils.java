/*
 * Reads only the fields declared by the given class itself, not inherited ones. It returns their
 * values in the order getDeclaredFields yields them, which the platform does not fix.
 */
package com.norlevel.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Stack;

/**
 * 通过反射，收集类中被 FilterAction 标记的 static final String 常量的值。
 */
public class StaticReflectUtils {
	static public List<String> getActionList(Class<?> cls)
	{
		List<String> ls=new Stack<String>();
		Field[] fields=cls.getDeclaredFields();
		for(Field field : fields)
		{
			int nMod=field.getModifiers();
			if(Modifier.isFinal(nMod) == true && Modifier.isStatic(nMod) == true 
					&& field.getGenericType() == String.class)
			{
				FilterAction filterAction =field.getAnnotation(FilterAction.class);
				// Fields without FilterAction, or with isSupport set to false, are skipped.
				if(filterAction==null ||filterAction.isSupport() ==false)
				{
					continue;
				}
				// Private fields throw IllegalAccessException because setAccessible is never
				// called, and null values throw on toString; both are dropped silently.
				try{
					String action =field.get(null).toString();;
					ls.add(action);
				}catch(Exception e){
				}		
			}	
		}
		return ls;
	}
 
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.FIELD})
	public static @interface FilterAction{
		public boolean isSupport() default true;
	}
}
