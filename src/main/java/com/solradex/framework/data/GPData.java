/*
 * Base record type; its weight, zero unless overridden, drives GPDataManager's sorting.
 */
package com.solradex.framework.data;

/**
 * 基础数据类，基础数据类的定义需要遵循不同特征定义不同的Class和统一命名规则，数据用Data结尾 
 */
public abstract class GPData {

	public int getDataWeight() {
		return 0;
	}
}
