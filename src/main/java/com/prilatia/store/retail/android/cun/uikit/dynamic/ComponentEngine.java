/*
 * Keeps process-wide registries that turn JSON component descriptions into data wrappers and map
 * type strings to view builders. A static block fills them when the class is first used: parsers
 * keyed by the template type each one reports, item handlers for old-style and new-style items,
 * and provider classes keyed by component type. buildComponents sends each JSON element through
 * parseData to the matching parser. The view pools and provider users look up handlers and
 * providers here by type. Every map is a plain static HashMap shared by all callers, and
 * registering a type again replaces the earlier entry.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.ali.user.mobile.utils.StringUtil;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.DynamicItemData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.NewDynamicComponentData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.IComponentDataParser;
import com.prilatia.store.retail.android.cun.uikit.dynamic.handler.BannerItemHandler;
import com.prilatia.store.retail.android.cun.uikit.dynamic.handler.ImageItemHandler;
import com.prilatia.store.retail.android.cun.uikit.dynamic.handler.NativeItemHandler;
import com.prilatia.store.retail.android.cun.uikit.dynamic.parser.DynamicComponentParser;
import com.prilatia.store.retail.android.cun.uikit.dynamic.parser.NewDynamicComponentParser;
import com.prilatia.store.retail.android.cun.uikit.dynamic.provider.DynamicComponentProvider;
import com.prilatia.store.retail.android.cun.uikit.dynamic.provider.IComponentHolderProvider;
import com.prilatia.store.retail.android.cun.uikit.dynamic.provider.NewDynamicComponentProvider;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态组件引擎，负责解析数据及持有对应holder的缓存，再对外提供相关服务
 */

public class ComponentEngine {
	/**
	 * Parsers keyed by IComponentDataParser.getType(); parseData looks up the JSON "templateType"
	 * value here.
	 */
	public static HashMap<String, IComponentDataParser> parsers = new HashMap<>();
	/**
	 * Holds provider classes, not instances; newComponentProvider builds a fresh instance from the
	 * class on each call.
	 */
	public static HashMap<String, Class<? extends IComponentHolderProvider>> componentProviders = new HashMap<>();
	/**
	 * Handlers for old-style items, read by DynamicViewPool.obtain through getItemHandler.
	 */
	public static HashMap<String, IDynamicItemHandler> itemHandlers = new HashMap<>();
	public static HashMap<String, INewDynamicItemHandler> newItemHandlers = new HashMap<>();
	public static final String TAG = "ComponentEngine";

	static {
		// Runs once when the class is loaded, so the built-in types exist before any lookup; later
		// register calls add to them or override them.
		initParser();
		initItemHandlers();
		initComponentHolders();
	}

	public static void initParser(){
		/* 注册需要支持的动态组件 解析器 */
		registerParser(new DynamicComponentParser());
		registerParser(new NewDynamicComponentParser());
	}

	public static void initComponentHolders() {
		/* 注册需要支持的动态组件类型对应的组件HolderProvider */
		registerComponentProvider(DynamicUtil.DYNAMIC_COMPONENT_TYPE, DynamicComponentProvider.class);
		registerComponentProvider(DynamicUtil.NEW_DYNAMIC_COMPONENT_TYPE, NewDynamicComponentProvider.class);
	}

	public static void initItemHandlers(){
		putItemHandler(new BannerItemHandler());
		putItemHandler(new ImageItemHandler());
		//native类型
		putNewItemHandler(new NativeItemHandler());
	}

	/**
	 * 注册一个新的动态数据类型解析器
	 * @param parser
	 */
	public static void registerParser(IComponentDataParser parser) {
		if (parser == null) {
			return;
		}
		// Keyed by the parser's own type string, so a second parser with the same type replaces
		// the first.
		parsers.put(parser.getType(), parser);
	}


