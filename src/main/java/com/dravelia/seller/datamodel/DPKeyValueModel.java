/*
 * Generic mutable pair whose key and value are set at construction but can be replaced by setters,
 * plus a selected flag that starts false. No equals or hashCode is defined, so two pairs compare
 * by identity.
 */
package com.dravelia.seller.datamodel;

/**
 * 一对键和值，例如颜色及其尺码列表。
 */
public class DPKeyValueModel<K, V> {
	private K key;
	private V value;
	private boolean selected;

	public DPKeyValueModel(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}
	public void setKey(K key) {
		this.key = key;
	}
	public V getValue() {
		return value;
	}
	public void setValue(V value) {
		this.value = value;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
