/*
 * Holds one sub-bill code, a list of child strings, and checked and printed flags that start
 * false. childs stays null until setChilds is called, and getChilds returns that same list, so
 * edits made through it change this entry.
 */
package com.bralaren.huifeng.entity;

import java.util.List;

public class SubCodeEntry {
	String SubBillCode;

	public String getSubBillCode() {
		return SubBillCode;
	}

	public void setSubBillCode(String subBillCode) {
		SubBillCode = subBillCode;
	}

	List<String> childs;
	
	boolean isChecked=false;

	boolean isPrinted=false;
	
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isPrinted() {
		return isPrinted;
	}

	public void setPrinted(boolean isPrinted) {
		this.isPrinted = isPrinted;
	}

	public List<String> getChilds() {
		return childs;
	}

	public void setChilds(List<String> childs) {
		this.childs = childs;
	}
}
