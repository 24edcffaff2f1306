package net.symevan.esb.util;

import net.symevan.bpm.data.xmlproxy.manager.USMTempBean;

/**
 * A template of the user and organisation model.
 */
public class USMSearchTemplate extends SearchTemplate {

	public USMSearchTemplate(USMTempBean bean){
		setKey(bean.getId());
		setId(bean.getId());
		setValue(bean.getId());
		setChineseName(bean.getName());
	}
}
