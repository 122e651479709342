/*
 * Holds two JSON configuration sources and turns their entries into objects. A key is looked up in
 * the primary source first, then in the secondary, and the first hit wins. get maps a
 * @ConfigKey-annotated class to its entry. getWithDefault parses a basic or container value by an
 * explicit key. Both share one cache keyed by the JSON key, which setPrimary and setSecondary
 * clear before swapping a source and calling every registered listener.
 */
package cn.melbenex.sdk.config;

import android.util.Pair;

import cn.melbenex.sdk.utils.JsonUtils;
import cn.melbenex.sdk.utils.TypeUtils;

import com.fenvevio.aclog.log.NGLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置管理器
 * 主要提供配置JSON的获取,将配置JSON转换为配置对象
 */
public class ConfigManager {
	private static NGLog log = NGLog.createNGLog(ConfigManager.class.getName());
	private static final int SOURCE_PRIMARY = 0;
	private static final int SOURCE_SECONDARY = 1;
	/**
	 * ConcurrentHashMap refuses null values, so misses are never cached and are looked up again on
	 * the next call.
	 */
	private Map<String, Object> cache = new ConcurrentHashMap<>();
	private Gson gson = JsonUtils.getGson();
	/**
	 * Slot 0 is primary and slot 1 is secondary; either may be null and is then skipped.
	 */
	private final JsonObject[] sources = new JsonObject[2];
	/**
	 * Guarded by its own monitor, which also serializes the listener callbacks.
	 */
	private HashSet<ChangeListener> listeners = new HashSet<>();

	/**
	 * 查找JSON元素对应的JSON对象
	 */
	private Pair<JsonElement, JsonObject> findSource(String key) {
		// Returns the element and the source holding it, or (null, null) when no source has the
		// key; a key present in both resolves to the primary one.
		int index = -1;
		JsonElement target = null;
		for (int i = 0; i < sources.length; ++i) {
			JsonObject source = sources[i];
			if (null == source)
				continue;
			target = source.get(key);
			if (null != target) {
				index = i;
				break;
			}
		}
		return new Pair<>(target, index == -1 ? null : sources[index]);
	}

	public static ConfigManager getInstance() {
		return Holder.instance;
	}

	/**
	 * With no entry, returns a fresh no-arg instance of the type, or null if construction fails;
	 * that instance is then cached like a parsed one. When the entry is a JSON array, the whole
	 * containing source object is deserialized into the type instead of the array.
	 */
	@SuppressWarnings("unchecked")
	private <T> T fetch(String key, Class<T> type) {
		Pair<JsonElement, JsonObject> pair = findSource(key);
		JsonElement target = pair.first;
		JsonObject source = pair.second;
		if (null == target) {
			return (T) instantiate(type);
		}
		return target.isJsonArray() ? gson.fromJson(source, type) : gson.fromJson(target, type);
	}

	private JsonElement getElement(String key) {
		Pair<JsonElement, JsonObject> pair = findSource(key);
		return pair.first;
	}

	private Object instantiate(Class<?> type) {
		Object instance = null;
		try {
			instance = type.newInstance();
		} catch (Exception e) {
			log.w(e);
		}
		return instance;
	}

	public <T> T get(Class<T> type) {
		if (null == type) {
			return null;
		}
		if (TypeUtils.isBasicType(type) || TypeUtils.isContainerType(type)) {
			return null;
		}
		ConfigKey annotation = type.getAnnotation(ConfigKey.class);
		if (annotation == null) {
			return null;
		}
		String key = annotation.key();
		@SuppressWarnings("unchecked")
		T instance = (T) cache.get(key);
		if (null == instance) {
			instance = fetch(key, type);
			if (null != instance) {
				cache.put(key, instance);
			}
		}
		return instance;
	}

	/**
	 * Returns null, not the default, for a null or empty key, a null type, or a plain class that
	 * is neither basic nor container; parameterized types are let through. A missing entry yields
	 * defaultValue, which is not cached.
	 */
	public <T> T getWithDefault(String key, Type type, T defaultValue) {
		if (null == key || key.isEmpty()) {
			return null;
		}
		if (null == type) {
			return null;
		}
		if (type instanceof Class<?>) {//只解析容器对象或基本类型元素
			Class<?> klass = (Class<?>) type;
			if (!TypeUtils.isContainerType(klass) && !TypeUtils.isBasicType(klass)) {
				return null;
			}
		}
		@SuppressWarnings("unchecked")
		T instance = (T) cache.get(key);
		if (null == instance) {
			JsonElement element = getElement(key);
			if (null != element) {
				defaultValue = gson.fromJson(element, type);
				if (null != defaultValue) {
					cache.put(key, defaultValue);
				}
			}
		} else {
			defaultValue = instance;
		}
		return defaultValue;
	}

	public void addListener(ChangeListener listener) {
		if (null == listener) {
			return;
		}
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/**
	 * Synchronized on the manager; listeners run while both this monitor and the listener set's
	 * monitor are held.
	 */
	public synchronized void setPrimary(JsonObject source) {
		cache.clear();
		sources[SOURCE_PRIMARY] = source;
		synchronized (listeners) {
			for (ChangeListener listener : listeners) {
				listener.onChanged();
			}
		}
	}

	public void clearCache() {
		cache.clear();
	}

	public synchronized void removeListener(ChangeListener listener) {
		if (null == listener) {
			return;
		}
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public synchronized void setSecondary(JsonObject source) {
		cache.clear();
		sources[SOURCE_SECONDARY] = source;
		synchronized (listeners) {
			for (ChangeListener listener : listeners) {
				listener.onChanged();
			}
		}
	}

	public JsonObject getPrimary() {
		return sources[SOURCE_PRIMARY];
	}

	/**
	 * Initialized on the first getInstance call, giving lazy creation without explicit locking.
	 */
	private static class Holder {
		private static ConfigManager instance = new ConfigManager();
	}

	public interface ChangeListener {
		void onChanged();
	}
}
