/*
 * Builds dynamic proxies for interfaces. The thread proxy runs each call on a HandlerThread that
 * the proxy owns. There it finds the same-named method on the @Command class, creates a fresh
 * instance and invokes it with every argument after the first. It then posts the result to the
 * main thread, where the IDataEvent passed first receives it. The HTTP proxy hands its calls to
 * HttpProxy.
 */
package com.mobile.core.module;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.mobile.core.common.Command;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.http.IHttpCallBack;
import com.mobile.core.http.UrlHolder;
import com.mobile.core.http.impl.HttpProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * 模块工厂，为接口生成代理
 */
public class ModuleManager {

	/**
	 * 接口的方法在代理自己的后台线程上依次执行，结果在主线程回调第一个参数IDataEvent
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getRunAsNewThreadInstance(Class<T> clazz) {
		// Each returned proxy owns its own started HandlerThread, so calls on one proxy run one
		// after another in call order.
		return (T) Proxy.newProxyInstance(clazz.getClassLoader(),
				new Class<?>[] { clazz }, new ThreadProxy());
	}

	/**
	 * 接口的方法由HttpProxy发送请求
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getHttpInstance4Interface(Class<T> clazz,
			UrlHolder urlHolder, IHttpCallBack httpCallBack) {
		return (T) Proxy.newProxyInstance(clazz.getClassLoader(),
				new Class<?>[] { clazz }, new HttpProxy(urlHolder, httpCallBack));
	}

	static class ThreadProxy implements InvocationHandler {

		HandlerThread handlerThread = new HandlerThread("module process");

		ThreadProxy() {
			handlerThread.start();
		}

		/**
		 * 调用@Command(clazz)类的同名方法，参数类型为接口方法去掉首个IDataEvent后的声明类型
		 */
		@Override
		public Object invoke(Object proxy, final Method method, final Object[] args)
				throws Throwable {
			if (method.getDeclaringClass() == Object.class) {
				// Object methods are not dispatched: equals compares proxy identity, and hashCode
				// or toString run on the ThreadProxy itself.
				return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
			}
			// A method without @Command leaves command null; the lookup then throws inside the try
			// and the event receives what 1 with a null result.
			final Command command = method.getAnnotation(Command.class);

			// 结果回调
			final Handler eventHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// Only a first argument implementing IDataEvent is called back; otherwise the
					// result is dropped.
					if (args[0] instanceof IDataEvent) {
						@SuppressWarnings("unchecked")
						IDataEvent<Object> dataEvent = (IDataEvent<Object>) args[0];
						dataEvent.onProcessFinish(msg.what, msg.obj);
					}
				}
			};

			new Handler(handlerThread.getLooper()) {
				public void handleMessage(Message msg) {
					Object result = null;
					int what = 0;
					try {
						Class<?>[] types = method.getParameterTypes();
						// Looks up a public method whose parameter types equal the interface's
						// declared types minus the first, e.g. getData(IDataEvent, IData) maps to
						// TempDataDao.getData(IData).
						Method target = command.clazz().getMethod(method.getName(),
								Arrays.copyOfRange(types, 1, types.length));
						// A new instance is created for every call through the public no-arg
						// constructor, so instance fields do not carry over between calls.
						result = target.invoke(command.clazz().newInstance(),
								Arrays.copyOfRange(args, 1, args.length));
					} catch (Throwable e) {
						result = null;
						// what 0 means success and 1 means any failure in lookup, construction or
						// the target method, always with a null result.
						what = 1;
						e.printStackTrace();
					}
					eventHandler.obtainMessage(what, result).sendToTarget();
				}
			}.sendEmptyMessage(0);

			// The proxy returns null at once, so interface methods need a void or reference return
			// type; a primitive return type would fail when null is unboxed.
			return null;
		}
	}
}
