/*
 * Builds a JSON reply object: packerJson writes a code of 200, then lets the subclass fill in the
 * content through packerContent, and turns any failure into an ActionException.
 */
package com.dalneno.base.android.mob.service.impl;

import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.ActionException;

import org.json.JSONObject;

public abstract class ACheckableJsonPacker<T> {
	private PageInfo pageInfo;
	
	public JSONObject packerJson(T t, PageInfo pageInfo) throws ActionException {
		try {
			JSONObject json = new JSONObject();
			json.put("code", 200);
			packerContent(t, json);
			return json;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (ex instanceof ActionException)
				throw (ActionException) ex;
			// Any other failure, such as a JSONException from put, is reported as an
			// ActionException with code 5.
			throw new ActionException(
					5, "数据打包异常");
		}
	}
	
	/**
	 * 打包内容
	 * 
	 * @param t
	 * @param json
	 * @throws Exception
	 */
	protected abstract void packerContent(T t, JSONObject json) throws Exception;
	
	public PageInfo getPageInfo() {
		return pageInfo;
	}
}