	/**
	 * Returns the parsed wrappers as first and the messages of exceptions thrown per element as
	 * second. A failing element is skipped and the loop goes on, so one bad entry does not drop
	 * the rest. An element with a blank or unknown type gives null and is dropped without any
	 * message. A null array gives two empty lists.
	 */
	public static Pair<ArrayList<ComponentDataWrapper>, List<String>> buildComponents(JSONArray array, String scene) {
		List<String> result = new ArrayList<>();
		ArrayList<ComponentDataWrapper> components = new ArrayList<>();
		if (array == null) {
			return new Pair<>(components, result);
		}
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject content = array.getJSONObject(i);
				ComponentDataWrapper wrapper = parseData(content, scene);
				if (wrapper != null) {
					// The scene is passed to the parser and is also stored on the wrapper after
					// parsing.
					wrapper.setScene(scene);
					components.add(wrapper);
				}
			} catch (Exception e) {
				result.add(e.getMessage());
				Logger.e(TAG, "buildComponents error", e);
			}
		}
		return new Pair<>(components, result);
	}


	public static ComponentDataWrapper parseData(JSONObject content, String scene) {
		if (content == null) {
			return null;
		}
		// optString returns an empty string for a missing key, which the blank check below turns
		// into a null result.
		String type = content.optString("templateType");
		if (StringUtil.isBlank(type)) {
			return null;
		}
		IComponentDataParser parser = parsers.get(type);
		if (parser == null) {
			return null;
		}
		// The parser receives the object re-serialized as a JSON string, not the JSONObject
		// itself.
		return parser.parse(content.toString(), scene);
	}


	/**
	 * 按类型注册动态组件Item处理器
	 */
	public static void putItemHandler(IDynamicItemHandler itemHandler){
		// Unlike registerParser there is no null check here, so the handler must be non-null; a
		// handler with the same type replaces the earlier one.
		itemHandlers.put(itemHandler.getType(), itemHandler);
	}

	/**
	 * 按类型注册新版动态组件Item处理器
	 */
	public static void putNewItemHandler(INewDynamicItemHandler itemHandler){
		newItemHandlers.put(itemHandler.getType(), itemHandler);
	}


	public static IDynamicItemHandler getItemHandler(String templateType) {
	    return itemHandlers.get(templateType);
    }

	public static INewDynamicItemHandler getNewItemHandler(String templateType) {
	    return newItemHandlers.get(templateType);
    }
	


	/**
	 *动态组件Item用于展现的统一结构
	 * @param <T> Item的View类型
	 */
	public interface IDynamicItemHandler<T extends View>{
		/**
		 * DynamicViewPool calls this only when no pooled view of getViewType() is free; for a
		 * handler whose getType() is "weex", it is called once per position.
		 */
		T createView(Context context);
		void decorate(T view, DynamicItemData dynamicItemData, String tScene, int dataIndex, String position);
		String getType();
		/**
		 * Must return the exact class of the views createView builds, because the pool files
		 * released views under view.getClass() and fetches them under this value.
		 */
		Class<T> getViewType();
	}

	/**
	 *动态组件Item用于展现的统一结构
	 * @param <T> Item的View类型
	 */
	public interface INewDynamicItemHandler<T extends View>{
		/**
		 * NewDynamicViewPool uses this the same way, calling it only on a pool miss or for a new
		 * weex position.
		 */
		T createView(Context context);
		void decorate(T view, NewDynamicComponentData dynamicItemData, String tScene);
		String getType();
		Class<T> getViewType();
	}

	public static void registerComponentProvider(String componentType, Class<? extends IComponentHolderProvider> viewHolderProvider) {
		componentProviders.put(componentType, viewHolderProvider);
	}

	public static void unregisterComponentProvider(String componentType) {
		componentProviders.remove(componentType);
	}

	public static int getComponentProviderSize(){return componentProviders.size();}

	/**
	 * Each call creates a new instance through the registered class's no-argument constructor. An
	 * unregistered type returns null, and an instantiation error is logged and also returns null.
	 */
	public static IComponentHolderProvider newComponentProvider(String componentType) {
		IComponentHolderProvider componentHolderProvider = null;
		Class clazz = componentProviders.get(componentType);
		if (clazz != null) {
			try {
				componentHolderProvider = (IComponentHolderProvider) clazz.newInstance();
			} catch (Exception e) {
				Logger.e(TAG, "newComponentHolder error", e);
			}
		}
		return componentHolderProvider;
	}

	public static Class<? extends IComponentHolderProvider> getComponentProvider(String componentType) {
		return componentProviders.get(componentType);
	}
}
