/*
 * Reflection helpers. findMethod walks up a class hierarchy to a declared method of any access
 * level. MethodInvoker uses it to call a named method on a target object, with an optional
 * setAccessible step.
 */
package com.dalneno.ad.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectionUtils{

	/**
	 * Looks up a declared method on the class or the nearest superclass declaring it.
	 */
	public static Method findMethod(Class<?> clazz, String methodName, Class<?>... paramTypes) throws NoSuchMethodException {
		while (clazz != null) {
			try {
				// getDeclaredMethod finds private and protected methods but not inherited ones,
				// which is why the loop climbs superclasses; interfaces are not searched.
				return clazz.getDeclaredMethod(methodName, paramTypes);
			} catch (NoSuchMethodException e) {
				clazz = clazz.getSuperclass();
			}
		}
		throw new NoSuchMethodException();
	}
	
	public static class MethodInvoker {
		
		private final Object target;
		private Class<?> targetClass;
		private boolean accessible;
		private final String methodName;
		private List<Class<?>> paramTypes;
		private List<Object> args;
		private boolean isStatic;
		
		public MethodInvoker(Object target, String methodName) {
			this.target = target;
			this.methodName = methodName;
			this.paramTypes = new ArrayList<Class<?>>();
			this.args = new ArrayList<Object>();
			// A null target leaves targetClass null, so the loop in findMethod is skipped and
			// invoke throws NoSuchMethodException.
			this.targetClass = target!=null? target.getClass():null;
		}
		
		public MethodInvoker makeAccessible() {
			this.accessible = true;
			return this;
		}
		
		/**
		 * The method is looked up again on every call from the stored parameter types. Arguments
		 * are passed in list order, and a static call uses a null receiver.
		 */
		public Object invoke() throws Exception {
			Class<?>[] parameters = new Class<?>[paramTypes.size()];
			parameters = paramTypes.toArray(parameters);
			Method method = ReflectionUtils.findMethod(targetClass, methodName, parameters);
			if (accessible) {
				method.setAccessible(true);
			}
			Object[] args = this.args.toArray();
			if (isStatic) {
				return method.invoke(null, args);
			} else {
				return method.invoke(target, args);
			}
		}
	}
	
}
