/*
 * Long-running service that creates the MobState objects listed in the application's state XML. It
 * passes every started intent, and its own destruction, to each of them in list order.
 */
package com.dalneno.base.android.mob;

import android.app.Service;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.IBinder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * 根据配置文件创建各个MobState，并把服务收到的请求分发给它们
 */
@SuppressWarnings("unchecked")
public class MobStateService extends Service{
	
	private ArrayList<MobState> states = new ArrayList<MobState>();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		try {
			loadStates();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		if(DebugLog.isDebug){DebugLog.verbose("MobStateService", "------------------MobStateService create over");}
	}
	
	/**
	 * 从配置文件创建需要的状态监听器
	 * @throws Exception 
	 */
	private void loadStates() throws Exception {
		// With no application instance or a zero state resource id, the service runs with no
		// states.
		AMApplication application = AMApplication.getInstance();
		if(application == null){
			return ;
		}
		if(application.getStateXmlResId() == 0){
			return ;
		}
		XmlResourceParser parser = getResources().getXml(application.getStateXmlResId());
		int event = parser.getEventType();
		while (event != XmlResourceParser.END_DOCUMENT) {// 如果整个文档没有结束，继续循环操作
			switch (event) {
			case XmlResourceParser.START_TAG:
				String tagName = parser.getName();
				if (tagName.equals("state")) {
					String key = parser.getAttributeValue(null, "key");
					String className = parser.getAttributeValue(null, "name");
					if (key != null && className != null) {
						// Each class named in a state element needs a public constructor taking
						// AMApplication. A failure throws out of the loop, so later states are not
						// loaded while earlier ones stay.
						Constructor<MobState> constructor = (Constructor<MobState>) Class.forName(className).getConstructor(new Class[] {AMApplication.class});
						MobState state = constructor.newInstance(application);
						states.add(state);
					}
				}
				break;
			case XmlResourceParser.END_TAG:
				break;
			}
			event = parser.next();// 进入下一个元素并触发相应事件
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Intents without an action are ignored, including the null intent the system passes when
		// it restarts a sticky service.
		if(intent == null || intent.getAction() == null){
			return ;
		}
		if(DebugLog.isDebug){DebugLog.verbose("MobStateService", "------------------intent.getAction(): "+intent.getAction());}
		for (int i = 0; i < states.size(); i++) {
			MobState state = states.get(i);
			// Each state gets its own try, so one failing state does not stop delivery to the
			// rest.
			try {
				state.handleServiceRequest(intent, startId);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		for (int i = 0; i < states.size(); i++) {
			MobState state = states.get(i);
			try {
				state.handleServiceExit();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
}
