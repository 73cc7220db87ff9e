package com.dravelia.seller.finaltool.table;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A table column: one field of an entity, of a basic type (String, int, long, float, double,
 * boolean, their wrappers, Date), named as the field. The field called id (or _id) is an Id.
 * Booleans are stored as 1/0, Dates as milliseconds; fields of other types are not stored.
 */
public class Property {

	private static final Map<Class<?>, String> SQL_TYPES = new HashMap<Class<?>, String>();
	private static final Map<Class<?>, List<Property>> PROPERTIES = new ConcurrentHashMap<Class<?>, List<Property>>();

	static {
		for (Class<?> type : new Class<?>[] { int.class, Integer.class, long.class, Long.class,
				boolean.class, Boolean.class, Date.class }) {
			SQL_TYPES.put(type, "INTEGER");
		}
		for (Class<?> type : new Class<?>[] { float.class, Float.class, double.class, Double.class }) {
			SQL_TYPES.put(type, "REAL");
		}
		SQL_TYPES.put(String.class, "TEXT");
	}

	private Field field;

	/**
	 * The columns of clazz, its superclasses' fields included; static and transient fields are
	 * left out.
	 */
	public static List<Property> getProperties(Class<?> clazz) {
		List<Property> properties = PROPERTIES.get(clazz);
		if (properties == null) {
			properties = new ArrayList<Property>();
			Set<String> names = new HashSet<String>();
			boolean hasId = false;
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int modifiers = f.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || f.isSynthetic()
							|| !SQL_TYPES.containsKey(f.getType()) || !names.add(f.getName())) {
						continue;
					}
					boolean isId = !hasId && ("id".equals(f.getName()) || "_id".equals(f.getName()));
					hasId |= isId;
					Property property = isId ? new Id() : new Property();
					f.setAccessible(true);
					property.field = f;
					properties.add(property);
				}
			}
			properties = Collections.unmodifiableList(properties);
			PROPERTIES.put(clazz, properties);
		}
		return properties;
	}

	public String getColumn() {
		return field.getName();
	}

	/**
	 * INTEGER, REAL or TEXT.
	 */
	public String getSqlType() {
		return SQL_TYPES.get(field.getType());
	}

	/**
	 * The field's value as bound into SQL (Long, Double or String), or null.
	 */
	public Object getValue(Object entity) {
		Object value;
		try {
			value = field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		if (value instanceof Date) {
			return ((Date) value).getTime();
		} else if (value instanceof Boolean) {
			return (Boolean) value ? 1L : 0L;
		} else if (value instanceof Float || value instanceof Double) {
			return ((Number) value).doubleValue();
		} else if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		return value;
	}

	/**
	 * Sets the field from the cursor's column index; a NULL leaves the field as it is.
	 */
	public void setValue(Object entity, Cursor cursor, int index) {
		if (cursor.isNull(index)) {
			return;
		}
		Class<?> type = field.getType();
		Object value;
		if (type == String.class) {
			value = cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			value = cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			value = cursor.getLong(index);
		} else if (type == boolean.class || type == Boolean.class) {
			value = cursor.getLong(index) != 0;
		} else if (type == float.class || type == Float.class) {
			value = cursor.getFloat(index);
		} else if (type == double.class || type == Double.class) {
			value = cursor.getDouble(index);
		} else {
			value = new Date(cursor.getLong(index));
		}
		try {
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
