/*
 * Eagerly created singleton whose init starts OmbSdk, the report SDK and CommonRequestManager with
 * the given context, then passes the same context to FuliSnackSettings, which keeps the
 * application context for building request URLs and parameters.
 */
package com.ck.processor;

import android.content.Context;

import com.ck.processor.network.FuliSnackSettings;
import com.ck.processor.okhttp.manager.CommonRequestManager;
import com.ck.processor.report.SdkReportUtils;
import com.daldevel.universe.omb.config.OmbConfig;
import com.daldevel.universe.omb.OmbSdk;

public class ProcessorApplication {
	private ProcessorApplication () {}

	private static final ProcessorApplication ourInstance = new ProcessorApplication ();

	public static ProcessorApplication getInstance () {
		return ourInstance;
	}

	/**
	 * @param context 上下文对象
	 */
	public void init (Context context) {
		//初始化同盟
		OmbSdk.init (context, OmbConfig.fromContext (context));
		//初始化上报SDK
		SdkReportUtils.getInstance ().init (context);
		//初始化网络请求
		CommonRequestManager.getInstance ().initRequest (context);
		//初始化网络请求
		FuliSnackSettings.setContext (context);
	}
}
