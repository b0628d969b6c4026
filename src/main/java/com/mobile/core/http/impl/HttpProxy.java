/*
 * Serves as the InvocationHandler behind a dynamic proxy of an annotated interface. Each call
 * turns its ProtcolParam arguments into a parameter map and runs the request described by
 * Command4Http on this proxy's background HandlerThread. The response goes to the call's first
 * argument if that argument is an IDataEvent, and invoke itself returns null at once.
 */
package com.mobile.core.http.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.mobile.core.event.IDataEvent;
import com.mobile.core.http.IHttpCallBack;
import com.mobile.core.http.UrlHolder;
import com.mobile.core.http.anno.Command4Http;
import com.mobile.core.http.anno.HttpMethod;
import com.mobile.core.http.anno.ParamType;
import com.mobile.core.http.anno.ProtcolParam;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求代理，用于具体代理服务的请求
 */
public class HttpProxy implements InvocationHandler {

	HttpService httpInvoker = null;
	
	HandlerThread handlerThread = new HandlerThread("http process");
	UrlHolder urlHolder = null;
	
	public HttpProxy(final UrlHolder urlHolder,final IHttpCallBack httpCallBack) {
		// One worker thread, started here, runs every request from this proxy in turn.
		handlerThread.start();
		this.urlHolder = urlHolder;
		httpInvoker = new HttpService() {
			@Override
			public IHttpCallBack getHttpHeadeCallBack() {
				return httpCallBack;
			}
		};
	}

	/**
	 * 反射逻辑，调用前置HttpService
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Object invoke(Object proxy, final Method method, final Object[] args)
			throws Throwable {

		if (method.getDeclaringClass() == Object.class) {
			// equals compares proxy identity; other Object methods, such as hashCode and toString,
			// run on this handler.
			return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
		}
		final Map<String, Object> paraMap = new HashMap<String, Object>();
		final Command4Http command = method
				.getAnnotation(Command4Http.class);

		Annotation[][] annz = method.getParameterAnnotations();

		for (int i = 0; args != null && i < args.length; i++) {

			// Null arguments and arguments whose text is empty are left out of the request.
			if (args[i] == null || args[i].toString().length() <= 0) {
				continue;
			}

			Annotation[] anns = annz[i];
			if (anns.length > 0 && anns[0] instanceof ProtcolParam) {

				String key = ((ProtcolParam) anns[0]).value();
				// For POST_FILE, FILE parameters become a File built from the argument text and
				// the rest become strings; other methods keep the raw object.
				if (command.method().compareTo(HttpMethod.POST_FILE) == 0) {
					if (((ProtcolParam) anns[0]).paramType().compareTo(
							ParamType.FILE) == 0) {
						paraMap.put(key, new File(args[i].toString()));
					} else {
						paraMap.put(key, args[i].toString());
					}
				} else {
					paraMap.put(key, args[i]);
				}

			}
		}

		// 结果回调
		final Handler eventHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Runs on the looper of the thread that called invoke, where this Handler was
				// created; the result goes to args[0] only if it is an IDataEvent.
				if (args != null && args[0] instanceof IDataEvent) {
					@SuppressWarnings("unchecked")
					IDataEvent<Object> dataEvent = (IDataEvent<Object>) args[0];
					dataEvent.onProcessFinish(msg.what,msg.obj);
				}
			}
		};


		// 发送
		new Handler(handlerThread.getLooper()) {
			// Runs on the worker thread: POST, POST_FILE or GET is chosen from the annotation, and
			// an exception sends what 1 with null.
			public void handleMessage(Message msg) {

				String result = null;
				int what = 0;
				try {
					String url = command.url();
					if (command.isProcessUrl()) {
						url = urlHolder.processUrl(url);
					}
					result = command.method().compareTo(HttpMethod.POST) == 0 ? httpInvoker
							.sendPost(url, paraMap) : command.method().compareTo(HttpMethod.POST_FILE) == 0 ? httpInvoker
							.postImg(url, paraMap) : httpInvoker.getString(url,paraMap);
				} catch (Exception e) {
					result = null;
					what = 1;
					e.printStackTrace();
				}
				// getString catches its own errors, so a failed GET still arrives as an empty
				// string with what 0.
				eventHandler.obtainMessage(what, result).sendToTarget();
			}  
		}.sendEmptyMessage(0);

		return null;
	}
}
