/*
 * Base Application that builds the app's core, registers modules read from an XML resource and
 * runs a main-looper message bus. onCreate stores the static instance and then runs onPreCreate,
 * init and onPostInit. init creates the handler first, since the send methods drop messages while
 * it is null, and loadModules needs the core's ModuleManager. Sent messages reach MessageHandler,
 * which runs a built-in action or onHandleMessage and then every registered BaseHandler.
 * refreshLongLive re-runs the long-live initializers at most every fifteen minutes unless forced.
 */
package com.dalneno.base.android.mob;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.dalneno.base.android.mob.app.status.AppStatus;
import com.dalneno.base.android.mob.bean.ModuleInfo;
import com.dalneno.base.android.mob.config.DeviceConfig;
import com.dalneno.base.android.mob.config.MobConfig;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.db.PreferenceStore;
import com.dalneno.base.android.mob.task.AbstractServiceTask;
import com.dalneno.base.android.mob.task.TaskMarkCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 重写Application的基类，将应用的初始化及其它操作集中起来
 */
public abstract class AMApplication<B extends CoreComponent,
                                    C extends PreferenceStore,
                                    D extends ServiceManager,
                                    E extends AbstractServiceTask,
                                    F extends TaskMarkCache,
                                    G extends MobConfig,
                                    H extends ReportManager>
                    extends Application
                                    implements TaskResultReceiver {
	public static final String LOG_TAG = "AMApplication";

	/**
	 * 在每一个子类中必须显式的重写该方法以提供不同的配置文件
	 */
	public abstract int getXmlResId();
	
	/**
	 * 在每一个子类中必须显式的重写该方法以提供不同的配置文件
	 */
	public abstract int getStateXmlResId();
	
	/**
	 * 获取应用注册AppKey信息
	 */
	public abstract String getAppKey();
	
	/**
	 * 获取应用注册AppName信息
	 */
	public abstract String getAppName();
	
	/**
	 * 获取具体应用的配置 
	 */
	public abstract G getAppConfig();

    /**
     * 初始化应用中的所用任务项
     */
    public abstract D getTaskConfig();

    /**
	 * 初始化一些其它的核心组件
	 */
	protected abstract void initModules() throws Exception;

	/**
	 * 在init()过程初始化一些需要初始化的模块
	 */
	protected abstract void initExtra() throws Exception;
	
	/**
	 * 获取应用组件
	 */
	public abstract C getComponent();
	
	/**
	 * 获取各个模块中的任务编号，用于异步任务(ServiceTask)
	 */
	public abstract F getTaskScheduler();

	protected abstract B createCore();

	protected abstract void onHandleMessage(Message msg);
    
 	// mobile core values
    private static AMApplication instance;
    private Context context;
    /** 获取核心值  */
    protected B core;
    private boolean initialized = false;
    protected volatile long lastLongLiveTime;
    private AMApplication<B,C,D,E,F,G,H>.MessageHandler handler;

	public static AMApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			if (DebugLog.isDebug) DebugLog.info(LOG_TAG, "################## client AMApplication initing");
			// Set before init, so getInstance already works during setup; it stays set even if
			// init later throws.
			instance = this;
			onPreCreate();
			init();
			onPostInit();
			initialized = true;
			if(DebugLog.isDebug) {
				DebugLog.info(LOG_TAG, "##################  init over deviceConfig: \n"+getDeviceConfig());
			}
		} catch (Exception e) {
			// A failure in the steps above is only printed; isInitialized then reports false, and
			// onPostInit is skipped if init threw.
			ThrowableExtension.printStackTrace(e);
			initialized = false;
		}
		if(DebugLog.isDebug){DebugLog.debug(LOG_TAG, "------------------AMApplication create over");}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onConfigChanged();
	}
	
	protected void onPreCreate(){}

	/**
	 * createCore must run before loadModules, because getModuleManager reads core.
	 */
	protected void init() throws Exception{
		handler = new MessageHandler(getMainLooper());
		lastLongLiveTime = System.currentTimeMillis();
		core = createCore();
        initModules();
        initStorage();
        initExtra();
        getAlarmManager();

		loadModules();
	}
	
	protected B getCore() {
		return core;
	}
	
	public DeviceConfig getDeviceConfig(){
		return core.getDeviceConfig();
	}
	
	public AppStatus getAppStatus() {
		return core.getAppStatus();
	}
	
    /**
	 * 获取模块对象管理器
	 */
	public ModuleManager getModuleManager() {
		return core.getModuleManager();
	}
	

	/**
	 * 获取系统的AlarmManager对象
	 */
	protected AlarmManager getAlarmManager() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Intent intent2 = new Intent();
		intent2.setPackage(getPackageName());

		return alarmManager;
	}

	/**
	 * 在应用初始化完成后调用
	 */
	protected void onPostInit() {}
	
	/**
	 * 当配置信息改变后调用
	 */
	protected void onConfigChanged(){}

    /**
     * A failing NetworkUtils.init is printed and does not stop init.
     */
    public void initStorage(){
        try {
            NetworkUtils.init(this);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

	/**
	 * 从配置文件加载模块
	 */
	private void loadModules() throws Exception {
		ModuleManager moduleManager = getModuleManager();
		// A resource id of 0 means there is no module configuration, so the ModuleManager is left
		// untouched.
		if(getXmlResId() == 0){
			return ;
		}
		XmlResourceParser parser = getResources().getXml(getXmlResId());
		int event = parser.getEventType();

		while (event != XmlResourceParser.END_DOCUMENT) {// 如果整个文档没有结束，继续循环操作
			switch (event) {
			case XmlResourceParser.START_TAG:
				String tagName = parser.getName();
				if (tagName.equals("module")) {
					String key = parser.getAttributeValue(null, "key");
					String className = parser.getAttributeValue(null, "name");
                    //support module depends
                    String dependsInfo = parser.getAttributeValue(null, "depends");
                    String delay = parser.getAttributeValue(null, "delay");
					// Module elements missing key or name are skipped silently.
					if (key != null && className != null) {
						ModuleInfo moduleInfo = new ModuleInfo(key, className);
                        if(!StringUtils.isEmpty(dependsInfo)) {
                            // depends="a,b" adds the two depends "a" and "b"; parts are not
                            // trimmed, so "a, b" yields " b".
                            String[] depends = dependsInfo.split(",");
                            for(String depend : depends) {
                                moduleInfo.addDepend(depend);
                            }
                        }
                        // Only the exact string "true" enables delay; a missing or differently
                        // cased value gives false.
                        if("true".equals(delay)){
                            moduleInfo.setDelay(true);
                        }else{
                            moduleInfo.setDelay(false);
                        }

						moduleManager.addModule(key, moduleInfo);
					}
				}
				break;
			case XmlResourceParser.END_TAG:
				break;
			}
			event = parser.next();// 进入下一个元素并触发相应事件
		}
		
		parser.close();
	}

    /**
     * 刷新长期存在的对象
     * 刷新规则：前后两次刷新超过15分钟
     */
    public boolean refreshLongLive(boolean immediate) {
        long timestamp = System.currentTimeMillis();
        if(DebugLog.isDebug){DebugLog.info(LOG_TAG, "check(init) fo long live lastUpdate: "+lastLongLiveTime+"  currentTimestamp: "+timestamp);}
        // 15L*60*1000 is 900000 ms, so a call 10 minutes after the last refresh returns false
        // unless immediate is true.
        if(immediate || timestamp - lastLongLiveTime >= 15L*60*1000) {
            if(DebugLog.isDebug){DebugLog.info(LOG_TAG, "do init for long live");}
            // The timestamp moves before the initializers run, so a failing initializer does not
            // cause a refresh on every call.
            lastLongLiveTime=timestamp;

            Map<String, LongLiveInitializer> moduleLongLives = getModuleManager().getLongLiveModules();
            for (Map.Entry<String, LongLiveInitializer> longliveEntry : moduleLongLives.entrySet()) {
                try {
					// Each initializer runs in its own try, so one failure does not skip the rest.
					longliveEntry.getValue().initForLongLive();
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
            }

            getTaskScheduler().clear();

            try {
                // Posting a message makes clearWebViewCache run on the main looper, where a
                // WebView must be created. If handler is still null, the exception is swallowed
                // and the method still returns true.
                Message clearWBCacheMsg = handler.obtainMessage();
                clearWBCacheMsg.what = R.id.msg_mob_action_clear_webview_cache;
                sendMessage(clearWBCacheMsg);
            } catch (Exception e) {
                //nothing
            }

            return true;
        }
        return false;
    }
    private void clearWebViewCache(){
        WebView webView = new WebView(this);
        webView.clearCache(true);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void registerHandler(BaseHandler handler) {
        // Requires init to have run, since handler is created there.
        this.handler.addListener(handler);
    }

    public void unregisterHandler(BaseHandler handler) {
        this.handler.removeListener(handler);
    }
    
    public LongLiveInitializer getModule(String key) {
		return getModuleManager().getModule(key);
	}

    /**
     * Dispatches on the main looper. listeners is guarded by this handler's monitor, and dispatch
     * iterates over a copy.
     */
    class MessageHandler extends Handler
    {
        private List<BaseHandler> listeners = new ArrayList<BaseHandler>();

        public MessageHandler(Looper looper)
        {
            super(looper);
        }

        synchronized void addListener(BaseHandler listener) {
            // 插在列表开头连续的LongLiveInitializer之后
            int position;
            // LongLiveInitializers stay at the front. For [L1, L2, X], adding Y gives [L1, L2, Y,
            // X], so a newer listener runs before older non-long-live ones.
            for (position = 0; position < listeners.size() && listeners.get(position) instanceof LongLiveInitializer; position++) {
            }
            listeners.add(position,listener);
            if (DebugLog.isDebug) DebugLog.verbose(LOG_TAG, "registeHandler now size: " + listeners.size());
        }

        synchronized void removeListener(BaseHandler listener){
            listeners.remove(listener);
            if (DebugLog.isDebug) DebugLog.verbose(LOG_TAG, "unregistHandler now size: " + listeners.size());
        }

        @Override
        public void handleMessage(Message msg){
            if (DebugLog.isDebug) DebugLog.verbose(LOG_TAG, "handleMessage: " + msg);
            int what = msg.what;
            try {
                // Every what must name a resource id. An unknown id is logged as an
                // ActionException with code 50, and the message is dropped before any handler sees
                // it.
                String msg_id_name = getResources().getResourceEntryName(what);
                if (DebugLog.isDebug) DebugLog.verbose(LOG_TAG, "handleMessage: msg_id_name = " + msg_id_name);
            } catch (Resources.NotFoundException e) {
                ThrowableExtension.printStackTrace(new ActionException(50,
                        "handleMessage: msg id not found in resource,msg_id = " + what));
                return;
            }
            try {
            	// msg_release_memory only marks the message as ended, so neither the listeners nor
            	// onMessageFinished see it.
            	if(msg.what == R.id.msg_release_memory){
            		markMessageEnd(msg);
            	} else if (msg.what == R.id.msg_mob_action_clear_webview_cache){
                    clearWebViewCache();
                } else {
            		onHandleMessage(msg);
            	}
            	// onHandleMessage can call markMessageEnd to keep the message from the listeners.
            	if (msg.arg1 != R.id.msg_mob_message_end) {
	                List<BaseHandler> snapshot;
	                synchronized (this) {
	                    // The copy lets listeners register or unregister during dispatch without
	                    // disturbing the loop.
	                    snapshot = new ArrayList<BaseHandler>(listeners);
	                }
	                for (BaseHandler listener : snapshot) {
	                    listener.handleMessage(msg);
	                }
            	}
	            // Checked again because a listener may mark the message as ended, which skips only
	            // onMessageFinished; the remaining listeners still receive it.
	            if (msg.arg1 != R.id.msg_mob_message_end) {
	            	onMessageFinished(msg);
	            }
            } catch (Exception e) {
                // An exception from any step stops the remaining listeners and onMessageFinished
                // for this message.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    protected abstract void onMessageFinished(Message msg);
    
	protected void markMessageEnd(Message msg) {
		msg.arg1 = R.id.msg_mob_message_end;
	}
	
	public boolean isInitialized() {
		return initialized;
	}

    public String getChannelName(){
        // Same value as getAppDirName: the configured root path name.
        return getAppConfig().getRootPathName();
    }

    /**
     * Name of the app's root directory on storage.
     */
    public String getAppDirName(){
        return getAppConfig().getRootPathName();
    }

    /**
     * The application's preference store.
     */
    public C getDataManager(){
        return getComponent();
    }

    public void sendMessage(Message msg){
        // Messages sent here before init creates the handler are dropped silently.
        if(handler!=null){
        	handler.sendMessage(msg);
        }
    }

    public void sendEmptyMessage(int what){
        if(handler!=null){
        	handler.sendEmptyMessage(what);
        }
    }

    public void sendMessage(int what){
        sendEmptyMessage(what);
    }

    public void broadcastMessage(Message msg){
        // Same as sendMessage; MessageHandler delivers the message to all registered listeners.
        sendMessage(msg);
    }

    public void sendMessage(int what, int delayMillis){
        // delayMillis is in milliseconds; this overload posts an empty message with only what set.
        sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendMessageDelayed(Message msg, long delayMillis) {
        if(handler!=null){
        	handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        if(handler!=null){
        	handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }
}
