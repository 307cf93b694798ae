/*
 * Gives value objects a free-form key/value map that is created on first write, so reads made
 * before any write return null rather than an empty map.
 */
package com.melneza.bookcatch.vo;

import com.melneza.common.utils.Maps;

import java.util.Map;

public abstract class BaseVO {
    protected Map<String, Object> _properties;

    public void addPropertis(Map<? extends String, ? extends Object> propertis) {
        if (_properties == null) {
            _properties = Maps.newHashMap();
        }
        _properties.putAll(propertis);
    }

    public void addProperty(String key, Object value) {
        if (_properties == null) {
            _properties = Maps.newHashMap();
        }
        _properties.put(key, value);
    }

    public void clearProperties() {
        if (this._properties != null) {
            _properties.clear();
        }
    }

    public Map<String, Object> getPropertis() {
        return _properties;
    }

    public Object getProperty(String key) {
        if (_properties != null) {
            return _properties.get(key);
        }
        return null;
    }

    /**
     * Stores the caller's map itself, so later addProperty calls change that same map; passing
     * null returns the object to the lazy-creation state.
     */
    public void setPropertis(Map<String, Object> propertis) {
        this._properties = propertis;
    }

}
