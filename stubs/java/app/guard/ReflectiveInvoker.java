/*
 * Stand-in for app.guard.ReflectiveInvoker, a hook/guard layer that wraps reflective calls.
 * Here it makes the plain reflective call it wraps.
 */
package app.guard;

import java.lang.reflect.Method;

public final class ReflectiveInvoker {

	private ReflectiveInvoker() {
	}

	public static Object invokeHooked(Method method, Object receiver, Object[] args) throws Exception {
		return method.invoke(receiver, args);
	}
}
