/*
 * Holds one system parameter as a name-value pair, plus a site code, an access string and an
 * app-login flag. Every String defaults to an empty string and the flag defaults to 0, so the
 * getters never return null unless a setter was given null.
 */
package com.bralaren.huifeng.entity;

/** 
 * 系统参数
*/
public class ShareEntity {

	private String SHARE_NAME = "";//参数名称
	private String SHARE_VALUE = "";//参数值

	private String SITE_CODE = "";//营业部编码

	private String MENU_NAME   = "";//站点开通权限

	private int BL_OPEN_APP    = 0 ;//是否允许三方APP登陆

	public String getMENU_NAME () {
		return MENU_NAME ;
	}

	public void setMENU_NAME (String MENU_NAME ) {
		this.MENU_NAME  = MENU_NAME ;
	}

	public int getBL_OPEN_APP() {
		return BL_OPEN_APP;
	}

	public void setBL_OPEN_APP(int BL_OPEN_APP) {
		this.BL_OPEN_APP = BL_OPEN_APP;
	}


	public String getSHARE_NAME() {
		return SHARE_NAME;
	}

	public void setSHARE_NAME(String SHARE_NAME) {
		this.SHARE_NAME = SHARE_NAME;
	}

	public String getSHARE_VALUE() {
		return SHARE_VALUE;
	}

	public void setSHARE_VALUE(String sHARE_VALUE) {
		SHARE_VALUE = sHARE_VALUE;
	}

	public String getSITE_CODE() {
		return SITE_CODE;
	}

	public void setSITE_CODE(String SITE_CODE) {
		this.SITE_CODE = SITE_CODE;
	}

}
