/*
 * Pairs two int counts in an object that can only be built through its two-argument constructor;
 * toString prints both, e.g. QueryDuibi [zCount=3, wCount=1].
 */
package com.bralaren.huifeng.entity;

public class QueryDuibi {
	
	public int zCount;
	
	public int wCount;

	public int getzCount() {
		return zCount;
	}
	public void setzCount(int zCount) {
		this.zCount = zCount;
	}
	public int getwCount() {
		return wCount;
	}
	public void setwCount(int wCount) {
		this.wCount = wCount;
	}
	
	
	

	public QueryDuibi(int zCount, int wCount) {
		super();
		this.zCount = zCount;
		this.wCount = wCount;
	}
	@Override
	public String toString() {
		return "QueryDuibi [zCount=" + zCount + ", wCount=" + wCount + "]";
	}
	
	
	
	
	
}
